/*
 * Shows a post's web page in a WebView beside its title, writer, date, picture, like and comment
 * counts and a paged comment list, and lets the user like, share and comment with an optional
 * picture. The post's data comes from the shared Utility.data object. When the WebView finishes a
 * page, setData fills the header and get_Post fetches related posts, and every outcome of that
 * request then calls volleylist to load comments. A comment goes out through volleycominsert as
 * text, or through imagevolley when a Base64 picture waits in Constants.st_base46. A successful
 * post resets the paging state (index and jsonArray) and reloads the list, and internetconnection
 * offers a retry whose action code picks the request to repeat.
 */
package com.cyronia.engineering.banking.ssc;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyronia.engineering.banking.ssc.adapter.News_related_post_adapter;
import com.cyronia.engineering.banking.ssc.adapter.Replies_on_group_comment_adap;
import com.cyronia.engineering.banking.ssc.getset.Home_getset;
import com.cyronia.engineering.banking.ssc.utils.AnimateFirstDisplayListener;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.ImageCompression;
import com.cyronia.engineering.banking.ssc.utils.ImageUploading;
import com.cyronia.engineering.banking.ssc.utils.NetworkConnection;
import com.cyronia.engineering.banking.ssc.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener, but every control on the screen gets its own anonymous listener
 * in onCreate instead of this one.
 */
