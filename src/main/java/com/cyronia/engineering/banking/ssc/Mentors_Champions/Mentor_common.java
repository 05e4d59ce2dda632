/*
 * An Android screen that shows one mentor's profile header and that mentor's posts, which it loads
 * from the server in pages. onCreate binds the views and, when online, calls getData, which POSTs
 * the viewer's email, a paging index and the mentor id from the launching Intent. The response
 * appends rows to homedata, rebuilds the list adapter and passes any mentor_data object to setData
 * for the header. The footer asks for the next page by moving index to an existing row's id and
 * calling getData again, and Follow toggles the follow state while keeping followcount in step.
 * The homedata, index, followcount and queue fields are shared by these calls, and onDestroy
 * clears the app cache directory and stops the queue.
 */
package com.cyronia.engineering.banking.ssc.Mentors_Champions;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.adapter.Home_RecyclerViewAdapter2;
import com.cyronia.engineering.banking.ssc.getset.Home_getset;
import com.cyronia.engineering.banking.ssc.newScreens.StudentProfile;
import com.cyronia.engineering.banking.ssc.utils.AnimateFirstDisplayListener;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.DatabaseHandler;
import com.cyronia.engineering.banking.ssc.utils.NetworkConnection;
import com.cyronia.engineering.banking.ssc.utils.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for one mentor's profile and posts; the mentor is chosen by the "email" extra of the
 * starting Intent.
 */
public class Mentor_common extends AppCompatActivity implements View.OnClickListener {

    TextView loadmore;
    DatabaseHandler dbh;
    ProgressDialog progress;
    RecyclerView homelist;
    LinearLayout lay_phone;

    Home_RecyclerViewAdapter2 adapter;
    CircleImageView iv_user;
    TextView tv_name, tv_collage, tv_phone, tv_state, tv_postby, tv_followers, tv_follow;
    TextView tv_adddocument, tv_editprofile, tv_comment, tv_reward;

    /**
     * Every post row loaded so far; each page is appended, and each new adapter is built over this
     * whole list.
     */
    ArrayList<Home_getset> homedata;
    NetworkConnection nw;

    SharedPreferences pref;
    String st_email;

