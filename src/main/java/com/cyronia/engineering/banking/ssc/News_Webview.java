/*
 * Shows one news post in a WebView and, below it, that post's comments, with controls to like it,
 * share it and post a text or image comment. get_Post fetches the post by the "postid" intent
 * extra, fills the like and comment counters and loads the post URL. When that page first finishes
 * loading, volleylist fetches the comments. Posting a comment or liking the post sends a Volley
 * request and then updates the shared counters (likecount, commentcount) and the comment list
 * (jsonArray, index) from the reply. The picked image travels through the static
 * Constants.st_base46 and Constants.imageFilePath, which onCreate resets and onActivityResult
 * fills.
 */
package com.cyronia.engineering.banking.ssc;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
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
import com.cyronia.engineering.banking.ssc.adapter.Replies_on_group_comment_adap;
import com.cyronia.engineering.banking.ssc.getset.Home_getset;
import com.cyronia.engineering.banking.ssc.newScreens.SplashScreen;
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

public class News_Webview extends AppCompatActivity {
    private SharedPreferences pref;
    Intent detail1;
    WebView wv;
    Typeface font_demi, font_medium;
    /**
     * Compared against the request code in onActivityResult to tell a camera result from a gallery
     * result.
     */
    private final int REQUEST_CODE_CLICK_IMAGE = 1002;
    private final int REQUEST_CODE_GALLERY_IMAGE = 1003;
    String title, date, imgurl, url, image;
    /**
     * The first element of the "data" array returned by get_Post; it stays null until that reply
     * arrives, so sharing does nothing before then.
     */
    JSONObject jsonobj;
    Home_getset data;
    TextView tv_commentcount, tv_share, tv_like;
    EditText et_comment;
    ImageView postcom, iv_like, camera_img;
    /**
     * commentcount and likecount start from the server values in get_Post and are then moved up or
     * down locally after each successful comment or like request.
     */
    int commentcount = 0, postid, likecount = 0;
    Context context;
    String username, collag, email, newsurl;
    RecyclerView list;
    Replies_on_group_comment_adap adap;
    /**
     * Comments currently shown, newest page first; its first element's "id" becomes the paging
     * cursor for "more".
     */
    JSONArray jsonArray;
    ProgressBar bar;
    /**
     * Counts finished page loads so that only the first one triggers the comment request.
     */
    int pagecount = 0;
    RelativeLayout loadmore_lay;
    NetworkConnection nw;
    public ProgressDialog progress;
    LinearLayout lay_comment, lay_like, lay_share, lay_commentpost, layout;
    TextView moreButton;
    /**
     * Paging cursor sent to get_common_comment: 0 asks for the first page, otherwise it holds the
     * id of the first comment already shown.
     */
    int index = 0;
    NestedScrollView nestedScrollView;
    String posttype = "1";
    String likestatus = "";
    Bitmap bitmap;
    Uri selectedImage;
    String st_imagename;
    String comment;
    ImageUploading imageUploader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_webview);
        // Clears any image left in the shared static by an earlier screen, so a text comment here
        // is not sent as an image comment.
        Constants.st_base46 = "";
        // The camera writes its picture to this file.
        Constants.imageFilePath = CommonUtils.getFilename();
        CommonUtils.Logg("newswebview","news");
        nw = new NetworkConnection(this);
        font_demi = Typeface.createFromAsset(getAssets(), "avenirnextdemibold.ttf");
        font_medium = Typeface.createFromAsset(getAssets(), "avenirnextmediumCn.ttf");
        wv = findViewById(R.id.webViewid);
        loadmore_lay = findViewById(R.id.footer_layout);
        moreButton = findViewById(R.id.moreButton);
        tv_share = findViewById(R.id.tv_shareid);
        tv_commentcount = findViewById(R.id.tv_commentid);
        tv_like = findViewById(R.id.tv_like);
        tv_share.setTypeface(font_medium);
        tv_commentcount.setTypeface(font_medium);
        tv_like.setTypeface(font_medium);
        et_comment = findViewById(R.id.comtextid);
        postcom = findViewById(R.id.postcomid);
        iv_like = findViewById(R.id.likeimageid);
        camera_img = findViewById(R.id.iv_camera_id);
        nestedScrollView = findViewById(R.id.nestedscroll);
        lay_comment = findViewById(R.id.lay_comment);
        lay_like = findViewById(R.id.lay_like);
        lay_share = findViewById(R.id.lay_shareid);
        lay_commentpost = findViewById(R.id.lay_commentpost);
        list = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(News_Webview.this);
        layoutManager.scrollToPositionWithOffset(0, 0);
        list.setLayoutManager(layoutManager);
        list.setHasFixedSize(true);
        list.setNestedScrollingEnabled(false);
        bar = findViewById(R.id.progressBar1);
        jsonArray = new JSONArray();
        detail1 = getIntent();
        // Falls back to 0 when the extra is absent; that 0 is then sent as the post id.
        postid = detail1.getIntExtra("postid", 0);
        pref = getSharedPreferences("myref", MODE_PRIVATE);
        username = pref.getString("name", "");
        collag = pref.getString("collage", "");
        imgurl = pref.getString("image", "");
        email = Constants.User_Email;
        // The Callback client keeps links inside this WebView and starts the comment load once the
        // page finishes.
        wv.setWebViewClient(new Callback());
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setBuiltInZoomControls(true);
        // On Android N and later, calls StrictMode's disableDeathOnFileUriExposure by reflection;
        // any failure to find or invoke it is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {

            }
        }
        // Starts the chain: get_Post loads the page URL, and the page's first onPageFinished then
        // calls volleylist.
        get_Post(postid);

        postcom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // When the stored "boolean" preference is false, the user is sent to SplashScreen
                // and this screen closes instead of posting.
                if (pref.getBoolean("boolean", false)) {
                    if (et_comment.getText().length() > 0) {
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
                        // A base64 image longer than one character makes this an image comment;
                        // otherwise only the text is sent, so an empty image string means text
                        // only.
                        if (Constants.st_base46.length() > 1) {
                            imagevolley();
                        } else {
                            volleycominsert();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "Please enter comment", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(News_Webview.this, SplashScreen.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        // imageUploader is created at the end of onCreate, so it exists before any click can reach
        // this listener.
        camera_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageUploader.showOptionBottomSheetDialog();
            }
        });
        lay_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like requests check the connection here; unlike the other requests, they do not
                // offer the retry dialog.
                if (!nw.isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                } else {
                    volleylike_post();
                }
            }
        });

        lay_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the comment input; when opening it, scrolls to the bottom so the input
                // is in view.
                if (lay_commentpost.getVisibility() == View.VISIBLE) {
                    lay_commentpost.setVisibility(View.GONE);
                } else {
                    lay_commentpost.setVisibility(View.VISIBLE);
                    nestedScrollView.fullScroll(View.FOCUS_DOWN);
                }
            }
        });
        lay_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.Logg("share","click News_Webview");
                JSONObject jsonObject = new JSONObject();
                try {
                    // jsonobj is set only by a successful get_Post, so before that the share tap
                    // does nothing; any JSON error is swallowed.
                    if (null != jsonobj){
                        JSONObject jsondata = new JSONObject(jsonobj.getString("jsondata"));
                        // Decodes the HTML twice, so an HTML-escaped description such as
                        // "&lt;b&gt;Hi&lt;/b&gt;" ends as plain "Hi". Only the text before the
                        // first line separator is kept.
                        String description = String.valueOf(Html.fromHtml(String.valueOf(Html.fromHtml(jsonobj.getString("post_description"))))).split(System.lineSeparator(), 2)[0];
                        jsonObject.put("class","News_Webview");
                        // The share title prefers "comments" over "title" in the post's jsondata,
                        // and the image prefers "pic" (prefixed with the news image path) over
                        // "com_image"; if neither exists, no image key is sent.
                        if (jsondata.has("comments")){
                            jsonObject.put("title",jsondata.getString("comments"));

                        }else {
                            jsonObject.put("title",jsondata.getString("title"));
                        }
                        jsonObject.put("description",description);
                        if (jsondata.has("pic")){
                            jsonObject.put("image",Constants.URL + "newsimage/" + jsondata.getString("pic"));
                        }else if (jsondata.has("com_image")){
                            jsonObject.put("image", jsondata.getString("com_image"));
                        }
                        jsonObject.put("id",jsonobj.getInt("id"));
                        Utility.shareIntent(News_Webview.this,jsonObject);
                    }
                }catch (Exception e){

                }

            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The cursor becomes the id of the first shown comment; with no comments it is
                    // reset to 0, which reloads the first page.
                    if (jsonArray.length() > 0) {
                        JSONObject jobj = jsonArray.getJSONObject(0);
                        index = jobj.getInt("id");

                    } else {
                        index = 0;
                    }
                    volleylist(postid);
                } catch (JSONException e) {

                }
            }
        });
        // Builds the camera/gallery bottom sheet that the camera icon opens; the picked image ends
        // up in camera_img.
        imageUploader = new ImageUploading(this, camera_img);
        imageUploader.createBottomSheetDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonUtils.Logg("call_onDestroy()", "Call onDestroy()");
        // Clears the whole app cache directory each time this screen is destroyed.
        deleteCache(this);
    }

    /**
     * Any exception while clearing the cache is ignored, so closing the screen is never blocked by
     * it.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth first: every child must be removed before the directory itself. It returns
     * false at the first child that fails, leaving later children in place, and also returns false
     * for null or for a path that is neither a file nor a directory.
     */
    public boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            // For example, cache/a/b.png is deleted first, then cache/a, then cache itself.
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
     * WebView client that keeps navigation inside this WebView and hides the progress bar once a
     * page has loaded.
     */
    private class Callback extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Returning false lets the WebView load the link itself instead of handing it to another
         * app.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            bar.setVisibility(View.GONE);
            // load the comments only after the first page load
            if (pagecount < 1) {
                // Because pagecount becomes 1 here, later navigations or redirects inside the page
                // do not reload the comments.
                pagecount++;
                volleylist(postid);
            }
        }
    }


    /**
     * Writes the counter label and shrinks the text for long numbers: 9 keeps the current size, 42
     * sets 12sp and 150 sets 11sp. Counts below 10 do not restore the size, so a shrink stays in
     * place.
     */
    public void setComment(int com) {
        tv_commentcount.setText("Comments (" + com + ")");
        if (com >= 10) {
            if (com < 100) {
                tv_commentcount.setTextSize(12f);
            } else {
                tv_commentcount.setTextSize(11f);
            }
        }

    }

    /**
     * For example, 3 shows the like string followed by " (3)"; 0 or a negative count shows the
     * like string alone.
     */
    public void setLike(int like) {
        if (like > 0) {
            tv_like.setText(getResources().getString(R.string.like) + " (" + like + ")");
        } else {
            tv_like.setText(getResources().getString(R.string.like));
        }
    }


    /**
     * The toolbar home arrow closes this screen; the event is still passed to the superclass.
     */
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * The back key walks the WebView's history first. Only when there is no earlier page does it
     * do what onBackPressed does.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (wv.canGoBack()) {
                wv.goBack();
            } else {
                onBackPressed();
            }
            // Returning true consumes the back key so that the default handling does not run a
            // second time.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onBackPressed() {
        // When Constants.Check_Branch_IO is set, back opens HomeActivity and closes this screen
        // instead of returning to the previous one.
        if (Constants.Check_Branch_IO) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A camera photo has already been written to Constants.imageFilePath, so it goes straight
        // to ImageCompression.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CLICK_IMAGE) {
            new ImageCompression(camera_img).execute(Constants.imageFilePath);
        } else if (requestCode == REQUEST_CODE_GALLERY_IMAGE && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {

                Uri filePathUri = data.getData();
                String picturePath = new File(filePathUri.getPath())
                        .getAbsolutePath();
                // onActivityResult runs on the UI thread, so runOnUiThread runs this copy at once,
                // before the size check below reads the file; a failed copy is ignored.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            CommonUtils.copyFile(getContentResolver().openInputStream(filePathUri), Constants.imageFilePath);

                        } catch (IOException e) {
                        }
                    }
                });
                // Decoding with inJustDecodeBounds reads only the width and height of the copied
                // file, without loading its pixels.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(Constants.imageFilePath, options);
                int actualheight = options.outHeight;
                int actualwidth = options.outWidth;


                CommonUtils.Logg("actualheight2", actualheight + " " + actualwidth);
                // Images larger than 600 px on either side go to ImageCompression. For example,
                // 800x500 is compressed, while 600x600 is loaded as it is.
                if (actualheight > 600 | actualwidth > 600) {
                    new ImageCompression(camera_img).execute(Constants.imageFilePath);
                } else {
                    ContentResolver cr = getContentResolver();
                    cr.notifyChange(data.getData(), null /* observer */);
                    ContentResolver contentResolver = getContentResolver();
                    Bitmap pickedBitmap;

                    try {
                        pickedBitmap = MediaStore.Images.Media.getBitmap(contentResolver, data.getData());
                        camera_img.setImageBitmap(pickedBitmap);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // A small image is kept as a lossless PNG, and its base64 text is stored
                        // in Constants.st_base46, which the post button checks to choose an image
                        // comment.
                        pickedBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        byte[] imageBytes = baos.toByteArray();
                        Constants.st_base46 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                        CommonUtils.Logg("base64", Constants.st_base46);

                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /**
     * Toggles the like on the server and shows a blocking progress dialog until the reply or error
     * arrives. The reply's "scalar" field decides the result: "like" adds one and fills the icon,
     * "dislike" subtracts one and dims it, and anything else shows "Not done".
     */
    public void volleylike_post() {

        progress = ProgressDialog.show(this, null, null, true);
        progress.setContentView(R.layout.progressdialog);
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(false);
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RequestQueue rq = Volley.newRequestQueue(News_Webview.this);
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("id", postid);
            jsonobj.put("email", Constants.User_Email);
            jsonobj.put("admission_no", Constants.addmissionno);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request body carries the post id, the user email and the admission number as JSON.
        String url = Constants.URL_LV + "like_post";
        CommonUtils.Logg("likeapi", url + " , " + jsonobj.toString());
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, jsonobj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The count changes by one locally instead of being read back from the server.
                    if (response.getString("scalar").equals("like")) {
                        likecount++;
                        setLike(likecount);
                        iv_like.setImageResource(R.drawable.ic_bulb_filled);
                        tv_like.setTextColor(getResources().getColor(R.color.like_text_color));

                    } else if (response.getString("scalar").equals("dislike")) {
                        iv_like.setImageResource(R.drawable.ic_bulb_lightup);
                        tv_like.setTextColor(getResources().getColor(R.color.text_lightgray));
                        likecount--;
                        setLike(likecount);
                    } else {
                        Toast.makeText(News_Webview.this, "Not done", Toast.LENGTH_SHORT).show();
                    }
                    progress.dismiss();
                } catch (JSONException e) {
                    progress.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.dismiss();
                Toast.makeText(News_Webview.this, "Network Problem", Toast.LENGTH_SHORT).show();
            }
        });
        rq.add(req);
    }


    /**
     * Fetches one page of comments from the cursor in index. If there is no connection, it opens
     * the retry dialog with code 1. On a parse or network error the "more" footer is hidden and
     * the current list stays as it is.
     */
    public void volleylist(int id) {
        if (!nw.isConnectingToInternet()) {
            internetconnection(1);
        } else {
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
            JSONObject obj = new JSONObject();
            try {
                obj.put("postid", id);
                obj.put("index", index);
                obj.put("email", Constants.User_Email);
                obj.put("admission_no", Constants.addmissionno);


            } catch (JSONException e) {
                e.printStackTrace();
            }
            String url = Constants.URL_LV + "get_common_comment";
            CommonUtils.Logg("url list", url);

            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, obj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    JSONArray array;
                    try {
                        array = response.getJSONArray("data");
                        int count = array.length();

                        // The "more" footer is shown only when a full page arrives. For example,
                        // 10 comments shows it and 7 hides it.
                        if (count >= 10) {
                            loadmore_lay.setVisibility(View.VISIBLE);
                        } else {
                            loadmore_lay.setVisibility(View.GONE);
                        }

                        // index 0 means a first load or reload, so the received page replaces the
                        // whole list.
                        if (index == 0) {
                            jsonArray = new JSONArray(new ArrayList());
                            jsonArray = array;
                            adap = new Replies_on_group_comment_adap(News_Webview.this, jsonArray);
                            list.setAdapter(adap);
                        } else {
                            // For a later page, the comments already shown are appended after the
                            // new ones, and the merged array becomes jsonArray. For example, shown
                            // [c5,c4] plus received [c3,c2] becomes [c3,c2,c5,c4].
                            for (int i = 0; i < jsonArray.length(); i++) {
                                array.put(jsonArray.getJSONObject(i));
                            }
                            jsonArray = array;
                            adap = new Replies_on_group_comment_adap(News_Webview.this, array);
                            list.setAdapter(adap);
                        }
                    } catch (JSONException e) {
                        loadmore_lay.setVisibility(View.GONE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loadmore_lay.setVisibility(View.GONE);
                }
            });
            requestQueue.add(req);
        }

    }

    /**
     * Posts the comment text together with the picked image as base64 form fields. On "success" it
     * clears the input and image, adds one to the comment count and reloads the first comment
     * page. On "block" it shows the server's "response" text. With no connection, it opens the
     * retry dialog with code 3.
     */
    public void imagevolley() {
        if (!nw.isConnectingToInternet()) {
            internetconnection(3);
        } else {
            progress = ProgressDialog.show(this, null, null, true);
            progress.setContentView(R.layout.progressdialog);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress.show();
            // The current time in milliseconds is sent as the image name.
            st_imagename = String.valueOf(System.currentTimeMillis());
            comment = et_comment.getText().toString();

            RequestQueue requestQueue = Volley.newRequestQueue(this);
            String insertUrl = Constants.URL_LV + "insert_common_comment_image";
            CommonUtils.Logg("newswebview",insertUrl);
            StringRequest request = new StringRequest(Request.Method.POST, insertUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String ServerResponse) {
                    try {
                        // An empty reply leaves the progress dialog open, because dismiss runs
                        // only inside this branch or in the catch block.
                        if (ServerResponse.length() > 0) {
                            JSONObject jsonObject = new JSONObject(ServerResponse);
                            if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                                Toast.makeText(News_Webview.this, "Upload Successfully", Toast.LENGTH_LONG).show();
                                et_comment.setText("");
                                Constants.st_base46 = "";
                                camera_img.setImageResource(R.drawable.camera40);
                                // Resetting index and jsonArray makes volleylist replace the list
                                // with the first page, so the new comment appears.
                                index = 0;
                                commentcount++;
                                setComment(commentcount);
                                jsonArray = new JSONArray(new ArrayList());
                                volleylist(postid);
                            } else if (jsonObject.getString("status").equalsIgnoreCase("block")) {
                                Toast.makeText(News_Webview.this, jsonObject.getString("response"), Toast.LENGTH_LONG).show();

                            } else {
                                Toast.makeText(News_Webview.this, "Something is wrong can't post comment", Toast.LENGTH_LONG).show();
                            }
                            progress.dismiss();

                        }
                    } catch (Exception e) {
                        progress.dismiss();
                    }


                }
            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            CommonUtils.toast(News_Webview.this,CommonUtils.volleyerror(error));
                            progress.dismiss();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();

                    params.put("st_base64", Constants.st_base46);
                    params.put("imagename", st_imagename);
                    params.put("postid", postid + "");
                    params.put("posttype", "1");
                    params.put("email", email);
                    // Only spaces are replaced before sending. For example, "good post" is sent as
                    // "good%20post".
                    params.put("comment", comment.replaceAll(" ", "%20"));
                    params.put("admission_no", Constants.addmissionno);
                    return params;
                }
            };
            // Timeout 0 ms, one retry and backoff multiplier 1.0 are passed to Volley's retry
            // policy.
            int socketTimeout = 0;
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
            request.setRetryPolicy(policy);
            requestQueue.add(request);
        }

    }

    /**
     * Sends a text-only comment as form fields. The reply is handled the same way as in
     * imagevolley, except that no image needs clearing. With no connection, it opens the retry
     * dialog with code 2.
     */
    private void volleycominsert() {
        if (!nw.isConnectingToInternet()) {
            internetconnection(2);
        } else {

            progress = ProgressDialog.show(this, null, null, true);
            progress.setContentView(R.layout.progressdialog);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress.show();

            String url = Constants.URL_LV + "insert_common_comment";
            CommonUtils.Logg("insert_common_comment", url);

            comment = et_comment.getText().toString();
            // The text is stored with spaces already replaced, and getParams sends this stored
            // value.
            comment = comment.replaceAll(" ", "%20");

            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String ServerResponse) {
                    JSONObject jsonObject;
                    // As in imagevolley, an empty reply leaves the progress dialog open.
                    if (ServerResponse.length() > 0) {
                        try {
                            jsonObject = new JSONObject(ServerResponse);
                            if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                                et_comment.setText("");
                                Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_SHORT).show();
                                index = 0;
                                commentcount++;
                                setComment(commentcount);
                                jsonArray = new JSONArray(new ArrayList());
                                volleylist(postid);
                            } else if (jsonObject.getString("status").equalsIgnoreCase("block")) {
                                Toast.makeText(News_Webview.this, jsonObject.getString("response"), Toast.LENGTH_LONG).show();

                            } else {
                                Toast.makeText(News_Webview.this, "Something is wrong can't post comment", Toast.LENGTH_LONG).show();
                            }

                            progress.dismiss();

                        } catch (JSONException e) {
                            progress.dismiss();
                        }

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    progress.dismiss();
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("postid", postid + "");
                    params.put("posttype", "1");
                    params.put("comment", comment);
                    params.put("email", email);
                    params.put("admission_no", Constants.addmissionno);
                    return params;
                }

            };
            int socketTimeout = 0;
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
            stringRequest.setRetryPolicy(policy);
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Loads the post's metadata and starts the page load. With no connection, it opens the retry
     * dialog with code 0, and nothing else on the screen is filled.
     */
    public void get_Post(int id) {
        if (!nw.isConnectingToInternet()) {
            internetconnection(0);
        } else {
            progress = ProgressDialog.show(this, null, null, true);
            progress.setContentView(R.layout.progressdialog);
            progress.setCanceledOnTouchOutside(false);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress.show();
            RequestQueue rq = Volley.newRequestQueue(getApplicationContext());
            JSONObject obj = new JSONObject();
            // The post id and email travel in the query string, while the POST body is an empty
            // JSON object.
            String url = Constants.URL + "newapi2_04/getPost.php?postid=" + id + "&email=" + email;
            CommonUtils.Logg("url list", url);
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, obj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONArray array = response.getJSONArray("data");
                        // Only the first element of "data" is used; an empty array throws here,
                        // and the catch block just closes the dialog.
                        jsonobj = array.getJSONObject(0);

                        JSONObject jsonObject = new JSONObject(jsonobj.getString("jsondata"));
                        likecount = jsonobj.getInt("likes");
                        commentcount = jsonobj.getInt("comment");
                        newsurl = jsonobj.getString("posturl");
                        // The like icon follows likestatus: exactly "like" shows the filled bulb,
                        // and any other value shows the dimmed one.
                        likestatus = jsonobj.getString("likestatus");
                        setLike(likecount);
                        setComment(commentcount);
                        if (likestatus.equals("like")) {
                            iv_like.setImageResource(R.drawable.ic_bulb_filled);
                            tv_like.setTextColor(getResources().getColor(R.color.like_text_color));
                        } else {
                            iv_like.setImageResource(R.drawable.ic_bulb_lightup);
                            tv_like.setTextColor(getResources().getColor(R.color.text_lightgray));
                        }

                        // The server can turn comments off through add_comment "off"; this hides
                        // the comment toggle and centres the like and share buttons.
                        if (jsonObject.has("add_comment") && jsonObject.getString("add_comment").equalsIgnoreCase("off")){
                            lay_comment.setVisibility(View.GONE);
                            lay_like.setGravity(Gravity.CENTER);
                            lay_share.setGravity(Gravity.CENTER);
                        }

                        // Loading this URL leads to Callback.onPageFinished, which makes the first
                        // comment request.
                        wv.loadUrl(newsurl);


                        progress.dismiss();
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
            rq.add(req);
        }
    }

    /**
     * Shows the no-network dialog only when the activity is not finishing. Refresh closes the
     * dialog and retries the request named by statuscode, and the cancel icon only closes it.
     */
    public void internetconnection(int statuscode) {
        final Dialog dialog = new Dialog(News_Webview.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.network_alert);
        if (!isFinishing()) {
            dialog.show();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            final ImageView iv_cancel = dialog.findViewById(R.id.iv_cancel);
            final TextView tv_refresh = dialog.findViewById(R.id.tv_refresh);
            tv_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // 0 retries get_Post, 1 volleylist, 2 volleycominsert and 3 imagevolley; any
                    // other code only closes the dialog.
                    if (statuscode == 0) {
                        get_Post(postid);
                    } else if (statuscode == 1) {
                        volleylist(postid);
                    } else if (statuscode == 2) {
                        volleycominsert();
                    } else if (statuscode == 3) {
                        imagevolley();
                    }

                }
            });
            iv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }

    }


}
