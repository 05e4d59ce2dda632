/*
 * Lists job posts page by page. getData posts fieldtype "3" and a page index to the homedata
 * endpoint, turns each returned item into a Home_getset in homedata, and shows the rows with
 * Home_RecyclerViewAdapter2. index and homedata are shared by getData, the endless scroll listener
 * and swipe refresh: reaching the end of the list asks for page index + 1 while the row count is a
 * multiple of 10, and a refresh resets both so loading starts again from page 0. A blocking
 * progress dialog appears only for page 0, and a retry dialog appears when there is no connection.
 * On destroy, the app cache directory is deleted and the request queue is stopped.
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

public class Jobs_all extends AppCompatActivity {
    RecyclerView list;
    Home_RecyclerViewAdapter2 adapter;
    NetworkConnection networkConnection;
    RequestQueue queue;
    /**
     * Created when a request starts with index 0 and dismissed by the first reply or error.
     */
    ProgressDialog progress;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * All rows loaded since start or since the last refresh. A refresh swaps in a new list, so the
     * adapter keeps showing the old rows until the next page-0 reply builds a new adapter.
     */
    ArrayList<Home_getset> homedata;
    /**
     * index is the page number sent to the server: 0 for the first page, raised by one for each
     * load-more.
     */
    int index = 0, lastindex = 0;
    LinearLayoutManager mLayoutManager;
    EndlessRecyclerViewScrollListener endless;
    TextView emptyview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jobs_all);
        queue = Volley.newRequestQueue(this);
        networkConnection=new NetworkConnection(this);
        emptyview=findViewById(R.id.emptyview);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Jobs");
        Utility.applyFontForToolbarTitle(toolbar, this);
        list = findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(mLayoutManager);


        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);

        homedata = new ArrayList<>();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting index to 0 and replacing the list makes the next reply count as a
                // first page, with the progress dialog and a new adapter.
                index = 0;
                homedata = new ArrayList<Home_getset>();
                getData();

                // A fresh scroll listener replaces the one in use, so one scroll asks for one page.
                list.removeOnScrollListener(endless);
                endless = new EndlessRecyclerViewScrollListener(mLayoutManager) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                        // a full page of 10 means more may follow
                        if (homedata.size() % 10 == 0) {
                            index++;
                            getData();
                        }
                    }
                };
                list.addOnScrollListener(endless);
            }
        });
        // An empty VmPolicy replaces the process-wide policy, so no VM violations are detected or
        // penalised from here on.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());
        // The first page is requested before the scroll listener is attached.
        getData();
        endless = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // For example, two pages of 10 give 20 rows, and 20 % 10 == 0, so index becomes 2.
                // A next page of 7 gives 27 rows, and no further pages are requested.
                if (homedata.size() % 10 == 0) {
                    index++;
                    getData();
                }
            }
        };
        list.addOnScrollListener(endless);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonUtils.Logg("call_onDestroy()","Call onDestroy()");
        deleteCache(this);
        // Stopping the queue halts its dispatchers, so queued requests are not sent after the
        // screen is gone.
        if (queue != null) queue.stop();
    }

    /**
     * Clears the app-wide cache directory and swallows any exception, so onDestroy always
     * continues.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes children before their directory because File.delete fails on a non-empty directory.
     * It returns false at the first failure or for a null or missing path.
     */
    public boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory())
        {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++)
            {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success)
                {
                    return false;
                }
            }
            return dir.delete();
        }
        else if(dir!= null && dir.isFile())
        {
            return dir.delete();
        }
        else
        {
            return false;
        }
    }
    /**
     * Requests page `index` once. When offline, it stops the refresh spinner and shows the retry
     * dialog without sending anything; index is not rolled back, so a retry asks for the same
     * page.
     */
    public void getData() {
        if (!networkConnection.isConnectingToInternet()) {
            swipeRefreshLayout.setRefreshing(false);
            internetconnection(0);
            return;
        }
        if (index == 0) {
            // Only the first page blocks the screen with a non-cancelable transparent dialog;
            // later pages load while the user scrolls.
            progress = ProgressDialog.show(this, null, null, true);
            progress.setContentView(R.layout.progressdialog);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress.show();

        }
        JSONObject postjson = new JSONObject();
        try {
            // The request body holds the user's email, the page index, field type "3" and the
            // admission number.
            postjson.put("email", Constants.User_Email);
            postjson.put("index", index);
            postjson.put("fieldtype", "3");
            postjson.put("admission_no", Constants.addmissionno);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Constants.URL_LV + "homedata";
        CommonUtils.Logg("homedata", url + "," + postjson);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,
                url, postjson, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                swipeRefreshLayout.setRefreshing(false);
                // The page-0 dialog closes as soon as any reply arrives, whatever its content.
                if (index == 0 && progress.isShowing()) {
                    progress.dismiss();
                }
                try {
                    if (response.has("data")) {
                        // A reply with no "data" key goes to the else branch, which hides the list
                        // even when earlier pages are loaded.
                        JSONArray jsonarr = response.getJSONArray("data");
                        if (jsonarr.length() > 0) {
                            list.setVisibility(View.VISIBLE);
                            emptyview.setVisibility(View.GONE);
                            // A non-empty page is added below the earlier ones.
                            if (progress.isShowing()) {
                                progress.dismiss();
                            }
                            for (int i = 0; i < jsonarr.length(); i++) {
                                JSONObject json = jsonarr.getJSONObject(i);
                                Home_getset data = new Home_getset();
                                // getInt and getString throw when a key is missing, which jumps to
                                // the catch and hides the list; items parsed before the failing
                                // one stay in homedata.
                                data.setId(json.getInt("id"));
                                data.setTimestamp(json.getString("timestamp"));
                                data.setLikecount(json.getInt("likes"));
                                data.setCommentcount(json.getInt("comment"));
                                data.setViewcount(json.getInt("view"));
                                data.setUid(json.getString("uid"));
                                data.setPosttype(json.getString("posttype"));
                                data.setGroupid(json.getString("groupid"));
                                data.setFieldtype(json.getString("field_type"));
                                data.setJsonfield(json.getString("jsondata"));
                                data.setLikestatus(json.getString("likestatus"));
                                data.setPosturl(json.getString("posturl"));
                                data.setPostdescription(json.getString("post_description"));
                                // AppVersion is optional; items without it leave the field unset.
                                if(json.has("AppVersion"))data.setAppVersion(json.getString("AppVersion"));
                                homedata.add(data);
                            }
                            // Rows that start the list (the first page, or the first after a
                            // refresh) get a new adapter; a later page is added to the shown one,
                            // so the list keeps its place.
                            if (homedata.size() == jsonarr.length()) {
                                // For example, a first page of 10 gives size 10 == 10, so a new
                                // adapter is built; a second page of 10 gives size 20 != 10, so
                                // the rows go to addRowsItLacks.
                                adapter = new Home_RecyclerViewAdapter2(Jobs_all.this, homedata,"Jobs_all");
                                list.setAdapter(adapter);
                            } else {
                                adapter.addRowsItLacks(homedata);
                            }

                        } else if (homedata.isEmpty()) {
                            // An empty first page hides the list and shows the empty view; an
                            // empty later page leaves the loaded list.
                            list.setVisibility(View.GONE);
                            emptyview.setVisibility(View.VISIBLE);
                        }
                    } else {
                        list.setVisibility(View.GONE);
                        emptyview.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // Any JSON error hides the list and shows the empty view, even when rows are
                    // already loaded.
                    list.setVisibility(View.GONE);
                    emptyview.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A request failure shows the text from CommonUtils.volleyerror; it hides the list
                // only when no rows are loaded, so a failed later page keeps the earlier ones.
                if (index == 0 && progress.isShowing()) {
                    progress.dismiss();
                }
                if (homedata.isEmpty()) {
                    list.setVisibility(View.GONE);
                    emptyview.setVisibility(View.VISIBLE);
                }
                swipeRefreshLayout.setRefreshing(false);
                CommonUtils.toast(Jobs_all.this, CommonUtils.volleyerror(error));
            }
        });
        queue.add(jsObjRequest);
    }
    /**
     * Shows a borderless network alert. Refresh closes it, turns on the swipe spinner and calls
     * getData again with the current index; the cancel icon only closes it.
     */
    public void internetconnection(int value) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.network_alert);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView iv_cancel = dialog.findViewById(R.id.iv_cancel);
        TextView tv_refresh = dialog.findViewById(R.id.tv_refresh);
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                swipeRefreshLayout.setRefreshing(true);
                // Because index was already raised by a load-more that ran offline, this retry
                // asks for that later page, not page 0.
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
        int id = item.getItemId();
        // The Up arrow finishes this activity and returns to the screen that opened it.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
