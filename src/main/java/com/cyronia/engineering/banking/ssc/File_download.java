/*
 * Shows a paged list of posts fetched from the server's homedata endpoint with Volley, where the
 * scroll check expects full pages of 10 rows. onCreate wires the toolbar, list, pull-to-refresh
 * and an endless-scroll listener, then asks for page 0. getData posts the user's email, admission
 * number and page index, and its response listener turns each returned object into a Home_getset
 * appended to homedata. The field index is shared state: the scroll listener raises it before each
 * later fetch, while pull-to-refresh and the network dialog's refresh button reset it to 0 with a
 * fresh homedata, so the next response builds a new adapter.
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
import com.cyronia.engineering.banking.ssc.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class File_download extends AppCompatActivity {

    SwipeRefreshLayout swipeRefreshLayout;
    RequestQueue queue;
    RecyclerView list;
    /**
     * Every row loaded since the last reset; its size decides both whether another page is
     * requested and whether a response starts a new adapter.
     */
    ArrayList<Home_getset> homedata;
    Home_RecyclerViewAdapter2 adapter;
    /**
     * Page number sent to the server; 0 is the first page and the only one that opens the blocking
     * progress dialog.
     */
    int index = 0;
    /**
     * Replaced on each pull-to-refresh so the new listener starts without the scroll state of the
     * old one.
     */
    EndlessRecyclerViewScrollListener endless;
    LinearLayoutManager mLayoutManager;
    /**
     * Created only for page 0; the listeners dismiss it only while it is still showing, so later
     * pages leave it alone.
     */
    ProgressDialog progress;
    TextView emptyview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.jobs_all);

        queue = Volley.newRequestQueue(this);

        emptyview = findViewById(R.id.emptyview);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Useful Stuff");
        Utility.applyFontForToolbarTitle(toolbar, this);

        list = findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(mLayoutManager);


        // Installs a VM policy built with no detections enabled, replacing whatever VM policy the
        // process had before.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);



        homedata = new ArrayList<>();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A fresh list rather than a cleared one, so the next response finds
                // homedata.size() equal to its page length and builds a new adapter.
                homedata = new ArrayList<>();
                index = 0;

                getData();
                // The old listener is removed before a new one is added; otherwise both would fire
                // onLoadMore and request the same page twice.
                list.removeOnScrollListener(endless);
                endless = new EndlessRecyclerViewScrollListener(mLayoutManager) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                        // Fetches more only when loaded rows fill whole pages of 10: with 20 rows
                        // index moves on, with 23 rows the last page was short and nothing more is
                        // requested; 0 rows also passes the check.
                        if ((homedata.size() % 10) == 0) {
                            index++;
                            getData();
                        }
                    }
                };
                list.addOnScrollListener(endless);
            }
        });


        // First load runs with index 0, so the progress dialog appears before the scroll listener
        // is attached.
        getData();


        endless = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if ((homedata.size() % 10) == 0) {
                    index++;
                    getData();
                }
            }
        };
        list.addOnScrollListener(endless);


    }


    /**
     * Sends one page request and returns at once; results arrive later in the listener below, so
     * callers must set index and homedata before calling.
     */
    public void getData() {

        // Only the first page blocks the screen with a non-cancelable transparent dialog; later
        // pages load while the list stays usable.
        if (index == 0) {
            progress = ProgressDialog.show(this, null, null,
                    true);
            progress.setContentView(R.layout.progressdialog);
            progress.setCanceledOnTouchOutside(false);  progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress.show();
        }

        JSONObject postjson = new JSONObject();
        try {
            postjson.put("email", Constants.User_Email);
            postjson.put("index", index);
            // fieldtype is always the fixed string "4"; email and admission number are read from
            // Constants and must be set before this screen runs.
            postjson.put("fieldtype", "4");
            postjson.put("admission_no", Constants.addmissionno);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = Constants.URL_LV + "homedata";
        CommonUtils.Logg("homedata", url + "," + postjson);
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST, url, postjson, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Stops the swipe spinner whether this response came from a refresh or from
                // scrolling.
                swipeRefreshLayout.setRefreshing(false);
                if (progress.isShowing())
                    progress.dismiss();
                try {
                    // A response without a data key is treated as no results and swaps the whole
                    // list for the empty view, even when earlier pages are shown.
                    if (response.has("data")) {

                        JSONArray data = response.getJSONArray("data");
                        if (progress.isShowing())
                            progress.dismiss();
                        // An empty array after rows are already shown leaves them in place; the
                        // empty view appears only when nothing has been loaded.
                        if (data.length() > 0) {
                            list.setVisibility(View.VISIBLE);
                            emptyview.setVisibility(View.GONE);
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject obj = data.getJSONObject(i);

                                Home_getset getset = new Home_getset();
                                // getInt and getString throw JSONException when a key is missing,
                                // which jumps to the catch below; AppVersion is the only optional
                                // field.
                                getset.setId(obj.getInt("id"));
                                getset.setTimestamp(obj.getString("timestamp"));
                                getset.setLikecount(obj.getInt("likes"));
                                getset.setCommentcount(obj.getInt("comment"));
                                getset.setViewcount(obj.getInt("view"));
                                getset.setUid(obj.getString("uid"));
                                getset.setPosttype(obj.getString("posttype"));
                                getset.setGroupid(obj.getString("groupid"));
                                getset.setFieldtype(obj.getString("field_type"));
                                getset.setJsonfield(obj.getString("jsondata"));
                                getset.setLikestatus(obj.getString("likestatus"));
                                getset.setPosturl(obj.getString("posturl"));
                                getset.setPostdescription(obj.getString("post_description"));
                                if (obj.has("AppVersion"))
                                    getset.setAppVersion(obj.getString("AppVersion"));
                                homedata.add(getset);
                            }

                            // Rows that start the list (the first page, or the first after a
                            // refresh) get a new adapter; a later page is added to the shown one,
                            // so the list keeps its place.
                            if (homedata.size() == data.length()) {
                                adapter = new Home_RecyclerViewAdapter2(File_download.this, homedata,"File_download");
                                list.setAdapter(adapter);
                            } else {
                                // Receives the whole homedata list, not only the rows of this
                                // page.
                                adapter.addRowsItLacks(homedata);
                            }
                        }else if (homedata.isEmpty()){
                            list.setVisibility(View.GONE);
                            emptyview.setVisibility(View.VISIBLE);
                        }


                    }else{
                        list.setVisibility(View.GONE);
                        emptyview.setVisibility(View.VISIBLE);
                    }


                } catch (JSONException e) {
                    // A malformed row hides the list, including rows from earlier pages.
                    list.setVisibility(View.GONE);
                    emptyview.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progress.isShowing())
                    progress.dismiss();
                CommonUtils.toast(File_download.this, CommonUtils.volleyerror(error));
                // A failed later page keeps the rows already loaded.
                if (homedata.isEmpty()) {
                    list.setVisibility(View.GONE);
                    emptyview.setVisibility(View.VISIBLE);
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // Caching is off, so a refresh always reaches the server instead of returning a stored
        // response.
        jr.setShouldCache(false);
        // 50000 ms timeout per attempt, one retry, backoff multiplier 1.0.
        jr.setRetryPolicy(new DefaultRetryPolicy(50000,
                1,
                1.0f));
        queue.add(jr);


    }






    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers when the screen closes, so requests still pending from
        // getData are no longer processed.
        if (queue != null) queue.stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Shows a no-title network_alert dialog; its refresh button reloads from page 0 with a fresh
     * list, and cancel only closes it.
     */
    public void internetconnection(Context context, final int id) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.network_alert);

        if (context != null)
            dialog.show();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView cancelbtn = dialog.findViewById(R.id.iv_cancel);
        TextView refresh = dialog.findViewById(R.id.tv_refresh);

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                index = 0;
                homedata = new ArrayList<>();
                getData();

            }
        });

        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

    }

}
