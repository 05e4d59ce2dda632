/*
 * Shows one comment with its replies and lets the user post a text or image reply under it.
 * onCreate finds the views, wires the listeners and calls volleylist, whose response fills the
 * header through setCommentdata on the first page and replaces the reply list. The more button
 * asks again, sending the id of the first shown reply as index. A post goes through imagevolley
 * when an image has been encoded into the shared Constants.st_base46 buffer and through
 * volleycominsert otherwise; each resets index to 0 and reloads on success. Every network call
 * checks connectivity first and, when offline, opens a retry dialog.
 */
package com.cyronia.engineering.banking.ssc;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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
import com.cyronia.engineering.banking.ssc.adapter.Replies_Comment_Common_homepage_Adapter;
import com.cyronia.engineering.banking.ssc.utils.AnimateFirstDisplayListener;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.ImageCompression;
import com.cyronia.engineering.banking.ssc.utils.ImageUploading;
import com.cyronia.engineering.banking.ssc.utils.NetworkConnection;
import com.cyronia.engineering.banking.ssc.utils.TouchImageView;
import com.cyronia.engineering.banking.ssc.utils.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley delivers responses on the main thread, so the click listeners and request callbacks below
 * all read and write these fields from that one thread.
 */
public class Replies_Common_Comment_homepage extends AppCompatActivity {

