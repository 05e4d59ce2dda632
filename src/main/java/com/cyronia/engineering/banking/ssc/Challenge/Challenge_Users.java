/*
 * Shows a paged, searchable list of opponents, fetched with Volley POSTs to the "getopponents"
 * endpoint. Every load goes through getUsers, which sends the page number in index, the search
 * text in st_search and the user's identifiers. A page-1 answer replaces the adapter, a later page
 * is appended, and either one advances index. Loads start at creation, on pull-to-refresh, on the
 * search button, on text edits that leave the box empty or longer than two characters, and on
 * scrolling near the end once the last page held at least 10 items. Without a connection, a dialog
 * offers to retry the load instead.
 */
package com.cyronia.engineering.banking.ssc.Challenge;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.getset.Home_getset;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.EndlessRecyclerViewScrollListener;
import com.cyronia.engineering.banking.ssc.utils.NetworkConnection;
import com.cyronia.engineering.banking.ssc.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Challenge_Users extends AppCompatActivity {
    RecyclerView list;

    Choose_Opponent_list_Adapter adapter;
    NetworkConnection networkConnection;
    ProgressDialog progress;
    /**
     * st_search is sent as the "name" parameter; when it is empty on page 1, a blocking progress
     * dialog is also shown.
     */
    String st_search="",title,image;
    Typeface font_medium,font_demi;
    /**
     * index is the next page to request, starting at 1, and it only advances after a response
     * holding a "data" array. size is the item count of the latest such response and gates scroll
     * loading.
     */
    int index=1,size=0;
    EditText et_search;
    ImageView  iv_search;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout footerlayout;
    /**
     * Static, so the value outlives this activity; it is set from the "subject" extra and may be
     * replaced by the page-1 response's "subject".
     */
    public static String challenge_sub = "";


    EndlessRecyclerViewScrollListener endless;
    TextView loadmore;
    ProgressWheel wheelbar;

    ArrayList<Home_getset> homedata,homedata1;
    RequestQueue volleyRequestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_opponent);

        networkConnection = new NetworkConnection(Challenge_Users.this);
        font_medium = Typeface.createFromAsset(getAssets(),"avenirnextmediumCn.ttf");
        font_demi = Typeface.createFromAsset(getAssets(),"avenirnextdemibold.ttf");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Select Opponent");
        Utility.applyFontForToolbarTitle(toolbar,Challenge_Users.this);

        list=findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(Challenge_Users.this);
        list.setLayoutManager(layoutManager);

        swipeRefreshLayout=findViewById(R.id.swipe_refresh_layout);
        et_search=findViewById(R.id.et_search);
        iv_search=findViewById(R.id.iv_search);

        homedata = new ArrayList<>();




        // Installs a VM policy with no detections, which replaces whatever VM policy was active
        // before.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // endless is only assigned further down in onCreate, but this runs on a user
                // gesture after onCreate has returned, so it is set by then.
                endless.resetState();
                index = 1;
                getUsers();
            }
        });

        if(getIntent().hasExtra("subject")){
            challenge_sub = getIntent().getStringExtra("subject");
        }
        // This request is sent before wheelbar is looked up, which holds up because Volley
        // delivers the answer on the main thread only after onCreate has finished.
        getUsers();
        footerlayout=findViewById(R.id.footer_layout);
        loadmore=findViewById(R.id.moreButton);
        wheelbar=findViewById(R.id.progress_wheel);


        endless = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list
                CommonUtils.Logg("page",""+page);
                // A page with fewer than 10 items stops scroll-triggered loads; e.g. if the last
                // response held 7 users, scrolling requests nothing more.
                if(size>9) {
                    wheelbar.setVisibility(View.VISIBLE);
                    getUsers();
                }
            }
        };
        list.addOnScrollListener(endless);

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty box is ignored here; the text watcher already reloads the unfiltered
                // list when the box is cleared.
                if(et_search.getText().toString().length()>0) {
                    st_search=et_search.getText().toString();
                    index=1;
                    getUsers();
                }
            }
        });


        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit resets paging and stores the text, but a request only goes out at
                // length 0 or more than 2. For example, typing "ab" stores "ab" without fetching,
                // and the next letter "abc" fetches page 1 filtered by "abc".
                endless.resetState();
                st_search = editable.toString();
                index=1;
                CommonUtils.Logg("length",""+editable.length());
                if (editable.toString().length()>2)
                {
                    getUsers();
                }else if(editable.toString().length()==0)
                {
                    getUsers();
                }

            }
        });
    }


    private void getUsers() {

        CommonUtils.Logg("pager11",""+index);
        if(!networkConnection.isConnectingToInternet()){
            internetconnection(0);
        }else {

            // The blocking dialog appears only for an unfiltered page 1 (first load or refresh).
            // Searches and later pages rely on the swipe indicator or the wheel instead.
            if (index == 1 & st_search.length() < 1) {
                progress = ProgressDialog.show(Challenge_Users.this, null, null, true);
                progress.setContentView(R.layout.progressdialog);
                progress.setCanceledOnTouchOutside(false);
                progress.setCancelable(false);
                progress.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progress.show();
            }
            // Created on first use and kept, so the cancel below can reach requests queued by
            // earlier calls.
            if (volleyRequestQueue == null) volleyRequestQueue = Volley.newRequestQueue(this);
            // A page-1 request (new search, refresh) drops the answers still owed to earlier ones,
            // so an older search or page is not shown as this one.
            if (index == 1) volleyRequestQueue.cancelAll(request -> true);
            // Spaces in the base URL are percent-encoded before sending.
            String URL = (Constants.URL_LV + "getopponents").replace(" ", "%20");
            CommonUtils.Logg("name", "" + URL);
            StringRequest stringRequest = new StringRequest(
                    Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject json = new JSONObject(response);
                        CommonUtils.Logg("response users", ""+response);

                        // The answer must hold a "users" object; if it lacks a "data" array, only
                        // the wheel is hidden, and the dialog and refresh indicator are cleared
                        // just below.
                        if (json.getJSONObject("users").has("data")) {

                            final JSONArray items = json.getJSONObject("users").getJSONArray("data");
                            // Stored before branching, so the scroll gate reflects this response
                            // even when the items are not appended.
                            size=items.length();
                            if (index == 1) {

                                if(json.has("subject")){
                                    challenge_sub = json.getString("subject");
                                }
                              // A new adapter drops all rows shown before, and index becomes 2 so
                              // the next scroll load asks for page 2.
                              adapter = new Choose_Opponent_list_Adapter(Challenge_Users.this, items);
                                list.setAdapter(adapter);
                                index++;

                            }else {
                                // Items are appended only while the adapter already holds more
                                // than 9 rows; otherwise they are dropped and index stays put. For
                                // example, 10 rows plus a page of 10 gives 20 rows and index 3.
                                if(adapter.getItemCount()>9) {
                                    adapter.addItem(items);
                                    adapter.notifyDataSetChanged();
                                    index++;
                                }
                            }

                            if(progress!=null && progress.isShowing())
                            {
                                progress.dismiss();
                            }
                            swipeRefreshLayout.setRefreshing(false);
                            wheelbar.setVisibility(View.GONE);

                        } else {
                            wheelbar.setVisibility(View.GONE);
                        }

                        // Repeated here so the dialog and refresh indicator are also cleared when
                        // "data" was missing.
                        if(progress!=null && progress.isShowing())
                        {
                            progress.dismiss();
                        }
                        swipeRefreshLayout.setRefreshing(false);

                    } catch (JSONException e) {
                        // A malformed answer only clears the loading indicators; index and the
                        // current rows stay as they were.
                        if(progress!=null && progress.isShowing())
                        {
                            progress.dismiss();
                        }
                        wheelbar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or server failures are shown as a toast, and index is left
                    // unchanged, so the next trigger requests the same page again.
                    CommonUtils.toast(Challenge_Users.this,CommonUtils.volleyerror(error));
                    if(progress!=null && progress.isShowing())
                    {
                        progress.dismiss();
                    }
                    wheelbar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);

                }
            }
            ) {

                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> params = new HashMap<>();

                    // Volley reads these values when it builds the request body, so they reflect
                    // index and st_search at sending time rather than at the moment getUsers ran.
                    params.put("page", "" + index);
                    params.put("email",Constants.User_Email);
                    params.put("name",st_search);
                    params.put("admission_no", Constants.addmissionno);
                    CommonUtils.Logg("getparams",""+params);
                    return params;
                }

            };
            stringRequest.setShouldCache(false);
            // A 20 s timeout; one retry, backoff multiplier 1.0.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            volleyRequestQueue.add(stringRequest);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers once the activity is destroyed; the queue is only created
        // after the first online load.
        if (volleyRequestQueue != null)
            volleyRequestQueue.stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow closes this screen instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shown in place of a request when there is no connection. Refresh closes it and calls
     * getUsers again, which shows a fresh dialog if the device is still offline, while the cancel
     * icon only closes it.
     */
    public void internetconnection(int retry_intent){

        final Dialog dialog=new Dialog(Challenge_Users.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.network_alert);
        dialog.show();
        // The transparent background is applied after show, so only the network_alert layout's own
        // shapes are visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


        ImageView iv_cancel = dialog.findViewById(R.id.iv_cancel);
        TextView tv_refresh = dialog.findViewById(R.id.tv_refresh);




        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                getUsers();

            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });


    }
}
