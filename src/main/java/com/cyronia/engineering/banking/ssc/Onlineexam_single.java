/*
 * Shows a single online test, chosen by the "postid" intent extra, as a RecyclerView list with
 * pull-to-refresh. onCreate sets up the list and the refresh listener, then calls getData, which
 * either opens a retry dialog when offline or posts to get_singletest.php with the user's email
 * and the id. Each "data" element in the reply becomes a Home_getset in homedata, and a new
 * Home_RecyclerViewAdapter2 is attached to the list and stored in the static adapter field. Every
 * callback path closes the progress dialog and stops the refresh spinner, and onDestroy wipes the
 * app cache directory and stops the shared request queue.
 */
package com.cyronia.engineering.banking.ssc;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.cyronia.engineering.banking.ssc.adapter.Home_RecyclerViewAdapter2;
import com.cyronia.engineering.banking.ssc.getset.Home_getset;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.NetworkConnection;
import com.cyronia.engineering.banking.ssc.utils.Utility;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Onlineexam_single extends AppCompatActivity {
    RelativeLayout footerlayout;
    RecyclerView list;
    ArrayList<Home_getset> homedata;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressDialog progress;
    /**
     * Reassigned to a new adapter on every successful response; being static, it stays reachable
     * from other classes and keeps referring to the adapter built for the most recent instance of
     * this screen.
     */
    public static Home_RecyclerViewAdapter2 adapter;
    /**
     * Read in getData and its callback but never changed here, so it stays 0: each response clears
     * homedata, and only showProgress decides whether the blocking dialog appears.
     */
    int index = 0;
    int postid = 0;
    NetworkConnection nw;
    ProgressWheel wheelbar;
    TextView loadmore;
    /**
     * Starts true so the first load shows the blocking dialog; the swipe listener sets it to false
     * for good, after which loads rely on the pull-to-refresh spinner instead.
     */
    boolean showProgress = true;
    /**
     * Created lazily on the first online getData call, reused by later refreshes and stopped in
     * onDestroy; it stays null if the screen never got online.
     */
    RequestQueue requestQueue;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jobs_all);
        nw = new NetworkConnection(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Test");
        Utility.applyFontForToolbarTitle(toolbar, Onlineexam_single.this);

        list = findViewById(R.id.recyclerView);
        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.scrollToPositionWithOffset(0, 0);
        list.setLayoutManager(ll);
        list.setHasFixedSize(true);
        list.setNestedScrollingEnabled(false);

        Intent i = getIntent();
        // A missing extra yields 0, which is still sent as id=0 in the request.
        postid = i.getIntExtra("postid", 0);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        homedata = new ArrayList<>();
        // Installs a VM policy built with no detections enabled, replacing any policy set earlier
        // for the whole process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showProgress = false;
                getData();
            }
        });

        // Runs only after swipeRefreshLayout and homedata are assigned, because getData and its
        // callbacks both use them; the footer views looked up afterwards are not touched by
        // getData.
        getData();

        footerlayout = findViewById(R.id.footer_layout);
        loadmore = findViewById(R.id.moreButton);
        wheelbar = findViewById(R.id.progress_wheel);


    }


    /**
     * Offline, it stops the spinner and opens the retry dialog; online, it posts an empty JSON
     * body to get_singletest.php and rebuilds the list from the reply.
     */
    public void getData() {
        if (!nw.isConnectingToInternet()) {
            swipeRefreshLayout.setRefreshing(false);
            internetconnection(0);
        } else {
            // Both operands are always evaluated; the dialog shows on the first load and on
            // dialog-triggered retries made before any pull refresh, but never once the user has
            // pulled to refresh.
            if (index == 0 & showProgress) {
                progress = ProgressDialog.show(this, null, null, true);
                progress.setContentView(R.layout.progressdialog);
                progress.setCanceledOnTouchOutside(false);
                progress.setCancelable(false);
                progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progress.show();
            }
            // One queue is kept for the activity rather than one per call.
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
            JSONObject obj = new JSONObject();
            // Parameters travel in the query string, not the body; for postid 57 the tail reads
            // get_singletest.php?email=<user email>&id=57.
            final String url = Constants.URL + "newapi2_04/get_singletest.php?email=" + Constants.User_Email + "&id=" + postid;
            CommonUtils.Logg("checkversion_url", url);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    Home_getset test = null;
                    try {
                        // A reply without a "data" key leaves the current list and adapter
                        // unchanged but still falls through to the dismissal below.
                        if (response.has("data")) {
                            JSONArray arr = response.getJSONArray("data");
                            if (index == 0) {

                                // Clearing first makes a refresh replace the list instead of
                                // appending duplicates, since index is 0 on every call.
                                homedata.clear();

                            }


                            // Each element needs all thirteen keys with the right types; a missing
                            // key throws JSONException, keeping the elements already added in
                            // homedata while no new adapter is set.
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject jobj = arr.getJSONObject(i);
                                test = new Home_getset();
                                test.setId(jobj.getInt("id"));
                                test.setTimestamp(jobj.getString("timestamp"));
                                test.setLikecount(jobj.getInt("likes"));
                                test.setCommentcount(jobj.getInt("comment"));
                                test.setViewcount(jobj.getInt("view"));
                                test.setUid(jobj.getString("uid"));
                                test.setPosttype(jobj.getString("posttype"));
                                test.setGroupid(jobj.getString("groupid"));
                                test.setFieldtype(jobj.getString("field_type"));
                                test.setJsonfield(jobj.getString("jsondata"));
                                test.setLikestatus(jobj.getString("likestatus"));
                                test.setPosturl(jobj.getString("posturl"));
                                test.setPostdescription(jobj.getString("post_description"));
                                homedata.add(test);
                            }
                            // A fresh adapter is built on every response and attached again, so
                            // the list redraws without notify calls; the "onlineexam_single" tag
                            // is passed through to the adapter.
                            adapter = new Home_RecyclerViewAdapter2(Onlineexam_single.this, homedata, "onlineexam_single");

                            list.setAdapter(adapter);


                        }
                        // progress can be null here, for example when the first load happened
                        // offline and the next one came from a pull refresh with showProgress
                        // already false.
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                        }
                        swipeRefreshLayout.setRefreshing(false);


                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
            requestQueue.add(request);
        }
    }

    /**
     * The refresh button dismisses the dialog, turns the spinner on and calls getData again, which
     * reopens this dialog if the device is still offline; the cancel icon only closes it.
     */
    public void internetconnection(int div) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.network_alert);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ImageView iv_cancel = dialog.findViewById(R.id.iv_cancel);
        TextView tv_refresh = dialog.findViewById(R.id.tv_refresh);
        tv_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                swipeRefreshLayout.setRefreshing(true);
                getData();
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen; other items go to the default handling.
        if (item.getItemId() == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonUtils.Logg("call_onDestroy()","Call onDestroy()");
        // Deletes the whole app cache directory, not only what this screen wrote, and then stops
        // the queue's dispatchers.
        deleteCache(this);
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    public void onBackPressed() {
        // When Constants.Check_Branch_IO is set, back opens HomeActivity and finishes this screen
        // instead of returning to whatever lies below it in the task.
        if (Constants.Check_Branch_IO) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Any exception from the deletion, such as a NullPointerException when the directory cannot be
     * listed, is caught and ignored.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }//Delete cache

    /**
     * Deletes depth first and returns true only if every entry and dir itself were removed; the
     * first failed child stops the walk, leaving later siblings and the parent. For a cache dir
     * holding a.txt and sub/b.txt it removes a.txt, then b.txt and sub, then the cache dir itself.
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
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            // Null or a path that does not exist returns false.
            return false;
        }
    }
}
