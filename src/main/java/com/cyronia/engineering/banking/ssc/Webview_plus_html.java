/*
 * Shows one news post from the shared Utility.data: header fields, an optional header image, the
 * HTML body in a WebView, and like, comment and share actions. onCreate binds the views and calls
 * setData, which fills the header and then calls get_Post. get_Post loads related posts into a
 * horizontal list and, whatever its outcome, calls volleylist to load the first page of comments.
 * A comment is posted as plain text through volleycominsert or, when the static
 * Constants.st_base46 holds an encoded picture set by the gallery branch of onActivityResult,
 * through imagevolley; both reset the paging index and reload the comment list on success. Leaving
 * the screen deletes the app's cache directory.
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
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

public class Webview_plus_html extends Activity implements OnClickListener {
    /**
     * Paging cursor sent as "index" by volleylist: "0" asks for the first page, and otherwise it
     * holds the id of the first entry in jsonArray, which the load-more button sets.
     */
    String index = "0";
    WebView webview;
    String url, posturl, email, st_imagename, date, title, comment, image;
    /**
     * commentcount and likecount start from Utility.data in setData and are then adjusted locally
     * after each confirmed server action rather than refetched; postid comes from the "postid"
     * intent extra.
     */
    int commentcount = 0, likecount = 0, postid;
    RecyclerView list, related_list;
    /**
     * Comment entries currently bound to the comment list. The first page replaces it outright,
     * and each later page rebuilds it with the new batch placed ahead of the old entries.
     */
    JSONArray jsonArray;
    ProgressDialog progress;
    JSONObject object;
    Intent detailIntent;
    EditText et_comment;
    String posttype = "1";
    Uri selectedImage;
    Bitmap bitmap;
    TextView moreButton, tv_postby_name, tv_post_date, tv_commentcount, tv_like, tv_title, Share;
    Home_getset data;
    ArrayList<Home_getset> homedata;
    ImageView nimage, postcom, iv_like, camera_img, comm, share;
    Replies_on_group_comment_adap adap;
    LinearLayout lay_comment, lay_like, lay_share, lay_commentpost;
    Typeface font_demi, font_medium;
    RelativeLayout loadmore_lay;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * Matched in onActivityResult to tell a camera capture (1002) from a gallery pick (1003).
     */
    private final int REQUEST_CODE_CLICK_IMAGE = 1002;
    ImageUploading imageUploader;
    private final int REQUEST_CODE_GALLERY_IMAGE=1003;

    NetworkConnection networkConnection;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_for_internal_link);
        // Constants fields are static and outlive this activity, so any encoded picture left from
        // an earlier screen is cleared; otherwise the post button would take the image-upload path
        // with stale data.
        Constants.st_base46 = "";
        // Camera and gallery results are written to and read from this path in onActivityResult.
        Constants.imageFilePath =CommonUtils.getFilename();

        imageUploader = new ImageUploading(this, camera_img);
        imageUploader.createBottomSheetDialog();
        networkConnection =new NetworkConnection(this);
        font_demi = Typeface.createFromAsset(getAssets(), "avenirnextdemibold.ttf");
        font_medium = Typeface.createFromAsset(getAssets(), "avenirnextmediumCn.ttf");
        list = findViewById(R.id.recyclerView);
        comm = findViewById(R.id.iv_comm);
        share = findViewById(R.id.iv_share);
        comm.setImageResource(R.drawable.ic_message);
        share.setImageResource(R.drawable.ic_share);
        LinearLayoutManager llm = new LinearLayoutManager(Webview_plus_html.this);
        llm.scrollToPositionWithOffset(0, 0);
        list.setLayoutManager(llm);
        list.setHasFixedSize(true);
        list.setNestedScrollingEnabled(false);
        related_list = findViewById(R.id.recyclerView_relatedpost);
        LinearLayoutManager llm2 = new LinearLayoutManager(Webview_plus_html.this);
        llm2.scrollToPositionWithOffset(0, 0);
        // Related posts scroll sideways, while the comment list above stays vertical.
        llm2.setOrientation(LinearLayoutManager.HORIZONTAL);
        related_list.setLayoutManager(llm2);
        related_list.setHasFixedSize(true);
        related_list.setNestedScrollingEnabled(false);
        tv_title = findViewById(R.id.headline);
        Share = findViewById(R.id.homenewsshareid);
        tv_commentcount = findViewById(R.id.tv_commentid);
        tv_like = findViewById(R.id.tv_like);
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
        loadmore_lay = findViewById(R.id.footer_layout);
        moreButton.setTypeface(font_demi);
        tv_title.setTypeface(font_demi);
        tv_commentcount.setTypeface(font_medium);
        tv_postby_name.setTypeface(font_medium);
        tv_like.setTypeface(font_medium);
        tv_post_date.setTypeface(font_medium);
        Share.setTypeface(font_medium);

        detailIntent = getIntent();
        // Defaults to 0 when the extra is absent. It is used for the like, comment and
        // related-post requests, while the text shown on screen comes from Utility.data.
        postid = detailIntent.getIntExtra("postid", 0);
        email = Constants.User_Email;
        // setData runs before jsonArray is created below. This is safe because the comment list is
        // only touched by volleylist from get_Post's Volley callback, which is delivered after
        // onCreate returns.
        setData();

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            try{
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            }catch(Exception e){
            }
        }


        // Shows a placeholder while loading and a fallback image for an empty URI or a failed
        // load, caches on disk but not in memory, and honours EXIF orientation.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.blankimage)
                .showImageForEmptyUri(R.drawable.congrrr).showImageOnFail(R.drawable.congrrr).cacheInMemory(false)
                .cacheOnDisk(true).considerExifParams(true).build();

        // Starts empty, so a load-more tap before any page arrives sends index "0".
        jsonArray = new JSONArray();

        postcom.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // Comment text is required even when a picture is attached. An encoded picture
                // longer than one character chooses imagevolley; otherwise a text-only insert is
                // sent.
                if (et_comment.getText().length() == 0)
                    Toast.makeText(getApplicationContext(), "Please enter comment", Toast.LENGTH_SHORT).show();
                else if (Constants.st_base46.length() > 1)
                    imagevolley();
                else
                    volleycominsert();
            }
        });

        camera_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] mPermission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                };

                // All three permissions must already be granted for the picker sheet to open.
                // Otherwise they are requested with request code 1, and the sheet does not open on
                // this tap.
                if(!Utility.hasPermissions(Webview_plus_html.this,mPermission))
                {
                    ActivityCompat.requestPermissions(Webview_plus_html.this,new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA}, 1);
                }else {
                    imageUploader.showOptionBottomSheetDialog();
                }
            }
        });

        lay_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked here because volleylike_post itself does not check
                // before showing its dialog and sending.
                if(!networkConnection.isConnectingToInternet())
                    Toast.makeText(Webview_plus_html.this,"No Internet Connection",Toast.LENGTH_LONG).show();
                else
                    volleylike_post();
            }
        });

        lay_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like and share buttons stay put while the comment input panel is shown or
                // hidden.
                if(lay_commentpost.getVisibility() == View.VISIBLE)
                    lay_commentpost.setVisibility(View.GONE);
                else
                    lay_commentpost.setVisibility(View.VISIBLE);
            }
        });

        CommonUtils.Logg("share","onCreate Webview_plus_html");
        lay_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.Logg("share","click Webview_plus_html");
                try {
                    JSONObject object = new JSONObject();
                    // Builds the share payload from the post's jsonfield title and pic, the first
                    // line of the description, an image URL built on Constants.URL (display uses
                    // Constants.URL_Image), and the post id. Any exception, such as bad JSON or a
                    // missing key, silently cancels the share.
                    JSONObject jsonfield = new JSONObject(Utility.data.getJsonfield());

                    // The description is decoded twice. The first pass turns escaped entities such
                    // as &lt;b&gt; into markup text, and the second renders that markup to plain
                    // text.
                    String desc = String.valueOf(Html.fromHtml(Html.fromHtml(Utility.data.getPostdescription()).toString()));

                    // With a limit of 2, parts[0] is the text before the first line separator, or
                    // the whole text if there is none. An empty description still yields one empty
                    // element, so parts[0] always exists.
                    String[] parts = desc.split(System.lineSeparator(),2);

                    object.put("class","Webview_plus_html");
                    object.put("title",jsonfield.getString("title"));
                    object.put("description",parts[0]);
                    object.put("image",Constants.URL+"newsimage/"+jsonfield.getString("pic"));
                    object.put("id",Utility.data.getId());

                    Utility.shareIntent(Webview_plus_html.this,object);
                }
                catch (Exception e)
                {

                }
            }
        });

        moreButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    // Sends the id of the first entry currently shown as the cursor. With no
                    // entries it falls back to "0", which reloads the first page.
                    if (jsonArray.length() > 0) {
                        JSONObject job = jsonArray.getJSONObject(0);
                        index = String.valueOf(job.getInt("id"));
                    } else
                        index = "0";

                    volleylist();
                } catch (JSONException e) {
                }
            }
        });

    }

       /**
        * Sets the label to "Comments (n)" and shrinks the text for longer numbers. Counts 10–99
        * use 12sp and 100 or more use 11sp; below 10 the size is left as it is. For example, 150
        * gives "Comments (150)" at 11sp.
        */
       public void setComment(int count)
    {
        tv_commentcount.setText("Comments "+"("+count+")");

        if(count>=10)
        {
            if(count<100)
                tv_commentcount.setTextSize(12);
            else
                tv_commentcount.setTextSize(11);
        }
    }

    /**
     * Appends the count in parentheses to the localized like label, so a count of 4 shows the
     * label followed by " (4)".
     */
    public void setLike(int like_count)
    {
        tv_like.setText(getResources().getString(R.string.like)+" ("+like_count+")");

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Utility.data must be set before this screen starts; if it is null the screen closes before
     * any network call. A JSONException skips the rest of the view setup, but get_Post still runs
     * because it sits after the try block.
     */
    public void setData() {
        try {
            if (Utility.data == null) {
                finish();
                return;
            } else {

            JSONObject object = new JSONObject(Utility.data.getJsonfield());

            // "off" in any letter case hides the comment toggle and centres the like and share
            // buttons. A missing key leaves commenting on.
            if (object.has("add_comment")) {
                if (object.getString("add_comment").equalsIgnoreCase("off")) {
                    lay_comment.setVisibility(View.GONE);
                    lay_share.setGravity(Gravity.CENTER);
                    lay_like.setGravity(Gravity.CENTER);
                }
            }

            tv_post_date.setText(Utility.ConvertDate(Utility.data.getTimestamp()));
            tv_postby_name.setText(object.getString("writer"));
            tv_title.setText(object.getString("title"));
            // Constants.News_Comment is static, so the comment count of this post stays visible to
            // other screens after this one closes.
            commentcount = Utility.data.getCommentcount();
            likecount = Utility.data.getLikecount();
            String path = object.getString("pic");
            Constants.News_Comment = Utility.data.getCommentcount();

            // JavaScript is enabled so that scripts in the wrapped post HTML can run.
            webview.getSettings().setJavaScriptEnabled(true);

            // The post body is wrapped between Constants.phle and Constants.baad. A null base URL
            // makes WebView use about:blank, so relative links in the body have no site to resolve
            // against.
            webview.loadDataWithBaseURL(null, Constants.phle + Utility.data.getPostdescription() + Constants.baad, "text/html",
                    "utf-8", null);


            // An empty or one-character path leaves the image view's visibility as the layout sets
            // it. "default_pic.png" in any letter case hides it; any other name loads from
            // URL_Image plus "newsimage/".
            if (path.length() > 1) {
                if (!path.equalsIgnoreCase("default_pic.png")) {
                    nimage.setVisibility(View.VISIBLE);
                    // Universal Image Loader ignores init calls after the first, so repeating this
                    // on every screen open only logs a warning.
                    ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(Webview_plus_html.this));
                    ImageLoader.getInstance().displayImage(Constants.URL_Image + "newsimage/" + path, nimage, options,
                            animateFirstListener);

                } else
                    nimage.setVisibility(View.GONE);
            }



                // Only the exact status "like" shows the filled bulb and the highlight colour; any
                // other value shows the unlit bulb in grey.
                if(Utility.data.getLikestatus().equals("like"))
                {
                    iv_like.setImageResource(R.drawable.ic_bulb_filled);
                    tv_like.setTextColor(getResources().getColor(R.color.like_text_color));
                }
                else
                {
                    iv_like.setImageResource(R.drawable.ic_bulb_lightup);
                    tv_like.setTextColor(getResources().getColor(R.color.text_lightgray));
                }



            setLike(likecount);
            setComment(commentcount);


        } }catch (JSONException e) {

        }

        // Loads related posts, which in turn triggers the first comment-page load.
        get_Post(postid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A camera photo is already at imageFilePath; ImageCompression is handed that path and the
        // camera button's image view.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CLICK_IMAGE) {
            ImageCompression imageCompression = new ImageCompression(camera_img);
            imageCompression.execute(Constants.imageFilePath);
        } else if (requestCode == REQUEST_CODE_GALLERY_IMAGE && resultCode == RESULT_OK) {

            if (data != null && data.getData() != null) {
                // Getting the Desired File from Data

                selectedImage = data.getData();
                String imagePath = selectedImage.getPath();
                final File file = new File(imagePath);
                final String picturePath = file.getAbsolutePath();

                // onActivityResult already runs on the UI thread, so runOnUiThread executes the
                // copy at once. The file is therefore written before its bounds are read below. A
                // failed copy is ignored, and the bounds then reflect whatever the file holds.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            CommonUtils.copyFile(getContentResolver().openInputStream(selectedImage), Constants.imageFilePath);
                        } catch (IOException e) {
                        }
                    }
                });

                // Read only the image bounds to decide whether it needs compressing
                BitmapFactory.Options option = new BitmapFactory.Options();
                // Only outWidth and outHeight are filled, with no pixel memory allocated. If the
                // file can't be decoded, both are -1 and the small-image branch runs.
                option.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(Constants.imageFilePath, option);

                int actualheightofimage = option.outHeight;
                int actualwidthofimage = option.outWidth;

                CommonUtils.Logg("actualheight2", actualheightofimage + " " + actualwidthofimage);

                // A picture of 800×500 goes to compression because its height is over 600. A
                // picture of 600×600 or smaller is encoded directly below. The non-short-circuit |
                // evaluates both sides, which makes no difference for plain ints.
                if (actualheightofimage > 600 | actualwidthofimage > 600) {
                    ImageCompression imageCompression = new ImageCompression(camera_img);
                    imageCompression.execute(Constants.imageFilePath);
                } else {

                    getContentResolver().notifyChange(selectedImage, null);
                    ContentResolver cr = getContentResolver();
                    try {
                        // The small picture is read from the original content URI, not from the
                        // copy at imageFilePath.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(cr, selectedImage);
                        camera_img.setImageBitmap(bitmap);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality value is ignored. Base64.DEFAULT inserts
                        // a line break every 76 characters of output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        byte[] imgbyte = baos.toByteArray();

                        // Once this is non-empty, the post button sends the comment through
                        // imagevolley with this image.
                        Constants.st_base46 = Base64.encodeToString(imgbyte, Base64.DEFAULT);

                        CommonUtils.Logg("base64", Constants.st_base46);
                    } catch (Exception e) {

                    }

                }
            }
        }

    }

    /**
     * Each call creates its own request queue and posts the cursor, post id, email and admission
     * number as a JSON body to get_common_comment.
     */
    public void volleylist() {

        RequestQueue rQueue = Volley.newRequestQueue(getApplicationContext());
        JSONObject object = new JSONObject();
        try {
            object.put("postid", postid);
            object.put("index", index);
            object.put("email", Constants.User_Email);
            object.put("admission_no", Constants.addmissionno);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = Constants.URL_LV + "get_common_comment";

        CommonUtils.Logg("url list", url);

        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, url, object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONArray jarray;
                        try {
                            jarray = response.getJSONArray("data");
                            JSONObject job;

                            // The load-more footer shows only when this batch has 10 or more
                            // entries. For example, 10 returned shows it and 7 returned hides it.
                            if (jarray.length() >= 10)
                                loadmore_lay.setVisibility(View.VISIBLE);
                            else
                                loadmore_lay.setVisibility(View.GONE);

                            // Index "0" means a fresh first page, so the returned array replaces
                            // whatever was shown.
                            if (index.equalsIgnoreCase("0")) {
                                jsonArray = new JSONArray(new ArrayList());
                                jsonArray = jarray;
                                adap = new Replies_on_group_comment_adap(Webview_plus_html.this, jsonArray);
                                list.setAdapter(adap);

                            } else {

                                // For later pages, the existing entries are appended after the new
                                // batch. For example, 10 shown and 10 returned gives 20 entries
                                // with the new ten first, so the next load-more sends the id of
                                // the first of these.
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    job = jsonArray.getJSONObject(i);
                                    jarray.put(job);

                                }

                                jsonArray = jarray;
                                adap = new Replies_on_group_comment_adap(Webview_plus_html.this, jarray);
                                list.setAdapter(adap);
                            }
                        } catch (JSONException e) {
                            // A response without a "data" array hides the footer and leaves the
                            // current list as it was. A network error does the same.
                            loadmore_lay.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                loadmore_lay.setVisibility(View.GONE);
            }
        });

        rQueue.add(postRequest);

    }


    /**
     * Uploads the typed comment together with the encoded picture in Constants.st_base46 as form
     * fields.
     */
    public void imagevolley() {
            if(!networkConnection.isConnectingToInternet())
            {
                // When offline, shows the network dialog, whose refresh button calls imagevolley
                // again (type 2).
                internetconnection(2);
            }
            else {


                // The dialog cannot be cancelled by touch or back, so it stays up until a response
                // handler dismisses it.
                progress = ProgressDialog.show(this, null, null, true);
                progress.setContentView(R.layout.progressdialog);
                progress.setCanceledOnTouchOutside(false);
                progress.setCancelable(false);
                progress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progress.show();

                // The current time in milliseconds gives each upload attempt its own image name.
                st_imagename = String.valueOf(System.currentTimeMillis());

                // Captured now because getParams reads this field only when Volley builds the
                // request body.
                comment = et_comment.getText().toString();


                RequestQueue queue = Volley.newRequestQueue(this);
                String url = Constants.URL_LV + "insert_common_comment_image";
                CommonUtils.Logg("name", url);


                StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        CommonUtils.Logg("response", response);
                        try {
                            if (response.length() > 0) {



                                JSONObject object = new JSONObject(response);

                                // Status is matched ignoring case here. "block" shows the server's
                                // own "response" message.
                                if (object.getString("status")
                                        .equalsIgnoreCase("success")) {
                                    Toast.makeText(Webview_plus_html.this, "Upload Successfully", Toast.LENGTH_LONG).show();
                                    et_comment.setText("");
                                    Constants.st_base46 = "";
                                    camera_img.setImageResource(R.drawable.camera40);

                                    // After success, the list and cursor are reset so that
                                    // volleylist replaces the list with a fresh first page.
                                    jsonArray = new JSONArray(new ArrayList());
                                    index = "0";
                                    // The count is bumped locally instead of being re-read from
                                    // the server.
                                    commentcount++;
                                    setComment(commentcount);
                                    volleylist();
                                } else if (object.getString("status").equalsIgnoreCase("block")) {
                                    Toast.makeText(Webview_plus_html.this, object.getString("response"), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(Webview_plus_html.this,
                                            "Somthing is Wrong Can't Upload, Please Try Againe", Toast.LENGTH_LONG)
                                            .show();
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
                                CommonUtils.toast(Webview_plus_html.this, CommonUtils.volleyerror(error));
                                progress.dismiss();
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();

                        // Spaces in the comment are replaced with %20 at send time, and the post
                        // type is always sent as "1".
                        params.put("st_base64", Constants.st_base46);
                        params.put("imagename", st_imagename);
                        params.put("postid", postid + "");
                        params.put("posttype", "1");
                        params.put("email", email);
                        params.put("comment", comment.replaceAll(" ", "%20"));
                        params.put("admission_no", Constants.addmissionno);
                        return params;
                    }
                };
                // Passes 0 as the initial timeout, with Volley's default retry count and backoff
                // multiplier.
                sr.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                queue.add(sr);
            }

    }

    private void volleycominsert() {


        // When offline, the network dialog's refresh button calls this method again (type 1).
        if(!networkConnection.isConnectingToInternet())
            internetconnection(1);
        else {
                progress = ProgressDialog.show(this, null, null, true);
                progress.setContentView(R.layout.progressdialog);
                progress.setCanceledOnTouchOutside(false);
                progress.setCancelable(false);
                progress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progress.show();

                String url = Constants.URL_LV + "insert_common_comment";

                CommonUtils.Logg("insert_common_comment",url);

                comment = et_comment.getText().toString();

                // Volley form-encodes params again, so "a b" becomes "a%20b" here and the server
                // receives the literal text "a%20b".
                comment = comment.replaceAll(" ", "%20");


                RequestQueue queue = Volley.newRequestQueue(getApplicationContext());

                StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response.length() > 0) {
                            try {
                                JSONObject object = new JSONObject(response);
                                // Unlike the image path, the success status is matched
                                // case-sensitively here.
                                if (object.getString("status").equals("success")) {
                                    et_comment.setText("");
                                    Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_SHORT).show();
                                    jsonArray = new JSONArray(new ArrayList());
                                    index = "0";
                                    commentcount++;
                                    setComment(commentcount);
                                    volleylist();
                                } else if (object.getString("status").equalsIgnoreCase("block")) {
                                    Toast.makeText(Webview_plus_html.this, object.getString("response"), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Somthing is wrong, Can't insert comment", Toast.LENGTH_SHORT).show();
                                }
                                progress.dismiss();
                            } catch (JSONException e) {
                                progress.dismiss();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress.dismiss();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("postid", postid+"");
                        params.put("posttype", "1");
                        params.put("comment", comment);
                        params.put("email", email);
                        params.put("admission_no", Constants.addmissionno);
                        return params;
                    }

                };

                postRequest.setRetryPolicy(new DefaultRetryPolicy(
                        0,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                queue.add(postRequest);
        }

    }



    public void onBackPressed() {

        // When Constants.Check_Branch_IO is set, back opens HomeActivity and closes this screen
        // instead of returning to the previous one.
        if(Constants.Check_Branch_IO)
        {
           Intent i = new Intent(Webview_plus_html.this,HomeActivity.class);
           startActivity(i);
           finish();
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * The server's "scalar" decides the direction: "like" adds one and "dislike" removes one. The
     * client only mirrors that result and never decides the toggle itself.
     */
    public void volleylike_post() {
        progress = ProgressDialog.show(this, null, null, true);
        progress.setContentView(R.layout.progressdialog);
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(false);
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progress.show();

        RequestQueue rQueue = Volley.newRequestQueue(Webview_plus_html.this);
        JSONObject object = new JSONObject();
        try {
            object.put("id", postid);
            object.put("email", Constants.User_Email);
            object.put("admission_no", Constants.addmissionno);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = Constants.URL_LV + "like_post";
        CommonUtils.Logg("likeapi",url+" , "+object.toString());
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, url, object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // For example, a like count of 4 becomes 5 on "like" and 3 on
                            // "dislike". Any other scalar leaves the count unchanged and shows
                            // "Not done".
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
                            } else
                                Toast.makeText(Webview_plus_html.this, "Not done", Toast.LENGTH_SHORT).show();
                            progress.dismiss();
                        } catch (JSONException e) {
                            progress.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.dismiss();
                Toast.makeText(Webview_plus_html.this, "Network Problem", Toast.LENGTH_SHORT).show();
            }
        });
        rQueue.add(postRequest);
    }

    /**
     * Rebuilds homedata from the server's related posts and always ends by calling volleylist once
     * a response or error arrives.
     */
    public void get_Post(int postid) {

        homedata = new ArrayList<>();

        // When offline, it returns silently, so neither related posts nor comments load and no
        // retry dialog appears.
        if (!networkConnection.isConnectingToInternet())
            return;
        RequestQueue rQueue = Volley.newRequestQueue(getApplicationContext());
        JSONObject object = new JSONObject();
        String post_url;
        // Post id and email travel in the query string, and the JSON body sent is empty.
        post_url = Constants.URL + "newapi2_04/getnewsPost.php?postid=" + postid + "&email=" + email;


        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, post_url, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Every field except AppVersion is required. A missing key throws partway
                    // through, keeping the entries added so far but skipping the adapter update.
                    if (response.has("related_post")) {
                        JSONArray jarray = response.getJSONArray("related_post");
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject job = jarray.getJSONObject(i);
                            String time = job.getString("timestamp");

                            Home_getset data = new Home_getset();
                            data.setId(job.getInt("id"));
                            data.setTimestamp(time);
                            data.setLikecount(job.getInt("likes"));
                            data.setCommentcount(job.getInt("comment"));
                            data.setViewcount(job.getInt("view"));
                            data.setUid(job.getString("uid"));
                            data.setPosttype(job.getString("posttype"));
                            data.setGroupid(job.getString("groupid"));
                            data.setFieldtype(job.getString("field_type"));
                            data.setJsonfield(job.getString("jsondata"));
                            data.setLikestatus(job.getString("likestatus"));
                            data.setPosturl(job.getString("posturl"));
                            data.setPostdescription(job.getString("post_description"));

                            if(job.has("AppVersion"))
                                data.setAppVersion(job.getString("AppVersion"));

                            homedata.add(data);
                        }
                        News_related_post_adapter adap = new News_related_post_adapter(Webview_plus_html.this, homedata);
                        related_list.setAdapter(adap);
                    }

                    // The comment list loads after the related posts, and the catch block and
                    // error listener below do the same, so comments load in every outcome of this
                    // request.
                    volleylist();

                } catch (JSONException e) {
                    volleylist();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                volleylist();
            }
        });
        rQueue.add(postRequest);
    }


    /**
     * Offers a retry for a failed connectivity check: type 0 reruns get_Post, 1 the text comment
     * and 2 the image comment. Any other value only closes the dialog.
     */
    public void internetconnection(final int type)

    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.network_alert);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView cancel = dialog.findViewById(R.id.iv_cancel);
        TextView refresh = dialog.findViewById(R.id.tv_refresh);

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (type == 0)
                    get_Post(postid);
                else if (type == 1)
                    volleycominsert();
                else if (type == 2)
                    imagevolley();

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        CommonUtils.Logg("call_onDestroy()","Call onDestroy()");

        try {
            // Wipes the whole app cache directory each time this screen is destroyed. Any failure
            // is ignored.
            deleteCache(this);
        } catch (Exception e) {

        }
    }

    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first and returns true only if the whole tree, including dir itself, was
     * removed. It stops at the first failed child and leaves later siblings in place; for example,
     * if the first of two files can't be deleted, the second is untouched. A null path or one that
     * is neither a file nor a directory returns false.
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
}
