/*
 * Shows one job post's details, taken from the shared Utility.data item rather than from the
 * intent: title, post name, an HTML description or the post's website in a WebView, an image, and
 * like and comment counts. The post's jsonfield string is parsed into jsonobj, and that object
 * supplies the title, post name, website, image and whether the comment row is shown. Tapping like
 * posts to the like_post endpoint, and the reply ("like" or "dislike") moves the local likecount
 * and swaps the bulb icon. Comment opens Comment_Common_homepage, and share builds a JSON payload
 * for Utility.shareIntent. When the activity is destroyed, the app's whole cache directory is
 * deleted recursively.
 */
package com.cyronia.engineering.banking.ssc;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyronia.engineering.banking.ssc.utils.AnimateFirstDisplayListener;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.NetworkConnection;
import com.cyronia.engineering.banking.ssc.utils.Utility;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class Job_details extends AppCompatActivity {
    /**
     * tv_like shows likecount followed by the like string; tv_comment shows the comment count
     * followed by " Comments".
     */
    TextView tv_like, tv_comment, tv_share;
    ImageView iv_like;
    /**
     * jsonobj is parsed once in onCreate; json is parsed again from Utility.data on each share
     * tap.
     */
    JSONObject json, jsonobj;
    AppCompatImageView job_image;
    WebView wv;
    ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    NetworkConnection networkConnection;
    /**
     * Local like count, seeded from Utility.data and changed by each like or dislike reply; the
     * new value is kept only in this activity and is not written back to Utility.data.
     */
    int likecount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_details_dialog);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Job Details");
        Utility.applyFontForToolbarTitle(toolbar, this);
        networkConnection = new NetworkConnection(this);
        // Images get rounded corners of radius 50, a blank placeholder while loading, and the
        // congrrr drawable for an empty URI or a failed load; they are cached on disk but not in
        // memory.
        options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(
                50)).showImageOnLoading(R.drawable.blankimage)
                .showImageForEmptyUri(R.drawable.congrrr)
                .showImageOnFail(R.drawable.congrrr).cacheInMemory(false)
                .cacheOnDisk(true).considerExifParams(true).build();
        Typeface titleTypeface = Typeface.createFromAsset(getAssets(), "avenirnextdemibold.ttf");
        Typeface typeface = Typeface.createFromAsset(getAssets(), "avenirnextmediumCn.ttf");
        LinearLayout liketext, comment, share;
        TextView tv_title, tv_postdeatils;
        liketext = findViewById(R.id.liketextid);
        comment = findViewById(R.id.lay_comment);
        share = findViewById(R.id.ly_shareid);
        job_image = findViewById(R.id.iv_jobimage);
        iv_like = findViewById(R.id.likeimageid);
        tv_like = findViewById(R.id.tv_like);
        tv_comment = findViewById(R.id.newscommentid);
        tv_share = findViewById(R.id.tv_shareid);
        tv_like.setTypeface(typeface);
        tv_comment.setTypeface(typeface);
        tv_share.setTypeface(typeface);
        wv = findViewById(R.id.webview);
        tv_title = findViewById(R.id.tv_jobtitle);
        tv_postdeatils = findViewById(R.id.tv_post);
        tv_postdeatils.setTypeface(typeface);
        tv_title.setTypeface(titleTypeface);
        // JavaScript is enabled for both the HTML description and the website page; the empty
        // WebChromeClient subclass keeps the default handlers.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebChromeClient(new WebChromeClient() {
        });
        try {
            // Utility.data is static state set before this screen opens; without it there is
            // nothing to show, so the activity closes, and the return keeps the rest of the block
            // from dereferencing null.
            if (Utility.data == null) {
                finish();
                return;
            }
            jsonobj = new JSONObject(Utility.data.getJsonfield());
            // The comment row is hidden only when add_comment is present and equals "off" in any
            // case; a missing key keeps the row visible.
            if (jsonobj.has("add_comment") && jsonobj.getString("add_comment").equalsIgnoreCase("off")) {
                comment.setVisibility(View.GONE);
            }
            likecount = Utility.data.getLikecount();
            // For example, a like count of 5 gives "5" followed by the like string resource.
            tv_like.setText(likecount + getResources().getString(R.string.like));
            tv_comment.setText(Utility.data.getCommentcount() + " Comments");
            // Only the exact status "like" shows the filled bulb and like colour; any other status
            // shows the unlit bulb in light gray.
            if (Utility.data.getLikestatus().equals("like")) {
                iv_like.setImageResource(R.drawable.ic_bulb_filled);
                tv_like.setTextColor(getResources().getColor(R.color.like_text_color));
            } else {
                iv_like.setImageResource(R.drawable.ic_bulb_lightup);
                tv_like.setTextColor(getResources().getColor(R.color.text_lightgray));
            }
            tv_title.setText(jsonobj.getString("title"));
            tv_postdeatils.setText(jsonobj.getString("postname"));
            // A description equal to the text "null" in any case counts as absent, and the WebView
            // loads the website URL instead. Otherwise the description is placed between
            // Constants.phle and Constants.baad and loaded as HTML with no base URL.
            if (!Utility.data.getPostdescription().equalsIgnoreCase("null")) {
                String text = Constants.phle + Utility.data.getPostdescription() + Constants.baad;
                wv.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
            } else {
                wv.loadUrl(jsonobj.getString("website"));
            }
            // The image URL is Constants.URL_Image + "jobsimage/" + file name; an image value of
            // "null" skips loading and leaves the view as it is.
            if (!jsonobj.getString("image").equalsIgnoreCase("null")) {
                ImageLoader.getInstance().displayImage(Constants.URL_Image + "jobsimage/" + jsonobj.getString("image"), job_image,
                        options, animateFirstListener);
            }
            comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The comments screen receives post type "3" and the post id as extras.
                    Intent i = new Intent(Job_details.this, Comment_Common_homepage.class);
                    i.putExtra("posttype", "3");
                    i.putExtra("postid", Utility.data.getId());
                    startActivity(i);
                }
            });
            liketext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Connectivity is checked again on each tap; when offline, a toast is shown
                    // and no request is sent.
                    networkConnection = new NetworkConnection(Job_details.this);
                    if (!networkConnection.isConnectingToInternet()) {
                        Toast.makeText(Job_details.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                        return;
                    }
                    volleylike_post(Utility.data.getId());
                }
            });
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The payload names the class "Job_details_via_link" and carries the title,
                    // the post name as description, the image URL built on Constants.URL rather
                    // than Constants.URL_Image, and the id. If parsing fails, the partly filled
                    // object is still passed to shareIntent.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        json = new JSONObject(Utility.data.getJsonfield());
                        jsonObject.put("class", "Job_details_via_link");
                        jsonObject.put("title", json.getString("title"));
                        jsonObject.put("description", json.getString("postname"));
                        jsonObject.put("image", Constants.URL + "jobsimage/" + json.getString("image"));
                        jsonObject.put("id", Utility.data.getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Utility.shareIntent(Job_details.this, jsonObject);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonUtils.Logg("call_onDestroy()", "Call onDestroy()");
        // Deletes the app-wide cache directory each time this screen is destroyed, not only files
        // this screen wrote.
        deleteCache(this);
    }

    /**
     * Any exception is swallowed, so clearing the cache is best effort and never stops onDestroy.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth first because File.delete fails on a directory that still has entries. It
     * stops at the first child that cannot be deleted and returns false, leaving the remaining
     * entries in place. A null path, or one that is neither a file nor a directory, also returns
     * false.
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
        int id = item.getItemId();
        // The Up arrow finishes this activity, so the user returns to whichever screen opened it.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sends the post id, the user's email and admission number to like_post; the server's reply
     * decides whether this counts as a like or a dislike. A new RequestQueue is created on each
     * call, and a non-cancelable transparent progress dialog blocks the screen until the reply or
     * an error arrives.
     */
    public void volleylike_post(final int postid) {
        final ProgressDialog progress = ProgressDialog.show(Job_details.this, null, null, true);
        progress.setContentView(R.layout.progressdialog);
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(false);
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RequestQueue queue = Volley.newRequestQueue(Job_details.this);
        JSONObject postjson = new JSONObject();
        try {
            postjson.put("id", postid);
            postjson.put("email", Constants.User_Email);
            postjson.put("admission_no", Constants.addmissionno);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Constants.URL_LV + "like_post";
        CommonUtils.Logg("likeapi", url + " , " + postjson.toString());
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,
                url, postjson, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // "scalar" gives the new state: "like" adds one and lights the bulb, and
                    // "dislike" subtracts one and dims it. Any other value shows "Not done" and
                    // leaves the count and icon unchanged.
                    if (response.getString("scalar").equals("like")) {
                        likecount++;
                        tv_like.setText(likecount + getResources().getString(R.string.like));
                        iv_like.setImageResource(R.drawable.ic_bulb_filled);
                        tv_like.setTextColor(getResources().getColor(R.color.like_text_color));
                    } else if (response.getString("scalar").equals("dislike")) {
                        iv_like.setImageResource(R.drawable.ic_bulb_lightup);
                        tv_like.setTextColor(getResources().getColor(R.color.text_lightgray));
                        likecount--;
                        // For example, a count of 1 followed by a dislike drops to 0, so the label
                        // shows only the like string with no number.
                        if (likecount > 0) {
                            tv_like.setText(likecount + getResources().getString(R.string.like));
                        } else {
                            tv_like.setText(getResources().getString(R.string.like));
                        }
                    } else {
                        Toast.makeText(Job_details.this, "Not done", Toast.LENGTH_SHORT).show();
                    }
                    progress.dismiss();
                } catch (JSONException e) {
                    // A reply with no "scalar" key lands here; the dialog is still dismissed and
                    // the view is left unchanged.
                    e.printStackTrace();
                    progress.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the dialog closes and the like count and icon stay as they
                // were.
                progress.dismiss();
                Toast.makeText(Job_details.this, "Network Problem", Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(jsObjRequest);
    }
}
