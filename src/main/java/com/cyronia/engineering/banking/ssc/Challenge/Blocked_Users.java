/*
 * Shows the user's blocked users as a paged list, fetched with Volley POST requests that send
 * Constants.User_Email as user_id plus a page number. onCreate wires two triggers that both call
 * getData through the shared index field. Swipe-to-refresh resets to page 1, and the
 * endless-scroll listener advances to the next page. Page 1 installs a new Blocked_Users_Adapter,
 * while later pages append to the existing one through addItem. When the activity is destroyed,
 * the request queue is stopped and the app's cache directory is deleted.
 */
package com.cyronia.engineering.banking.ssc.Challenge;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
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
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.EndlessRecyclerViewScrollListener;
import com.cyronia.engineering.banking.ssc.utils.Utility;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Blocked_Users extends AppCompatActivity {
    TextView tv_title;
    Toolbar toolbar;
    ActionBar bar;
    ProgressDialog dialog;
    RecyclerView nlist;
    SwipeRefreshLayout swipeRefreshLayout;
    Blocked_Users_Adapter adapter;
    EndlessRecyclerViewScrollListener recyclerViewScrollListener;
    boolean showProgress = true;
    int index = 1;
    RelativeLayout footerlayout;
    TextView loadmore;
    ProgressWheel wheelbar;
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.group_list_activity);
        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Blocked Users");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Utility.applyFontForToolbarTitle(toolbar,this);
        tv_title= findViewById(R.id.headertextid);
        tv_title.setVisibility(View.GONE);

        nlist=findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(Blocked_Users.this);
        mLayoutManager.scrollToPositionWithOffset(0, 0);
        nlist.setLayoutManager(mLayoutManager);

        swipeRefreshLayout=findViewById(R.id.swipe_refresh_layout);

        // The listener reads recyclerViewScrollListener only when a refresh happens, and by then
        // the assignment below has run. A refresh rewinds the scroll listener and clears
        // showProgress so the blocking dialog is not shown over the swipe spinner. It then reloads
        // page 1.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                recyclerViewScrollListener.resetState();
                showProgress=false;
                index=1;
                getData(index);
            }
        });
        footerlayout=findViewById(R.id.footer_layout);
        loadmore=findViewById(R.id.moreButton);
        wheelbar=findViewById(R.id.progress_wheel);
        recyclerViewScrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                CommonUtils.Logg("grouppage", page + "");
                // The page argument is only logged. The index field is the page counter, so pages
                // run 1, 2, 3 and so on until a refresh sets it back to 1.
                index++;
                footerlayout.setVisibility(View.VISIBLE);
                getData(index);
            }
        };
        // Adds the scroll listener to RecyclerView
        nlist.addOnScrollListener(recyclerViewScrollListener);


        getData(index);
    }
    public void getData(final int index)
    {
        // The dialog appears only for page 1 and only while showProgress is true. Nothing sets
        // showProgress back to true, so once the user has swiped to refresh, later page-1 loads
        // rely on the swipe spinner alone.
        if(index==1 & showProgress) {
            dialog = new ProgressDialog(Blocked_Users.this);
            dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        // One queue is created on first use and reused for every page; onDestroy stops it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(Blocked_Users.this);
        // Spaces in the base URL are percent-encoded as %20.
        String url= (Constants.URL_LV+"getblockeduser").replace(" ","%20");
        CommonUtils.Logg("name",url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CommonUtils.Logg("response",response);
                try{
                    JSONObject obj = new JSONObject(response);
                    // A response without a "user" array counts as no results. On page 1 the user
                    // is told the list is empty; on later pages the list stays as it is.
                    if(obj.has("user")){
                        JSONArray data= obj.getJSONArray("user");



                        // Page 1 builds a fresh adapter around the returned array, so a refresh
                        // drops every row appended from earlier pages. Later pages append into the
                        // existing adapter, which must therefore already exist from a page-1 load.
                        if(index==1){
                            adapter=new Blocked_Users_Adapter(Blocked_Users.this,data);
                            nlist.setAdapter(adapter);
                        } else {
                            adapter.addItem(data);

                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        if(index==1)
                        CommonUtils.toast(Blocked_Users.this,"You have no blocked users");
                    }
                    // Success, parse failure and network error all end the same way. Each
                    // dismisses the dialog if it is open, hides the load-more footer and stops the
                    // swipe spinner, so no indicator stays up after a failed page.
                    if(dialog!=null && dialog.isShowing()){
                        dialog.dismiss();
                    }

                    footerlayout.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);

                } catch (JSONException e) {
                    e.printStackTrace();
                    if(dialog!=null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    footerlayout.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(dialog!=null && dialog.isShowing()){
                    dialog.dismiss();
                }
                footerlayout.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                CommonUtils.toast(Blocked_Users.this, CommonUtils.volleyerror(error));

            }
        }){
            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String,String> map = new HashMap<String,String>();
                map.put("user_id",Constants.User_Email);
                // The page number comes from the final parameter, which shadows the field. A
                // request therefore sends the page it was created for, even if the field changes
                // before Volley calls getParams.
                map.put("page",""+index);
                CommonUtils.Logg("map",map.toString());
                return map;
            }
        };
        // Each attempt waits up to 20000 ms before Volley's default retry count and backoff
        // multiplier apply.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonUtils.Logg("call_onDestroy()", "Call onDestroy()");
        if (requestQueue != null)
            requestQueue.stop();
        // The app's whole cache directory, the directory itself included, is deleted whenever this
        // screen is destroyed.
        deleteCache(Blocked_Users.this);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Any exception from getting or deleting the cache directory is swallowed.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {}
    }

    /**
     * Deletes depth first: for a directory holding a/b.txt it deletes b.txt, then a, then the
     * directory. It returns false at the first child that cannot be deleted, leaving the remaining
     * children in place. It also returns false for null or for a path that is neither a file nor a
     * directory.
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
}
