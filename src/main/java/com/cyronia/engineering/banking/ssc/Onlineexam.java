/*
 * Shows a paged list of field-type 2 posts from the server's homedata endpoint under the title
 * Online Test, and lets the user search tests by name or by date range. getData posts the page
 * number held in index and appends the parsed rows to homedata; a first page gets a new adapter
 * and later pages extend it, while the scroll listener and swipe refresh move index. The filter
 * dialog and date picker write date_from and date_to, which getSearchData sends to search_test,
 * keeping the reply in the static search_result before it opens the filter screen. On destroy the
 * app's cache directory is deleted and the request queue is stopped.
 */
package com.cyronia.engineering.banking.ssc;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cyronia.engineering.banking.ssc.adapter.Home_RecyclerViewAdapter2;
import com.cyronia.engineering.banking.ssc.getset.Home_getset;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.EndlessRecyclerViewScrollListener;
import com.cyronia.engineering.banking.ssc.utils.NetworkConnection;
import com.cyronia.engineering.banking.ssc.utils.Utility;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Onlineexam extends AppCompatActivity {
    Typeface font_demi, font_medium;
    /**
     * Public and static, so the last search reply outlives this activity; getSearchData resets it
     * to an empty array on each successful response and fills it only when the reply has a data
     * key.
     */
    public static JSONArray search_result;
    LinearLayoutManager mLayoutManager;
    TextView emptyview;
    SwipeRefreshLayout swipeRefreshLayout;
    CardView cv_filter;
    RequestQueue queue;
    ProgressDialog progress;
    NetworkConnection nw;
    RecyclerView list;
    /**
     * Zero-based page number sent as index; 0 marks a fresh first page, which is the only case
     * where getData shows the blocking progress dialog.
     */
    int index = 0;
    /**
     * Every row loaded since the last reset. Refresh paths swap in a new list and getData appends
     * to it, so its size drives both the paging test and the new-adapter test.
     */
    ArrayList<Home_getset> homedata;
    public static Home_RecyclerViewAdapter2 adapter;
    /**
     * yyyy-MM-dd strings shared by filterDialog, datePicker and the search request; a name search
     * sets both to empty.
     */
    String date_from, date_to;
    EndlessRecyclerViewScrollListener endless;
    TextView tv_date_from, tv_date_to;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onlinetest_all);

        // One queue carries every request from this activity and is stopped in onDestroy.
        queue = Volley.newRequestQueue(this);
        nw = new NetworkConnection(this);
        emptyview = findViewById(R.id.emptyview);


        font_demi = Typeface.createFromAsset(getAssets(), "avenirnextdemibold.ttf");
        font_medium = Typeface.createFromAsset(getAssets(), "avenirnextmediumCn.ttf");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Online Test");
        Utility.applyFontForToolbarTitle(toolbar, this);


        cv_filter = findViewById(R.id.cv_filter);
        list = findViewById(R.id.recyclerView);

        mLayoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(mLayoutManager);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        homedata = new ArrayList<>();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting index and homedata together makes the next reply count as a first
                // page, so it gets a new adapter and the progress dialog.
                index = 0;
                homedata = new ArrayList<>();
                getData();
                // A fresh scroll listener replaces the one in use, so one scroll asks for one page.
                list.removeOnScrollListener(endless);
                endless = new EndlessRecyclerViewScrollListener(mLayoutManager) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                        if (homedata.size() % 10 == 0) {
                            index++;
                            getData();
                        }
                    }

                };

                list.addOnScrollListener(endless);
            }
        });
        // The request runs asynchronously and its reply is handled on the main thread after
        // onCreate returns, so the scroll listener below is attached before any rows arrive.
        getData();

        // Installs a VM policy with no checks enabled, replacing whatever VM policy was in force.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());


        endless = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Another page is asked for only when the loaded count is a multiple of 10: with
                // 10 rows, 10 % 10 == 0, so index becomes 1 and page 1 is fetched; if that page
                // brings 7 rows, 17 % 10 == 7 and paging stops. An empty list also counts as a
                // multiple of 10.
                if (homedata.size() % 10 == 0) {
                    index++;
                    getData();
                }
            }
        };

        list.addOnScrollListener(endless);

        cv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterDialog();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonUtils.Logg("call_onDestroy()", "Call onDestroy()");
        // Cache files are removed each time the activity is destroyed, and the queue is stopped
        // after that so pending requests deliver no more replies.
        deleteCache(this);
        if (queue != null) queue.stop();
    }

    /**
     * Any exception during deletion is swallowed, and the boolean result of deleteDir is ignored.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth first and stops at the first child that fails, returning false and leaving the
     * rest in place; a null or missing path returns false.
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
            // The directory itself goes last, because File.delete fails on a directory that still
            // has entries.
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    public void getData() {
        CommonUtils.Logg("index", index + " ");

        // Offline, the spinner is stopped and the retry dialog opens; no request is sent and index
        // stays as it is.
        if (!nw.isConnectingToInternet()) {
            swipeRefreshLayout.setRefreshing(false);
            internetconnection(0);
        } else {
            // Later pages load under the scroll position without blocking the screen, so only page
            // 0 shows the modal dialog.
            if (index == 0) {
                progress = ProgressDialog.show(this, null, null, true);
                progress.setContentView(R.layout.progressdialog);
                progress.setCanceledOnTouchOutside(false);
                progress.setCancelable(false);
                progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progress.show();
            }


            // A failed put only prints the trace; the request is still sent with whatever keys
            // were added.
            JSONObject postjson = new JSONObject();
            try {
                postjson.put("email", Constants.User_Email);
                postjson.put("index", index);
                postjson.put("fieldtype", "2");
                postjson.put("admission_no", Constants.addmissionno);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String url = Constants.URL_LV + "homedata";
            CommonUtils.Logg("homedata", url + " , " + postjson);

            // The reply is handled on the main thread, so touching views and homedata here needs
            // no locking.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, postjson,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (progress != null)
                                progress.dismiss();
                            swipeRefreshLayout.setRefreshing(false);

                            try {
                                CommonUtils.Logg("homedata", response.toString());
                                if (response.has("data")) {
                                    JSONArray jsonArray = response.getJSONArray("data");
                                    // An empty data array on a later page changes nothing, so rows
                                    // already shown stay; only an empty first page shows the empty
                                    // view.
                                    if (jsonArray.length() > 0) {
                                        list.setVisibility(View.VISIBLE);
                                        emptyview.setVisibility(View.GONE);
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject dataobj = jsonArray.getJSONObject(i);
                                            Home_getset gt = new Home_getset();
                                            gt.setId(dataobj.getInt("id"));
                                            gt.setTimestamp(dataobj.getString("timestamp"));
                                            gt.setLikecount(dataobj.getInt("likes"));
                                            gt.setCommentcount(dataobj.getInt("comment"));
                                            gt.setViewcount(dataobj.getInt("view"));
                                            gt.setUid(dataobj.getString("uid"));
                                            gt.setPosttype(dataobj.getString("posttype"));
                                            gt.setGroupid(dataobj.getString("groupid"));
                                            gt.setFieldtype(dataobj.getString("field_type"));
                                            gt.setJsonfield(dataobj.getString("jsondata"));
                                            gt.setLikestatus(dataobj.getString("likestatus"));
                                            gt.setPosturl(dataobj.getString("posturl"));
                                            gt.setPostdescription(dataobj.getString("post_description"));
                                            // AppVersion is optional, while every other key is
                                            // read with a getter that throws when it is absent.
                                            if (dataobj.has("AppVersion")) {
                                                gt.setAppVersion(dataobj.getString("AppVersion"));
                                            }
                                            homedata.add(gt);
                                        }
                                        // Rows that start the list (the first page, or the first
                                        // after a refresh) get a new adapter; a later page is added
                                        // to the shown one, so the list keeps its place.
                                        if (homedata.size() == jsonArray.length()) {
                                            adapter = new Home_RecyclerViewAdapter2(Onlineexam.this, homedata, "onlineexam");
                                            list.setAdapter(adapter);
                                        } else {
                                            adapter.addRowsItLacks(homedata);
                                        }
                                    } else if (homedata.isEmpty()) {
                                        list.setVisibility(View.GONE);
                                        emptyview.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    list.setVisibility(View.GONE);
                                    emptyview.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                list.setVisibility(View.GONE);
                                emptyview.setVisibility(View.VISIBLE);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (progress != null)
                        progress.dismiss();
                    // A failed later page keeps the rows already loaded.
                    if (homedata.isEmpty()) {
                        list.setVisibility(View.GONE);
                        emptyview.setVisibility(View.VISIBLE);
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    CommonUtils.toast(Onlineexam.this, CommonUtils.volleyerror(error));
                }
            });

            // Caching is off so each page request reaches the server; the timeout is 30 s, with
            // Volley's default retry count and backoff.
            jsonObjectRequest.setShouldCache(false);
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(jsonObjectRequest);
        }
    }

    /**
     * The date parameters shadow the fields of the same name, but getParams reads the fields;
     * submit passes the fields themselves, so both hold the same values.
     */
    public void getSearchData(final String date_from, final String date_to, final String testname) {
        if (!nw.isConnectingToInternet()) {
            // Code 2 reaches the same retry dialog as the list, whose retry reloads the first page
            // of the main list, not the search.
            internetconnection(2);
        } else {
            // Sets the shared static flag before the request is queued, whatever the outcome of
            // the search.
            Constants.checkrefresh = true;
            progress = ProgressDialog.show(this, null, null, true);
            progress.setContentView(R.layout.progressdialog);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            final long start_time = System.currentTimeMillis();
            // The queue is created again when it is null, so a search can still be sent after it
            // was cleared.
            if (queue == null) queue = Volley.newRequestQueue(this);
            String url = Constants.URL_LV + "search_test";
            CommonUtils.Logg("name", url);
            StringRequest postReq = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progress.dismiss();
                            CommonUtils.Logg("response", response);
                            try {
                                // Cleared first so an empty reply or one without data leaves no
                                // earlier result in the static field.
                                search_result = new JSONArray();
                                if (response.length() > 0) {
                                    JSONObject obj = new JSONObject(response);
                                    // The filter screen opens only when the reply has data;
                                    // otherwise the dialog closes and nothing else is shown.
                                    if (obj.has("data")) {
                                        search_result = obj.getJSONArray("data");
                                        Intent in = new Intent(Onlineexam.this, OnlineExam_filter.class);
                                        startActivity(in);
                                    }
                                }
                            } catch (JSONException e) {
                                progress.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            CommonUtils.toast(Onlineexam.this, CommonUtils.volleyerror(error));
                            progress.dismiss();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    // For a date search the search value is empty, and for a name search both
                    // dates are empty, so the server gets all three keys either way.
                    Map<String, String> params = new HashMap<>();
                    // the POST parameters:
                    params.put("date_from", Onlineexam.this.date_from);
                    params.put("date_to", Onlineexam.this.date_to);
                    params.put("search", testname);
                    params.put("user_id", Constants.User_Email);
                    params.put("admission_no", Constants.addmissionno);
                    CommonUtils.Logg("search_param", params.toString());
                    return params;
                }
            };

            postReq.setShouldCache(false);
            // 20 s initial timeout, with the default retry count and backoff multiplier.
            postReq.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(postReq);
        }
    }

    /**
     * The code argument is not read here; every caller gets the same dialog.
     */
    public void internetconnection(int code) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.network_alert);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ImageView cancel = dialog.findViewById(R.id.iv_cancel);
        TextView refresh = dialog.findViewById(R.id.tv_refresh);

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                swipeRefreshLayout.setRefreshing(true);
                // Unlike swipe refresh, this retry keeps the scroll listener in use and only
                // resets index and homedata before reloading page 0.
                index = 0;
                homedata = new ArrayList<>();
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

    /**
     * Opens a full-screen search dialog that defaults to a range from yesterday to today and calls
     * getSearchData on submit.
     */
    private void filterDialog() {

        final Dialog dialog = new Dialog(this,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.test_filter_dialog);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Clears the dim flag so the screen behind is not darkened under the transparent
        // background.
        lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();


        tv_date_from = dialog.findViewById(R.id.tv_datefrom);
        tv_date_to = dialog.findViewById(R.id.tv_dateto);
        final EditText et_testname = dialog.findViewById(R.id.et_testname);
        final LinearLayout lay_date = dialog.findViewById(R.id.lay_date);
        final RadioButton rb_text = dialog.findViewById(R.id.rb_testname);
        RadioButton rb_date = dialog.findViewById(R.id.rb_date);


        TextView submit = dialog.findViewById(R.id.tv_submit);
        TextView cancel = dialog.findViewById(R.id.tv_cancel);

        // The name field and the date layout are shown one at a time, following the name radio
        // button.
        rb_text.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_testname.setVisibility(View.VISIBLE);
                    lay_date.setVisibility(View.GONE);
                } else {
                    lay_date.setVisibility(View.VISIBLE);
                    et_testname.setVisibility(View.GONE);
                }
            }
        });

        SimpleDateFormat df;
        Date today = new Date();
        df = new SimpleDateFormat("yyyy-MM-dd");
        // The range starts as yesterday to today in the same yyyy-MM-dd form the date picker
        // writes.
        date_to = df.format(today);

        date_from = getYesterday();

        tv_date_from.setText(date_from);
        tv_date_to.setText(date_to);

        tv_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker(0);
            }
        });

        tv_date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker(1);
            }
        });

        tv_date_from.setTypeface(font_medium);
        tv_date_to.setTypeface(font_medium);
        submit.setTypeface(font_demi);
        cancel.setTypeface(font_demi);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the non-short-circuit &, so both sides are evaluated; with the name button
                // checked and an empty field, a toast asks for a name, the dates are cleared and
                // the dialog stays open.
                if (rb_text.isChecked() & et_testname.getText().toString().length() < 1) {
                    Toast.makeText(Onlineexam.this, "Enter Test Name", Toast.LENGTH_SHORT).show();
                    date_from = "";
                    date_to = "";
                } else if (rb_text.isChecked()) {
                    date_from = "";
                    date_to = "";
                    getSearchData(date_from, date_to, et_testname.getText().toString());
                    dialog.dismiss();
                } else {
                    // A date search clears the name field and sends an empty search term with the
                    // chosen range.
                    et_testname.setText("");
                    getSearchData(date_from, date_to, "");
                    dialog.dismiss();
                }
            }
        });

    }

    private String getYesterday() {
        SimpleDateFormat df;
        df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(yesterday());
    }

    /**
     * Subtracts one calendar day in the device's default time zone, so month and year boundaries
     * roll over correctly.
     */
    private Date yesterday() {
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        return cal.getTime();
    }

    /**
     * A value of 0 writes the start date and any other value writes the end date; the picker
     * always opens on today's date, not on the date already chosen.
     */
    private void datePicker(final int value) {
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DATE); // current day
        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(Onlineexam.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        if (value == 0) {
                            // monthOfYear is zero-based, hence the +1; a month of 3 and day of 7
                            // arrive as -3-7 and convertDateformat pads them to -03-07, matching
                            // the default dates.
                            tv_date_from.setText(date_from = convertDateformat(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth));
                        } else {
                            tv_date_to.setText(date_to = convertDateformat(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth));
                        }
                    }
                }, mYear, mMonth, mDay);

        // The latest date that can be picked is one second before now, which still allows today.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);

        datePickerDialog.show();
    }

    /**
     * Parses and re-formats with the same yyyy-MM-dd pattern to pad single-digit months and days;
     * text that does not parse yields an empty string.
     */
    public String convertDateformat(String date) {
        String dateget = "";
        SimpleDateFormat os = new SimpleDateFormat(
                "yyyy-MM-dd");
        Date convertedDate = null;
        try {
            convertedDate = os.parse(date);
            dateget = os.format(convertedDate);
        } catch (ParseException e) {
            dateget = "";
        }
        CommonUtils.Logg("converteddate", dateget + " " + convertedDate);
        return dateget;
    }


    /**
     * The toolbar's up arrow closes this activity; every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
