/*
 * Shows a user's profile and that user's posts, fetched page by page from a server for the email
 * passed in the starting Intent. onCreate wires the views and, when online, calls getData. getData
 * sends one Volley request carrying the email and the paging index; its response fills the profile
 * header through setData and appends post rows to homedata, which backs a freshly built adapter.
 * The footer acts as a load-more control that sets index from a loaded post's id and calls getData
 * again. The app's cache directory is deleted when the activity is destroyed.
 */
package com.cyronia.engineering.banking.ssc;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MenuItem;
import android.view.View;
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pnikosis.materialishprogress.ProgressWheel;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Profile_common extends AppCompatActivity implements View.OnClickListener {
    TextView tv_adddocument, tv_editprofile,tv_postby;
    TextView tv_name, tv_collage, tv_phone, tv_state, tv_comment, tv_reward;
    DatabaseHandler dbh;
    CircleImageView iv_user;
    LinearLayout lay_phone;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Accumulates every post row from every page loaded so far; getData appends to it and never
     * clears it, so the adapter shows all pages in load order.
     */
    ArrayList<Home_getset> homedata;
    RecyclerView homelist;
    NetworkConnection nw;
    Home_RecyclerViewAdapter2 adapter;
    /**
     * Email of the profile to show, read from the starting Intent's "email" extra and placed into
     * the request URL.
     */
    String st_email;
    RelativeLayout footerlayout;
    TextView loadmore;
    ProgressDialog progress;
    ProgressWheel wheelbar;
    /**
     * Paging cursor sent as the index query parameter; 0 asks for the first page, and later values
     * come from a loaded post's id when the footer is tapped.
     */
    int index=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_common);
        nw = new NetworkConnection(Profile_common.this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Profile");
        Utility.applyFontForToolbarTitle(toolbar, this);
        TextView Headertext = findViewById(R.id.headertextid);
        Headertext.setVisibility(View.GONE);
        dbh = new DatabaseHandler(Profile_common.this);
        homelist = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Profile_common.this);
        homelist.setLayoutManager(linearLayoutManager);
        homelist.setHasFixedSize(true);
        homelist.setNestedScrollingEnabled(false);
        Intent in = getIntent();
        st_email = in.getStringExtra("email");
        tv_editprofile = findViewById(R.id.tv_editprofle);
        tv_adddocument = findViewById(R.id.tv_adddocuments);
        tv_name = findViewById(R.id.tv_username);
        tv_collage = findViewById(R.id.tv_collage);
        tv_phone = findViewById(R.id.tv_phone);
        tv_state = findViewById(R.id.tv_state);
        tv_comment = findViewById(R.id.tv_comment);
        tv_reward = findViewById(R.id.tv_reward);
        tv_postby=findViewById(R.id.tv_postby);
        lay_phone = findViewById(R.id.lay_phone);
        iv_user = findViewById(R.id.iv_user);
        // Avatar options: the default user drawable stands in while loading, for an empty URI and
        // on failure, and images are cached on disk but not in memory.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_default) // resource or
                // drawable
                .showImageForEmptyUri(R.drawable.user_default) // resource or
                // drawable
                .showImageOnFail(R.drawable.user_default) // resource or
                // drawable
                .cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
                .build();
        // Starts with an empty post list and blank header fields, which setData fills once the
        // first response arrives.
        homedata = new ArrayList<Home_getset>();
        tv_name.setText("");
        tv_collage.setText("");
        tv_phone.setText("");
        tv_state.setText("");
        tv_comment.setText("");
        tv_reward.setText("");
        // check if you are connected or not
        if (nw.isConnectingToInternet()) {
            // The request answers asynchronously after onCreate returns, so the footer views
            // looked up below are assigned before any response callback uses them.
            getData();

        } else {
            Toast.makeText(Profile_common.this, "No Internet Connection",
                    Toast.LENGTH_LONG).show();
            finish();
        }
        footerlayout=findViewById(R.id.footer_layout);
        loadmore=findViewById(R.id.moreButton);
        wheelbar=findViewById(R.id.progress_wheel);
        index=0;
        // A VmPolicy built with no detections is installed, replacing any VM policy set earlier in
        // the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Opens the editing screen; setData makes this button visible only when the shown profile
        // belongs to the signed-in user.
        tv_editprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(Profile_common.this, StudentProfile.class);
                startActivity(in);
            }
        });
        footerlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footer is made visible only after a page of 10 or more rows, so homedata
                // then holds at least 10 items and size - 2 is valid; with 10 rows loaded, the
                // item at position 8 supplies the next index.
                Home_getset obj=homedata.get(homedata.size() - 2);
                index=obj.getId();
                getData();
                // Clears the label and shows the wheel until the response either restores the text
                // and hides the wheel (another full page) or hides the whole footer.
                loadmore.setText("");
                wheelbar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonUtils.Logg("call_onDestroy()","Call onDestroy()");
        // Removes everything under the app's cache directory each time this activity is destroyed.
        deleteCache(Profile_common.this);
    }

    /**
     * Any exception thrown while deleting is swallowed, so a partial deletion leaves no trace.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes a file or a directory tree depth first, because File.delete cannot remove a
     * non-empty directory. It stops and returns false at the first child that fails, and it
     * returns false for null or for a path that is neither a file nor a directory.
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
        switch (item.getItemId()) {
            case android.R.id.home:
                // No break follows, so after finish the call still falls through to the superclass
                // handler, whose result is returned.
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

    }
    /**
     * Fills the header from the userdetails object. A missing key or a wrong type throws
     * JSONException, which is ignored, so fields set before the bad key show new text and the
     * later ones keep their old text.
     */
    public void setData(JSONObject jo)
    {
        try {
            tv_name.setText(jo.getString("name"));
            tv_collage.setText(jo.getString("college"));
            tv_phone.setText(jo.getString("mobile"));
            tv_state.setText(jo.getString("state"));
            // Counts are read as integers and shown with a suffix; for example, a comment value of
            // 5 shows as "5 Comments".
            tv_comment.setText(jo.getInt("comment") + " Comments");
            tv_reward.setText(jo.getInt("reward") + " Rewards");
            tv_postby.setText("Post by "+jo.getString("name"));
            // The edit button and the phone row appear only when the profile's email equals
            // Constants.User_Email, so the phone number is hidden on every other profile.
            if(jo.getString("email").equals(Constants.User_Email))
            {
                tv_editprofile.setVisibility(View.VISIBLE);
                lay_phone.setVisibility(View.VISIBLE);
            }
            else
            {
                lay_phone.setVisibility(View.GONE);
                tv_editprofile.setVisibility(View.GONE);
            }
            // The shared ImageLoader is initialised with default settings before each display
            // call.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(Profile_common.this));
            // An empty image string skips the load and leaves the avatar view as it is.
            if (!jo.getString("image").equalsIgnoreCase("")) {
                ImageLoader.getInstance().displayImage(jo.getString("image"), iv_user, options, animateFirstListener);
            }
        }
        catch(JSONException jex)
        {

        }
    }
    /**
     * Loads one page for st_email starting at index. When offline it shows the retry dialog
     * instead. When online it shows a modal progress dialog that the user cannot dismiss, and
     * every completion path below (parsed response, JSONException, network error) dismisses it.
     */
    public void getData() {
        if (!nw.isConnectingToInternet()) {
            internetconnection(0);

        }
        else {
            progress = ProgressDialog.show(Profile_common.this, null, null, true);
            progress.setContentView(R.layout.progressdialog);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            RequestQueue queue = Volley.newRequestQueue(Profile_common.this);
            JSONObject jo = new JSONObject();
            // Parameters travel in the query string, and the POST body is the empty JSON object
            // jo; with index 0 this asks for the first page.
            String myurl =Constants.URL+"newapi2_04/getusercomment.php?email="+st_email+"&index="+index;
            JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, myurl, jo,
                    new Response.Listener<JSONObject>() {
                        public void onResponse(JSONObject RequestResult) {
                            try {
                                // Both keys are optional: the header is refreshed whenever
                                // userdetails is present, and a response without data hides the
                                // footer.
                                if(RequestResult.has("userdetails"))
                                    setData(RequestResult.getJSONObject("userdetails"));
                                if(RequestResult.has("data")) {
                                    JSONArray ja = RequestResult.getJSONArray("data");
                                    // Fewer than 10 rows is treated as the last page, so the
                                    // footer goes away; 10 or more restores the "Load Previous.."
                                    // label and hides the wheel so another page can be requested.
                                    if(ja.length()<10){
                                        footerlayout.setVisibility(View.GONE);
                                    }
                                    else
                                    {
                                        footerlayout.setVisibility(View.VISIBLE);
                                        loadmore.setText("Load Previous..");
                                        wheelbar.setVisibility(View.GONE);
                                    }
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        String time = jo.getString("timestamp");
                                        time = Utility.getDate(time);
                                        Home_getset hgs = new Home_getset();
                                        hgs.setId(jo.getInt("id"));
                                        hgs.setTimestamp(time);
                                        hgs.setLikecount(jo.getInt("likes"));
                                        hgs.setCommentcount(jo.getInt("comment"));
                                        hgs.setViewcount(jo.getInt("view"));
                                        hgs.setUid(jo.getString("uid"));
                                        hgs.setPosttype(jo.getString("posttype"));
                                        hgs.setGroupid(jo.getString("groupid"));
                                        hgs.setFieldtype(jo.getString("field_type"));
                                        hgs.setJsonfield(jo.getString("jsondata"));
                                        hgs.setLikestatus(jo.getString("likestatus"));
                                        hgs.setPosturl(jo.getString("posturl"));
                                        hgs.setPostdescription(jo.getString("post_description"));
                                        // AppVersion is read only when present. Every other key is
                                        // required, and a missing one jumps to the JSONException
                                        // handler, keeping the rows already added.
                                        if(jo.has("AppVersion")){
                                            hgs.setAppVersion(jo.getString("AppVersion"));
                                        }
                                        homedata.add(hgs);
                                    }
                                    // A new adapter is built over the whole accumulated list after
                                    // each page.
                                    adapter = new Home_RecyclerViewAdapter2(Profile_common.this, homedata, "Profile_common");
                                    homelist.setAdapter(adapter);
                                }
                                else
                                    footerlayout.setVisibility(View.GONE);
                                if (progress != null) {
                                    progress.dismiss();
                                }
                            } catch (JSONException jex) {
                                footerlayout.setVisibility(View.GONE);
                                if (progress != null) {
                                    progress.dismiss();
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        // A network or HTTP error hides the footer until a later successful page
                        // of 10 or more rows shows it again.
                        public void onErrorResponse(VolleyError error) {
                            footerlayout.setVisibility(View.GONE);
                            if (progress != null) {
                                progress.dismiss();
                            }
                        }
                    }
            );
            queue.add(jor);
        }
    }
    /**
     * Shows the no-connection dialog. Refresh dismisses it and calls getData, which checks the
     * connection again and can reopen this dialog; the cross only dismisses it.
     */
    public void internetconnection(int status)
    {
        final Dialog dialog = new Dialog(Profile_common.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.network_alert);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView iv_cancel=dialog.findViewById(R.id.iv_cancel);
        TextView tv_refresh=dialog.findViewById(R.id.tv_refresh);
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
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
}