public class Webview_internal_link extends Activity implements View.OnClickListener {

Dialog progress1;
    Home_getset data;
    RecyclerView related_list, list;
    TextView tv_title, tv_postby_name, tv_post_date, tv_commentcount, tv_like;
    EditText et_comment;
    ImageView postcom, nimage, iv_like, comm, share;
    RelativeLayout loadmore_lay;
    LinearLayout layout_progress, lay_comment, lay_like, lay_commentpost, lay_share;
    String email;
    NetworkConnection net_con;
    Intent detail1;
    /**
     * Starts as the "postid" intent extra, or 0 when that extra is absent. setData then replaces
     * it with Utility.data.getId(), and comment and like requests send whatever value it holds at
     * the time.
     */
    int postid;
    /**
     * Comments currently shown, passed to the list adapter. The load-more button reads the id of
     * its first element as the next paging cursor.
     */
    JSONArray jsonArray;
    NestedScrollView nestedScrollView;
    /**
     * Paging cursor sent to get_common_comment. "0" asks for the first page and makes volleylist
     * replace the list; any other value is a comment id and makes volleylist put the returned page
     * before the comments already held.
     */
    String index = "0";
    /**
     * Sent as the posttype parameter by both comment insert requests.
     */
    String posttype = "1";
    String comment;
    WebView webview;
    /**
     * Reassigned through ProgressDialog.show by imagevolley, volleycominsert and volleylike_post,
     * then dismissed from their response or error listeners.
     */
    ProgressDialog progress;
    Replies_on_group_comment_adap adap;
    JSONObject jsonobj;
    String image, date, title, url, posturl;
    TextView tv_share;
    NetworkConnection nw;
    /**
     * Related posts from the latest get_Post call; the list is recreated empty at the start of
     * each call.
     */
    ArrayList<Home_getset> homedata;
    TextView moreButton;
    ImageUploading imageUploading;

    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    Typeface font_demi, font_medium;
    Bitmap bitmap;
    Uri selectedImage;
    String st_imagename;
    ImageView camera_img;
    /**
     * onActivityResult acts only on these two request codes, and only when the result is
     * RESULT_OK.
     */
    private final int REQUEST_CODE_CLICK_IMAGE = 1002;
    private final int REQUEST_CODE_GALLERY_IMAGE = 1003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_for_internal_link);
        nw = new NetworkConnection(this);
        // Clears any Base64 picture left in the shared Constants field, so the post button does
        // not pick imagevolley for a comment with no picture chosen on this screen.
        Constants.st_base46 = "";
        // Sets the shared file path that camera shots and gallery copies are written to;
        // onActivityResult hands this same path to ImageCompression.
        Constants.imageFilePath = CommonUtils.getFilename();
        font_demi = Typeface.createFromAsset(getAssets(), "avenirnextdemibold.ttf");
        font_medium = Typeface.createFromAsset(getAssets(), "avenirnextmediumCn.ttf");
        list = findViewById(R.id.recyclerView);
        layout_progress = findViewById(R.id.progress_layout);
        LinearLayoutManager commentManager = new LinearLayoutManager(this);
        commentManager.scrollToPositionWithOffset(0, 0);
        list.setLayoutManager(commentManager);
        list.setHasFixedSize(true);
        // Nested scrolling is switched off on both lists so they move with the surrounding layout
        // rather than scrolling on their own.
        list.setNestedScrollingEnabled(false);
        related_list = findViewById(R.id.recyclerView_relatedpost);
        LinearLayoutManager relatedManager = new LinearLayoutManager(this);
        relatedManager.scrollToPositionWithOffset(0, 0);
        relatedManager.setOrientation(RecyclerView.HORIZONTAL);
        related_list.setLayoutManager(relatedManager);
        related_list.setHasFixedSize(true);
        related_list.setNestedScrollingEnabled(false);
        comm = findViewById(R.id.iv_comm);
        share = findViewById(R.id.iv_share);
        comm.setImageResource(R.drawable.ic_message);
        share.setImageResource(R.drawable.ic_share);
        tv_title = findViewById(R.id.headline);
        tv_commentcount = findViewById(R.id.tv_commentid);
        tv_like = findViewById(R.id.tv_like);
        tv_share = findViewById(R.id.homenewsshareid);
        tv_share.setTypeface(font_medium);
        tv_commentcount.setTypeface(font_medium);
        tv_title.setTypeface(font_demi);
        tv_like.setTypeface(font_medium);
        loadmore_lay = findViewById(R.id.footer_layout);
        tv_postby_name = findViewById(R.id.admin);
        tv_post_date = findViewById(R.id.date);
        et_comment = findViewById(R.id.comtextid);
        nimage = findViewById(R.id.newsimage);
        postcom = findViewById(R.id.postcomid);
        iv_like = findViewById(R.id.likeimageid);
        camera_img = findViewById(R.id.iv_camera_id);
        webview = findViewById(R.id.webviewid);
        lay_comment = findViewById(R.id.lay_comment);
        lay_like = findViewById(R.id.lay_like);
        lay_share = findViewById(R.id.lay_shareid);
        lay_commentpost = findViewById(R.id.lay_commentpost);
        moreButton = findViewById(R.id.moreButton);
        progress1 = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        progress1.setContentView(R.layout.progressdialog_dot);
        // Stays visible until the WebView's onPageFinished hides it.
        layout_progress.setVisibility(View.VISIBLE);
        detail1 = getIntent();
        postid = detail1.getIntExtra("postid", 0);
        email = Constants.User_Email;
        // On Android 7 and later, looks up a StrictMode method by reflection because it is not in
        // the public API. Any failure is printed and onCreate carries on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Image options for the post picture: a placeholder while loading, a fallback drawable for
        // an empty or failed URI, disk caching only, and EXIF orientation applied.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.blankimage).showImageForEmptyUri(R.drawable.congrrr)
                .showImageOnFail(R.drawable.congrrr)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        jsonArray = new JSONArray();
        // Empty text is refused first. Otherwise a Constants.st_base46 longer than one character
        // means a picture was picked, so the comment goes with it through imagevolley; else
        // volleycominsert sends text only.
        postcom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_comment.getText().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please enter comment", Toast.LENGTH_SHORT).show();
                } else if (Constants.st_base46.length() > 1) {
                    imagevolley();
                } else {
                    volleycominsert();
                }
            }
        });
        // The option sheet is built once here and is only shown later, from camera taps.
        imageUploading = new ImageUploading(this, camera_img);
        imageUploading.createBottomSheetDialog();
        camera_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet opens only when all three permissions are already held. Otherwise they
                // are requested with code 1, and that tap does nothing more.
                String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

                if (!Utility.hasPermissions(Webview_internal_link.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(Webview_internal_link.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA,}
                            , 1);
                } else {
                    imageUploading.showOptionBottomSheetDialog();
                }
            }
        });

        // Callback keeps link clicks inside this WebView and runs setData and get_Post from
        // onPageFinished.
        webview.setWebViewClient(new Callback());
        webview.getSettings().setJavaScriptEnabled(true);
        net_con = new NetworkConnection(this);
        // With no post URL nothing loads, so onPageFinished never fires. The header, related posts
        // and comments then stay unfilled, and the progress layout stays up.
        if (Utility.data != null && Utility.data.getPosturl() != null) {
            webview.loadUrl(Utility.data.getPosturl());
        }
        // Connectivity is checked here, because volleylike_post does not check it itself.
        lay_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!nw.isConnectingToInternet()) {
                    Toast.makeText(Webview_internal_link.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                } else {
                    volleylike_post();
                }
            }
        });
        // Each tap toggles the comment input row between visible and gone.
        lay_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lay_commentpost.getVisibility() == View.VISIBLE) {
                    lay_commentpost.setVisibility(View.GONE);
                } else {
                    lay_commentpost.setVisibility(View.VISIBLE);
                }
            }
        });
        lay_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gathers the post's title, the first line of its description, its image URL and
                // its id, plus this screen's class name, into one JSON object that
                // Utility.shareIntent receives.
                JSONObject jsonObject = new JSONObject();

                try {
                    JSONObject jsonfield = new JSONObject(Utility.data.getJsonfield());
                    String st_post_description = Utility.data.getPostdescription();
                    // first line of the twice-unescaped HTML description
                    String description = String.valueOf(Html.fromHtml(Html.fromHtml(st_post_description).toString())).split("" + System.lineSeparator(), 2)[0];
                    jsonObject.put("class", "Webview_internal_link");
                    jsonObject.put("title", jsonfield.getString("title"));
                    jsonObject.put("description", description);
                    jsonObject.put("image", Constants.URL + "newsimage/" + jsonfield.getString("pic"));
                    jsonObject.put("id", Utility.data.getId());

                    Utility.shareIntent(Webview_internal_link.this, jsonObject);

                } catch (Exception e) {
                    // A bad jsondata string or a missing title or pic key cancels the share; the
                    // error is only printed and logged.
                    e.printStackTrace();
                    CommonUtils.Logg("share", "click Webview_internal_link");
                }


            }
        });
        // Uses the id of the first comment held as the cursor, or "0" when none are loaded, then
        // refetches; volleylist places the returned page ahead of the comments already shown.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (jsonArray.length() > 0) {
                        JSONObject post = jsonArray.getJSONObject(0);
                        index = String.valueOf(post.getInt("id"));
                    } else {
                        index = "0";
                    }
                    volleylist(postid);


                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        });
    }

    /**
     * Required by the implemented interface; no view on this screen is routed here.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * The app cache directory is emptied every time this screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonUtils.Logg("call_onDestroy()", "Call onDestroy()");
        deleteCache(Webview_internal_link.this);

    }

    /**
     * Passes the whole cache directory to deleteDir, so the directory itself is removed too. Any
     * exception is caught so that onDestroy completes.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Depth-first delete: children go before their directory, and the first child that fails stops
     * the walk and returns false, leaving the remaining entries in place. A null path, or one that
     * is neither a file nor a directory, returns false.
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
     * Shrinks the label for longer numbers. For example, 7 keeps the layout size, 42 gets 12 sp
     * and 150 gets 11 sp.
     */
    public void setComment(int Comment) {
        tv_commentcount.setText("Comments (" + Comment + ")");
        if (Comment >= 10) {
            if (Comment >= 100) {
                tv_commentcount.setTextSize(11);
            } else {
                tv_commentcount.setTextSize(12);
            }
        }
    }

    /**
     * Label is the localized "like" string followed by the count in brackets, e.g. "Like (12)" for
     * an English string.
     */
    public void setLike(int Like) {
        tv_like.setText(getResources().getString(R.string.like) + " (" + Like + ")");
    }

    /**
     * Fills the header from Utility.data: its jsondata string supplies title, writer and picture,
     * and the object itself supplies id, timestamp, counts and like status. It also resets paging
     * so the next volleylist call starts from the first page.
     */
    public void setData() {
        JSONObject jsonfield = null;
        try {
            jsonfield = new JSONObject(Utility.data.getJsonfield());
            postid = Utility.data.getId();
            tv_title.setText(jsonfield.getString("title"));
            tv_postby_name.setText(jsonfield.getString("writer"));
            tv_post_date.setText(Utility.ConvertDate(Utility.data.getTimestamp()));

            // When the post's "add_comment" is "off", the comment toggle is hidden and the like
            // and share areas are centred to fill the row.
            if (jsonfield.has("add_comment") && jsonfield.getString("add_comment").equalsIgnoreCase("off")) {
                lay_comment.setVisibility(View.GONE);
                lay_share.setGravity(Gravity.CENTER);
                lay_like.setGravity(Gravity.CENTER);
            }


            CommonUtils.Logg("like_comment", Utility.data.getLikecount() + " " + Utility.data.getCommentcount());
            setComment(Utility.data.getCommentcount());
            setLike(Utility.data.getLikecount());
            // A pic value of one character or less skips the image load, leaving the image view as
            // the layout set it.
            if (jsonfield.getString("pic").length() > 1) {
                // ImageLoader is initialised with default settings just before each display call,
                // because displayImage needs an initialised loader.
                ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
                ImageLoader.getInstance().displayImage(Constants.URL_Image + "newsimage/" + jsonfield.getString("pic"), nimage, options, animateFirstListener);
            }
            // Any like status other than "like" gets the unlit bulb and grey text.
            if (Utility.data.getLikestatus().equals("like")) {
                iv_like.setImageResource(R.drawable.ic_bulb_filled);
                tv_like.setTextColor(getResources().getColor(R.color.like_text_color));
            } else {
                iv_like.setImageResource(R.drawable.ic_bulb_lightup);
                tv_like.setTextColor(getResources().getColor(R.color.text_lightgray));
            }
            // Forgets comments from a previous page load, so following a link and finishing a new
            // page starts the comment list over.
            jsonArray = new JSONArray(new ArrayList<String>());
            index = "0";
        } catch (JSONException e) {
            e.printStackTrace();
            CommonUtils.Logg("exception setdata", "" + e);
        }
    }

    public void getData() {
        RequestQueue queue = Volley.newRequestQueue(this);
        JSONObject jsonObject = new JSONObject();
        final String url = Constants.URL + "newapi2_04/get_unique_post.php?email=" + Constants.User_Email + "&link=" + posturl + "&postid=" + postid;
        CommonUtils.Logg("checkversion_url", url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray posts = null;
                    JSONObject post = null;
                    posts = response.getJSONArray("data");
                    for (int i = 0; i < posts.length(); i++) {
                        post = posts.getJSONObject(i);
                    }
                    CommonUtils.Logg("webview_internal_link", post + "");


                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonUtils.Logg("checkversion exp", e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtils.Logg("checkversion error", String.valueOf(error));
            }
        });
        queue.add(jsonObjectRequest);
    }

    /**
     * Fetches the post's related posts into the horizontal list, then always calls volleylist with
     * the same id.
     */
    public void get_Post(final int postid1) {
        homedata = new ArrayList<>();
        // Offline, shows the retry dialog with action 0, which calls this method again.
        if (!nw.isConnectingToInternet()) {
            internetconnection(this, 0);
        } else {
            RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
            JSONObject jsonObject = new JSONObject();
            String url = Constants.URL + "newapi2_04/getnewsPost.php?postid=" + postid1 + "" + "&email=" + email;
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Each related post is copied field by field into a Home_getset. A missing
                        // required key throws, which ends the loop before the adapter is set and
                        // jumps to the catch.
                        if (response.has("related_post")) {
                            JSONArray post = response.getJSONArray("related_post");
                            for (int i = 0; i < post.length(); i++) {
                                JSONObject singlePost = post.getJSONObject(i);
                                String date = singlePost.getString("timestamp");
                                Home_getset homeGetset = new Home_getset();
                                homeGetset.setId(singlePost.getInt("id"));
                                homeGetset.setTimestamp(date);
                                homeGetset.setLikecount(singlePost.getInt("likes"));
                                homeGetset.setCommentcount(singlePost.getInt("comment"));
                                homeGetset.setViewcount(singlePost.getInt("view"));
                                homeGetset.setUid(singlePost.getString("uid"));
                                homeGetset.setPosttype(singlePost.getString("posttype"));
                                homeGetset.setGroupid(singlePost.getString("groupid"));
                                homeGetset.setFieldtype(singlePost.getString("field_type"));
                                homeGetset.setJsonfield(singlePost.getString("jsondata"));
                                homeGetset.setLikestatus(singlePost.getString("likestatus"));
                                homeGetset.setPosturl(singlePost.getString("posturl"));
                                homeGetset.setPostdescription(singlePost.getString("post_description"));
                                // AppVersion is the only optional key; the posts that lack it keep
                                // the Home_getset default.
                                if (singlePost.has("AppVersion")) {
                                    homeGetset.setAppVersion(singlePost.getString("AppVersion"));
                                }
                                homedata.add(homeGetset);
                            }
                            News_related_post_adapter news_related_post_adapter = new News_related_post_adapter(Webview_internal_link.this, homedata);
                            related_list.setAdapter(news_related_post_adapter);
                        }
                        // Comments load after related posts in every outcome: here on success, in
                        // the catch for bad JSON, and in the error listener for a failed request.
                        volleylist(postid1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        volleylist(postid1);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    volleylist(postid1);

                }
            });
            queue.add(jsonObjectRequest);
        }
    }

    /**
     * Picks up the camera or gallery result and leaves a picture ready for the comment upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CLICK_IMAGE) {
                // The camera wrote straight to Constants.imageFilePath, so that file goes to
                // ImageCompression together with the camera button view.
                new ImageCompression(camera_img).execute(Constants.imageFilePath);
            } else if (requestCode == REQUEST_CODE_GALLERY_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
                Uri selectedImageUri = data.getData();
                String picturePath = new File(selectedImageUri.getPath()).getAbsolutePath();
                // onActivityResult runs on the main thread, so runOnUiThread runs this copy at
                // once. The file is therefore written before its bounds are read below.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            CommonUtils.copyFile(getContentResolver().openInputStream(selectedImageUri), Constants.imageFilePath);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // inJustDecodeBounds reads only the image size, without allocating pixel memory.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(Constants.imageFilePath, options);
                int actualheight = options.outHeight;
                int actualwidth = options.outWidth;
                CommonUtils.Logg("actualheight2", actualheight + " " + actualwidth);
                // Either side above 600 px sends the copied file to ImageCompression. For example,
                // 800 x 400 is compressed, while 600 x 600 takes the direct path.
                if (actualwidth > 600 | actualheight > 600) {
                    new ImageCompression(camera_img).execute(Constants.imageFilePath);
                } else {
                    getContentResolver().notifyChange(selectedImageUri, null);
                    ContentResolver cr = getContentResolver();
                    Bitmap bitmap;
                    try {
                        // Smaller images are loaded from the content URI and shown on the camera
                        // button. They are stored as lossless PNG Base64 in Constants.st_base46,
                        // which the post button checks to choose imagevolley.
                        bitmap = MediaStore.Images.Media.getBitmap(cr, selectedImageUri);
                        camera_img.setImageBitmap(bitmap);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte[] image = stream.toByteArray();
                        Constants.st_base46 = Base64.encodeToString(image, Base64.DEFAULT);
                        CommonUtils.Logg("base64", Constants.st_base46);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Requests one page of comments for postid1, using the current index as the cursor, then
     * either replaces the list or merges the page into it depending on index.
     */
    public void volleylist(final int postid1) {

        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        JSONObject jobject = new JSONObject();
        try {
            jobject.put("postid", postid1);
            jobject.put("index", index);
            jobject.put("email", Constants.User_Email);
            jobject.put("admission_no", Constants.addmissionno);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Constants.URL_LV + "get_common_comment";
        CommonUtils.Logg("url list", url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jobject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray array = response.getJSONArray("data");
                    // A page of ten or more comments shows the load-more footer; a shorter page
                    // hides it.
                    if (array.length() >= 10) {
                        loadmore_lay.setVisibility(View.VISIBLE);
                    } else {
                        loadmore_lay.setVisibility(View.GONE);
                    }

                    // First page: the returned array becomes jsonArray and gets a fresh adapter.
                    if (index.equalsIgnoreCase("0")) {
                        jsonArray = new JSONArray(new ArrayList<String>());
                        jsonArray = array;
                        adap = new Replies_on_group_comment_adap(Webview_internal_link.this, jsonArray);
                        list.setAdapter(adap);
                    } else {
                        // Later pages: the comments already held are appended after the returned
                        // page. For example, 10 shown plus 10 returned gives 20, with the returned
                        // ten first, and that array becomes jsonArray.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            array.put(jsonArray.getJSONObject(i));
                        }
                        jsonArray = array;
                        adap = new Replies_on_group_comment_adap(Webview_internal_link.this, array);
                        list.setAdapter(adap);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply or a failed request hides the footer, so load-more cannot
                    // be tapped again.
                    loadmore_lay.setVisibility(View.GONE);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadmore_lay.setVisibility(View.GONE);
            }
        });
        queue.add(jsonObjectRequest);
    }

    /**
     * Posts the typed comment together with the Base64 picture as form parameters. On success it
     * clears the input and picture, bumps the shared comment count and reloads the first page of
     * comments.
     */
    public void imagevolley() {
        if (!nw.isConnectingToInternet()) {
            // Offline, shows the retry dialog with action 2, which calls this method again.
            internetconnection(this, 2);
        } else {
            progress = ProgressDialog.show(this, null, null, true);
            progress.setContentView(R.layout.progressdialog);
            progress.setCanceledOnTouchOutside(false);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progress.show();
            // The current time in milliseconds is sent as the image name.
            st_imagename = String.valueOf(System.currentTimeMillis());
            comment = et_comment.getText().toString();
            RequestQueue queue = Volley.newRequestQueue(this);
            String url = Constants.URL_LV + "insert_common_comment_image";
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    CommonUtils.Logg("response", s);
                    try {
                        if (s.length() > 0) {
                            JSONObject json_obj = new JSONObject(s);
                            String status = json_obj.getString("status");
                            // Success clears the text, the stored Base64 and the camera button
                            // image. It then resets paging, adds one to Utility.data's comment
                            // count and refetches comments from the first page.
                            if (status.equalsIgnoreCase("success")) {
                                Toast.makeText(Webview_internal_link.this, "Upload Successfully", Toast.LENGTH_LONG).show();
                                et_comment.setText("");
                                Constants.st_base46 = "";
                                camera_img.setImageResource(R.drawable.camera40);
                                jsonArray = new JSONArray(new ArrayList<String>());
                                index = "0";
                                Utility.data.setCommentcount(Utility.data.getCommentcount() + 1);
                                setComment(Utility.data.getCommentcount());
                                volleylist(postid);
                            } else if (status.equalsIgnoreCase("block")) {
                                Toast.makeText(Webview_internal_link.this, json_obj.getString("response"), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(Webview_internal_link.this, "Somthing is Wrong Can't Upload, Please Try Againe", Toast.LENGTH_LONG).show();
                            }
                            progress.dismiss();
                        }
                    } catch (Exception e) {
                        progress.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    CommonUtils.toast(Webview_internal_link.this, CommonUtils.volleyerror(volleyError));
                    progress.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Read when the request is sent, so the comment captured above is used, with
                    // spaces turned into %20 here.
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("st_base64", Constants.st_base46);
                    hashMap.put("imagename", st_imagename);
                    hashMap.put("postid", "" + postid);
                    hashMap.put("posttype", "" + posttype);
                    hashMap.put("email", email);
                    hashMap.put("comment", comment.replaceAll(" ", "%20"));
                    hashMap.put("admission_no", Constants.addmissionno);
                    return hashMap;
                }
            };
            // Arguments are an initial timeout of 0 ms, one retry and a backoff multiplier of 1.0.
            request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
            queue.add(request);
        }
    }

    /**
     * Text-only counterpart of imagevolley. It sends the same comment fields without a picture and
     * handles success and "block" the same way, except that it has no picture to clear.
     */
    private void volleycominsert() {
        if (!nw.isConnectingToInternet()) {
            // Offline, shows the retry dialog with action 1, which calls this method again.
            internetconnection(this, 1);
        } else {
            progress = ProgressDialog.show(this, null, null, true);
            progress.setContentView(R.layout.progressdialog);
            progress.setCanceledOnTouchOutside(false);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progress.show();
            String url = Constants.URL_LV + "insert_common_comment";
            CommonUtils.Logg("insert_common_comment", url);
            comment = et_comment.getText().toString();
            // Spaces are encoded before sending, so "nice post" goes out as "nice%20post"; other
            // characters are left unchanged.
            comment = comment.replaceAll(" ", "%20");
            RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        if (response.length() > 0) {
                            JSONObject json_obj = new JSONObject(response);
                            String status = json_obj.getString("status");
                            // Success resets paging, increments Utility.data's comment count and
                            // reloads the first page, so the new comment appears in the list.
                            if (status.equalsIgnoreCase("success")) {
                                et_comment.setText("");
                                Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_SHORT).show();
                                jsonArray = new JSONArray(new ArrayList<String>());
                                index = "0";
                                Utility.data.setCommentcount(Utility.data.getCommentcount() + 1);
                                setComment(Utility.data.getCommentcount());
                                volleylist(postid);
                            } else if (status.equalsIgnoreCase("block")) {
                                Toast.makeText(Webview_internal_link.this, json_obj.getString("response"), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Somthing is wrong, Can't insert comment", Toast.LENGTH_SHORT).show();
                            }
                            progress.dismiss();
                        }
                    } catch (JSONException e) {
                        progress.dismiss();
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    progress.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {

                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("postid", "" + postid);
                    hashMap.put("posttype", "" + posttype);
                    hashMap.put("comment", comment);
                    hashMap.put("email", email);
                    hashMap.put("admission_no", Constants.addmissionno);
                    return hashMap;
                }
            };
            // Same policy as imagevolley: a 0 ms initial timeout, one retry and a backoff of 1.0.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
            queue.add(stringRequest);
        }
    }

    /**
     * Tracks the WebView's page loads and fills the rest of the screen once each page is finished.
     */
    private class Callback extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Keeps the URL of the latest page started.
            posturl = url;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every clicked link itself instead of handing
            // it to another app.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            layout_progress.setVisibility(View.GONE);
            setData();
            get_Post(postid);

        }
    }

    @Override
    public void onBackPressed() {
        // When Constants.Check_Branch_IO is set, Back opens HomeActivity and closes this screen
        // instead of returning to the previous one.
        if (Constants.Check_Branch_IO) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Toggles the like on postid. The server's reply decides whether the shared count in
     * Utility.data goes up or down by one.
     */
    public void volleylike_post() {
        // ProgressDialog.show already displays the dialog, so no separate show call follows.
        progress = ProgressDialog.show(this, null, null, true);
        progress.setContentView(R.layout.progressdialog);
        progress.setCanceledOnTouchOutside(false);
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        RequestQueue queue = Volley.newRequestQueue(this);
        JSONObject props = new JSONObject();
        try {
            props.put("id", postid);
            props.put("email", Constants.User_Email);
            props.put("admission_no", Constants.addmissionno);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Constants.URL_LV + "like_post";
        CommonUtils.Logg("likeapi", url + " , " + props.toString());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, props, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The server's "scalar" value sets the bulb icon and moves the like count by one.
                    if (response.getString("scalar").equals("like")) {
                        Utility.data.setLikecount(Utility.data.getLikecount() + 1);
                        setLike(Utility.data.getLikecount());
                        iv_like.setImageResource(R.drawable.ic_bulb_filled);
                        tv_like.setTextColor(getResources().getColor(R.color.like_text_color));
                    } else if (response.getString("scalar").equals("dislike")) {
                        Utility.data.setLikecount(Utility.data.getLikecount() - 1);
                        setLike(Utility.data.getLikecount());
                        iv_like.setImageResource(R.drawable.ic_bulb_lightup);
                        tv_like.setTextColor(getResources().getColor(R.color.text_lightgray));
                    } else {
                        // Any other "scalar" value leaves the count and the icon as they were.
                        Toast.makeText(Webview_internal_link.this, "Not done", Toast.LENGTH_SHORT).show();
                    }
                    progress.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.dismiss();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                progress.dismiss();
                Toast.makeText(Webview_internal_link.this, "Network Problem", Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(request);
    }

    /**
     * Shows the network alert. Refresh dismisses it and repeats the request named by action, and
     * cancel only dismisses it.
     */
    public void internetconnection(Context context, final int action) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.network_alert);
        // If the activity is finishing, the method returns before showing the dialog or wiring its
        // buttons.
        if (isFinishing()) {
            return;
        } else {
            dialog.show();
        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView tv_refresh;
        ImageView iv_cancel;
        tv_refresh = dialog.findViewById(R.id.tv_refresh);
        iv_cancel = dialog.findViewById(R.id.iv_cancel);
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Action codes: 0 reloads related posts and comments, 1 resends a text comment, 2
                // resends a picture comment; any other code only closes the dialog.
                if (action == 0) {
                    get_Post(postid);
                } else if (action == 1) {
                    volleycominsert();
                } else if (action == 2) {
                    imagevolley();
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
}
