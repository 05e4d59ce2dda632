/*
 * Lists workshop posts in a RecyclerView, loading them one page at a time from the server's
 * homedata endpoint. The index field is the page number. onCreate requests page 0, pull-to-refresh
 * and the offline dialog's refresh clear homedata and request page 0 again, and the endless scroll
 * listener raises index and requests the next page. Each reply's rows become Home_getset items
 * appended to homedata, which the adapter shows. Only page 0 shows a blocking progress dialog.
 * When the activity is destroyed, the Volley queue is stopped and the app cache directory is
 * deleted.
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
import com.cyronia.engineering.banking.ssc.utils.Utility;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Workshoplist extends AppCompatActivity {
    /**
     * Holds every row loaded since the last reset; a reset replaces it with a new list rather than
     * clearing it.
     */
    ArrayList<Home_getset> homedata;
    RequestQueue queue;
    NetworkConnection nw;
    RecyclerView list;
    Home_RecyclerViewAdapter2 adapter;
    ProgressDialog progress;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView emptyview;
    /**
     * Page number sent as "index"; 0 marks a fresh load.
     */
    int index=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jobs_all);
        // One queue serves every page request for this activity and is stopped in onDestroy.
        queue = Volley.newRequestQueue(this);
        nw = new NetworkConnection(this);
        emptyview=findViewById(R.id.emptyview);

        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Workshops");
        Utility.applyFontForToolbarTitle(toolbar,this);

        list=findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        swipeRefreshLayout=findViewById(R.id.swipe_refresh_layout);
        homedata=new ArrayList<Home_getset>();
        // A VM policy built from an empty builder enables no checks and replaces whatever VM
        // policy was set before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting before getData makes the reply take the new-adapter path, since
                // homedata will then hold exactly that reply's rows.
                homedata=new ArrayList<Home_getset>();
                index=0;
                getData();
            }
        });
        getData();


        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Asks for another page only while the loaded count is a multiple of ten. For
                // example, 20 rows raise index from 1 to 2 and fetch again, while 17 rows request
                // nothing more.
                if(homedata.size()%10==0)
                {
                    index=index+1;
                    getData();
                }
            }
        };
        list.addOnScrollListener(scrollListener);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonUtils.Logg("call_onDestroy()","Call onDestroy()");
        deleteCache(Workshoplist.this);
        // Stops the queue's dispatchers once the screen is gone.
        if (queue != null) queue.stop();
    }

    /**
     * Exceptions from the recursive delete are swallowed, so onDestroy goes on to stop the queue.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) { }
    }

    /**
     * Depth-first delete: children go before their parent because only empty directories can be
     * removed, and the first failure returns false and leaves the rest in place.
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
        }
        else if(dir!= null && dir.isFile())
            return dir.delete();
        else {
            return false;
        }
    }
    //get data from server

    public void getData()
    {
        // The refresh spinner is stopped first, so a pull-to-refresh doesn't keep spinning behind
        // the alert.
        if(!nw.isConnectingToInternet())
        {
            swipeRefreshLayout.setRefreshing(false);
            internetconnection(0);
        }
        else {
            // Only a fresh load blocks the screen; later pages load under the visible list without
            // a dialog.
            if (index == 0) {
                progress = ProgressDialog.show(this, null,
                        null, true);
                progress.setContentView(R.layout.progressdialog);
                progress.setCanceledOnTouchOutside(false);
                progress.setCancelable(false);
                progress.getWindow().setBackgroundDrawable(new ColorDrawable(
                        Color.TRANSPARENT));
                progress.show();
            }
            JSONObject obj = new JSONObject();
            try {
                // Constants.User_Email and Constants.addmissionno are read when each request is
                // built, so every page uses their current values.
                obj.put("email", Constants.User_Email);
                obj.put("index",index);
                obj.put("fieldtype","5");//field type 5 is for workshops
                obj.put("admission_no", Constants.addmissionno);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String url = Constants.URL_LV+"homedata";
            CommonUtils.Logg("homedata",url+","+obj);
            JsonObjectRequest jsonobjectreq = new JsonObjectRequest(
                    Request.Method.POST, url, obj,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // isShowing guards the dismiss because later pages never show the
                            // dialog again; the swipe spinner is stopped on every reply.
                            if(progress.isShowing())
                                progress.dismiss();
                            swipeRefreshLayout.setRefreshing(false);
                            CommonUtils.Logg("data workshop",response+"");
                            try {
                                // A reply with no "data" key hides the list and shows the empty
                                // view, even when rows from earlier pages are loaded.
                                if(response.has("data")) {
                                    JSONArray data = response.getJSONArray("data");

                                    // An empty first page hides the list and shows the empty view;
                                    // an empty later page leaves the loaded list.
                                    if (data.length() > 0) {
                                        list.setVisibility(View.VISIBLE);
                                        emptyview.setVisibility(View.GONE);
                                        for(int i=0;i<data.length();i++) {
                                            // Every key except AppVersion is required; a missing
                                            // one throws, the catch below hides the list, and rows
                                            // already added from this page stay in homedata.
                                            JSONObject jobj = data.getJSONObject(i);
                                            Home_getset item= new Home_getset();
                                            item.setId(jobj.getInt("id"));
                                            item.setTimestamp(jobj.getString("timestamp"));
                                            item.setLikecount(jobj.getInt("likes"));
                                            item.setCommentcount(jobj.getInt("comment"));
                                            item.setViewcount(jobj.getInt("view"));
                                            item.setUid(jobj.getString("uid"));
                                            item.setPosttype(jobj.getString("posttype"));
                                            item.setGroupid(jobj.getString("groupid"));
                                            item.setFieldtype(jobj.getString("field_type"));
                                            item.setJsonfield(jobj.getString("jsondata"));
                                            item.setLikestatus(jobj.getString("likestatus"));
                                            item.setPosturl(jobj.getString("posturl"));
                                            item.setPostdescription(jobj.getString("post_description"));
                                            if (jobj.has("AppVersion")) {
                                                item.setAppVersion(jobj.getString("AppVersion"));

                                            }
                                            homedata.add(item);
                                        }
                                        // Rows that start the list (the first page, or the first
                                        // after a refresh) get a new adapter; a later page is added
                                        // to the shown one, so the list keeps its place.
                                        if (homedata.size() == data.length()) {
                                            adapter=new Home_RecyclerViewAdapter2(Workshoplist.this,homedata,"Workshoplist");
                                            list.setAdapter(adapter);
                                        } else {
                                            // Receives the whole list, not only this reply's rows.
                                            adapter.addRowsItLacks(homedata);
                                        }
                                    } else if (homedata.isEmpty()) {
                                        list.setVisibility(View.GONE);
                                        emptyview.setVisibility(View.VISIBLE);
                                    }
                                }
                                else
                                {
                                    list.setVisibility(View.GONE);
                                    emptyview.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                // Any parse error hides the whole list, including rows from
                                // earlier pages.
                                list.setVisibility(View.GONE);
                                emptyview.setVisibility(View.VISIBLE);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (progress.isShowing())
                        progress.dismiss();
                    swipeRefreshLayout.setRefreshing(false);
                    // A failed later page keeps the rows already loaded.
                    if (homedata.isEmpty()) {
                        list.setVisibility(View.GONE);
                        emptyview.setVisibility(View.VISIBLE);
                    }
                    // The toast text is whatever CommonUtils.volleyerror derives from the error,
                    // shown on every failure.
                    CommonUtils.toast(Workshoplist.this,
                            CommonUtils.volleyerror(error));

                }
            });
            // With caching off, each page and refresh comes from the server rather than from a
            // stored Volley response.
            jsonobjectreq.setShouldCache(false);
            // 50-second timeout, one retry, backoff multiplier 1.0.
            jsonobjectreq.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
            queue.add(jsonobjectreq);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Refresh restarts from page 0 with an empty list; cancel only closes the dialog, leaving any
     * loaded rows on screen.
     */
    public void internetconnection(final int pos)
    {
        final Dialog dialog = new Dialog(Workshoplist.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.network_alert);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        ImageView cancel = dialog.findViewById(R.id.iv_cancel);
        TextView refresh = dialog.findViewById(R.id.tv_refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                homedata=new ArrayList<Home_getset>();
                index=0;
                getData();

            }

        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
