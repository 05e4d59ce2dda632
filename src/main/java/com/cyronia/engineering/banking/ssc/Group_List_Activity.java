/*
 * Lists discussion groups for the user's stored category, loaded page by page from get_groups.php,
 * and lets the user continue once at least one group has follow status "follow". onCreate reads
 * the category id from UserSharedPreferences and the screen mode from the "class" extra, then
 * loads page 1; the endless-scroll listener raises index for each later page, and pull-to-refresh
 * returns to page 1 without the progress dialog. Each parsed group goes into disc, which feeds the
 * adapter, and into grouplist, which the menu action checks, while the static count tracks
 * followed groups. Leaving the screen deletes the app cache directory.
 */
package com.cyronia.engineering.banking.ssc;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.cyronia.engineering.banking.ssc.adapter.Group_list_recycler_adap;
import com.cyronia.engineering.banking.ssc.getset.gettr_settr;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.DatabaseHandler;
import com.cyronia.engineering.banking.ssc.utils.EndlessRecyclerViewScrollListener;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Group_List_Activity extends AppCompatActivity {
    /**
     * disc holds the rows handed to the adapter (all of page 1, or only the latest later page),
     * while grouplist gathers every group loaded since the last page-1 response.
     */
    ArrayList<gettr_settr> disc, grouplist;
    ActionBar bar;
    RecyclerView nlist;
    Group_list_recycler_adap adapter;
    UserSharedPreferences preferences;
    String email;
    ProgressDialog dialog;
    Toolbar toolbar;
    TextView tv_title, loadmore;
    EndlessRecyclerViewScrollListener recyclerViewScrollListener;
    /**
     * True only until the first pull-to-refresh; after that, page-1 reloads show the swipe spinner
     * instead of the progress dialog.
     */
    boolean prg = true;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Pages here start at 1, and page 1 is the one that resets grouplist and count.
     */
    int index = 1;
    RelativeLayout footerlayout;
    ProgressWheel wheelbar;
    String check_clas = "", cate_id = "";
    DatabaseHandler dbh;
    /**
     * Static, so it is shared by every instance of this screen and keeps its value until a page-1
     * response or continuing to HomeActivity resets it.
     */
    public static int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_list_activity);
        grouplist = new ArrayList<gettr_settr>();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Follow Group");
        tv_title = findViewById(R.id.headertextid);

        tv_title.setVisibility(View.GONE);
        nlist = findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.scrollToPositionWithOffset(0, 0);
        nlist.setLayoutManager(llm);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        preferences = UserSharedPreferences.getInstance(this);
        cate_id = preferences.getcate_id();
        check_clas = getIntent().getStringExtra("class");
        CommonUtils.Logg("check_class", check_clas);
        dbh = new DatabaseHandler(this);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the scroll listener before going back to page 1 so it can trigger loading
                // again from the top.
                recyclerViewScrollListener.resetState();
                prg = false;
                index = 1;
                // disc must be a new list before page 1 is requested, because the page-1 branch
                // appends into disc and builds the adapter from it.
                disc = new ArrayList<gettr_settr>();
                volley(index);
            }
        });
        footerlayout = findViewById(R.id.footer_layout);
        loadmore = findViewById(R.id.moreButton);
        wheelbar = findViewById(R.id.progress_wheel);



        recyclerViewScrollListener = new EndlessRecyclerViewScrollListener(llm) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                CommonUtils.Logg("grouppage", page + "");
                index++;
                // The footer with load-more progress stays visible until a successful response
                // hides it.
                footerlayout.setVisibility(View.VISIBLE);
                volley(index);
            }

        };
        nlist.addOnScrollListener(recyclerViewScrollListener);

        disc = new ArrayList<gettr_settr>();

        volley(index);
    }


    /**
     * The parameter shadows the field index; the listeners below see this parameter, so a response
     * is handled as the page that was requested even if the field has moved on.
     */
    public void volley(int index) {
        // Single & evaluates both sides; the dialog appears only for page 1 while prg is still
        // true, i.e. before any swipe refresh.
        if (index == 1 & prg) {
            dialog = new ProgressDialog(this);

            dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        RequestQueue queue = Volley.newRequestQueue(this);
        JSONObject obj = new JSONObject();

        // Parameters travel in the query string; the POST body is an empty JSON object.
        String url = Constants.URL + "v4/get_groups.php?email=" + Constants.User_Email + "&category_id=" + cate_id + "&index=" + index;
        CommonUtils.Logg("Url", url);
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST, url, obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                CommonUtils.Logg("response", String.valueOf(response));

                try {
                    // Dismisses the dialog made on the first load; later responses dismiss that
                    // same object again.
                    dialog.dismiss();
                    if (response.has("discuss")) {
                        JSONArray groups = response.getJSONArray("discuss");
                        // Page 1 rebuilds: grouplist and count start over and a new adapter takes
                        // disc; later pages append.
                        if (index == 1) {
                            grouplist.clear();
                            count = 0;
                            for (int i = 0; i < groups.length(); i++) {
                                JSONObject json = groups.getJSONObject(i);
                                disc.add(new gettr_settr(json.getString("topic"), json.getInt("comments"), json.getInt("id"), json.getString("member"), json.getString("follow_status"), json.getString("status"), json.getString("image"), json.getString("payment"), json.getString("payment_status")));
                                grouplist.add(new gettr_settr(json.getString("topic"), json.getInt("comments"), json.getInt("id"), json.getString("member"), json.getString("follow_status"), json.getString("status"), json.getString("image"), json.getString("payment"), json.getString("payment_status")));
                                // The match ignores case, so a page with statuses "Follow",
                                // "unfollow", "follow" adds 2 to count.
                                if (json.getString("follow_status").equalsIgnoreCase("follow")) {
                                    count++;
                                }
                            }
                            adapter = new Group_list_recycler_adap(Group_List_Activity.this, disc, check_clas);
                            nlist.setAdapter(adapter);
                        } else {
                            // A new list holding only this page, passed to addItme, after which
                            // notifyDataSetChanged redraws the whole list.
                            disc = new ArrayList<gettr_settr>();
                            for (int i = 0; i < groups.length(); i++) {
                                JSONObject json = groups.getJSONObject(i);
                                disc.add(new gettr_settr(json.getString("topic"), json.getInt("comments"), json.getInt("id"), json.getString("member"), json.getString("follow_status"), json.getString("status"), json.getString("image"), json.getString("payment"), json.getString("payment_status")));
                                grouplist.add(new gettr_settr(json.getString("topic"), json.getInt("comments"), json.getInt("id"), json.getString("member"), json.getString("follow_status"), json.getString("status"), json.getString("image"), json.getString("payment"), json.getString("payment_status")));
                                if (json.getString("follow_status").equalsIgnoreCase("follow")) {
                                    count++;
                                }

                            }

                            adapter.addItme(disc);
                            adapter.notifyDataSetChanged();
                        }

                    }
                    // Footer is hidden and the spinner stopped even when the response had no
                    // discuss key.
                    footerlayout.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                } catch (JSONException e) {
                    // A parse error stops the spinner but leaves the footer as it was.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        jr.setRetryPolicy(new DefaultRetryPolicy(50000,
                1,
                1.0f));
        queue.add(jr);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        // In "submit" mode the share item stays visible with an empty title; otherwise it is
        // hidden, so the continue action exists only in that mode.
        if (check_clas.equalsIgnoreCase("submit")) {
            menu.findItem(R.id.shareid).setTitle("");

        } else {
            menu.findItem(R.id.shareid).setVisible(false);

        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.


        if (item.getItemId() == R.id.shareid) {

            // Three outcomes: groups loaded and at least one followed stores the follow flag,
            // opens HomeActivity and closes; groups loaded but none followed shows group_alert;
            // nothing loaded requests the current page again.
            if (grouplist.size() > 0) {
                CommonUtils.Logg("count", count + "");
                if (count > 0) {
                    preferences.setgroupfollow(true);
                    startActivity(new Intent(this, HomeActivity.class));
                    finish();
                    // Reset so a later instance of this screen counts from 0.
                    count = 0;
                } else {

                   group_alert();
                }
            } else {
                // A fresh disc is needed because, when index is 1, the page-1 branch appends into
                // it.
                disc = new ArrayList<gettr_settr>();
                volley(index);
            }

        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the whole app cache directory on exit, not only files from this screen.
        deleteCache(this);
    }

    /**
     * Any exception from deletion is swallowed so onDestroy always completes.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Depth-first: children are deleted before their directory, since a directory must be empty to
     * be removed; stops at the first child that fails, returning false and leaving the rest.
     * Returns false for null or a path that is neither a file nor a directory.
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
            return false;
        }
    }
    /**
     * Shows the no-title group_alert dialog; its refresh button only closes the dialog and does
     * not reload anything.
     */
    public void group_alert() {
        final Dialog dialog = new Dialog(Group_List_Activity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.group_alert);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        TextView refresh = dialog.findViewById(R.id.tv_refresh);



        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();


            }
        });


    }


}