    RecyclerView replist;
    EditText comtext;
    ImageView compost, camera_img, cimage;
    TextView tv_uname, tv_collage, tv_comment, tv_time, tv_reply, moreButton;
    ImageView userimg;
    /**
     * st_imagename is set from the current time in milliseconds on each image post; commentid
     * comes from the launching intent and is sent with every request.
     */
    String st_imagename, commentid;
    /**
     * One dialog serves every request: first-page loads and posts show it, and each success, error
     * and offline-cancel path dismisses it.
     */
    ProgressDialog progress;
    RequestQueue queue;
    NetworkConnection nw;
    Replies_Comment_Common_homepage_Adapter repadap;
    RelativeLayout loadmore_lay;
    NestedScrollView nestedscroll;
    /**
     * Holds the replies from the latest list response; each response replaces it whole rather than
     * adding to it, and its first element's id is what the more button sends.
     */
    JSONArray jsonArray;
    LinearLayoutManager mLayoutManager;
    /**
     * 0 marks a first-page load, which shows the progress dialog and refreshes the comment header;
     * any other value is the id taken from the first shown reply.
     */
    int index = 0;
    Boolean commentPosted = false;
    /**
     * Built in onCreate around camera_img; tapping the camera icon opens its bottom sheet of image
     * choices.
     */
    ImageUploading imageUploader;
    /**
     * Set by SelectImage to the file Uri where the camera app should write its photo.
     */
    Uri selectedImage;
    /**
     * Built in setCommentdata and shared by both image loads there: a blank image while loading,
     * another drawable on an empty address or failure, and disk caching only.
     */
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * onActivityResult treats 1002 as a finished camera capture and 1003 as a gallery pick.
     */
    private final int REQUEST_CODE_CLICK_IMAGE = 1002;
    private final int REQUEST_CODE_GALLERY_IMAGE = 1003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.replies_common_comment);

        // Checked before every request; an offline result opens the retry dialog instead of
        // queuing anything.
        nw = new NetworkConnection(this);

        // Emptying the shared image buffer makes the post button send a text reply until an image
        // is chosen on this screen; the next line picks the file path that camera and gallery
        // images are written to.
        Constants.st_base46 = "";
        Constants.imageFilePath = CommonUtils.getFilename();

        queue = Volley.newRequestQueue(getApplicationContext());

        // Shown at once with a custom layout and made non-cancelable, so neither a touch outside
        // nor back dismisses it while a request runs; the transparent window leaves only the
        // layout's content visible.
        progress = ProgressDialog.show(this, null, null, true);
        progress.setContentView(R.layout.progressdialog);
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(false);
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow this enables arrives in onOptionsItemSelected as android.R.id.home, which
        // closes the screen.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Utility.applyFontForToolbarTitle(toolbar, this);

        nestedscroll = findViewById(R.id.nestedscroll);
        replist = findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(this);
        replist.setLayoutManager(mLayoutManager);
        // The list sits inside the NestedScrollView, so its own nested scrolling is off and the
        // outer view scrolls everything; volleylist later scrolls that outer view to the bottom.
        replist.setNestedScrollingEnabled(false);
        replist.setHasFixedSize(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
            }
        }
        comtext = findViewById(R.id.comtextid);
        compost = findViewById(R.id.postcomid);
        camera_img = findViewById(R.id.iv_camera_id);
        tv_uname = findViewById(R.id.usernameid);
        tv_collage = findViewById(R.id.collegeid);
        tv_time = findViewById(R.id.timeid);
        tv_comment = findViewById(R.id.commentid);
        cimage = findViewById(R.id.commentimageid);
        userimg = findViewById(R.id.userimage_id);
        moreButton = findViewById(R.id.moreButton);
        loadmore_lay = findViewById(R.id.footer_layout);
        jsonArray = new JSONArray();

        Intent intent = getIntent();
        commentid = intent.getStringExtra("commentid");

        imageUploader = new ImageUploading(Replies_Common_Comment_homepage.this, camera_img);

        camera_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageUploader.createBottomSheetDialog();
                imageUploader.showOptionBottomSheetDialog();
            }
        });
        // setTypeface reads the views found above, so it must run after them; volleylist then
        // starts the first load with index still 0.
        setTypeface();
        volleylist();

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    // The id of the first reply now shown becomes the index for the next request;
                    // with no replies loaded it falls back to 0, which reloads the first page and
                    // the header. A reply without an int id throws JSONException and nothing is
                    // requested.
                    if (jsonArray.length() > 0) {
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        index = jsonObject.getInt("id");
                    } else
                        index = 0;
                    volleylist();
                } catch (JSONException js) {

                }

            }
        });

        compost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is required even when an image is attached; an empty box only shows a
                // toast.
                if (comtext.getText().toString().length() < 1) {
                    Toast.makeText(getApplicationContext(), "Enter comments", Toast.LENGTH_SHORT).show();
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(comtext.getWindowToken(), 0);
                    commentPosted = true;
                    // A buffer longer than one character means an image was encoded, so the reply
                    // goes with the image; otherwise only the text is sent. The keyboard is hidden
                    // first in both cases.
                    if (Constants.st_base46.length() > 1) {
                        imagevolley();
                    } else
                        volleycominsert();
                }
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes everything under the app's cache directory when this screen is destroyed;
        // deleteCache swallows any exception.
        deleteCache(this);
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }


    /**
     * Deletes depth first: a directory is removed only after all its children are, and the first
     * child that fails stops the walk and returns false, leaving the rest in place. A plain file
     * is deleted directly; null or a path that is neither file nor directory returns false.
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
     * Fills the header views from the commentdetail object. Its jsondata field is itself a JSON
     * string and is parsed a second time, and the timestamp goes through getDate to become text
     * such as "3 Hours ago". A missing key throws JSONException, which is swallowed, so views set
     * before that key keep their new values and later ones keep their old.
     */
    public void setCommentdata(final JSONObject jsonObject) {

        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.blankimage).showImageForEmptyUri(R.drawable.congrrr).showImageOnFail(R.drawable.congrrr)
                .cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).build();

        try {
            JSONObject jsondata = new JSONObject(jsonObject.getString("jsondata"));
            String timestamp = jsonObject.getString("timestamp");
            String time = getDate(timestamp);

            tv_time.setText(time);
            tv_collage.setText(jsondata.getString("collage") + "-" + jsondata.getString("section"));
            tv_uname.setText(jsondata.getString("name"));
            // Encoded spaces (%20) in the stored comment text are turned back into spaces; other
            // escapes are left as they are.
            String commentsreplace = jsondata.getString("comments").replaceAll("%20", " ");
            tv_comment.setText(commentsreplace);

            // The server sends the literal text "null" when there is no picture, so the check
            // compares strings, ignoring case. The user picture is used as a full address, while
            // the comment picture below is a file name joined onto Constants.URL_Image.
            if (!jsondata.getString("userimage").equalsIgnoreCase("null")) {
                // ImageLoader must be initialized before displayImage, so the default
                // configuration is applied just before each load.
                ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(Replies_Common_Comment_homepage.this));
                ImageLoader.getInstance().displayImage(jsondata.getString("userimage"), userimg, options, animateFirstListener);
            } else
                userimg.setImageResource(R.drawable.user_default);

            if (!jsondata.getString("com_image").equalsIgnoreCase("null")) {
                ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(Replies_Common_Comment_homepage.this));
                ImageLoader.getInstance().displayImage(Constants.URL_Image + jsondata.getString("com_image"), cimage, options, animateFirstListener);
                cimage.setVisibility(View.VISIBLE);
            } else
                cimage.setVisibility(View.GONE);

            // The full-size dialog opens only once the comment image has a drawable, because
            // imagedialog reads that drawable's bitmap.
            cimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cimage.getDrawable() != null) {

                        imagedialog(cimage);
                    }
                }
            });

        } catch (JSONException js) {

        }
    }

    /**
     * Builds a chooser whose items are matched by their text, so tapping the blank first entry
     * does nothing. The camera and gallery intents use request codes 1 and 2.
     */
    public void SelectImage() {
        final CharSequence[] options = {" ", "Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File f = null;
                    try {

                        // A temp file is created and then deleted so only its path remains for the
                        // camera app to write a new file to; if creation fails, f stays null and a
                        // toast asks the user to check storage.
                        f = Utility.createTemporaryFile("picture", ".jpg");
                        f.delete();

                    } catch (Exception e) {
                        Log.v("exception", "e", e);
                        Toast.makeText(getApplicationContext(), "Please check SD card! Image shot is impossible!", Toast.LENGTH_LONG).show();

                    }
                    selectedImage = Uri.fromFile(f);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, selectedImage);

                    startActivityForResult(intent, 1);
                } else if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 2);

                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });

        builder.show();

        builder.setCancelable(false);
    }


    /**
     * Camera results (1002) hand the file at Constants.imageFilePath to ImageCompression with
     * camera_img as its target. Gallery results (1003) first copy the picked image to that same
     * path, then read its size to choose between compression and direct Base64 encoding. Any other
     * request code, or a result that is not OK, does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CLICK_IMAGE) {
            new ImageCompression(camera_img).execute(Constants.imageFilePath);
        } else if (requestCode == REQUEST_CODE_GALLERY_IMAGE) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getData() != null) {
                    Bitmap bm;
                    bm = null;
                    Uri selectedImage = data.getData();
                    final String picturePath = new File(selectedImage.getPath()).getAbsolutePath();
                    // onActivityResult runs on the main thread, and runOnUiThread runs a Runnable
                    // at once when called there, so the copy into Constants.imageFilePath finishes
                    // before the size check below reads that file. A failed copy is ignored.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                CommonUtils.copyFile(getContentResolver().openInputStream(selectedImage), Constants.imageFilePath);
                            } catch (IOException e) {
                            }
                        }
                    });

                    // inJustDecodeBounds fills only outWidth and outHeight without allocating
                    // pixels, which gives the picture's size cheaply.
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(Constants.imageFilePath, options);
                    int actualHeight = options.outHeight;
                    int actualWidth = options.outWidth;
                    CommonUtils.Logg("actualheight2", actualHeight + " " + actualWidth);

                    // Either side over 600 sends the file to ImageCompression: 800 by 500 is
                    // compressed, while 600 by 600 is decoded here. The single | evaluates both
                    // comparisons and gives the same result as ||.
                    if (actualHeight > 600 | actualWidth > 600)
                        new ImageCompression(camera_img).execute(Constants.imageFilePath);
                    else {
                        // Small images are read back through the content resolver from the picked
                        // Uri, shown on the camera icon, encoded as PNG at quality 100 and stored
                        // as Base64 in Constants.st_base46, which turns the next post into an
                        // image reply. Any failure leaves the buffer as it was.
                        getContentResolver().notifyChange(selectedImage, null);
                        ContentResolver cr = getContentResolver();

                        try {
                            bm = MediaStore.Images.Media.getBitmap(cr, selectedImage);
                            camera_img.setImageBitmap(bm);
                            ByteArrayOutputStream bao = new ByteArrayOutputStream();
                            bm.compress(Bitmap.CompressFormat.PNG, 100, bao);
                            byte[] ba = bao.toByteArray();
                            Constants.st_base46 = Base64.encodeToString(ba, Base64.DEFAULT);
                            CommonUtils.Logg("base64", Constants.st_base46);

                        } catch (Exception e) {

                        }
                    }
                }
            }

        }
    }

    /**
     * Loads replies for commentid by posting a JSON body with the current index to
     * get_common_replies. On response it refreshes the header only when index is 0, rebuilds the
     * adapter from the returned data array and scrolls the page to the bottom. The more footer
     * shows only when the page holds 10 or more replies; a missing data key, a JSON error or a
     * network error hides it. Offline, the retry dialog opens with type 0.
     */
    public void volleylist() {
        if (!nw.isConnectingToInternet()) {
            internetconnection(0);
        } else {

            // Only first-page loads show the progress dialog; every path through the callbacks
            // dismisses it anyway.
            if (index == 0)
                progress.show();
            JSONObject params = new JSONObject();
            try {

                params.put("commentid", commentid);
                params.put("index", index);
                params.put("uid", Constants.User_Email);
                params.put("admission_no", Constants.addmissionno);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String url = Constants.URL_LV + "get_common_replies";
            CommonUtils.Logg("get_common_replies", url);
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        CommonUtils.Logg("get_common_replies", "" + response);
                        if (index == 0 && response.has("commentdetail")){
                            JSONObject jsonObject = response.getJSONObject("commentdetail");
                            setCommentdata(jsonObject);
                        }

                        if (response.has("data")) {

                            JSONArray array = response.getJSONArray("data");

                            if (array.length() >= 10) // checking the response data size
                                loadmore_lay.setVisibility(View.VISIBLE);
                            else
                                loadmore_lay.setVisibility(View.GONE);

                            // The new page replaces the old array and gets a fresh adapter, so a
                            // more request shows the returned page in place of the earlier one
                            // rather than appending to it.
                            jsonArray = new JSONArray(new ArrayList<JSONObject>());
                            jsonArray = array;

                            repadap = new Replies_Comment_Common_homepage_Adapter(Replies_Common_Comment_homepage.this, jsonArray);
                            replist.setAdapter(repadap);
                            // The outer view is scrolled to its bottom after each load, since the
                            // list itself does not scroll.
                            nestedscroll.fullScroll(ScrollView.FOCUS_DOWN);
                        } else
                            loadmore_lay.setVisibility(View.GONE);
                        progress.dismiss();
                    } catch (JSONException e) {
                        loadmore_lay.setVisibility(View.GONE);
                        progress.dismiss();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    CommonUtils.toast(Replies_Common_Comment_homepage.this, CommonUtils.volleyerror(error));

                    loadmore_lay.setVisibility(View.GONE);
                    progress.dismiss();
                }
            });
            // Responses are not cached, so every call reaches the server; the timeout is 20
            // seconds with Volley's default retry count and backoff.
            jsObjRequest.setShouldCache(false);
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(jsObjRequest);
        }

    }

    /**
     * Posts a reply with its image as form fields to insert_common_comment_replies_image. On
     * success it clears the text, empties the image buffer, restores the camera icon and reloads
     * the first page; "block" and any other status both show the server's response text. Offline,
     * the retry dialog opens with type 2.
     */
    public void imagevolley() {

        if (!nw.isConnectingToInternet())
            internetconnection(2);
        else {
            progress.show();
            // The image name is the current time in milliseconds, taken once per post.
            st_imagename = String.valueOf(System.currentTimeMillis());

            String url = Constants.URL_LV + "insert_common_comment_replies_image";

            CommonUtils.Logg("insert_common_comment_replies_image", url);
            StringRequest strreq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                public void onResponse(String resp) {
                    progress.dismiss();
                    try {
                        if (resp.length() > 0) {
                            JSONObject jsonObject = new JSONObject(resp);
                            if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                                Toast.makeText(Replies_Common_Comment_homepage.this, "Upload Successfully", Toast.LENGTH_LONG).show();
                                comtext.setText("");
                                Constants.st_base46 = "";
                                camera_img.setImageResource(R.drawable.camera40);
                                index = 0;
                                volleylist();
                            } else if (jsonObject.getString("status").equalsIgnoreCase("block")) {
                                Toast.makeText(Replies_Common_Comment_homepage.this, jsonObject.getString("response"), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(Replies_Common_Comment_homepage.this, jsonObject.getString("response"), Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception e) {
                        progress.dismiss();
                    }
                    // An empty body shows no toast and a parse failure is caught, so both end with
                    // only the dismissed dialog.
                    progress.dismiss();

                }
            }, new Response.ErrorListener() {

                public void onErrorResponse(VolleyError error) {
                    CommonUtils.toast(Replies_Common_Comment_homepage.this, CommonUtils.volleyerror(error));
                    progress.dismiss();
                }
            }) {

                // Volley calls getParams when it builds the body, so the comment text and image
                // buffer are read at send time, not when the post button was tapped.
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("st_base64", Constants.st_base46);
                    params.put("imagename", st_imagename);
                    params.put("commentid", "" + commentid);
                    params.put("email", Constants.User_Email);
                    params.put("comment", comtext.getText().toString());
                    params.put("admission_no", Constants.addmissionno);


                    CommonUtils.Logg("replies params", "" + params);

                    return params;
                }
            };

            strreq.setShouldCache(false);
            // The timeout is 50 seconds here, against 20 for the list and 5 for text-only posts,
            // with Volley's default retries and backoff.
            strreq.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(strreq);
        }
    }

    /**
     * Posts a text-only reply as form fields to insert_common_comment_replies. The response is
     * handled like imagevolley's, except that only the text is cleared on success and a malformed
     * body is silently ignored. Offline, the retry dialog opens with type 1.
     */
    private void volleycominsert() {

        if (!nw.isConnectingToInternet())
            internetconnection(1);
        else {
            progress.show();
            String url = Constants.URL_LV + "insert_common_comment_replies";
            CommonUtils.Logg("insert_common_comment_replies", url);
            StringRequest strreq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                public void onResponse(String resp) {
                    // The dialog is dismissed before parsing, so a bad body, which is caught and
                    // ignored, still unblocks the screen.
                    progress.dismiss();

                    try {
                        if (resp.length() > 0) {
                            JSONObject jsonObject = new JSONObject(resp);
                            // On success, the text is cleared and the list reloads from the
                            // latest page, which holds the new reply.
                            if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                                comtext.setText("");
                                Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_SHORT).show();
                                index = 0;
                                volleylist();
                            } else if (jsonObject.getString("status").equalsIgnoreCase("block")) {
                                Toast.makeText(Replies_Common_Comment_homepage.this, jsonObject.getString("response"), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(Replies_Common_Comment_homepage.this, jsonObject.getString("response"), Toast.LENGTH_LONG).show();
                            }
                        }

                    } catch (JSONException e) {
                    }

                }
            }, new Response.ErrorListener() {

                public void onErrorResponse(VolleyError error) {
                    CommonUtils.toast(Replies_Common_Comment_homepage.this, CommonUtils.volleyerror(error));
                    progress.dismiss();
                }
            }) {

                // As in imagevolley, these values are read when Volley builds the body.
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("commentid", "" + commentid);
                    params.put("comment", comtext.getText().toString());
                    params.put("email", Constants.User_Email);
                    params.put("admission_no", Constants.addmissionno);


                    CommonUtils.Logg("replies params", "" + params);

                    return params;
                }
            };

            strreq.setShouldCache(false);
            strreq.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(strreq);
        }
    }

    /**
     * Shows the given image in a dialog with pinch zoom. The drawable is cast straight to
     * BitmapDrawable, so it must be one. Zoom is capped at four times, the view is at least
     * Constants.Width by Constants.Height, and the cross button closes the dialog.
     */
    public void imagedialog(ImageView commentImg) {
        final Dialog dialog = new Dialog(Replies_Common_Comment_homepage.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.imagedialog1);

        LinearLayout parent = dialog.findViewById(R.id.dialogimageid);

        ImageView crossbtn = dialog.findViewById(R.id.crossid);

        Bitmap b = ((BitmapDrawable) commentImg.getDrawable()).getBitmap();

        TouchImageView v = new TouchImageView(this);

        v.setImageBitmap(b);
        v.setMaxZoom(4f);

        v.setMinimumWidth(Constants.Width);
        v.setMinimumHeight(Constants.Height);

        parent.addView(v);
        dialog.show();

        crossbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Turns a server timestamp into relative text. The stamp is read as UTC in yyyy-MM-dd HH:mm:ss
     * and rewritten in the device's zone; if parsing fails the original string is passed on
     * unchanged. Now is formatted in the same pattern and zone, and timediff compares the two
     * strings.
     */
    private String getDate(String dateString) {
        SimpleDateFormat sdf;

        try {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date value = sdf.parse(dateString);

            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getDefault());
            dateString = sdf.format(value);
        } catch (Exception e) {
        }

        Calendar cal1 = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date2 = dateFormat.format(cal1.getTime());

        return timediff(dateString, date2);
    }



    /**
     * Tries years, then months, then days from the differences of the date fields of the two
     * strings, and then hours and minutes from the elapsed milliseconds, returning the first that
     * matches. A parse failure or a split that lacks date parts throws and is caught, ending at
     * the fallback below.
     */
    @SuppressWarnings("deprecation")
    public String timediff(String pastdate, String presentdate) {
        int day = 0;
        int month = 0;
        int year = 0;


        String past_date = pastdate.split(" ")[0];
        String[] past_dt = past_date.split("-");

        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date1 = dateFormat1.parse(pastdate);
            Date date2 = dateFormat1.parse(presentdate);
            // Elapsed milliseconds are split by division and remainder into whole days, then
            // hours, minutes and seconds of what is left; 26 hours 5 minutes gives 1 day, 2 hours
            // and 5 minutes.
            long difference = date2.getTime() - date1.getTime();

            long secondsInMilli = 1000;
            long minutesInMilli = secondsInMilli * 60;
            long hoursInMilli = minutesInMilli * 60;
            long daysInMilli = hoursInMilli * 24;

            long elapsedDays = difference / daysInMilli;
            difference = difference % daysInMilli;

            long elapsedHours = difference / hoursInMilli;
            difference = difference % hoursInMilli;

            long elapsedMinutes = difference / minutesInMilli;
            difference = difference % minutesInMilli;

            long elapsedSeconds = difference / secondsInMilli;

            String present_date = presentdate.split(" ")[0];


            String[] present_dt = present_date.split("-");

            // Differences come from the date parts only; a past month of 11 and a present month of
            // 2 in the next year give month -9 and year 1 before the borrowing below.
            day = Integer.parseInt(present_dt[2]) - Integer.parseInt(past_dt[2]);
            month = Integer.parseInt(present_dt[1]) - Integer.parseInt(past_dt[1]);
            year = Integer.parseInt(present_dt[0]) - Integer.parseInt(past_dt[0]);

            // A negative month borrows a year: with month -9 and year 1, the year drops to 0 and
            // the month becomes 3, giving "3 Months ago".
            if (month < 0) {
                year = year - 1;
            }

            if (month < 0) {
                month = month + 12;
            }

            // A negative day borrows a month and adds a fixed 30 days: past day 28 and present day
            // 3 of the next month give day -25, then month 0 and day 5, giving "5 Days ago".
            if (day < 0) {
                month = month - 1;
            }

            if (day < 0) {
                day = day + 30;
            }

            // Hours are reported only once the year, month and day checks fail, and they count
            // only the hours left after whole days are removed, so 3 hours earlier on the same day
            // reads "3 Hours ago"; minutes are reported only when those hours are below 1.
            if (year > 0)
                return year + " Years ago";
            else if (year < 1 & month > 0)
                return month + " Months ago";
            else if (day > 0 & month < 1)
                return day + " Days ago";
            else if (day < 1 & elapsedHours > 0)
                return elapsedHours + " Hours ago";
            else if (elapsedMinutes > 0 & elapsedHours < 1)
                return elapsedMinutes + " Minutes ago";


        } catch (Exception exception) {
        }
        // Reached when nothing above matches, such as times under a minute apart, or when parsing
        // throws.
        return "0 Minutes ago";
    }

    /**
     * The toolbar up arrow finishes this screen; every item, including home, is still passed on to
     * the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The type code picks what Refresh retries: 0 reloads the list, 1 posts a text reply, and 2
     * posts an image reply. Any other value only closes the dialog. Cancel also closes the
     * progress dialog, so the screen is not left blocked.
     */
    public void internetconnection(final int type) {

        // Each offline attempt builds and shows a new dialog.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.network_alert);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        ImageView cancel = dialog.findViewById(R.id.iv_cancel);
        TextView refresh = dialog.findViewById(R.id.tv_refresh);


        refresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // Refresh closes this dialog first; the retried method checks connectivity again
                // and, if still offline, opens a fresh one.
                if (type == 0)
                    volleylist();
                else if (type == 1)
                    volleycominsert();
                else if (type == 2)
                    imagevolley();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                progress.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When Constants.Check_Branch_IO is set, back starts HomeActivity and closes this screen
        // instead of returning to whatever opened it; otherwise normal back handling applies.
        if (Constants.Check_Branch_IO) {
            startActivity(new Intent(Replies_Common_Comment_homepage.this, HomeActivity.class));
            finish();
        } else
            super.onBackPressed();
    }

    /**
     * Loads two fonts from the app's assets: the demibold one goes to the user name and the reply
     * heading, and the condensed medium one to the other text views. tv_reply is looked up only
     * here, so it stays null until this runs.
     */
    private void setTypeface() {
        //heading textview
        Typeface mediumText = Typeface.createFromAsset(getAssets(), "avenirnextdemibold.ttf");
        tv_reply = findViewById(R.id.tv_reply);

        Typeface veryLightText = Typeface.createFromAsset(getAssets(), "avenirnextmediumCn.ttf");
        comtext.setTypeface(veryLightText);
        tv_collage.setTypeface(veryLightText);
        tv_uname.setTypeface(mediumText);
        tv_time.setTypeface(veryLightText);
        tv_comment.setTypeface(veryLightText);
        tv_reply.setTypeface(mediumText);
        moreButton.setTypeface(veryLightText);
        tv_collage.setTypeface(veryLightText);
    }
}
