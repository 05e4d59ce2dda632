/*
 * Shows the details of one support query and the replies to it. onCreate parses the "postdata"
 * intent extra as a JSON object, fills the ticket, issue, details and status views from it, and
 * stores its id in queryid. It then calls getItemList, which POSTs that id to the supportresponse
 * endpoint and turns each returned row into a QueryGetSet for a QueryResponselistAdapter. The
 * feedback button appears only for a completed query, and it opens Feedbackform_BottomSheetDialog
 * with the query id in its arguments. queryid has to be set before getItemList, because getParams
 * sends it.
 */
package com.cyronia.engineering.banking.ssc.newScreens.QueryForms

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.RetryPolicy
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.cyronia.engineering.banking.ssc.R
import com.cyronia.engineering.banking.ssc.newScreens.adapters.QueryResponselistAdapter
import com.cyronia.engineering.banking.ssc.utils.CommonUtils
import com.cyronia.engineering.banking.ssc.utils.Constants
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences

import org.json.JSONException
import org.json.JSONObject

class QueryResponseDetails : AppCompatActivity() {

    var toolbar: Toolbar? = null
    var toolbartitle: TextView? = null

    lateinit var context: Context
    var pd: ProgressDialog? = null
    lateinit var responses: ArrayList<QueryGetSet>
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: QueryResponselistAdapter
    /**
     * Stays empty until onCreate copies the id from postdata.
     */
    var queryid =""
    lateinit var sharedPreferences: UserSharedPreferences
    lateinit var feedback: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_query_response_details)
        context = this@QueryResponseDetails
        toolbar = findViewById(R.id.toolbar)
        toolbartitle = toolbar!!.findViewById(R.id.headertextid)
        toolbartitle!!.setText("Query Response")
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbar!!.setNavigationOnClickListener { finish() }
        sharedPreferences = UserSharedPreferences.getInstance(context)
        pd = ProgressDialog(context)
        pd!!.setMessage("loading")
        pd!!.setCancelable(false)
        // Expects a JSON object with the keys id, ticketno, issue, details and status. A missing
        // key makes getString throw a JSONException, which nothing here catches, so the exception
        // leaves onCreate.
        val postdata = intent.getStringExtra("postdata")
        val postdataObject = JSONObject(postdata)
        queryid = postdataObject.getString("id")
        Log.e("queryid",queryid+"0000")
        var ticketno = findViewById<TextView>(R.id.ticketno)
        ticketno.setText("Ticket No: " + postdataObject.getString("ticketno"));
        var issue = findViewById<TextView>(R.id.issue)
        issue.setText("Issue: " + postdataObject.getString("issue"))
        var issuedetail = findViewById<TextView>(R.id.issuedetail)
        issuedetail.setText("Details: " + postdataObject.getString("details"))
        var status = findViewById<TextView>(R.id.status)
        var feedback = findViewById<Button>(R.id.feedback)
        // Only the exact string "2" counts as complete and shows the button. A status of "1", or
        // any other value, shows Pending and removes the button from the layout with GONE.
        if(postdataObject.getString("status")=="2"){
            status.setText("Status: Complete")
            feedback.setVisibility(View.VISIBLE)

        }else{
            status.setText("Status: Pending")
            feedback.setVisibility(View.GONE)
        }
        // Created empty here and filled only by the response listener in getItemList.
        responses = ArrayList()
        recyclerView = findViewById(R.id.recyclerviewreponse)
        recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.setOrientation(RecyclerView.VERTICAL)
        recyclerView.setLayoutManager(layoutManager)
        // Runs after queryid is set, so getParams sends the real id rather than the empty string.
        getItemList()
        // The handler reads the id again from postdataObject and passes it to the dialog in a
        // Bundle under the key "id".
        findViewById<Button>(R.id.feedback).setOnClickListener {
            val bottomSheetDialog = Feedbackform_BottomSheetDialog() // Create your Bottom sheet dialog
            var queryid = postdataObject.getString("id")
            val bundle = Bundle()
            bundle.putString("id", queryid)
            bottomSheetDialog.setArguments(bundle)

            bottomSheetDialog.show(supportFragmentManager, bottomSheetDialog.getTag())
        }

    }
    /**
     * Sends one form POST carrying the query id. On success, the listener appends one QueryGetSet
     * per reply and attaches the adapter.
     */
    private fun getItemList() {
        val queue = Volley.newRequestQueue(this)
        val postRequest: StringRequest = object : StringRequest(Method.POST, Constants.URL_LV+"supportresponse",
            Response.Listener { response ->
                Log.e("response", response)
                try {
                    val mainObject = JSONObject(response)
                    // Any status other than "true" leaves the reply list empty, and the user gets
                    // no message.
                    if (mainObject.getString("status") == "true") {
                        val rows = mainObject.getJSONArray("data")
                        for (i in 0 until rows.length()) {
                            val row = rows.getJSONObject(i)
                            // The six constructor slots come from only two keys: "response" fills
                            // the first and fourth, "created_at" fills the second, third and
                            // fifth, and the last slot holds the whole row as JSON text. A row
                            // missing either key throws before it is added.
                            responses.add(
                                QueryGetSet(
                                    row.getString("response"),
                                    row.getString("created_at"),
                                    row.getString("created_at"),
                                    row.getString("response"),
                                    row.getString("created_at"),
                                    row.toString()
                                )
                            )
                        }
                        // The adapter is built only after the whole loop finishes, so an exception
                        // in the loop means no adapter is attached.
                        adapter = QueryResponselistAdapter(this@QueryResponseDetails, responses)
                        recyclerView.setAdapter(adapter)

                    }
                } catch (e: JSONException) {
                    // Parse errors are printed only, and the header filled in onCreate stays on
                    // screen.
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error -> CommonUtils.volleyerror(error) }) {
            // The form body holds the single field "id", taken from queryid.
            protected override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["id"] =queryid

                Log.e("get_assignments", "" + params.toString())
                return params
            }
        }
        // With caching off, reopening the screen always fetches the current replies from the
        // server.
        postRequest.setShouldCache(false)
        // 20 s, as other screens use.
        val socketTimeout = 20000
        // The first attempt times out at 20000 ms, and the one default retry waits 40000 ms,
        // because the multiplier adds the current timeout once more.
        val policy: RetryPolicy =
            DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        postRequest.setRetryPolicy(policy)
        // The request runs asynchronously, so the replies appear after onCreate has already drawn
        // the header.
        queue.add(postRequest)
    }

}
