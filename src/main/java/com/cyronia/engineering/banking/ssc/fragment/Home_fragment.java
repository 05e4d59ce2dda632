/*
 * Shows a paged home feed in a RecyclerView, seeded from an offline database table and then
 * reloaded from a Retrofit endpoint one page at a time. Scrolling, swipe-to-refresh, resuming, and
 * the retry button of the no-network dialog all go through getData, sharing the mutable fields
 * index and homedata with its callback. Page index 0 replaces the list and the cached rows, while
 * higher indexes append. Each reply is written back to the offline table and a new adapter is
 * built and kept in a public static field. A separate pair of helpers turns a timestamp into a
 * relative "... ago" label.
 */
package com.cyronia.engineering.banking.ssc.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyronia.engineering.banking.ssc.HomeActivity;
import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.Share_and_Earn;
import com.cyronia.engineering.banking.ssc.adapter.Home_RecyclerViewAdapter2;
import com.cyronia.engineering.banking.ssc.getset.HomeBean;
import com.cyronia.engineering.banking.ssc.getset.Home_getset;
import com.cyronia.engineering.banking.ssc.getset.RetrofitObjectAPI;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.DatabaseHandler;
import com.cyronia.engineering.banking.ssc.utils.EndlessRecyclerViewScrollListener;
import com.cyronia.engineering.banking.ssc.utils.NetworkConnection;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Home_fragment extends Fragment implements View.OnClickListener {

    RecyclerView homelist;
    NetworkConnection nw;
    SearchView searchView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Feed rows in display order. After a first-page reply, position 0 holds a null placeholder,
     * and the page-size check in onLoadMore counts on that extra slot.
     */
    ArrayList<Home_getset> homedata;
    ArrayList<String> homeid;
    LinearLayoutManager mLayoutManager;
    EndlessRecyclerViewScrollListener endless;
    /**
     * index is the page number sent to the server and is read again when each reply arrives. 0
     * means the reply replaces the list instead of appending to it.
     */
    int searchlength = 0, index = 0;
    HomeActivity activity;
    String st_searchtext = "";
    DatabaseHandler dbh;
    Boolean isRunning = true;
    Boolean loadEnabled = true;
    /**
     * Replaced with a new instance on every successful reply, so other holders of this reference
     * see the latest list only after the next response.
     */
    public static Home_RecyclerViewAdapter2 adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a HomeActivity, otherwise this cast throws ClassCastException. The
        // reference is used as the Context for views, the database, dialogs and the network check.
        activity = (HomeActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        CommonUtils.Logg("oncreatehome", "11");
        // Installs a VM policy built with no checks enabled, replacing whatever VM policy was
        // active for the whole process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        nw = new NetworkConnection(activity);

        setHasOptionsMenu(true);
        homeid = new ArrayList<>();
        homedata = new ArrayList<>();

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        homelist = view.findViewById(R.id.recyclerView_homefrag);
        mLayoutManager = new LinearLayoutManager(activity);
        homelist.setLayoutManager(mLayoutManager);

        endless = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                CommonUtils.Logg("homefragmentpage", index + " , " + homedata.size());
                // the list holds a header placeholder plus pages of 10; only a full page asks for more
                if ((homedata.size() - 1) % 10 == 0) {
                    // Example: a placeholder plus 20 posts gives size 21, and (21-1)%10 = 0, so
                    // index goes from 2 to 3 and page 3 is requested. If a reply brings 7 posts,
                    // the size becomes 28, 27%10 = 7, and no further pages are requested.
                    index++;
                    getData("1");
                }
            }
        };
        homelist.addOnScrollListener(endless);

        dbh = new DatabaseHandler(activity);
        dbh.databaseopen();
        // The cached rows replace the list, but no adapter is attached here. They reach the screen
        // only when a reply sets the adapter, and a first-page reply clears them first.
        homedata = dbh.get_offlinecontent();
        dbh.databaseclose();
        homelist.setItemViewCacheSize(9);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A new list object is used so the pending page-0 reply builds from empty. The
                // current adapter still holds the old list until that reply replaces it.
                index = 0;
                homedata = new ArrayList<>();

                if (loadEnabled) {
                    getData("2");
                }

                // A fresh listener is swapped in so its internal paging counters start from zero,
                // which onResume instead gets by calling resetState.
                homelist.removeOnScrollListener(endless);
                endless = new EndlessRecyclerViewScrollListener(mLayoutManager) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                        CommonUtils.Logg("homefragmentpage", index + "");
                        if ((homedata.size() - 1) % 10 == 0) {
                            index++;
                            getData("1");
                        }
                    }
                };
                homelist.addOnScrollListener(endless);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Constants.Current_Activity = 100;
        CommonUtils.Logg("Constants.checkrefresh", Constants.checkrefresh.toString());
        // A pending refresh flag restarts paging from the first page and is cleared once used.
        // Otherwise only a feed still on its first page is reloaded: a later page would be
        // appended again.
        if (Constants.checkrefresh) {
            endless.resetState();
            index = 0;
            getData("3");
            Constants.checkrefresh = false;
        } else if (index == 0) {
            getData("1");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.shareid) {
            startActivity(new Intent(activity, Share_and_Earn.class));
        }
        // The icon animation runs for any selected item whose icon is Animatable, not only the
        // share item.
        Drawable drawable = item.getIcon();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }


    /**
     * Runs at the start of every getData call, so each fetch wipes the app cache directory. Any
     * exception is swallowed.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first, because a directory can only be removed once it is empty. It stops at
     * the first child that fails and returns false, leaving the remaining entries in place. A null
     * path, or one that is neither file nor directory, returns false.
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
     * The dialog is shown before its background is set because getWindow is used after show.
     * Cancel only dismisses it and leaves index and the list as they were.
     */
    public void internetconnection() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.network_alert);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        ImageView cancel = dialog.findViewById(R.id.iv_cancel);
        TextView refresh = dialog.findViewById(R.id.tv_refresh);

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                index = 0;
                swipeRefreshLayout.setRefreshing(true);
                dialog.dismiss();
                index = 0;
                // Retries from the first page with the spinner already showing; the reply's
                // setRefreshing(false) hides it again.
                getData("5");
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void getData(final String calltype) {
        // calltype only labels the log line; it does not change the request that is made.
        CommonUtils.Logg("calltype", calltype);
        deleteCache(activity);
        if (!nw.isConnectingToInternet()) {
            // With no connection, the dialog appears only while the shared pager position is 0.
            // Otherwise the request is skipped without any message.
            if (Constants.viewpagercurrentitem == 0) {
                swipeRefreshLayout.setRefreshing(false);
                internetconnection();
            }
        } else {

            // checkhome shows the spinner only for the first load; it is cleared just below, so
            // later fetches rely on the swipe gesture's own spinner.
            if (Constants.checkhome) {
                swipeRefreshLayout.setRefreshing(true);
            }

            loadEnabled = true;
            Constants.checkhome = false;
            Retrofit gsonClient = new Retrofit.Builder()
                    .baseUrl(Constants.URL_LV)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RetrofitObjectAPI connectAPI = gsonClient.create(RetrofitObjectAPI.class);
            // The index sent here is the value at call time. onResponse reads the field again when
            // the reply arrives, so a refresh in between changes how that reply is merged.
            final Call<HomeBean> homegetsetCall = connectAPI.getHomeGetsetCall(Constants.User_Email, Constants.addmissionno, index);
            CommonUtils.Logg("urlapihomefragment", Constants.URL_LV+"homedata?email="+Constants.User_Email+"&admission_no="+Constants.addmissionno+"&index="+index);

            homegetsetCall.enqueue(new Callback<HomeBean>() {
                @Override
                public void onResponse(Call<HomeBean> call, final Response<HomeBean> response) {
                    CommonUtils.Logg("call_on_response", "on_response " + (response.body() != null ? response.body().getData() : null));
                    swipeRefreshLayout.setRefreshing(false);

                    // On the first page, the offline table is emptied only when the reply carries
                    // at least one post, so an empty or failed body keeps the old cache.
                    if (index == 0) {
                        homedata.clear();

                        if((response.body()!=null) && (response.body().getData()!=null) && (response.body().getData().size()>0)) {
                            dbh.delete_offlinecontent(0);
                        }
                        homedata.add(0, null);
                    }
                    dbh.databaseopen();

                    // A null body or data list throws here and is caught. Rows added before the
                    // throw stay in the list, and the adapter is still rebuilt. homeid grows on
                    // every page and is never cleared on refresh.
                    try {
                        CommonUtils.Logg("homedatasize0", "" + response.body().getData().size());
                        for (int i = 0; i < response.body().getData().size(); i++) {
                            Home_getset post = response.body().getData().get(i);
                            homeid.add("" + post.getId());
                            homedata.add(post);
                            dbh.offline_content(post);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dbh.databaseclose();
                    adapter = new Home_RecyclerViewAdapter2(activity, homedata, "homefragment");
                    homelist.setAdapter(adapter);
                    CommonUtils.Logg("homedatasize1", "" + homedata.size());

                    isRunning = true;
                }

                @Override
                public void onFailure(Call<HomeBean> call, Throwable t) {
                    swipeRefreshLayout.setRefreshing(false);
                    isRunning = true;
                }

            });
        }

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Parses the text as UTC and re-renders it in the device zone. If parsing fails, the original
     * text is passed on unchanged and compared against the current local time.
     */
    private String getDate(String time) {

        String date = time;
        try {
            SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date parsed = sourceFormat.parse(time);

            sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sourceFormat.setTimeZone(TimeZone.getDefault());
            date = sourceFormat.format(parsed);
        } catch (Exception e) {
        }
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = sdf.format(c.getTime());
        date = timediff(date, formattedDate);

        return date;
    }

    /**
     * Years, months and days come from subtracting the numeric fields of the yyyy-MM-dd text,
     * while hours, minutes and seconds come from the parsed millisecond gap. Labels are tried from
     * largest unit to smallest, and the first one that matches wins.
     */
    public String timediff(String date, String presentdate) {
        String[] str_date, present_time, str_startdate;

        String startdate;

        startdate = "0";

        str_date = date.split(" ");
        str_startdate = str_date[0].split("-");
        String response = "";

        SimpleDateFormat format = new SimpleDateFormat("yyyy-mm-dd HH:mm:ss");
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = format.parse(date);
            d2 = format.parse(presentdate);
            //in milliseconds
            long diff = d2.getTime() - d1.getTime();
            // Each unit is the remainder below the next larger one. Example: a gap of 5,400,000 ms
            // gives diffSeconds 0, diffMinutes 30 and diffHours 1, which becomes "1 Hours ago"
            // when the day difference is below 1.
            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);

            startdate = str_date[0];

            present_time = presentdate.split(" ");
            present_time = present_time[0].split("-");

            int yr = Integer.parseInt(present_time[0]) - Integer.parseInt(str_startdate[0]);
            int mnth = Integer.parseInt(present_time[1]) - Integer.parseInt(str_startdate[1]);
            int day = Integer.parseInt(present_time[2]) - Integer.parseInt(str_startdate[2]);

            // Borrowing a year: a start month of 11 and a present month of 2 give yr 1 and mnth
            // -9, which become yr 0 and mnth 3, so the label is "3 Months ago".
            if (mnth < 0) {
                yr = yr - 1;
            }

            if (mnth < 0) {
                mnth = 12 + mnth;
            }

            // A negative day difference borrows a flat 30-day month, whatever the month's real
            // length.
            if (day < 0) {
                mnth = mnth - 1;
            }

            if (day < 0) {
                day = 30 + day;
            }

            if (yr > 0) {
                response = String.valueOf(yr) + " Years ago";
            } else if (yr < 1 & mnth > 0) {
                response = String.valueOf(mnth) + " Months ago";
            } else if (day > 0 & mnth < 1) {
                response = String.valueOf(day) + " Days ago";
            } else if (day < 1 & diffHours > 0) {
                response = String.valueOf(diffHours) + " Hours ago";
            } else if (diffMinutes > 0 & diffHours < 1) {
                response = String.valueOf(diffMinutes) + " Minutes ago";
            } else if (diffSeconds > 0 & diffMinutes < 1) {
                response = "0 Minutes ago";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached when parsing throws or no branch matched, for example when every difference
        // is zero.
        if (response.equalsIgnoreCase("")) {
            response = "1 Minutes ago";

        }
        return response;
    }
}
