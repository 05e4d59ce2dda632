/*
 * Lists posts for one topic and field type, fetched page by page from the server and shown in a
 * RecyclerView. getData sends the page number in index, together with the user's email, admission
 * number, class and section. Its response handler appends rows to homedata and then either sets a
 * new adapter or extends the one already shown. A scroll listener raises index and calls getData
 * while the loaded count suggests more pages; pull-to-refresh resets homedata, index and that
 * listener to start over. Without a connection, a dialog offers to retry getData; onDestroy
 * empties the cache directory and stops the request queue.
 */
package com.cyronia.engineering.banking.ssc;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.cyronia.engineering.banking.ssc.adapter.Home_RecyclerViewAdapter2;
import com.cyronia.engineering.banking.ssc.getset.Home_getset;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.EndlessRecyclerViewScrollListener;
import com.cyronia.engineering.banking.ssc.utils.NetworkConnection;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;
import com.cyronia.engineering.banking.ssc.utils.Utility;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Topic_Search_Data extends AppCompatActivity{



    /**
     * Rows loaded so far across all pages; its size drives both the paging check and the
     * new-adapter decision in onResponse.
     */
    ArrayList<Home_getset> homedata;
    RecyclerView homelist;
    /**
     * Public static, so the adapter last set here can be reached without a reference to this
     * activity.
     */
    public static Home_RecyclerViewAdapter2 adapter;
    LinearLayoutManager mLayoutManager;
    EndlessRecyclerViewScrollListener endless;
    ProgressDialog progress;
    /**
     * Zero-based page number sent to the server; 0 also decides whether getData shows a progress
     * dialog and whether an error dismisses it.
     */
    int index=0;
    String fieldtype;
    String topic;
    SwipeRefreshLayout swipeRefreshLayout;
    Boolean aBoolean=true;;
    NetworkConnection nw;
    TextView emptyview;
    UserSharedPreferences preferences ;
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_search_data);
        CommonUtils.Logg("oncreate","99");

        // Replaces the process-wide VM policy with one built with no checks, so no StrictMode
        // VM-level detection applies afterwards.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        nw = new NetworkConnection(this);

        emptyview=findViewById(R.id.emptyview);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Utility.applyFontForToolbarTitle(toolbar, this);
        TextView headertextid=findViewById(R.id.headertextid);
        preferences = UserSharedPreferences.getInstance(this);
        // Without a "topic" extra, topic and fieldtype stay null, and org.json's put then drops
        // those keys from the request instead of sending them.
        if (getIntent().hasExtra("topic")) {
            headertextid.setVisibility(View.GONE);
            CommonUtils.Logg("fieldtypedata",getIntent().getStringExtra("topic")+","+getIntent().getStringExtra("fieldtype"));
            topic = getIntent().getStringExtra("topic");
            fieldtype = getIntent().getStringExtra("fieldtype");
            getSupportActionBar().setTitle(topic);
        }
        else{
            headertextid.setText("");
        }
        Constants.Current_Activity = 1;
        index = 0;
        homedata = new ArrayList<Home_getset>();

        homelist = findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(this);
        homelist.setLayoutManager(mLayoutManager);
        swipeRefreshLayout=findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh() {
                // 用來設置重新整理時的執行動作
                homedata = new ArrayList<Home_getset>();
                // Index back to 0 makes getData show the progress dialog, and the emptied homedata
                // makes onResponse build a new adapter.
                index = 0;
                getData();
                // A fresh scroll listener replaces the one in use, so one scroll asks for one page.
                homelist.removeOnScrollListener(endless);
                endless = new EndlessRecyclerViewScrollListener(mLayoutManager) {

                    @Override
                    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                        // Same paging rule as the listener created below for the first load.
                        if (homedata.size() % 10 == 0) {
                            index++;
                            //Load more of Post....
                            getData();
                        }
                    }
                };
                homelist.addOnScrollListener(endless);
            }
        });

        endless = new EndlessRecyclerViewScrollListener(mLayoutManager) {

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                // Only a row count that is a multiple of 10 asks for more. With 20 rows, index
                // goes from 1 to 2 and a request follows; 23 rows means a short last page, so
                // nothing is sent. An empty list also passes, since 0 % 10 is 0.
                if (homedata.size() % 10 == 0) {
                    index++;
                    //Load more of Post....
                    getData();
                }
            }
        };

        homelist.addOnScrollListener(endless);

        // The first load runs with index 0, so it shows the blocking progress dialog.
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonUtils.Logg("call_onDestroy()", "Call onDestroy()");
        // Any exception from the cache walk is swallowed inside deleteCache.
        deleteCache(this);
        // Stopping the queue halts its dispatchers, so requests still waiting are not sent once
        // the screen is gone.
        if (queue != null) queue.stop();
    }

    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) { }
    }

    /**
     * Depth-first: each child is deleted before its directory, and the first failure returns false
     * at once, leaving the rest in place. Called on getCacheDir(), it also tries to remove that
     * directory itself. A null path, or one that is neither a file nor a directory, returns false.
     */
    public boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if(dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Finishes the activity, then still passes the item on to super.
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void getData() {

        // No request goes out and index keeps its value. A page the scroll listener already
        // counted up to is therefore the one asked for again when the dialog's refresh is tapped.
        if (!nw.isConnectingToInternet()) {
            swipeRefreshLayout.setRefreshing(false);
            internetconnection();
            return;
        }
        // Only the first page blocks the screen with a non-cancelable dialog; later pages load
        // behind the visible list.
        if (index == 0) {
            progress = ProgressDialog.show(this, null, null, true);
            progress.setContentView(R.layout.progressdialog);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress.show();
        }
        aBoolean=true;
        // One queue is created lazily and reused for every page until onDestroy stops it.
        if (queue == null) queue = Volley.newRequestQueue(this);
        JSONObject params = new JSONObject();

        try {
            params.put("email", Constants.User_Email);
            params.put("index",index);
            params.put("fieldtype", fieldtype);
            params.put("admission_no", Constants.addmissionno);
            params.put("topic", topic);
            params.put("class", preferences.getclass());
            params.put("section",   preferences.getsection());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Constants.URL_LV + "get_topic_data";
        CommonUtils.Logg("get_topic_data",url+","+params);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                swipeRefreshLayout.setRefreshing(false);
                // This runs for every page; after page 0, progress is the dialog from the last
                // index-0 call, already dismissed, so isShowing is false.
                if (progress.isShowing())
                    progress.dismiss();
                try {
                    // A response with no "data" key shows the empty view, even when earlier pages
                    // are on screen.
                    if (response.has("data")) {
                        JSONArray posts = response.getJSONArray("data");

                        if (posts.length() > 0) {

                            homelist.setVisibility(View.VISIBLE);
                            emptyview.setVisibility(View.GONE);
                            for (int i = 0; i < posts.length(); i++) {

                                JSONObject object = posts.getJSONObject(i);
                                Utility.getDate(object.getString("timestamp"));
                                Home_getset post = new Home_getset();

                                // getInt and getString throw JSONException for a missing key. That
                                // ends parsing in the catch below, which hides the list; rows
                                // added before the throw stay in homedata.
                                post.setId(object.getInt("id"));
                                post.setTimestamp(object.getString("timestamp"));
                                post.setLikecount(object.getInt("likes"));
                                post.setCommentcount(object.getInt("comment"));
                                post.setViewcount(object.getInt("view"));
                                post.setUid(object.getString("uid"));
                                post.setPosttype(object.getString("posttype"));
                                post.setGroupid(object.getString("groupid"));
                                post.setFieldtype(object.getString("field_type"));
                                post.setJsonfield(object.getString("jsondata"));
                                post.setLikestatus(object.getString("likestatus"));
                                post.setPosturl(object.getString("posturl"));
                                post.setPostdescription(object.getString("post_description"));
                                // Only AppVersion is optional; every other key read above must be
                                // present.
                                if (object.has("AppVersion")) {
                                    post.setAppVersion(object.getString("AppVersion"));
                                }
                                homedata.add(post);
                            }

                            // Rows that start the list (the first page, or the first after a
                            // refresh) get a new adapter; a later page is added to the shown one,
                            // so the list keeps its place.
                            if (homedata.size() == posts.length()) {
                                adapter = new Home_RecyclerViewAdapter2(Topic_Search_Data.this, homedata, "Topic_Search_Data");
                                homelist.setAdapter(adapter);
                            } else {
                                adapter.addRowsItLacks(homedata);
                            }
                        }
                        else if (homedata.isEmpty()) {
                            homelist.setVisibility(View.GONE);
                            emptyview.setVisibility(View.VISIBLE);
                        }
                    }else{
                        homelist.setVisibility(View.GONE);
                        emptyview.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    homelist.setVisibility(View.GONE);
                    emptyview.setVisibility(View.VISIBLE);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the first page has a dialog to dismiss.
                if (index == 0) {
                    if (progress.isShowing(
                    ))
                        progress.dismiss();
                }
                swipeRefreshLayout.setRefreshing(false);
                // A failed later page keeps the rows already loaded.
                if (homedata.isEmpty()) {
                    homelist.setVisibility(View.GONE);
                    emptyview.setVisibility(View.VISIBLE);
                }



                CommonUtils.toast(Topic_Search_Data.this, CommonUtils.volleyerror(error));
            }
        });
        // Responses bypass Volley's cache, so a refresh always reaches the server.
        jsonObjReq.setShouldCache(false);
        // A 30 s timeout with one retry; Volley grows the timeout by 30000 × 1.0, so the retry
        // waits up to 60 s.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(jsonObjReq);
    }

    /**
     * Both buttons close the dialog; refresh also calls getData again with the current index.
     */
    public void internetconnection() {
        final Dialog da = new Dialog(this);
        da.requestWindowFeature(Window.FEATURE_NO_TITLE);
        da.setContentView(R.layout.network_alert);
        da.show();
        da.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView iv_cancel = da.findViewById(R.id.iv_cancel);
        TextView tv_refresh = da.findViewById(R.id.tv_refresh);

        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                da.dismiss();
                getData();
            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                da.dismiss();
            }
        });
    }
}
