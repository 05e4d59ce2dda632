/*
 * Lists one group's admin tests in a pull-to-refresh list and pages through them with a footer
 * button. It uses the same server endpoint as the post list but always asks with tab_pos=1.
 * onCreateView binds the views and loads the first page. Pull-to-refresh restarts at index 0, and
 * the footer continues from the last loaded id. Each getData reply is appended to homedata and
 * rebound through a new adapter, and the queue is stopped when the fragment is destroyed.
 */
package com.cyronia.engineering.banking.ssc.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
import com.cyronia.engineering.banking.ssc.Group_Profile;
import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.adapter.Home_RecyclerViewAdapter2;
import com.cyronia.engineering.banking.ssc.getset.Home_getset;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.DatabaseHandler;
import com.cyronia.engineering.banking.ssc.utils.NetworkConnection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Group_Admin_Test extends Fragment {




    View v;
    public static int tab_pos;
    Group_Profile activity;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    Home_RecyclerViewAdapter2 adapter;
    TextView loadmore;
    RelativeLayout footerlayout;
    SharedPreferences pref;
    ProgressWheel wheelbar;
    TextView tv_nodata;
    private ProgressDialog progress;
    DatabaseHandler dbh;
    RequestQueue requestQueue;
    String mail, username, image, usercollage;

    /**
     * Cursor for the next request: 0 for the first page, otherwise the id of the last loaded test.
     */
    int  index = 0;

    /**
     * Holds the most recent groupstatus from the server, or the empty string if none has arrived.
     */
    String status = "";

    /**
     * The host must be a Group_Profile; any other activity makes this cast throw
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        activity = (Group_Profile) context;
        super.onAttach(context);
    }

    /**
     * Accumulated tests across pages; refresh replaces it with a new empty list.
     */
    ArrayList<Home_getset> homedata;
    NetworkConnection nw;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.group_comment_activity, container, false);
        Constants.Current_Activity = 0;
        nw = new NetworkConnection(getActivity());

        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        recyclerView = v.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.scrollToPositionWithOffset(0, 0);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        footerlayout = v.findViewById(R.id.footer_layout);
        loadmore = v.findViewById(R.id.moreButton);
        wheelbar = v.findViewById(R.id.progress_wheel);
        tv_nodata = v.findViewById(R.id.tv_nodata);

        // Each new view begins at the first page, whatever cursor an earlier view left behind.
        index = 0;


        // Installs an empty VM policy for the whole process, turning off any VM checks set
        // elsewhere in the app.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        pref = getActivity().getSharedPreferences("myref", Context.MODE_PRIVATE);
        username = pref.getString("name", "");
        image = pref.getString("image", "");
        usercollage = pref.getString("collage", "");
        // The request identity is the shared Constants email, not a preference value.
        mail = Constants.User_Email;

        homedata = new ArrayList<>();
        dbh = new DatabaseHandler(getActivity());

        // Must follow the view lookups and the homedata setup, because the reply handler writes to
        // both.
        getData();

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Swapping in a new list leaves the bound adapter on the old one until the
                        // next successful reply rebinds it.
                        homedata = new ArrayList<>();
                        footerlayout.setVisibility(View.GONE);
                        // Restart paging; the reply fills the fresh list from the first page.
                        index = 0;
                        getData();
                    }
                }
        );

        // Only reachable once a full page of ten or more tests has been shown, so homedata has a
        // last element here.
        footerlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Page from the id of the last loaded test
                Home_getset home_getset = homedata.get(homedata.size() - 1);
                index = home_getset.getId();

                // The reply arrives asynchronously on the main thread after this handler returns,
                // so the spinner set below is shown first and hidden by the reply.
                getData();
                loadmore.setText("");
                wheelbar.setVisibility(View.VISIBLE);

            }
        });


        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Halts the queue's dispatchers so queued requests are not processed after destruction.
        if (requestQueue != null) requestQueue.stop();
    }


    public void getData() {
        // Without a connection no request is made; the spinner stops and the retry dialog opens.
        if (!nw.isConnectingToInternet()) {
            swipeRefreshLayout.setRefreshing(false);
            internetconnection(0);

        } else {
            // A single queue serves every page request of this fragment.
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
            JSONObject jsonObject = new JSONObject();
            // Same endpoint as the admin post list, but tab_pos is 1. Example: after a first page
            // ending with id 120, the next request carries index=120.
            String url = Constants.URL + "newapi2_04/get_group_admin_post.php" + "?email=" + mail + "&index=" + index + "&tab_pos=" + 1 + "&groupid=" +Group_Profile.pid;
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response.has("groupstatus")) {
                            status = response.getString("groupstatus");
                            status.equalsIgnoreCase("public");
                        }

                        if (response.has("data")) {

                            JSONArray jsonArray = response.getJSONArray("data");

                            // Ten items or more keep the footer available for another page; fewer,
                            // for example 4, hide it as the end of the list.
                            if (jsonArray.length() < 10) {
                                footerlayout.setVisibility(View.GONE);
                            } else {
                                footerlayout.setVisibility(View.VISIBLE);
                                loadmore.setText("Load Previous..");
                                wheelbar.setVisibility(View.GONE);
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each listed key except AppVersion must be present with the right
                                // type, or JSONException skips the rest of the page and the
                                // adapter update.
                                JSONObject json_data = jsonArray.getJSONObject(i);
                                Home_getset home_getset = new Home_getset();
                                home_getset.setId(json_data.getInt("id"));
                                home_getset.setTimestamp(json_data.getString("timestamp"));
                                home_getset.setLikecount(json_data.getInt("likes"));
                                home_getset.setCommentcount(json_data.getInt("comment"));
                                home_getset.setViewcount(json_data.getInt("view"));
                                home_getset.setUid(json_data.getString("uid"));
                                home_getset.setPosttype(json_data.getString("posttype"));
                                home_getset.setGroupid(json_data.getString("groupid"));
                                home_getset.setFieldtype(json_data.getString("field_type"));
                                home_getset.setJsonfield(json_data.getString("jsondata"));
                                home_getset.setLikestatus(json_data.getString("likestatus"));
                                home_getset.setPosturl(json_data.getString("posturl"));
                                home_getset.setPostdescription(json_data.getString("post_description"));
                                if (json_data.has("AppVersion")) {
                                    home_getset.setAppVersion(json_data.getString("AppVersion"));
                                }
                                homedata.add(home_getset);
                            }

                            // Rebinding a new adapter with the full list shows every page loaded
                            // since the last refresh.
                            adapter = new Home_RecyclerViewAdapter2(activity, homedata, "Group_comment_activity");
                            recyclerView.setAdapter(adapter);
                            tv_nodata.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            // No data key: paging stops, and the empty message shows only when the
                            // list is still empty.
                            footerlayout.setVisibility(View.GONE);
                            if (homedata.size() < 1) {
                                tv_nodata.setVisibility(View.VISIBLE);
                                tv_nodata.setText("Sorry! No Test Found In This Group");

                            }
                        }
                        swipeRefreshLayout.setRefreshing(false);

                    } catch (JSONException j) {
                        // The stack trace is printed, and the footer and refresh spinner are
                        // cleared as for a network error.
                        j.printStackTrace();
                        footerlayout.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);

                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Network errors end paging and the spinner without telling the user.
                    footerlayout.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
            requestQueue.add(jsonObjectRequest);

        }
    }

    /**
     * Shows the no-network dialog; msg is not read. Refresh dismisses it and retries getData,
     * which opens a new dialog if the device is still offline, while cancel only dismisses it.
     */
    public void internetconnection(int msg) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.network_alert);
        dialog.show();
        // Clears the default window background so only the network_alert layout shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView cancel = dialog.findViewById(R.id.iv_cancel);
        TextView refresh = dialog.findViewById(R.id.tv_refresh);

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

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
