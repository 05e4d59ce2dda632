/*
 * Shows the posts that match a date range and search text from the launching intent, loading them
 * page by page from a POST endpoint with Volley into a RecyclerView. getData is the only loader:
 * onCreate, pull to refresh, the scroll listener, the footer button and the offline dialog's retry
 * all call it. The shared field index is the paging cursor: 0 asks for the first page, which
 * replaces the list and builds a new adapter, while any other value asks for the page after the
 * post with that id. Each successful page moves index to the id of its last post. Helpers for
 * clearing the cache directory and rendering timestamps as relative ages sit alongside.
 */
package com.cyronia.engineering.banking.ssc.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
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
import com.cyronia.engineering.banking.ssc.adapter.Home_RecyclerViewAdapter2;
import com.cyronia.engineering.banking.ssc.getset.Home_getset;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.EndlessRecyclerViewScrollListener;
import com.cyronia.engineering.banking.ssc.utils.NetworkConnection;
import com.cyronia.engineering.banking.ssc.utils.Utility;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class Post_filter extends AppCompatActivity {
    RecyclerView homelist;
    SharedPreferences sp;
    Typeface font_demi;
    ArrayList<Home_getset> homedata;
    /**
     * Created anew for every first page; later pages reach the list through its addItme method.
     */
    public Home_RecyclerViewAdapter2 adapter;
    NestedScrollView nestedscroll;
    SwipeRefreshLayout swipeRefreshLayout;
    NetworkConnection nw;
    ProgressDialog progress;
    SharedPreferences pref;
    TextView loadmore;
    RelativeLayout footerlayout;
    /**
     * Paging cursor sent as the "index" parameter: 0 requests the first page, otherwise it holds
     * the id of the last post received, set by the response handler or the footer click.
     */
    int index = 0, searchlength = 0;
    String st_searchtext = "";
    Boolean runningFlag = true;
    Boolean isRunning = true;
    /**
     * Gates the blocking progress dialog for first-page loads. The swipe refresh clears it and
     * nothing here sets it back, so after one pull to refresh, later first-page loads show only
     * the swipe spinner.
     */
    boolean prg = true;
    ProgressWheel wheelbar;
    /**
     * Created by the first getData call that passes the connectivity check, reused afterwards and
     * stopped in onDestroy.
     */
    RequestQueue queue;
    /**
     * Filter values sent unchanged with every page request; each one becomes null when its intent
     * extra is absent.
     */
    String date_from="", date_to="", st_search="";

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_filter);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Posts");
        Utility.applyFontForToolbarTitle(toolbar, Post_filter.this);

        nw = new NetworkConnection(this);
        date_from= getIntent().getStringExtra("date_from");
        date_to= getIntent().getStringExtra("date_to");
        st_search= getIntent().getStringExtra("search");

        sp = getSharedPreferences("likestatus", MODE_PRIVATE);
        font_demi = Typeface.createFromAsset(getAssets(), "avenirnextdemibold.ttf");
        nestedscroll = findViewById(R.id.nestedscroll);
        homelist = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        homelist.setLayoutManager(manager);

        homedata = new ArrayList<>();
        footerlayout = findViewById(R.id.footer_layout);
        loadmore = findViewById(R.id.moreButton);
        wheelbar = findViewById(R.id.progress_wheel);


        EndlessRecyclerViewScrollListener endlessScrollListener = new EndlessRecyclerViewScrollListener
                (manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                CommonUtils.Logg("page", "" + page);

                // Scrolling fetches more only once the list holds at least 10 posts; below that
                // the footer stays hidden. The request uses the cursor the previous response left
                // in index.
                if (homedata.size() > 9) {
                    footerlayout.setVisibility(View.VISIBLE);
                    getData();
                }
            }
        };

        homelist.addOnScrollListener(endlessScrollListener);
        index = 0;
        // Installs a VM policy built with no detections enabled, replacing any VM policy set
        // earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // The first load runs with index 0 and prg true, so it shows the blocking dialog.
        // swipeRefreshLayout is assigned only below this call, which works because Volley delivers
        // the response later on the main thread, after onCreate returns.
        getData();

        swipeRefreshLayout =  findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        prg = false;
                        // Resetting index to 0 makes the response replace the whole list instead
                        // of passing a page to the adapter.
                        index = 0;
                        getData();

                    }
                }
        );


        pref = getSharedPreferences("checkdata", Context.MODE_PRIVATE);
        footerlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Relies on homedata holding at least one post, which holds because the footer
                // only becomes visible through onLoadMore once the list has more than 9. Since
                // later pages leave only their own posts in homedata, the last element is the last
                // post of the most recent page.
                Home_getset lastPost = homedata.get(homedata.size() - 1);
                index = lastPost.getId();
                CommonUtils.Logg("index=", "" + index);
                getData();
                // The label is cleared and the wheel shown while the page loads; the response
                // handler then hides the whole footer.
                loadmore.setText("");
                wheelbar.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // queue is still null when no load ever got past the connectivity check.
        if (queue != null) queue.stop();
    }



    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Any exception from the walk is swallowed, so a failure leaves the cache partly deleted with
     * no report to the caller.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth first because File.delete fails on a non-empty directory, so children go
     * before their parent. Returns false at the first child that cannot be deleted, leaving the
     * rest, and also for null or a path that is neither file nor directory.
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
     * Offline dialog: its retry keeps the current index, so it asks again for the page that could
     * not be loaded, and if the device is still offline getData opens this dialog again.
     */
    public void internetconnection() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.network_alert);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ImageView closedialog = dialog.findViewById(R.id.iv_cancel);
        TextView refresh = dialog.findViewById(R.id.tv_refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swipe spinner stands in as the loading indicator for the retry; the response
                // or error handler stops it.
                swipeRefreshLayout.setRefreshing(true);
                dialog.dismiss();
                getData();
            }
        });

        closedialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
    }

    public void getData() {
        //check the internet connection
        if (!nw.isConnectingToInternet()) {
            // When offline no request is queued and index keeps its value.
            internetconnection();
            return;
        }

        // The blocking dialog appears only for a first-page load not started by pull to refresh;
        // it cannot be cancelled, so only the response or error handler dismisses it.
        if (index == 0 & prg) {
             progress = ProgressDialog.show(this, null, null, true);
             progress.setContentView(R.layout.progressdialog);
             progress.setCanceledOnTouchOutside(false);
             progress.setCancelable(false);
             progress.getWindow().setBackgroundDrawable(
                     new ColorDrawable(android.graphics.Color.TRANSPARENT));
             progress.show();
        }
        if (queue == null) queue = Volley.newRequestQueue(this);
        String url = Constants.URL +"v3/search_post.php?";
        // Encodes any spaces in the base URL from Constants as %20.
        url = url.replace(" ", "%20");
        CommonUtils.Logg("name", url);
        StringRequest sr = new StringRequest(Request.Method.POST,url,new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        CommonUtils.Logg("response", response);
                        try {
                            // An empty body skips all handling, so the dialog and refresh spinner
                            // are left as they are.
                            if (response.length() > 0) {
                                JSONObject object = new JSONObject(response);
                                // Without "data" the footer is hidden, the refresh spinner stops and
                                // the list stays as it is.
                                if (!object.has("data")) {
                                    footerlayout.setVisibility(View.GONE);
                                    swipeRefreshLayout.setRefreshing(false);
                                } else {
                                    // The footer is hidden once a page arrives; onLoadMore shows
                                    // it again on the next scroll to the end.
                                    footerlayout.setVisibility(View.GONE);
                                    if (index == 0) {
                                        homedata.clear();
                                        JSONArray array = object.getJSONArray("data");
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject postobj = array.getJSONObject(i);
                                            Home_getset model = new Home_getset();
                                            model.setId(postobj.getInt("id"));
                                            model.setTimestamp(postobj.getString("timestamp"));
                                            model.setLikecount(postobj.getInt("likes"));
                                            model.setCommentcount(postobj.getInt("comment"));
                                            model.setViewcount(postobj.getInt("view"));
                                            model.setUid(postobj.getString("uid"));
                                            model.setPosttype(postobj.getString("posttype"));
                                            model.setGroupid(postobj.getString("groupid"));
                                            model.setFieldtype(postobj.getString("field_type"));
                                            model.setJsonfield(postobj.getString("jsondata"));
                                            model.setLikestatus(postobj.getString("likestatus"));
                                            model.setPosturl(postobj.getString("posturl"));
                                            model.setPostdescription(postobj.getString("post_description"));
                                            if (postobj.has("AppVersion")){
                                                model.setAppVersion(postobj.getString("AppVersion"));
                                            }
                                            homedata.add(model);
                                        }

                                        // A new adapter is bound for each first page. Later pages
                                        // depend on this adapter existing, which holds because
                                        // index only leaves 0 after this branch has run or from a
                                        // footer click, which needs a filled list.
                                        adapter = new Home_RecyclerViewAdapter2(Post_filter.this, homedata, "Post_filter");
                                        homelist.setAdapter(adapter);
                                        int datalength = array.length();
                                        // The id of the last element becomes the cursor for the
                                        // next page. An empty "data" array makes this lookup
                                        // throw, which lands in the catch below and only dismisses
                                        // the dialog and stops the refresh spinner.
                                        int newindex = datalength - 1;
                                        JSONObject lastPost = array.getJSONObject(newindex);
                                        index = lastPost.getInt("id");
                                        CommonUtils.Logg("index", index + "");
                                    } else {
                                        // homedata is cleared and refilled with only this page's
                                        // posts, and that list is what addItme receives.
                                        homedata.clear();
                                        JSONArray array = object.getJSONArray("data");
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject postobj = array.getJSONObject(i);
                                            Home_getset model = new Home_getset();
                                            model.setId(postobj.getInt("id"));
                                            model.setTimestamp(postobj.getString("timestamp"));
                                            model.setLikecount(postobj.getInt("likes"));
                                            model.setCommentcount(postobj.getInt("comment"));
                                            model.setViewcount(postobj.getInt("view"));
                                            model.setUid(postobj.getString("uid"));
                                            model.setPosttype(postobj.getString("posttype"));
                                            model.setGroupid(postobj.getString("groupid"));
                                            model.setFieldtype(postobj.getString("field_type"));
                                            model.setJsonfield(postobj.getString("jsondata"));
                                            model.setLikestatus(postobj.getString("likestatus"));
                                            model.setPosturl(postobj.getString("posturl"));
                                            model.setPostdescription(postobj.getString("post_description"));
                                            if (postobj.has("AppVersion")){
                                                model.setAppVersion(postobj.getString("AppVersion"));
                                            }
                                            homedata.add(model);
                                        }

                                        adapter.addItme(homedata);

                                        int datalength = array.length();
                                        int newindex = datalength - 1;
                                        // Same cursor update as the first-page branch: index
                                        // becomes the id of this page's last post.
                                        JSONObject lastPost = array.getJSONObject(newindex);
                                        index = lastPost.getInt("id");
                                        CommonUtils.Logg("index", index + "");
                                        adapter.notifyDataSetChanged();
                                    }
                                    // After a pull to refresh the view scrolls back to the top so
                                    // the reloaded first post is visible.
                                    if (swipeRefreshLayout.isRefreshing()) {
                                        CommonUtils.Logg("swipeRefreshlayout", "true");
                                        nestedscroll.fullScroll(ScrollView.FOCUS_UP);
                                    } else {
                                        CommonUtils.Logg("swipeRefreshlayout", "false");
                                    }
                                    // isRunning is reset only when the response holds "data".
                                    swipeRefreshLayout.setRefreshing(false);
                                    isRunning = true;

                                }
                                if (progress != null) progress.dismiss();
                            }
                        } catch (Exception e) {
                            // Any parsing failure, such as a missing field or an empty "data"
                            // array, ends here with index unchanged, so the next load asks for the
                            // same page.
                            if (progress != null) progress.dismiss();
                            swipeRefreshLayout.setRefreshing(false);
                            CommonUtils.Logg("e", e + "");
                        }
                    }
                }, new Response.ErrorListener() {
             @Override
             public void onErrorResponse( VolleyError error) {
                 // Network or server errors show a toast built from the Volley error and clear
                 // both indicators; index is unchanged, so a retry repeats the same page.
                 CommonUtils.toast(Post_filter.this, CommonUtils.volleyerror(error));
                 if (progress != null) progress.dismiss();
                 swipeRefreshLayout.setRefreshing(false);
             }
         }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("user_id", Constants.User_Email);
                params.put("index", index+"");
                params.put("date_from", date_from);
                params.put("date_to", date_to);
                params.put("search", st_search);
                CommonUtils.Logg("paramsearchnews", params.toString());
                return params;
            }
        };
        // 10-second initial timeout with Volley's default retry count and backoff multiplier.
        sr.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(sr);
    }

    /**
     * Treats time as a UTC "yyyy-MM-dd HH:mm:ss" string and rewrites it in the device zone, e.g.
     * 10:00:00 UTC becomes 15:30:00 on a device at UTC+05:30; if parsing fails the string passes
     * on unchanged. The current local time in the same pattern is then compared with it by
     * timediff.
     */
    private String getDate(String time) {
        try {
            SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date parsed = sourceFormat.parse(time);
            SimpleDateFormat destFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            destFormat.setTimeZone(TimeZone.getDefault());
            time = destFormat.format(parsed);
        } catch (Exception e) {
        }
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = df.format(c.getTime());
        return timediff(time, formattedDate);
    }

    /**
     * Parses in the device zone and keeps only day, abbreviated month name and year in the pattern
     * dd-MMM-yyyy, with the month name from the default locale; an unparsable string yields "".
     */
    public String ConvertDate(String time) {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date testDate = null;
        try {
            testDate = sdf.parse(time);
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
            return formatter.format(testDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Mixes two measures: hours, minutes and seconds come from the exact millisecond gap, while
     * years, months and days are differences of the date fields in the two strings, with
     * borrowing. The largest nonzero unit is returned. Both strings must use the pattern
     * "yyyy-MM-dd HH:mm:ss".
     */
    public String timediff(String pastdate, String presentdate) {

        long seconds = 0, minutes = 0, hours = 0, days = 0;
        // This split runs before the try, so a null pastdate throws out of the method instead of
        // reaching the fallback.
        String dateSplit[] = pastdate.split(" ");
        String from = dateSplit[0];
        String fromparts[] = from.split("-");

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


        try {
            Date date1 = simpleDateFormat.parse(pastdate);
            Date date2 = simpleDateFormat.parse(presentdate);
            long difference = date2.getTime() - date1.getTime();
            // days is long, so the day products are computed in long arithmetic. Example: a gap of
            // 26 hours 5 minutes gives days 1, hours 2, minutes 5, seconds 0.
            days = (int) (difference / (1000 * 60 * 60 * 24));
            hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
            minutes = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
            seconds = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours) - (1000 * 60 * minutes)) / 1000;
            seconds = seconds % 60;
            minutes = minutes % 60;
            hours = hours % 24;
            String date[] = presentdate.split(" ");
            String currentdate = date[0];
            String currentparts[] = currentdate.split("-");
            int yeardiff = (Integer.parseInt(currentparts[0]) - Integer.parseInt(fromparts[0]));
            int monthdiff = (Integer.parseInt(currentparts[1]) - Integer.parseInt(fromparts[1]));
            int daydiff = (Integer.parseInt(currentparts[2]) - Integer.parseInt(fromparts[2]));


            // Borrows a year when the month difference is negative: past month 11 and present
            // month 1 of the next year give yeardiff 0 and monthdiff 2.
            if (monthdiff < 0) {
                yeardiff--;
            }
            if (monthdiff < 0) {
                monthdiff += 12;
            }

            // Borrows a month when the day difference is negative, counting every month as 30
            // days: past day 25 and present day 5 give daydiff 10 and a monthdiff one lower.
            if (daydiff < 0) {
                monthdiff--;
            }
            if (daydiff < 0) {
                daydiff += 30;
            }
            // Checked from largest unit to smallest, so a gap of 1 month and 3 days reports only
            // "1 Months ago".
            if (yeardiff > 0) {
                return String.valueOf(yeardiff) + " Years ago";
            } else if (yeardiff < 1 & monthdiff > 0) {
                return String.valueOf(monthdiff) + " Months ago";
            } else if (daydiff > 0 & monthdiff < 1) {
                return String.valueOf(daydiff) + " Days ago";
            } else if (daydiff < 1 & hours > 0) {
                return String.valueOf(hours) + " Hours ago";
            } else if (minutes > 0 & hours < 1) {
                return String.valueOf(minutes) + " Minutes ago";
            } else if (seconds > 0 & minutes < 1) {
                // A gap under a minute still reads "0 Minutes ago".
                return "0 Minutes ago";
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when no branch matched, such as identical times, and after any parsing failure
        // inside the try.
        return "1 Minutes ago";
    }
}
