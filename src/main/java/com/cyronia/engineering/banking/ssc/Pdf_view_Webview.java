/*
 * Displays one PDF post in a WebView through an embedded online document viewer, with like,
 * comment and share actions for that post. onCreate reads the "postid" extra, sets up the WebView
 * and calls get_Post, whose response hands the "data" array to setData; setData parses the post's
 * nested jsondata, loads the viewer URL and fills the like and comment labels. Liking goes through
 * volleylike_post, which moves the local likecount up or down according to the server's reply, so
 * it builds on the count setData stored. The progress field is shared by both requests and is
 * closed by their callbacks or by Callback when the page starts loading.
 */
package com.cyronia.engineering.banking.ssc;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.cyronia.engineering.banking.ssc.getset.Home_getset;
import com.cyronia.engineering.banking.ssc.newScreens.SplashScreen;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.NetworkConnection;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;
import com.cyronia.engineering.banking.ssc.utils.Utility;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pdf_view_Webview extends AppCompatActivity {
    WebView wv;
    TextView tv_commentcount, tv_like;
    /**
     * Local copies of the post's counts, filled by setData and then adjusted by volleylike_post
     * without refetching.
     */
    int commentcount = 0, likecount = 0;
    Context c;
    /**
     * title is set in setData and read by the share action; email is copied from
     * Constants.User_Email in onCreate and used by get_Post.
     */
    String imgurl, collag, title, comment, likestatus = "", date, newsurl, image, email, username, url;
    /**
     * progress is shared by get_Post and volleylike_post; each call replaces it, and whichever
     * callback or page event runs next dismisses the current one.
     */
    ProgressDialog dialog, progress;
    NetworkConnection nw;
    LinearLayout layout, lay_comment, lay_like, lay_share;
    ImageView iv_like;
    RecyclerView list;
    Intent detail1;
    int postid;
    UserSharedPreferences pref;
    ProgressBar bar;
    Home_getset data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_view_webview);
        nw = new NetworkConnection(this);
        wv = findViewById(R.id.webViewid);
        tv_commentcount = findViewById(R.id.tv_commentid);
        tv_like = findViewById(R.id.tv_like);
        iv_like = findViewById(R.id.likeimageid);
        lay_comment = findViewById(R.id.lay_comment);
        lay_like = findViewById(R.id.lay_like);
        lay_share = findViewById(R.id.lay_shareid);
        detail1 = getIntent();
        // A missing extra yields 0, which get_Post and the like, comment and share actions then
        // use as the post id.
        postid = detail1.getIntExtra("postid", 0);
        pref = UserSharedPreferences.getInstance(Pdf_view_Webview.this);
        email = Constants.User_Email;
        // Callback keeps link navigation inside the WebView and closes the loading dialog as the
        // page starts.
        wv.setWebViewClient(new Callback());
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setBuiltInZoomControls(true);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading..Please wait.");
        dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        dialog.setCanceledOnTouchOutside(true);
        // When offline, the WebView is told to use cached resources even if stale, falling back to
        // the network.
        if (!(new NetworkConnection(Pdf_view_Webview.this)).isConnectingToInternet())
            wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Fetches the post right away; setData, reached from its response, is what loads the
        // WebView.
        get_Post(postid);
        lay_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline shows a toast; online, a user for whom pref.getboolean() is false is
                // sent to SplashScreen and this screen closes, otherwise the like request is sent.
                if (!nw.isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                } else {
                    if (pref.getboolean()) {
                        volleylike_post();
                    } else {
                        Intent i = new Intent(Pdf_view_Webview.this, SplashScreen.class);
                        startActivity(i);
                        finish();
                    }
                }
            }
        });
        lay_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same pref.getboolean() gate as liking but with no connectivity check;
                // posttype "4" and the post id are passed to the comment screen.
                if (pref.getboolean()) {
                    Intent i = new Intent(Pdf_view_Webview.this, Comment_Common_homepage.class);
                    i.putExtra("posttype", "4");
                    i.putExtra("postid", postid);
                    startActivity(i);
                } else {
                    Intent i = new Intent(Pdf_view_Webview.this, SplashScreen.class);
                    startActivity(i);
                    finish();
                }


            }
        });
        lay_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // JSONException is swallowed here; if title is still null because the post has not
                // loaded, put drops the title key rather than failing.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("class", "Pdf_view_Webview");
                    obj.put("title", title);
                    obj.put("description", "I find this file very important for you. You can download or view it in Learnwell app.");
                    obj.put("image", Constants.URL + "newapi2_04/applogo.png");
                    obj.put("id", postid);
                } catch (JSONException e) {
                }
                Utility.shareIntent(Pdf_view_Webview.this, obj);
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonUtils.Logg("call_onDestroy()", "Call onDestroy()");
        // Each request creates its own queue, so only the cache directory is cleaned up here.
        deleteCache(this);
    }

    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }//Delete cache

    /**
     * Same depth-first delete as in Onlineexam_single: true only if every entry and dir itself
     * went away, stopping at the first failed child; null or a missing path returns false.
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
     * Only the first array element is used; an empty array or any missing key throws
     * JSONException, which is swallowed here, so get_Post's own catch never sees it.
     */
    public void setData(JSONArray arr) {
        try {
            JSONObject jobj = arr.getJSONObject(0);
            // jsondata holds JSON encoded as a string, so it is parsed a second time to reach
            // title, link and add_comment.
            JSONObject jsonObject = new JSONObject(jobj.getString("jsondata"));
            // Comments stay visible unless add_comment is present and equals "off" in any letter
            // case.
            if (jsonObject.has("add_comment")) {
                if (jsonObject.getString("add_comment").equalsIgnoreCase("off")) {
                    lay_comment.setVisibility(View.GONE);
                }
            }

            // Counts are stored before title and link are read, so a post lacking either keeps the
            // new counts in the fields but never loads the page or updates the labels, and the
            // dialog from get_Post stays up until the user cancels it.
            this.likecount = jobj.getInt("likes");
            this.commentcount = jobj.getInt("comment");
            title = jsonObject.getString("title");
            // The raw link value is appended after url= without encoding and opened through the
            // embedded gview viewer over plain http.
            wv.loadUrl("http://docs.google.com/gview?embedded=true&url=" + jsonObject.getString("link"));
            // Only the exact string "like" counts as liked; any other value shows the unlit icon
            // and gray text.
            if (jobj.getString("likestatus").equals("like")) {
                iv_like.setImageResource(R.drawable.ic_bulb_filled);
                tv_like.setTextColor(getResources().getColor(R.color.like_text_color));
            } else {
                tv_like.setTextColor(getResources().getColor(R.color.text_lightgray));
                iv_like.setImageResource(R.drawable.ic_bulb_lightup);
            }
            setLike(likecount);
            setComment(commentcount);
        } catch (JSONException e) {
        }
    }

    /**
     * Text size changes only from 10 upward: 42 gives 12sp and 150 gives 11sp, while 9 keeps the
     * current size, so a count dropping from 10 to 9 stays at 12sp.
     */
    public void setComment(int cmt) {
        tv_commentcount.setText("Comments (" + cmt + ")");
        if (cmt >= 10) {
            if (cmt < 100) {
                tv_commentcount.setTextSize(12);
            } else {
                tv_commentcount.setTextSize(11);
            }
        }

    }

    /**
     * Uses the same size steps as setComment, prefixed with the R.string.like label; for example
     * 100 likes sets 11sp.
     */
    public void setLike(int like) {
        tv_like.setText(getResources().getString(R.string.like) + " (" + like + ")");
        if (like >= 10) {
            if (like < 100) {
                tv_like.setTextSize(12);
            } else {
                tv_like.setTextSize(11);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (Constants.Check_Branch_IO) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private class Callback extends WebViewClient {

        /**
         * Dismissing at page start ends the blocking dialog as soon as the viewer begins loading,
         * before its content finishes.
         */
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView itself load every link clicked inside the viewer
            // instead of handing it to another app.
            return (false);
        }
    }

    /**
     * The refresh button retries get_Post, which reopens this dialog while still offline; the
     * cancel icon only closes it and leaves the page empty.
     */
    public void internetconnection(int tag) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.network_alert);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ImageView iv_cancel = dialog.findViewById(R.id.iv_cancel);
        TextView tv_refresh = dialog.findViewById(R.id.tv_refresh);
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                get_Post(postid);
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Offline, it opens the retry dialog; online, it shows a cancelable dialog and posts to
     * getPost.php with the id and email in the query string.
     */
    public void get_Post(int id) {
        if (!nw.isConnectingToInternet()) {
            internetconnection(0);
        } else {
            progress = ProgressDialog.show(this, null, null, true);
            progress.setContentView(R.layout.progressdialog);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress.show();
            // A new queue is created on every call, using the application context.
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
            JSONObject obj = new JSONObject();
            final String url = Constants.URL + "newapi2_04/getPost.php?postid=" + id + "&email=" + email;
            JsonObjectRequest obReq = new JsonObjectRequest(Request.Method.POST, url, obj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // A reply without "data" throws and dismisses the dialog here; on success the
                    // dialog is left for onPageStarted to close.
                    try {
                        JSONArray arr = response.getJSONArray("data");
                        setData(arr);
                    } catch (JSONException e) {
                        progress.dismiss();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.dismiss();
                }
            });
            requestQueue.add(obReq);
        }
    }

    /**
     * Posts the id, email and admission number to like_post under Constants.URL_LV and applies the
     * server's answer to likecount and the like icon, so it relies on setData having set
     * likecount.
     */
    public void volleylike_post() {
        // ProgressDialog.show already displays the dialog; it cannot be cancelled, so only the
        // callbacks below close it.
        progress = ProgressDialog.show(this, null, null, true);
        progress.setContentView(R.layout.progressdialog);
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(false);
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", postid);
            obj.put("email", Constants.User_Email);
            obj.put("admission_no", Constants.addmissionno);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Constants.URL_LV+"like_post";
        CommonUtils.Logg("likeapi", url + " , " + obj.toString());
        JsonObjectRequest obReq = new JsonObjectRequest(
                Request.Method.POST, url, obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The reply's "scalar" decides the change: with likecount 4, "like"
                            // makes it 5 and fills the icon, "dislike" makes it 3 and unlights it,
                            // and anything else only shows a toast.
                            if (response.getString("scalar").equals("like")) {
                                likecount = likecount + 1;
                                setLike(likecount);
                                iv_like.setImageResource(R.drawable.ic_bulb_filled);
                                tv_like.setTextColor(getResources().getColor(R.color.like_text_color));
                            } else if (response.getString("scalar").equals("dislike")) {
                                iv_like.setImageResource(R.drawable.ic_bulb_lightup);
                                tv_like.setTextColor(getResources().getColor(R.color.text_lightgray));
                                likecount = likecount - 1;
                                setLike(likecount);
                            } else {
                                Toast.makeText(Pdf_view_Webview.this, "Not done", Toast.LENGTH_SHORT).show();
                            }
                            progress.dismiss();
                        } catch (JSONException e) {
                            // A reply without "scalar" lands here and leaves the count and icon
                            // unchanged.
                            progress.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the count and icon stay as they were.
                progress.dismiss();

                Toast.makeText(Pdf_view_Webview.this, "Network Problem", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(obReq);
    }
}
