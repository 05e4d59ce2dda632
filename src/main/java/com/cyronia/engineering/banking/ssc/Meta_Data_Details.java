/*
 * Shows one post, chosen by the "postid" extra, in a WebView with its like and comment counts, and
 * lets the user like or unlike it and share it. onCreate configures the WebView and calls
 * get_Post. get_Post fetches the post from getPost.php, keeps the first record in jsonobj, seeds
 * likecount and the like icon from it, and loads its posturl into the WebView. volleylike_post
 * then moves likecount up or down according to the server's answer. The share button builds its
 * payload from jsonobj, so it does nothing until get_Post has succeeded. Back steps through the
 * WebView history before leaving, and the cache directory is removed on destroy.
 */
package com.cyronia.engineering.banking.ssc;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.cyronia.engineering.banking.ssc.adapter.Replies_on_group_comment_adap;
import com.cyronia.engineering.banking.ssc.getset.Home_getset;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.ImageUploading;
import com.cyronia.engineering.banking.ssc.utils.NetworkConnection;
import com.cyronia.engineering.banking.ssc.utils.Utility;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Meta_Data_Details extends AppCompatActivity {

    Bitmap bitmap;
    Uri selectedImage;
    TextView tv_commentcount, tv_share, tv_like;
    int commentcount = 0;
    /**
     * Seeded from the post's "likes" field, then changed by one per like or unlike reply, without
     * refetching the post.
     */
    int likecount=0;
    int pagecount = 0;
    LinearLayout lay_comment, lay_like, lay_share;
    int index=0;
    String title, comment, collag, imgurl;
    Typeface font_demi, font_medium;
    RecyclerView list;
    JSONArray jsonArray;
    Context context;
    String url, newsurl;
    String email, posttype = "1", username, image, date;
    RelativeLayout loadmore_lay;
    TextView moreButton;
    LinearLayout layout;
    EditText et_comment;
    LinearLayout lay_commentpost;
    ImageView camera_img, postcom;
    String likestatus = "";
    ImageUploading imageUploader;
    /**
     * First record of the getPost response; it stays null until that request succeeds.
     */
    JSONObject jsonobj;
    Replies_on_group_comment_adap adap;
    Home_getset data;
    Intent detail1;
    String st_imagename;
    /**
     * Shared by get_Post and volleylike_post. Each call replaces it, and the listeners dismiss
     * whichever dialog is stored when their answer arrives.
     */
    public ProgressDialog progress;
    NetworkConnection nw;
    int postid;
    WebView wv;
    ImageView iv_like;
    private final int REQUEST_CODE_CLICK_IMAGE = 1002;
    private final int REQUEST_CODE_GALLERY_IMAGE = 1003;

    ProgressBar bar;
    Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meta_data_details);

        CommonUtils.Logg("oncreate", "onmetadata");
        nw = new NetworkConnection(this);
        font_demi = Typeface.createFromAsset(getAssets(), "avenirnextdemibold.ttf");
        font_medium = Typeface.createFromAsset(getAssets(), "avenirnextmediumCn.ttf");

        wv =findViewById(R.id.webViewid);
        Constants.imageFilePath = CommonUtils.getFilename();

        tv_share = findViewById(R.id.tv_shareid);
        tv_commentcount = findViewById(R.id.tv_commentid);

        tv_like = findViewById(R.id.tv_like);

        tv_share.setTypeface(font_medium);
        tv_commentcount.setTypeface(font_medium);
        tv_like.setTypeface(font_medium);

        iv_like = findViewById(R.id.likeimageid);
        lay_comment = findViewById(R.id.lay_comment);
        lay_like = findViewById(R.id.lay_like);
        lay_share = findViewById(R.id.lay_shareid);
        jsonArray = new JSONArray();

        detail1 = getIntent();
        // A launch without the "postid" extra asks for post 0.
        postid = detail1.getIntExtra("postid", 0);

        email = Constants.User_Email;

        wv.setWebViewClient(new Callback());
        // JavaScript, built-in zoom and plugins are enabled for whatever page posturl names.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setPluginState(WebSettings.PluginState.ON);
        // The answer arrives asynchronously, so counts and page fill in after onCreate returns.
        // Without a connection, the network dialog appears instead.
        get_Post(postid);

        lay_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection the like request is not sent; only a toast appears.
                if (!Meta_Data_Details.this.nw.isConnectingToInternet()) {
                    Toast.makeText(Meta_Data_Details.this.getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                    return;
                }
                Meta_Data_Details.this.volleylike_post();

            }
        });
        lay_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        lay_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jobj = new JSONObject();
                try {
                    if(jsonobj !=null){
                        // jsondata is itself a JSON string inside the record, so it is parsed a
                        // second time into jdata.
                        JSONObject jdata = new JSONObject(jsonobj.getString("jsondata"));
                        // Decodes twice, so entities escaped two levels deep come out as plain
                        // text. For example, "&amp;lt;b&amp;gt;" becomes "&lt;b&gt;" and then the
                        // literal text "<b>".
                        Spanned spanned = Html.fromHtml(String.valueOf(Html.fromHtml(jsonobj.getString("post_description"))));
                        // Keeps only the text before the first line separator. A split limit of 2
                        // means text with no separator is kept whole.
                        String description = String.valueOf(spanned).split(System.lineSeparator(), 2)[0];
                        jobj.put("class","Meta_Data_Details");
                        // The title comes from "comments" when present, otherwise from "title". If
                        // both are missing, or any other step throws, the empty catch below drops
                        // the share silently.
                        if(jdata.has("comments")) {
                            jobj.put("title", jdata.getString("comments"));
                        }else{
                            jobj.put("title", jdata.getString("title"));
                        }
                        jobj.put("description", description);
                        // A "pic" name becomes a full address under Constants.URL plus
                        // "newsimage/", and a "com_image" value is used as given. With neither
                        // key, the payload has no image.
                        if(jdata.has("pic"))
                        {
                            jobj.put("image", Constants.URL+"newsimage/"+jdata.getString("pic"));
                        }else if(jdata.has("com_image"))
                        {
                            jobj.put("image",jdata.getString("com_image"));
                        }
                        jobj.put("id", jsonobj.getInt("id"));
                        Utility.shareIntent(Meta_Data_Details.this, jobj);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first and, when there is no earlier page, does what
        // onBackPressed does. Either way the key is reported as handled.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (wv.canGoBack()) {
                        wv.goBack();
                    } else {
                        onBackPressed();
                    }
                    return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonUtils.Logg("call_onDestroy()","Call onDestroy()");
        deleteCache(this);
    }

    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) { }
    }

    /**
     * Removes children before the directory itself, since File.delete only deletes an empty
     * directory. It returns false at the first failure, leaving later entries, and also for null
     * or for a path that is neither a file nor a directory.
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
    /**
     * Writes "Comments (n)" and shrinks the text as the number widens: 9 keeps the layout's size,
     * 42 sets 12 sp and 150 sets 11 sp.
     */
    public void setComment(int count)
    {
        tv_commentcount.setText("Comments ("+count+")");
        if (count>=10)
        {
            if (count<100)
            {
                tv_commentcount.setTextSize(12);
            }else{
                tv_commentcount.setTextSize(11);
            }
        }
    }

    /**
     * A count of 3 shows the like label followed by " (3)"; a count of 0 or below shows the label
     * alone.
     */
    public void setLike(int count)
    {
        if (count > 0)
        {
            tv_like.setText(getResources().getString(R.string.like)+" ("+ count+")");
        }else{
            tv_like.setText(getResources().getString(R.string.like));
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home arrow finishes this screen directly, bypassing onBackPressed and
            // its HomeActivity route.
            case android.R.id.home:
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // When Constants.Check_Branch_IO is set, back opens HomeActivity and finishes this screen
        // instead of returning to whatever launched it.
        if(Constants.Check_Branch_IO)
        {
            Intent i = new Intent(this, HomeActivity.class);
            startActivity(i);
            finish();
        }else{
            super.onBackPressed();
        }
    }
    /**
     * Posts the post id, e-mail and admission number as a JSON body to like_post behind a
     * non-cancelable progress dialog, so no second tap gets through until an answer or error
     * dismisses it. The reply's "scalar" decides the change. "like" adds one to likecount and
     * fills the bulb, "dislike" subtracts one and dims it, and anything else shows "Not done".
     * Starting from 4 likes, a "like" reply shows 5.
     */
    public void volleylike_post() {
        progress = ProgressDialog.show(this, null, null, true);
        progress.setContentView(R.layout.progressdialog);
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(false);
        // Color.TRANSPARENT is 0, alpha 0, so the drawable is fully transparent.
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RequestQueue queue = Volley.newRequestQueue(this);
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", postid);
            obj.put("email", Constants.User_Email);
            obj.put("admission_no", Constants.addmissionno);
        } catch (JSONException e) {
            // If building the body fails, the request still goes out with the fields put before
            // the error.
            e.printStackTrace();
        }
        String Url = Constants.URL_LV + "like_post";
        CommonUtils.Logg("likeapi", Url+" , "+obj.toString());
        queue.add(new JsonObjectRequest(Request.Method.POST, Url, obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("scalar").equals("like")) {
                        Meta_Data_Details.this.likecount++;
                        Meta_Data_Details.this.setLike(Meta_Data_Details.this.likecount);
                        Meta_Data_Details.this.iv_like.setImageResource(R.drawable.ic_bulb_filled);
                        Meta_Data_Details.this.tv_like.setTextColor(Meta_Data_Details.this.getResources().getColor(R.color.like_text_color));
                    } else if (response.getString("scalar").equals("dislike")) {
                        Meta_Data_Details.this.iv_like.setImageResource(R.drawable.ic_bulb_lightup);
                        Meta_Data_Details.this.tv_like.setTextColor(Meta_Data_Details.this.getResources().getColor(R.color.text_lightgray));
                        Meta_Data_Details.this.likecount--;
                        Meta_Data_Details.this.setLike(Meta_Data_Details.this.likecount);
                    } else {
                        Toast.makeText(Meta_Data_Details.this, "Not done", Toast.LENGTH_SHORT).show();
                    }
                    Meta_Data_Details.this.progress.dismiss();
                } catch (JSONException e) {
                    // A reply without "scalar" only closes the dialog, leaving the count and icon
                    // unchanged.
                    Meta_Data_Details.this.progress.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Meta_Data_Details.this.progress.dismiss();
                Toast.makeText(Meta_Data_Details.this, "Network Problem", Toast.LENGTH_SHORT).show();
            }
        }));
    }
    /**
     * Without a connection, it shows the network dialog with tag 0, whose refresh calls this
     * method again. Otherwise it posts an empty JSON body, with the post id and e-mail carried in
     * the query string.
     */
    public void get_Post(final int postid) {
        if (!this.nw.isConnectingToInternet()) {
            internetconnection(0);
            return;
        }
        this.progress = ProgressDialog.show(this, null, null, true);
        this.progress.setContentView(R.layout.progressdialog);
        this.progress.setCanceledOnTouchOutside(false);
        this.progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.progress.show();

        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        JSONObject jobj = new JSONObject();
        // the e-mail is encoded so that it cannot add or alter query parameters
        String UrlMeta = Constants.URL + "newapi2_04/getPost.php?postid=" + postid + "&email=" + Uri.encode(this.email);
        CommonUtils.Logg("url list", UrlMeta);
        queue.add(new JsonObjectRequest(Request.Method.POST, UrlMeta, jobj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("data");
                    // Only the first element of "data" is used. An empty array, or any missing key
                    // below, throws into the catch, which closes the dialog and keeps the fields
                    // already read.
                    Meta_Data_Details.this.jsonobj = jsonArray.getJSONObject(0);
                    Meta_Data_Details.this.likecount = Meta_Data_Details.this.jsonobj.getInt("likes");
                    Meta_Data_Details.this.commentcount = Meta_Data_Details.this.jsonobj.getInt("comment");
                    Meta_Data_Details.this.newsurl = Meta_Data_Details.this.jsonobj.getString("posturl");
                    Meta_Data_Details.this.likestatus = Meta_Data_Details.this.jsonobj.getString("likestatus");

                    Meta_Data_Details.this.setLike(Meta_Data_Details.this.likecount);
                    Meta_Data_Details.this.setComment(Meta_Data_Details.this.commentcount);

                    // Any likestatus other than "like" shows the dimmed bulb and gray text.
                    if (Meta_Data_Details.this.likestatus.equals("like")) {
                        Meta_Data_Details.this.iv_like.setImageResource(R.drawable.ic_bulb_filled);
                        Meta_Data_Details.this.tv_like.setTextColor(Meta_Data_Details.this.getResources().getColor(R.color.like_text_color));
                    } else {
                        Meta_Data_Details.this.iv_like.setImageResource(R.drawable.ic_bulb_lightup);
                        Meta_Data_Details.this.tv_like.setTextColor(Meta_Data_Details.this.getResources().getColor(R.color.text_lightgray));
                    }
                    CommonUtils.Logg("news_url",Meta_Data_Details.this.newsurl);
                    // The page loads through Callback, so links followed inside it also stay in
                    // this WebView.
                    wv.loadUrl(Meta_Data_Details.this.newsurl);
                    Meta_Data_Details.this.progress.dismiss();
                } catch (JSONException e) {
                    Meta_Data_Details.this.progress.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only closes the dialog; the counts and WebView stay unset, and
                // no retry runs.
                Meta_Data_Details.this.progress.dismiss();
            }
        }));
    }

    /**
     * Refresh dismisses the dialog and, for tag 0, calls get_Post again with the stored postid.
     * Cancel only dismisses, leaving the activity open.
     */
    public void internetconnection(int tag) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.network_alert);
        dialog.show();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView iv_cancel = dialog.findViewById(R.id.iv_cancel);
        TextView tv_refresh = dialog.findViewById(R.id.tv_refresh);

        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (tag == 0) {
                    get_Post(postid);
                }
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
     * Returning false from shouldOverrideUrlLoading keeps every link the page follows inside this
     * WebView; the two page callbacks only call the superclass.
     */
    private class Callback extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return (false);
        }
    }
}
