/*
 * Shows one group's posts as a paged list, fetched from the server with the user's email, a paging
 * index, a fixed tab_pos of 2 and the group id read from Group_Profile's static fields.
 * onCreateView wires the views, reads the stored profile and loads the first page through getData.
 * A swipe refresh swaps in an empty list and resets the index to 0, while a tap on the footer sets
 * the index to the id of the last loaded post and loads the next page, which is appended to the
 * same list. Each successful response rebuilds the adapter over the whole accumulated list. The
 * three posting buttons open their screens with the group's name and id.
 */
package com.cyronia.engineering.banking.ssc.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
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
import com.cyronia.engineering.banking.ssc.Post_comment_ingroup;
import com.cyronia.engineering.banking.ssc.Post_link_in_group;
import com.cyronia.engineering.banking.ssc.Post_question;
import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.adapter.Home_RecyclerViewAdapter2;
import com.cyronia.engineering.banking.ssc.getset.Home_getset;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.DatabaseHandler;
import com.cyronia.engineering.banking.ssc.utils.NetworkConnection;
import com.cyronia.engineering.banking.ssc.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Group_User_Post extends Fragment {
    private ProgressDialog progress;
    RecyclerView recyclerView;
    SharedPreferences pref;
    /**
     * Posts gathered across every page loaded since the last refresh; a swipe refresh replaces it
     * with a new empty list, and the footer click reads its last element.
     */
    ArrayList<Home_getset> homedata;
    Home_RecyclerViewAdapter2 adapter;
    RelativeLayout footerlayout;

    /**
     * status keeps the groupstatus value from the latest response; mail comes from
     * Constants.User_Email and is sent with every request.
     */
    String mail, status = "";
    String username;
    String usercollage;
    String image;
    TextView tv_nodata, loadmore;
    NetworkConnection networkConnection;


    ProgressWheel wheelbar;
    SwipeRefreshLayout swipeRefreshLayout;
    DatabaseHandler dbh;
    RequestQueue queue;
    View v;
    /**
     * Paging cursor sent as the "index" parameter: 0 asks for the first page, otherwise it holds
     * the id of the last post already shown.
     */
    int index = 0;

    Group_Profile activity;
    LinearLayout lay_post_comment,lay_post_link,lay_post_question,lay_post;

    public static int tab_pos = 0;

    @Override
    public void onAttach(Context context) {


        // The cast throws ClassCastException if the host is not a Group_Profile; the host is later
        // handed to the adapter.
        this.activity = ((Group_Profile) context);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.group_comment_activity, container, false);
        Constants.Current_Activity = 0;
        networkConnection = new NetworkConnection(getActivity());

        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        recyclerView = v.findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.scrollToPositionWithOffset(0, 0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        tv_nodata = v.findViewById(R.id.tv_nodata);
        footerlayout = v.findViewById(R.id.footer_layout);
        loadmore = v.findViewById(R.id.moreButton);
        wheelbar = v.findViewById(R.id.progress_wheel);

        lay_post = v.findViewById(R.id.lay_postcomment);

        lay_post_comment = v.findViewById(R.id.post_comment);

        lay_post_link = v.findViewById(R.id.post_link);

        lay_post_question= v.findViewById(R.id.post_question);

        // Reset here as well, so a view rebuilt on a retained fragment instance starts again from
        // the first page.
        index = 0;

        // Installs a VM policy built with no detections, replacing whatever VM policy the process
        // had.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // The posting bar is shown only on an exact, case-sensitive match of "public";
        // Group_Profile.groupstatus must already be set, since a null value throws here.
        if (Group_Profile.groupstatus.equals("public")){
            lay_post.setVisibility(View.VISIBLE);
        }

        // Profile values come from the private "myref" preferences, each defaulting to an empty
        // string.
        pref = getActivity().getSharedPreferences("myref", Context.MODE_PRIVATE);
        username = pref.getString("name", "");
        image = pref.getString("image", "");
        usercollage = pref.getString("collage", "");

        mail = Constants.User_Email;

        dbh = new DatabaseHandler(getActivity());

        homedata = new ArrayList<>();
        getData();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A new list rather than clear(): the current adapter keeps showing the old list
                // until the next response builds a new adapter.
                homedata = new ArrayList<Home_getset>();
                footerlayout.setVisibility(View.GONE);
                index = 0;
                getData();
            }
        });

        footerlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The footer only becomes visible after a page of at least 10 posts, so the list
                // is not empty here; for example, if the last loaded post has id 512, the next
                // request is sent with index=512.
                Home_getset lastPost = homedata.get(homedata.size()-1);
                index = lastPost.getId();
                getData();

                // The label is blanked and the wheel shown while loading; a response with 10 or
                // more posts restores the label and hides the wheel, while smaller pages hide the
                // whole footer.
                loadmore.setText("");
                wheelbar.setVisibility(View.VISIBLE);
            }
        });

        lay_post_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), Post_question.class);
                // Every posting screen gets the same two extras: the group name and the group id.
                intent.putExtra("groupname",Group_Profile.groupname);
                intent.putExtra("id",Group_Profile.pid);
                startActivity(intent);
            }
        });

        lay_post_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),Post_link_in_group.class);
                intent.putExtra("groupname",Group_Profile.groupname);
                intent.putExtra("id",Group_Profile.pid);
                startActivity(intent);
            }
        });

        lay_post_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),Post_comment_ingroup.class);
                intent.putExtra("groupname",Group_Profile.groupname);
                intent.putExtra("id",Group_Profile.pid);
                startActivity(intent);
            }
        });


        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so that no requests still queued are sent after the
        // fragment is gone.
        if (queue != null) queue.stop();
    }

    /**
     * Loads one page for the current index and appends it to homedata, or shows the offline dialog
     * if there is no connection.
     */
    public void getData() {
        // When offline, the refresh spinner is stopped before the dialog appears, so a
        // pull-to-refresh does not stay spinning.
        if (!networkConnection.isConnectingToInternet()) {
            swipeRefreshLayout.setRefreshing(false);
            internetconnection(0);
            return;
        }
        // The queue is created on the first call and reused for all later pages.
        if (queue == null) queue = Volley.newRequestQueue(getActivity());
        // The body is empty; all parameters travel in the query string.
        JSONObject jsonObject = new JSONObject();
        final String url = Constants.URL + "newapi2_04/get_group_admin_post.php?email="+ mail+"&index="+index+"&tab_pos=2&groupid="+Group_Profile.pid;
        CommonUtils.Logg("checkversion_url", url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            CommonUtils.Logg("get_group_admin_post2",response.toString());
                            if (response.has("groupstatus")) {

                                status=response.getString("groupstatus");

                                if (status.equalsIgnoreCase("public")){

                                }
                            }

                            if (response.has("data")) {
                                JSONArray jsonarray = response.getJSONArray("data");

                                // Fewer than 10 items is taken as the last page. For example, 7
                                // posts hide the footer, while exactly 10 show it even if no more
                                // exist; the next tap then gets a response without "data", which
                                // hides it.
                                if (jsonarray.length() < 10) {
                                    footerlayout.setVisibility(View.GONE);

                                } else {
                                    footerlayout.setVisibility(View.VISIBLE);
                                    loadmore.setText("Load Previous..");
                                    wheelbar.setVisibility(View.GONE);
                                }

                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                                    Utility.getDate(jsonobject.getString("timestamp"));

                                    Home_getset post = new Home_getset();
                                    // Each getInt/getString throws JSONException if its key is
                                    // missing. The catch below then abandons the rest of the page,
                                    // and posts already added stay in homedata without being shown
                                    // until a later response rebuilds the adapter.
                                    post.setId(jsonobject.getInt("id"));
                                    post.setTimestamp(jsonobject.getString("timestamp"));
                                    post.setLikecount(jsonobject.getInt("likes"));
                                    post.setCommentcount(jsonobject.getInt("comment"));
                                    post.setViewcount(jsonobject.getInt("view"));
                                    post.setUid(jsonobject.getString("uid"));
                                    post.setPosttype(jsonobject.getString("posttype"));
                                    post.setGroupid(jsonobject.getString("groupid"));
                                    post.setFieldtype(jsonobject.getString("field_type"));
                                    post.setJsonfield(jsonobject.getString("jsondata"));
                                    post.setLikestatus(jsonobject.getString("likestatus"));
                                    post.setPosturl(jsonobject.getString("posturl"));
                                    post.setPostdescription(jsonobject.getString("post_description"));

                                    homedata.add(post);
                                }
                                // A new adapter over the full list replaces the old one on every
                                // page, so earlier pages are shown again together with the new
                                // one.
                                adapter = new Home_RecyclerViewAdapter2(activity,homedata,"Group_comment_activity");
                                recyclerView.setAdapter(adapter);
                                tv_nodata.setVisibility(View.GONE);

                                swipeRefreshLayout.setRefreshing(false);
                            } else {
                                footerlayout.setVisibility(View.GONE);
                                swipeRefreshLayout.setRefreshing(false);
                                if (homedata.size() < 1) {
                                    tv_nodata.setVisibility(View.VISIBLE);
                                    tv_nodata.setText("Sorry! No Post Found In This Group");
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            footerlayout.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the footer is hidden, so more pages can be
                // requested again only after a swipe refresh.
                footerlayout.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                CommonUtils.Logg("checkversion error", String.valueOf(error));

            }
        });
        queue.add(jsonObjectRequest);
    }

    /**
     * Offline dialog with a retry action and a cancel action; the display argument is not read in
     * this method.
     */
    public void internetconnection(final int display) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.network_alert);
        dialog.show();
        // The transparent background is applied after show(), once the dialog's window is in use.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView cancel;
        TextView tv_refresh;

        cancel = dialog.findViewById(R.id.iv_cancel);
        tv_refresh = dialog.findViewById(R.id.tv_refresh);

        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Retry calls getData again, which opens a fresh dialog if the device is still
                // offline.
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
