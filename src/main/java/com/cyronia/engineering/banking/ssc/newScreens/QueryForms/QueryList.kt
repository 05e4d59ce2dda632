/*
 * Shows the signed-in user's support queries in a vertical list. onCreate sets up the toolbar and
 * RecyclerView and then calls getItemList, which POSTs the user's std_roll value to the supportget
 * endpoint. The response listener turns each row of the returned data array into a QueryGetSet in
 * queries and then attaches a new QuerylistAdapter. The listener and getParams read
 * sharedPreferences, queries and recyclerView, so onCreate must set all three before it sends the
 * request.
 */
package com.cyronia.engineering.banking.ssc.newScreens.QueryForms

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.util.Log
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
import com.cyronia.engineering.banking.ssc.newScreens.adapters.QuerylistAdapter
import com.cyronia.engineering.banking.ssc.utils.CommonUtils
import com.cyronia.engineering.banking.ssc.utils.Constants
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences

import org.json.JSONException
import org.json.JSONObject

class QueryList : AppCompatActivity() {

    var toolbar: Toolbar? = null
    var toolbartitle: TextView? = null

    lateinit var context: Context
    var pd: ProgressDialog? = null
    /**
     * Created empty in onCreate and filled only by the response listener; it is never cleared.
     */
    lateinit var queries: ArrayList<QueryGetSet>
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: QuerylistAdapter
    lateinit var sharedPreferences: UserSharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_query_list)
        context = this@QueryList
        toolbar = findViewById(R.id.toolbar)
        // headertextid is looked up inside the toolbar, and the toolbar's built-in title is hidden
        // below, so this text view is the only heading shown.
        toolbartitle = toolbar!!.findViewById(R.id.headertextid)
        toolbartitle!!.setText("Support Queries")
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The up arrow closes this activity.
        toolbar!!.setNavigationOnClickListener { finish() }
        // getParams reads this when Volley builds the request body, so it must be set before
        // getItemList runs.
        sharedPreferences = UserSharedPreferences.getInstance(context)
        pd = ProgressDialog(context)
        pd!!.setMessage("loading")
        pd!!.setCancelable(false)
        queries = ArrayList()
        recyclerView = findViewById(R.id.recyclerviewquery)
        recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.setOrientation(RecyclerView.VERTICAL)
        recyclerView.setLayoutManager(layoutManager)
        // Called last so that every lateinit the callbacks touch is already set.
        getItemList()

    }



    /**
     * Builds a new request queue on each call and sends one form POST, and the listener then fills
     * queries and installs the adapter.
     */
    private fun getItemList() {
        val queue = Volley.newRequestQueue(this)
        val postRequest: StringRequest = object : StringRequest(Method.POST, Constants.URL_LV+"supportget",
            Response.Listener { response ->
                Log.e("response_dataquery", response)
                try {
                    val mainObject = JSONObject(response)
                    // Only the string "true" fills the list. Any other status leaves the screen
                    // empty and shows no message.
                    if (mainObject.getString("status") == "true") {
                        val rows = mainObject.getJSONArray("data")
                        // getString throws JSONException on a missing key. If row 3 of 5 lacks
                        // "issue", rows 1 and 2 are already in queries, but the jump to the catch
                        // skips the adapter lines, so nothing is shown.
                        for (i in 0 until rows.length()) {
                            val row = rows.getJSONObject(i)
                            // The last argument keeps the whole row as JSON text.
                            queries.add(
                                QueryGetSet(
                                    row.getString("id"),
                                    row.getString("ticketno"),
                                    row.getString("issue"),
                                    row.getString("details"),
                                    row.getString("status"),
                                    row.toString()
                                )
                            )
                        }
                        adapter = QuerylistAdapter(this@QueryList, queries)
                        recyclerView.setAdapter(adapter)
                    }
                } catch (e: JSONException) {
                    // Parse failures are only printed, and the user sees no feedback.
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error -> CommonUtils.volleyerror(error) }) {
            // Supplies the form body, a single std_roll field taken from shared preferences.
            protected override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["std_roll"] =sharedPreferences.getaddmissiono()
                Log.e("get_assignments", "" + params.toString())
                return params
            }
        }
        // With caching off, each visit fetches fresh data from the server.
        postRequest.setShouldCache(false)
        // 20 s, as other screens use.
        val socketTimeout = 20000
        // With Volley's defaults of one retry and a backoff multiplier of 1, the first attempt
        // waits 20000 ms and the retry waits 20000 + 20000 = 40000 ms.
        val policy: RetryPolicy =
            DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        postRequest.setRetryPolicy(policy)
        // Adding the request starts it asynchronously, so onCreate finishes before any response
        // arrives.
        queue.add(postRequest)
    }
}
