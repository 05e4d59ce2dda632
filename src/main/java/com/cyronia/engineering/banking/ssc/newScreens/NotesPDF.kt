/*
 * Shows the signed-in user's notes or assignments as a list, picked by the "type" intent extra:
 * "notes" loads get_notes, and any other value loads get_assignments. onCreate sets the toolbar
 * title, builds a non-cancelable progress dialog and a vertical list, then sends one POST carrying
 * the stored email and admission number. On success each returned row becomes a NotesPdfGetSet
 * whose file is the response's "path" plus the row's file name, and a new NotesPDFAdapter is
 * attached. onDestroy dismisses the progress dialog and releases the adapter's static dialog, bar
 * and context when they still belong to this screen.
 */
package com.cyronia.engineering.banking.ssc.newScreens

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.cyronia.engineering.banking.ssc.R
import com.cyronia.engineering.banking.ssc.newScreens.adapters.NotesPDFAdapter
import com.cyronia.engineering.banking.ssc.utils.CommonUtils
import com.cyronia.engineering.banking.ssc.utils.Constants
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class NotesPDF : AppCompatActivity() {
    var toolbar: Toolbar? = null
    var toolbartitle: TextView? = null
    var type=""

    lateinit var recyclerView: RecyclerView
    var pd: ProgressDialog? = null
    lateinit var pdfs:ArrayList<NotesPdfGetSet>
    lateinit var adapter: NotesPDFAdapter
    lateinit var context: Context
    lateinit var sharedPreferences: UserSharedPreferences
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notes_p_d_f)
        // getStringExtra gives null when the extra is absent, and toString turns that into the
        // text "null", so type is never null and a missing extra takes the assignments path.
        type = intent.getStringExtra("type").toString()
        context=this@NotesPDF
        toolbar = findViewById(R.id.toolbar)
        // The layout must supply a toolbar containing headertextid, since a null result cannot
        // pass the non-null cast to TextView.
        toolbartitle = toolbar?.findViewById(R.id.headertextid) as TextView
        if(type.equals("notes")) {
            if (toolbartitle != null) {
                toolbartitle!!.setText("Notes")
            }
        }else{
            if (toolbartitle != null) {
                toolbartitle!!.setText("Assignments")
            }
        }
        setSupportActionBar(toolbar)
        // The default title is hidden so only the custom header text shows; the up arrow enabled
        // next is handled in onOptionsItemSelected.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        sharedPreferences=UserSharedPreferences.getInstance(context)
        pd = ProgressDialog(context)
        if (pd != null) {
            pd!!.setMessage("loading")
        }
        if (pd != null) {
            // Not cancelable, so the user cannot close it while a request is in flight; only the
            // response and error listeners dismiss it.
            pd!!.setCancelable(false)
        }
        // Created empty once per screen; the response handler only appends to it.
        pdfs = ArrayList<NotesPdfGetSet>()
        recyclerView = findViewById(R.id.rv_asans)
        recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.setLayoutManager(layoutManager)
        if(type.equals("notes")) {
            sendRequest()
        }else{
            sendRequest_assignments()
        }
    }

    override fun onDestroy() {
        if (pd != null) {
            if (pd!!.isShowing()) {
                pd!!.dismiss()
            }
        }
        // The same for a download's dialog; the adapter's statics then let go of this screen.
        if (NotesPDFAdapter.context === this) {
            NotesPDFAdapter.dialog?.dismiss()
            NotesPDFAdapter.dialog = null
            NotesPDFAdapter.bar = null
            NotesPDFAdapter.context = null
        }
        super.onDestroy()
    }
    private fun sendRequest() {
        // Shown before queuing; every outcome below (success, JSON failure, network error)
        // dismisses it.
        pd?.show()
        // A fresh request queue is created for each call.
        val queue = Volley.newRequestQueue(this)
        val stringRequest: StringRequest = object : StringRequest(Method.POST,Constants.URL_LV+"get_notes",
                Response.Listener { response ->
                    pd?.dismiss()
                    try {

                        val jsonObject = JSONObject(response)
                        val jsonArray: JSONArray = jsonObject.getJSONArray("data")
                        // The path is joined to each file name with no separator added, e.g.
                        // "files/" + "ch1.pdf" gives "files/ch1.pdf".
                        val path = jsonObject.getString("path")

                        for (i in 0 until jsonArray.length()) {
                            val row = jsonArray.getJSONObject(i)
                            // A row missing any of the four keys throws JSONException and ends the
                            // loop; rows added before it stay in pdfs, but no adapter is attached,
                            // so nothing is shown.
                            pdfs.add(NotesPdfGetSet(row.getString("id"),row.getString("topic"), path+ row.getString("as_file"), row.getString("subject")))
                        }
                        adapter = NotesPDFAdapter(context, pdfs)
                        recyclerView.setAdapter(adapter)

                    } catch (e: JSONException) {
                        e.printStackTrace()
                        pd?.dismiss()
                    }
                }, Response.ErrorListener { error ->
            CommonUtils.volleyerror(error)
            pd?.dismiss()
        }) {
            // Volley sends these pairs as a form-encoded POST body.
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params.put("email", sharedPreferences.getemail())
                params.put("admission_no", sharedPreferences.getaddmissiono())
                Log.e("get_notes", "" + params.toString())
                return params
            }
        }
        // Caching is off, so each opening of the screen fetches from the server.
        stringRequest.setShouldCache(false)
        // 20 s initial timeout, one retry, backoff multiplier 1.0.
        stringRequest.setRetryPolicy(DefaultRetryPolicy(20000, 1, 1.0f))
        queue.add(stringRequest)
    }
    private fun sendRequest_assignments() {
        pd?.show()
        val queue = Volley.newRequestQueue(this)
        val stringRequest: StringRequest = object : StringRequest(Method.POST,Constants.URL_LV+"get_assignments",
                Response.Listener { response ->
                    pd?.dismiss()
                    Log.e("response--->", response)

                    try {

                        val jsonObject = JSONObject(response)

                        // The list is filled only when status is exactly the text "true"; any
                        // other status leaves it empty without a message.
                        if (jsonObject.getString("status").equals("true")){
                            val jsonArray: JSONArray = jsonObject.getJSONArray("data")
                            val path=jsonObject.getString("path")
                            for (i in 0 until jsonArray.length()) {
                                val row = jsonArray.getJSONObject(i)
                                pdfs.add(NotesPdfGetSet(row.getString("id"),row.getString("topic"), path+row.getString("as_file"), row.getString("subject")))
                            }
                            adapter = NotesPDFAdapter(context, pdfs)
                            recyclerView.setAdapter(adapter)
                        }



                    } catch (e: JSONException) {
                        e.printStackTrace()
                        pd?.dismiss()
                    }
                }, Response.ErrorListener { error ->
            CommonUtils.volleyerror(error)
            pd?.dismiss()
        }) {
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()

                params.put("email", sharedPreferences.getemail())
                params.put("admission_no", sharedPreferences.getaddmissiono())
                Log.e("get_assignments", "" + params.toString())
                return params
            }
        }
        stringRequest.setShouldCache(false)
        // Same policy as the notes request: 20 s timeout and one retry.
        stringRequest.setRetryPolicy(DefaultRetryPolicy(20000, 1, 1.0f))
        queue.add(stringRequest)
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection

        when (item.getItemId()) {
            // The toolbar up arrow closes this screen rather than navigating to a parent.
            android.R.id.home -> {
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onResume() {
        super.onResume()
    }

}