    /**
     * Paging point sent as "index": 0 for the first page, otherwise the id of an already loaded
     * row.
     */
    int index = 0;
    RelativeLayout footerlayout;
    ProgressWheel wheelbar;
    LinearLayout writeReview;
    /**
     * Follower count on display, read from mentor_data and then moved up or down by Follow without
     * asking the server again.
     */
    int followcount=0;
    String savedcont_id = "";
    /**
     * Created on first use, shared by getData and Follow, and stopped in onDestroy.
     */
    RequestQueue queue;

    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * The default user image stands in while loading, for an empty URI and on failure; images are
     * cached on disk but not in memory.
     */
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mentor_profile);

        nw = new NetworkConnection(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Profile");
        Utility.applyFontForToolbarTitle(toolbar, this);

        TextView headertext = findViewById(R.id.headertextid);
        headertext.setVisibility(View.GONE);

        dbh = new DatabaseHandler(this);
        homelist = findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        homelist.setLayoutManager(llm);
        homelist.setHasFixedSize(true);
        homelist.setNestedScrollingEnabled(false);

        pref = getSharedPreferences("myref", MODE_PRIVATE);
        // May be null if the extra is absent; it is sent unchanged as mentor_id by both getData
        // and Follow.
        st_email = getIntent().getStringExtra("email");

        tv_editprofile = findViewById(R.id.tv_editprofle);
        tv_adddocument = findViewById(R.id.tv_adddocuments);

        tv_name = findViewById(R.id.tv_username);
        tv_collage = findViewById(R.id.tv_collage);
        tv_phone = findViewById(R.id.tv_phone);
        tv_state = findViewById(R.id.tv_state);
        tv_comment = findViewById(R.id.tv_comment);
        tv_reward = findViewById(R.id.tv_reward);
        tv_postby = findViewById(R.id.tv_postby);
        tv_followers = findViewById(R.id.tv_follwers);
        tv_follow=findViewById(R.id.tv_follower) ;
        lay_phone = findViewById(R.id.lay_phone);

        iv_user = findViewById(R.id.iv_user);

        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_default)
                .showImageForEmptyUri(R.drawable.user_default).showImageOnFail(R.drawable.user_default)
                .cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).build();

        homedata = new ArrayList<Home_getset>();

        tv_name.setText("");
        tv_collage.setText("");
        tv_phone.setText("");
        tv_state.setText("");
        tv_comment.setText("");
        tv_reward.setText("");

        // finish() only schedules the close, so the rest of onCreate still runs when offline.
        if (nw.isConnectingToInternet()) {
            getData();
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
            finish();
        }
        // These views are assigned after getData is called, but Volley delivers responses later on
        // the main thread, so they are set before the response listener uses them.
        footerlayout = findViewById(R.id.footer_layout);
        loadmore = findViewById(R.id.moreButton);
        wheelbar = findViewById(R.id.progress_wheel);
        index = 0;

        // A VmPolicy built with no detections replaces any VM policy set earlier in the process,
        // so no VM checks stay active.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        tv_editprofile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Mentor_common.this, StudentProfile.class);

                startActivity(intent);
            }
        });

        // Loads older posts starting from the second-to-last item's id
        footerlayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Home_getset home = homedata.get(homedata.size() - 2);
                // getParams reads index only when the request is sent, so the new value is the one
                // posted by the getData call below.
                index = home.getId();
                getData();
                loadmore.setText("");
                wheelbar.setVisibility(View.VISIBLE);
            }
        });
        tv_follow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Follow();
            }
        });

    }  @Override
    protected void onDestroy() {
        // Deletes the app's whole cache directory on every close of this screen, then stops the
        // shared queue's dispatchers if it was ever created.
        super.onDestroy();
        CommonUtils.Logg("call_onDestroy()", "Call onDestroy()");
        deleteCache(this);
        if (queue != null) queue.stop();
    }

    /**
     * Any exception, for example a NullPointerException when a listing fails and returns null, is
     * swallowed, so closing the screen never fails here.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Depth-first delete: the contents go first, then the directory itself. With a dir holding
     * file a and folder b with file c, it deletes a, then c, then b, then dir. It stops at the
     * first failed delete and returns false, and it also returns false for null or a path that
     * doesn't exist.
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


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen instead of going to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Fills the header from the server's mentor_data object. Any missing key throws JSONException
     * and skips the rest of the header.
     */
    public void setData(JSONObject data) {


        try {

            tv_name.setText(data.getString("name"));
            if (CommonUtils.isNull(data.getString("qualification"))) {
                data.getString("qualification");
            }
            String exp = "";
            // exp stays "" unless the check passes, so the label can read just "Exp. ".
            if (CommonUtils.isNull(data.getString("experience"))) {
                exp = data.getString("experience");
            }
            tv_collage.setText("Exp. " + exp);
            if (CommonUtils.isNull(data.getString("city")))
                tv_state.setText(data.getString("city"));

            tv_postby.setText("Post by " + data.getString("name"));

            Log.e("followers", ""+data.has("followers"));
            if (data.has("followers")) {
                // "followers" arrives as a string. A non-numeric value throws
                // NumberFormatException, which is not caught here and reaches the catch in
                // getData's listener.
                followcount = Integer.parseInt(data.getString("followers"));
                tv_followers.setText("Followers: " + followcount);
            }else{
                // Without the key, the count already held is shown, which is 0 on the first load.
                tv_followers.setText("Followers: " + followcount);
            }
            // A "followed" value of "follow" means the viewer already follows this mentor, so the
            // button offers the opposite state. Without the key, the button keeps its layout text.
            if(data.has("followed")){
                    if(data.getString("followed").equalsIgnoreCase("follow")){
                        tv_follow.setText("Following");
                    }else{
                        tv_follow.setText("Follow");
                    }
                }

            // init runs on every header fill against the app-wide ImageLoader singleton.
            ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);

            // The server sends a relative path, which is joined to Constants.URL. An empty path
            // skips loading and leaves the view as the layout set it.
            if (!data.getString("image").equalsIgnoreCase("")) {
                imageLoader.displayImage(Constants.URL + data.getString("image"), iv_user, options,
                        animateFirstListener);
            }

        } catch (JSONException e) {

            Log.e("exception","",e);
        }

    }

    /**
     * Loads one page of posts plus the mentor header. Offline, it shows the retry dialog instead,
     * and no progress dialog is opened.
     */
    public void getData() {

        if (nw.isConnectingToInternet()) {
            // A blocking, non-cancelable progress dialog. Every path in both listeners dismisses
            // it, so the screen is never left locked.
            progress = ProgressDialog.show(this, null, null, true);
            progress.setContentView(R.layout.progressdialog);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress.show();

            // One request queue serves every call of this screen.
            if (queue == null) queue = Volley.newRequestQueue(this);

            String url = Constants.URL_LV + "homedata_mentor";
            CommonUtils.Logg("homedata_mentor", url);
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    CommonUtils.Logg("response", response);
                    try {
                        if (response.length() > 0) {

                            JSONObject obj = new JSONObject(response);
                            if (obj.has("data")) {
                                JSONArray jarray = obj.getJSONArray("data");

                                // Pages hold up to 10 rows. A page of 7 rows is treated as the
                                // last and hides the footer, while a full page of 10 shows "Load
                                // Previous..". A footer shown this way means the list holds at
                                // least 10 rows, so the size() - 2 read in the footer handler has
                                // a row to use.
                                if (jarray.length() < 10) {
                                    footerlayout.setVisibility(View.GONE);
                                } else {
                                    footerlayout.setVisibility(View.VISIBLE);
                                    loadmore.setText("Load Previous..");
                                    wheelbar.setVisibility(View.GONE);
                                }

                                // getInt and getString throw on any missing key. That ends parsing
                                // in the catch below: rows added before the bad one stay in
                                // homedata, but the adapter is not rebuilt for them.
                                for (int i = 0; i < jarray.length(); i++) {

                                    JSONObject object = jarray.getJSONObject(i);

                                    Utility.getDate(object.getString("timestamp"));

                                    Home_getset home = new Home_getset();

                                    home.setId(object.getInt("id"));
                                    home.setTimestamp(object.getString("timestamp"));
                                    home.setLikecount(object.getInt("likes"));
                                    home.setCommentcount(object.getInt("comment"));
                                    home.setViewcount(object.getInt("view"));
                                    home.setUid(object.getString("uid"));
                                    home.setPosttype(object.getString("posttype"));
                                    home.setGroupid(object.getString("groupid"));
                                    home.setFieldtype(object.getString("field_type"));
                                    home.setJsonfield(object.getString("jsondata"));
                                    home.setLikestatus(object.getString("likestatus"));
                                    home.setPosturl(object.getString("posturl"));
                                    home.setPostdescription(object.getString("post_description"));
                                    // AppVersion is optional; rows without it keep the model's
                                    // default.
                                    if(object.has("AppVersion")) {
                                        home.setAppVersion(object.getString("AppVersion"));
                                    }

                                    homedata.add(home);
                                }

                                // A fresh adapter over the full accumulated list is set on each
                                // page, rather than notifying the old one.
                                adapter = new Home_RecyclerViewAdapter2(Mentor_common.this, homedata, "Mentor_common");
                                homelist.setAdapter(adapter);
                            } else {
                                footerlayout.setVisibility(View.GONE);
                            }
                            // The header is filled from any response that carries mentor_data,
                            // including later pages.
                            if(obj.has("mentor_data")){
                                setData(obj.getJSONObject("mentor_data"));
                            }
                        }
                        // An empty answer also closes the dialog.
                        progress.dismiss();


                    } catch (Exception e) {
                        // Parse failures are dropped silently apart from closing the dialog;
                        // nothing is shown to the user.
                        progress.dismiss();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    // Shows a message built from the Volley error, then unlocks the screen.
                    CommonUtils.toast(Mentor_common.this, CommonUtils.volleyerror(error));
                    progress.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("email", Constants.User_Email);
                    params.put("index", "" + index);
                    params.put("mentor_id", st_email);
                    CommonUtils.Logg("params+menter", params.toString());
                    return params;
                }
            };
            request.setShouldCache(false);
            // A 10 s timeout and one retry, whose timeout doubles to 20 s with the 1.0 multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));

            queue.add(request);
        } else {
            internetconnection(1);
        }
    }


    /**
     * Sends a follow toggle for this mentor. The server decides the new state, and its "response"
     * field tells which way the local count moves. No progress dialog is shown, and no
     * connectivity check is made first.
     */
    public void Follow() {

        if (queue == null) queue = Volley.newRequestQueue(this);

        String url = Constants.URL_LV + "follow_mentors";
        CommonUtils.Logg("follow_mentors", url);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                CommonUtils.Logg("response", response);
                try {
                    if (response.length() > 0) {

                        JSONObject obj = new JSONObject(response);
                        if (obj.has("status")) {
                            String status = obj.getString("status");
                            // Any status other than "success", or a missing status, leaves the
                            // button and count unchanged.
                            if (status.equalsIgnoreCase("success")) {
                                String responsefollow=obj.getString("response");
                                // With followcount 5, an "unfollow" reply gives 4 and the "Follow"
                                // label, and any other reply gives 6 and "Following". The count
                                // never drops below 0.
                                if (responsefollow.equalsIgnoreCase("unfollow")) {
                                    if(followcount>0)
                                        followcount = followcount - 1;
                                    tv_follow.setText("Follow");
                                    tv_followers.setText("Followers " + followcount);
                                } else {
                                    followcount = followcount + 1;
                                    tv_follow.setText("Following");
                                    tv_followers.setText("Followers " + (followcount));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.Logg("e", "" + e);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtils.toast(Mentor_common.this, CommonUtils.volleyerror(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                params.put("mentor_id", st_email);
                params.put("user_id", Constants.User_Email);
                CommonUtils.Logg("followparams", "" + params);
                return params;
            }
        };
        request.setShouldCache(false);
        // A 20 s timeout and one retry, whose timeout grows by 20 s × 1.0 to 40 s.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));

        queue.add(request);
    }

    /**
     * No-network dialog offering retry or dismissal; the int argument does not change what it
     * does.
     */
    public void internetconnection(final int i) {


        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.network_alert);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView btn_cancel = dialog.findViewById(R.id.iv_cancel);
        TextView btn_refresh = dialog.findViewById(R.id.tv_refresh);

        // Retry runs getData again, which checks connectivity again and reopens this dialog if
        // still offline.
        btn_refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getData();
            }
        });

        // Cancel only closes the dialog, leaving the screen open with whatever data it already
        // had.
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

    }

    @Override
    public void onClick(View v) {

    }


}
