/*
 * Shows the outcome of a finished test and the discussion around it. onCreate reads the answer
 * counts from the launching Intent, works out marks and accuracy, and parses the server JSON
 * passed in the "response" extra. That JSON drives the mentor panel, the like and comment counts,
 * the result-pending notice and the related-tests list, and it supplies postid. Once postid is
 * known, comments are fetched page by page into the shared jsonArray, with index as the cursor.
 * Posting sends either a text comment or an image comment, depending on whether
 * Constants.st_base46 was filled by onActivityResult, and a successful post resets the list and
 * reloads it. Each network call replaces the shared progress dialog, and when there is no
 * connection it routes through internetconnection so the same call can be retried.
 */
package com.cyronia.engineering.banking.ssc;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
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
import com.bumptech.glide.Glide;
import com.cyronia.engineering.banking.ssc.adapter.Replies_on_group_comment_adap;
import com.cyronia.engineering.banking.ssc.adapter.Result_Test_Adapter;
import com.cyronia.engineering.banking.ssc.getset.Home_getset;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.ImageCompression;
import com.cyronia.engineering.banking.ssc.utils.ImageUploading;
import com.cyronia.engineering.banking.ssc.utils.NetworkConnection;
import com.cyronia.engineering.banking.ssc.utils.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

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

public class Result_new extends AppCompatActivity implements View.OnClickListener {

    /**
     * Comments currently given to the adapter. After each fetch it holds the newly fetched page
     * followed by the comments shown before, so element 0 comes from the latest page. A successful
     * post empties it again.
     */
    JSONArray jsonArray;
    Intent detail1;
    RecyclerView list;
    Replies_on_group_comment_adap adap;
    /**
     * Only des starts as ""; url, postid and title stay null until onCreate assigns postid and
     * title. des is sent unchanged as the share description.
     */
    String url, postid, title, des = "";
    JSONObject jsonObject;
    LinearLayout comments,related_quiz, lay_like, lay_comment, lay_share, lay_commentpost, lay_mentors;
    NetworkConnection networkConnection;
    ProgressDialog progress;
    TextView tv_like, text, text1, text2, text3, text4, Share, tv_result, tv_checksolution, tv_follow, tv_marks, tv_rank, tv_attempted, tv_correct, tv_accuracy;
    ImageView iv_like;
    AppCompatImageView postcom;
    TextView moreButton;
    EditText et_comment;
    ImageView nimage;
    Typeface font_demi, font_medium;
    CircleImageView iv_mentor;
    RelativeLayout loadmore_lay;
    /**
     * Only mentor_email is initialised to ""; it is later set from the response's "uid" and sent
     * as mentor_id by Follow.
     */
    String email, st_imagename, comment, image, mentor_email = "";
    /**
     * Counters seeded from the response in onCreate and then changed locally after like and
     * comment responses. The screen does not re-read them from the server.
     */
    int like_int = 0, comment_int = 0;
    ImageUploading imageUploader;
    Bitmap bitmap;
    Uri selectedImage;
    Home_getset data;
    /**
     * onActivityResult treats code 1002 as a camera capture already written to
     * Constants.imageFilePath, and code 1003 as a gallery pick carrying a content Uri.
     */
    private final int REQUEST_CODE_CLICK_IMAGE = 1002;
    private final int REQUEST_CODE_GALLERY_IMAGE = 1003;
    Result_Test_Adapter Test_adap;
    TextView tv_mentorname, tv_commentcount;
    ImageView camera_img;
    RecyclerView rv_test;
    TextView tv_title;

    Toolbar resultToolbar;
    /**
     * right, wrong, unattempt and total_question come from Intent extras. index is the cursor sent
     * to get_common_comment, and 0 asks for the first page.
     */
    int right = 0, wrong = 0, unattempt = 0, index = 0, total_question = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_new);

        resultToolbar = findViewById(R.id.resultToolbar);
        setSupportActionBar(resultToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Resets Play_new's static Counter whenever the result screen opens.
        Play_new.Counter = 0;

        // Clears any leftover pending image and picks a fresh file path. Without the reset, a
        // base64 string left over from another screen would make the post button send an image
        // comment, because it chooses imagevolley whenever st_base46 is longer than one character.
        Constants.st_base46 = "";
        Constants.imageFilePath = CommonUtils.getFilename();
        networkConnection = new NetworkConnection(this);

        font_demi = Typeface.createFromAsset(getAssets(), "avenirnextdemibold.ttf");
        font_medium = Typeface.createFromAsset(getAssets(), "avenirnextmediumCn.ttf");

        //For declare recycler views and result text
        list = findViewById(R.id.rv_comment);
        rv_test = findViewById(R.id.rv_test);
        tv_result = findViewById(R.id.tv_result);

        //For declare text view
        text = findViewById(R.id.text);
        text1 = findViewById(R.id.text1);

        related_quiz = findViewById(R.id.related_quiz_layout);
        comments = findViewById(R.id.comments_layout);

        text2 = findViewById(R.id.text2);
        text3 = findViewById(R.id.text3);
        text4 = findViewById(R.id.text4);
        Share = findViewById(R.id.tv_shareid);
        tv_checksolution = findViewById(R.id.tv_checksolution);

        iv_mentor = findViewById(R.id.iv_user);
        tv_mentorname = findViewById(R.id.tv_mentorname);
        tv_follow = findViewById(R.id.tv_follwers);
        lay_mentors = findViewById(R.id.lay_mentors);

        //For declare typeface
        Share.setTypeface(font_medium);
        text.setTypeface(font_demi);
        text1.setTypeface(font_demi);
        text2.setTypeface(font_demi);
        text3.setTypeface(font_demi);
        text4.setTypeface(font_demi);
        tv_checksolution.setTypeface(font_medium);
        tv_follow.setTypeface(font_medium);

        //For declare comment
        LinearLayoutManager commentManager = new LinearLayoutManager(this);
        commentManager.scrollToPositionWithOffset(0, 0);
        list.setLayoutManager(commentManager);//Setlayoutmanager of comment
        list.setHasFixedSize(true);
        // Turning off nested scrolling lets the enclosing scroll container move the whole page.
        // Otherwise this list would scroll separately inside it.
        list.setNestedScrollingEnabled(false);

        //For declare test
        LinearLayoutManager testManager = new LinearLayoutManager(this);
        testManager.scrollToPositionWithOffset(0, 0);
        rv_test.setLayoutManager(testManager);//Setlayoutmanager of test
        rv_test.setHasFixedSize(true);
        // Configured the same way as the comment list, so related tests scroll with the outer
        // page.
        rv_test.setNestedScrollingEnabled(false);

        tv_commentcount = findViewById(R.id.tv_commentid);
        tv_commentcount.setTypeface(font_medium);
        tv_like = findViewById(R.id.tv_likeid);
        tv_like.setTypeface(font_medium);

        tv_title = findViewById(R.id.tv_title);
        moreButton = findViewById(R.id.moreButton);
        moreButton.setTypeface(font_medium);
        tv_title.setTypeface(font_demi);

        //For load more footer
        loadmore_lay = findViewById(R.id.footer_layout);

        //For declare edittext
        et_comment = findViewById(R.id.comtextid);
        et_comment.setTypeface(font_medium);//Set font

        //For declare ImageView
        nimage = findViewById(R.id.newsimage);
        postcom = findViewById(R.id.postcomid);
        iv_like = findViewById(R.id.likeimageid);
        camera_img = findViewById(R.id.iv_camera_id);

        //For declare linear layout
        lay_comment = findViewById(R.id.lay_comment);
        lay_like = findViewById(R.id.lay_like);
        lay_share = findViewById(R.id.lay_shareid);
        lay_commentpost = findViewById(R.id.lay_commentpost);
        moreButton = findViewById(R.id.moreButton);


        //For Declare view with id
        tv_rank = findViewById(R.id.tv_rank);
        tv_marks = findViewById(R.id.tv_marks);
        tv_accuracy = findViewById(R.id.tv_accuracy);
        tv_attempted = findViewById(R.id.tv_attempt);
        tv_correct = findViewById(R.id.tv_correct);

        //For declare  typeface
        tv_rank.setTypeface(font_demi);
        tv_marks.setTypeface(font_demi);
        tv_accuracy.setTypeface(font_demi);

        //For set font
        tv_attempted.setTypeface(font_medium);
        tv_correct.setTypeface(font_medium);

        //For get intent & string
        detail1 = getIntent();

        //For get int data through intent
        right = detail1.getIntExtra("correct", 0);
        unattempt = detail1.getIntExtra("unattempt", 0);
        wrong = detail1.getIntExtra("wrong", 0);
        total_question = detail1.getIntExtra("totalquestion", 0);

        //For set test name get intent
        title = detail1.getStringExtra("testname");
        tv_title.setText(title);

        //For Calculate marks
        int attempt_question = right + wrong;

        // With negative marking on, each wrong answer costs a quarter mark. For example, right=12,
        // wrong=4 and total=20 gives 12 - 1.0 = 11.0, shown as "11.0/20" because a float is
        // concatenated. With marking off, the same counts show "12/20".
        if(Constants.Negative_Ans.equalsIgnoreCase("yes")){
            double d=(double)wrong*0.25;
           float marks = (float)right-(float)d;
            tv_marks.setText(marks + "" + "/" + total_question);
        }else {
            tv_marks.setText(right + "" + "/" + total_question);
        }

        //For calculate accuracy
        int accuracy = 0;
        // Guards the division below when nothing was attempted. Integer division truncates, so
        // right=7 with 9 attempted gives 700/9 = 77.
        if(attempt_question == 0){
            accuracy = 0;
        }else {
            accuracy = ((right*100) / attempt_question);
        }

        //Set correct and attempt
        tv_correct.setText("Correct: " + right);
        tv_attempted.setText("Attempted: " + attempt_question);

        //Set data into accuracy
        tv_accuracy.setText(accuracy + "");



        email = Constants.User_Email;

        //For allow file:// path
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
            }
        }


        // The solution button is hidden only when Ans_Status is "no", ignoring case. Any other
        // value leaves it visible.
        if(Constants.Ans_Status.equalsIgnoreCase("no")){
            tv_checksolution.setVisibility(View.GONE);
        }

        //For click on check solution
        tv_checksolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the flag before closing, so whichever screen resumes can read
                // Constants.checksolution. This path calls finish() directly and does not send the
                // Play_new message that onBackPressed sends.
                Constants.checksolution = false;
                finish();
            }
        });

        try {

            // Any JSONException in this block skips all the remaining steps, including the comment
            // fetch at the end. Views set before the failure keep their values.
            jsonObject = new JSONObject(detail1.getStringExtra("response"));

            Log.e("response>>", detail1.getStringExtra("response"));

            mentor_email = jsonObject.getString("uid");

            // A uid longer than 4 characters is taken to mean a mentor is attached, and then a
            // "mentor_data" object is required. A shorter uid, including an empty one, hides the
            // mentor row.
            if (mentor_email.length() > 4) {
                JSONObject object = jsonObject.getJSONObject("mentor_data");

                tv_mentorname.setText(object.getString("name"));

                // Only an image name longer than 4 characters is loaded, appended to
                // Constants.URL_Image. Otherwise the avatar keeps the layout's image.
                if (object.getString("image").length() > 4) {
                    Glide.with(Result_new.this).load(Constants.URL_Image + object.getString("image"))
                            .into(iv_mentor);
                }

                //For show
                lay_mentors.setVisibility(View.VISIBLE);

                // The value "follow" means the user already follows this mentor, so the button
                // offers "Following". If the key is absent, the layout's text stays.
                if (jsonObject.has("followed")) {
                    if (jsonObject.getString("followed").equalsIgnoreCase("follow")) {
                        tv_follow.setText("Following");
                    } else {
                        tv_follow.setText("Follow");
                    }
                }

                //For click follow
                tv_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Follow();
                    }
                });

            } else {
                lay_mentors.setVisibility(View.GONE);
            }

            postid = jsonObject.getString("testid");

            // The server sends both counts as strings, so they are parsed to ints here before they
            // seed the local counters.
            comment_int = Integer.valueOf(jsonObject.getString("comment"));
            like_int = Integer.valueOf(jsonObject.getString("likes"));

            //For check result
            checkResultstatus(jsonObject.getString("premium"),
                    new JSONObject(jsonObject.getString("jsondata")));

            Log.e("jsonObject", jsonObject + "");

            JSONObject jsondata = new JSONObject(jsonObject.getString("jsondata"));

            // The server can switch comments off for this test. Hiding lay_comment removes the
            // only way to open the comment box.
            if (jsondata.has("add_comment") &&
                    jsondata.getString("add_comment").equalsIgnoreCase("off")) {
                lay_comment.setVisibility(View.GONE);
            }

            setComment(comment_int);

            setLike(like_int);

            // Exact, case-sensitive match on "like". Any other value shows the unlit bulb and the
            // gray label.
            if (jsonObject.getString("likestatus").equals("like")) {
                iv_like.setImageResource(R.drawable.ic_bulb_filled);
                tv_like.setTextColor(getResources().getColor(R.color.like_text_color));
            } else {
                iv_like.setImageResource(R.drawable.ic_bulb_lightup);
                tv_like.setTextColor(getResources().getColor(R.color.text_lightgray));

            }

            //For set information into arraylist
            ArrayList<Object> array = new ArrayList<>();

            // "test" holds a JSON array stored as a string. Each entry becomes a Home_getset, and
            // a missing required key aborts the whole block through the catch below.
            if (jsonObject.has("test")) {

                JSONArray jsonArrayData = new JSONArray(jsonObject.getString("test"));

                for (int i = 0; i < jsonArrayData.length(); i++) {

                    JSONObject object = jsonArrayData.getJSONObject(i);

                    CommonUtils.Logg("object>>>>", object + "");

                    String time = Utility.getDate(object.getString("timestamp"));
                    Home_getset Qset = new Home_getset();
                    Qset.setId(object.getInt("id"));
                    Qset.setTimestamp(time);
                    Qset.setLikecount(object.getInt("likes"));
                    Qset.setCommentcount(object.getInt("comment"));
                    Qset.setViewcount(object.getInt("view"));
                    Qset.setUid(object.getString("uid"));
                    Qset.setPosttype(object.getString("posttype"));

                    Qset.setGroupid(object.getString("groupid"));
                    Qset.setFieldtype(object.getString("field_type"));
                    Qset.setJsonfield(object.getString("jsondata"));
                    // Every related item is marked "like" here, whatever the server returned for
                    // it.
                    Qset.setLikestatus("like");

                    Qset.setPosturl(object.getString("posturl"));
                    Qset.setPostdescription(object.getString("post_description"));

                    // AppVersion is optional, so items without it leave that field unset.
                    if(object.has("AppVersion")){
                        Qset.setAppVersion(object.getString("AppVersion"));
                    }

                    array.add(Qset);
                }

                related_quiz.setVisibility(View.VISIBLE);

                Test_adap = new Result_Test_Adapter(Result_new.this, array);
                rv_test.setAdapter(Test_adap);

            } else {
                related_quiz.setVisibility(View.GONE);
            }

            //For call comment
            volleylist(postid);

        } catch (JSONException e) {
            Log.e("exception", "", e);
        }


        // The request above answers later on the main thread, after onCreate returns, so this
        // empty array is already in place when the response merges into it. It also gives the more
        // button an array to read if parsing failed earlier.
        jsonArray = new JSONArray();

        //For Click post img
        postcom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // An empty text box blocks both kinds of post, so an image cannot be sent without
                // some text.
                if (et_comment.getText().length() > 0) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
                    // A pending image exists only after onActivityResult (or the compression task)
                    // has filled st_base46. In that case the image endpoint is used; otherwise a
                    // plain text comment is sent.
                    if (Constants.st_base46.length() > 1) {
                        imagevolley();
                    } else {
                        volleycominsert();
                    }
                } else {
                    Toast.makeText(Result_new.this.getApplicationContext(), "Please enter comment", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The uploader is given the camera ImageView. Its bottom sheet is built once here and
        // reopened on each tap.
        imageUploader = new ImageUploading(this, camera_img);

        imageUploader.createBottomSheetDialog();

        //For click on camera img
        camera_img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                imageUploader.showOptionBottomSheetDialog();
            }
        });

        networkConnection = new NetworkConnection(this);
        //For click on LikeImg

        lay_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked here because volleylike_post does not check it and has
                // no offline retry dialog.
                if (!networkConnection.isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                } else {
                    volleylike_post();
                }
            }
        });

        //For show or hide the comment post layout
        lay_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the comment entry row each time the comments button is tapped.
                if (lay_commentpost.getVisibility() == View.VISIBLE) {
                    lay_commentpost.setVisibility(View.GONE);
                } else {
                    lay_commentpost.setVisibility(View.VISIBLE);
                }

            }
        });

        //For click lay-share
        lay_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Share payload tagged with class "Online_Test" and the test id. A JSONException
                // is ignored, so the keys added before it are still shared.
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("class", "Online_Test");
                    jsonObject.put("title", title);
                    jsonObject.put("description", des);
                    jsonObject.put("image", Constants.URL + "newapi2_04/applogo.png");
                    jsonObject.put("id", postid);
                } catch (JSONException e) {
                }

                Utility.shareIntent(Result_new.this, jsonObject);
            }
        });

        //For click on more button click
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The id of the first shown comment becomes the cursor for the next fetch. With
                // the merge order in volleylist, that comment comes from the most recently fetched
                // page. For example, if the first comment has id 57, the request carries index 57.
                // An empty list sends 0, which asks for the first page again.
                try {
                    if (jsonArray.length() > 0) {
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        index = jsonObject.getInt("id");
                    } else {
                        index = 0;
                    }

                    volleylist(postid);

                } catch (JSONException e) {
                }

            }
        });


    }

    /**
     * The pending-result notice appears only when premium is "0" and result_declare is "no". It
     * then shows the end_date with ":00" appended, formatted by Utility.ConvertDate1, and sets the
     * rank to "Pending" in smaller text. Every other case hides tv_result. A JSONException leaves
     * tv_result as the layout defined it.
     */
    public void checkResultstatus(String premium, JSONObject jsonObject) {
        if (premium.equalsIgnoreCase("0")) {

            try {
                if (jsonObject.getString("result_declare").equalsIgnoreCase("no")) {
                    String etime = jsonObject.getString("end_date") + ":00";
                    tv_result.setText("Result will be announce\non " + Utility.ConvertDate1(etime));
                    tv_rank.setText("Pending");
                    tv_rank.setTextSize(12);
                } else {
                    tv_result.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
            }
        } else {
            tv_result.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonUtils.Logg("call_onDestroy()", "Call onDestroy()");
        //For delete cache data
        deleteCache(this);
    }

    /**
     * Failures are ignored, so a cache that cannot be cleared does not affect shutdown.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth first and stops at the first entry that cannot be removed, returning false and
     * leaving the rest. It returns true only when the whole tree, including dir itself, is gone. A
     * null or nonexistent path returns false.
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
    public void onClick(View v) {

    }

    /**
     * Shrinks the label as the number grows: 42 gives size 12 and 150 gives size 11. A count under
     * 10 leaves the current size unchanged.
     */
    public void setComment(int count) {

        tv_commentcount.setText("Comments" + " (" + count + ")");

        if (count >= 10) {
            if (count < 100) {
                tv_commentcount.setTextSize(12);
            } else {
                tv_commentcount.setTextSize(11);
            }
        }
    }

    /**
     * A count of zero or less shows the bare label with no number. The size rule matches
     * setComment, so 10 to 99 gives size 12 and 100 or more gives size 11.
     */
    public void setLike(int count) {
        if (count > 0) {
            tv_like.setText(getResources().getString(R.string.like) + " (" + count + ")");
        } else {
            tv_like.setText(getResources().getString(R.string.like));
        }

        if (count >= 10) {
            if (count < 100) {
                tv_like.setTextSize(12);
            } else {
                tv_like.setTextSize(11);
            }
        }
    }

    //For take and set image into imageView
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        // The camera has already written the photo to Constants.imageFilePath, so that file is
        // handed straight to ImageCompression along with the preview view.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CLICK_IMAGE) {
            new ImageCompression(camera_img).execute(Constants.imageFilePath);

        } else if (requestCode == REQUEST_CODE_GALLERY_IMAGE && resultCode == RESULT_OK) {

            if (data != null && data.getData() != null) {

                Uri selectedImage = data.getData();

                final String picturePath = new File(selectedImage.getPath()).getAbsolutePath();

                // runOnUiThread runs at once when called on the main thread, as here, so the
                // picked image is fully copied to imageFilePath before decodeFile reads it below.
                // An IOException leaves the file as it was.
                Result_new.this.runOnUiThread(new Runnable() {
                    public void run() {

                        try {
                            CommonUtils.copyFile(getContentResolver().openInputStream(selectedImage), Constants.imageFilePath);
                        } catch (IOException e) {
                        }
                    }
                });

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes only the image's size, without allocating pixels, to decide whether
                // compression is needed.
                options.inJustDecodeBounds = true;

                BitmapFactory.decodeFile(Constants.imageFilePath, options);

                int actualHeight = options.outHeight;
                int actualWidth = options.outWidth;

                CommonUtils.Logg("actualheight2", actualHeight + " " + actualWidth);

                // If either side is over 600 pixels the copy is compressed. For example, 800x500
                // is compressed, while 500x400 is encoded directly below. Both flags are already
                // computed, so the non-short-circuit | gives the same result as ||.
                boolean tallImage = actualHeight > 600;
                boolean wideImage = actualWidth > 600;

                if (tallImage | wideImage) {
                    new ImageCompression(camera_img).execute(Constants.imageFilePath);

                } else {
                    getContentResolver().notifyChange(selectedImage, null);
                    ContentResolver cr = getContentResolver();
                    Bitmap bitmap;
                    try {
                        bitmap = android.provider.MediaStore.Images.Media
                                .getBitmap(cr, selectedImage);

                        camera_img.setImageBitmap(bitmap);

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // The image is encoded as PNG, which is lossless, so the quality argument
                        // has no effect. Base64.DEFAULT wraps its output with line breaks, and
                        // that string becomes the pending image that switches posting to
                        // imagevolley. Any failure leaves st_base46 unchanged.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

                        byte[] imgByte = baos.toByteArray();
                        Constants.st_base46 = Base64.encodeToString(imgByte, Base64.DEFAULT);
                        CommonUtils.Logg("base64", Constants.st_base46);

                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Fetches one page of comments for id, starting from the cursor in index. Each call stores a
     * new dialog in the shared progress field. When offline, it opens the network alert with type
     * 0 so "refresh" repeats this same call.
     */
    public void volleylist(String id) {

        progress = ProgressDialog.show(Result_new.this, null, null, true);
        progress.setContentView(R.layout.progressdialog);
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(true);
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (networkConnection.isConnectingToInternet() == false) {
            internetconnection(0);
        } else {
            if (index == 0) {
                progress.show();
            }

            // A fresh RequestQueue is built on each call, using the application context so it is
            // not tied to this activity.
            final RequestQueue queue = Volley.newRequestQueue(getApplicationContext());

            JSONObject jsonObject = new JSONObject();
            try {

                jsonObject.put("postid", id);
                jsonObject.put("index", index);
                jsonObject.put("email", Constants.User_Email);
                jsonObject.put("admission_no", Constants.addmissionno);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            String URL = Constants.URL_LV + "get_common_comment";
            Log.e("url", URL);

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL, jsonObject,new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {

                        JSONArray jsonArray = response.getJSONArray("data");

                        // The load-more footer is shown only when the page returned two or more
                        // comments. A shorter page hides it.
                        if (jsonArray.length() >= 2) {
                            loadmore_lay.setVisibility(View.VISIBLE);
                        } else {
                            loadmore_lay.setVisibility(View.GONE);
                        }

                        // New page first, then the comments already shown
                        for (int i = 0; i < Result_new.this.jsonArray.length(); i++) {
                            jsonArray.put(Result_new.this.jsonArray.getJSONObject(i));
                        }
                        Result_new.this.jsonArray = new JSONArray(new ArrayList());

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            Result_new.this.jsonArray.put(object);
                        }


                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                        // A new adapter is created on every fetch, so the list is redrawn from the
                        // full merged array rather than updated in place.
                        adap = new Replies_on_group_comment_adap(Result_new.this, Result_new.this.jsonArray);
                        list.setAdapter(adap);//Set adapter on list

                    } catch (JSONException e) {
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                        // On a malformed response or a network error, the footer is hidden so the
                        // user cannot keep paging into failures.
                        loadmore_lay.setVisibility(View.GONE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                    loadmore_lay.setVisibility(View.GONE);
                }
            });
            request.setShouldCache(false);
            // Allows 20 seconds per attempt with one retry and a backoff multiplier of 1.0.
            request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            queue.add(request);
        }
    }

    /**
     * Posts the typed comment together with the pending base64 image as form fields. Offline, it
     * opens the network alert with type 2. The image name is the current time in milliseconds.
     */
    public void imagevolley() {

        progress = ProgressDialog.show(Result_new.this, null, null, true);
        progress.setContentView(R.layout.progressdialog);
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(true);
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (networkConnection.isConnectingToInternet() == false) {
            internetconnection(2);
        } else {
            progress.show();

            st_imagename = String.valueOf(System.currentTimeMillis());

            comment = et_comment.getText().toString();

            RequestQueue queue = Volley.newRequestQueue(this);
            String URL = "" + Constants.URL_LV + "insert_common_comment_image";
            CommonUtils.Logg("name", URL);
            StringRequest request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    CommonUtils.Logg("response", response);

                    try {
                        progress.dismiss();
                        // An empty body only dismisses the dialog. A status of "block" shows the
                        // server's message, and any other status shows a generic failure toast.
                        if (response.length() > 0) {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("status").equalsIgnoreCase("success")) {

                                Toast.makeText(Result_new.this, "Upload Successfully", Toast.LENGTH_LONG).show();
                                et_comment.setText("");
                                // After a successful upload the pending image and preview are
                                // cleared, so the next post goes out as plain text. The cursor and
                                // list are reset, the local count is raised by one, and the first
                                // page is reloaded.
                                Constants.st_base46 = "";
                                camera_img.setImageResource(R.drawable.camera40);
                                jsonArray = new JSONArray(new ArrayList());
                                index = 0;
                                comment_int = comment_int + 1;
                                setComment(comment_int);
                                volleylist(postid);
                            } else if(object.getString("status").equalsIgnoreCase("block")){

                                String message = object.getString("response");

                                Toast.makeText(Result_new.this,message, Toast.LENGTH_LONG).show();

                            }else {
                                Toast.makeText(Result_new.this, "Somthing is Wrong Can't Upload, Please Try Againe", Toast.LENGTH_LONG).show();
                            }
                        }

                    } catch (Exception e) {
                        progress.dismiss();

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CommonUtils.toast(Result_new.this,CommonUtils.volleyerror(error));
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
                    // Only spaces are replaced with %20 before the form encoding; other characters
                    // are passed as typed.
                    params.put("comment", comment.replaceAll(" ", "%20"));
                    params.put("admission_no", Constants.addmissionno);
                    return params;
                }

            };
            request.setShouldCache(false);
            request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
            queue.add(request);
        }
    }

    /**
     * Posts a text-only comment. Offline, it opens the network alert with type 1. The success
     * check is an exact match on "success", while "block" is matched ignoring case.
     */
    private void volleycominsert() {
        progress = ProgressDialog.show(this, null, null, true);
        progress.setContentView(R.layout.progressdialog);
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(true);
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (networkConnection.isConnectingToInternet() == false) {
            internetconnection(1);
        } else {
            if (index == 0) {
                progress.show();
            }

            String URL = Constants.URL_LV + "insert_common_comment";
            Log.e("insert_common_comment", URL);
            comment = et_comment.getText().toString();
            final RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
            StringRequest request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progress.dismiss();
                    if (response.length() > 0) {

                        try {
                            JSONObject object = new JSONObject(response);
                            String status = object.getString("status");
                            if (status.equals("success")) {
                                et_comment.setText("");
                                Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_SHORT).show();
                                // Mirrors the image path: empties the list, resets the cursor to
                                // the first page, counts the new comment locally and refetches.
                                jsonArray = new JSONArray(new ArrayList());
                                index = 0;
                                comment_int = comment_int + 1;
                                setComment(comment_int);
                                volleylist(postid);

                            } else if(status.equalsIgnoreCase("block")){

                                String message = object.getString("response");

                                Toast.makeText(Result_new.this,message, Toast.LENGTH_LONG).show();

                            }else {

                                Toast.makeText(getApplicationContext(), "Somthing is wrong, Can't insert comment", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            progress.dismiss();

                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.dismiss();
                    CommonUtils.toast(Result_new.this,CommonUtils.volleyerror(error));
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("postid", postid + "");
                    params.put("posttype", "1");
                    params.put("comment", comment);
                    params.put("email", email);
                    params.put("admission_no", Constants.addmissionno);
                    return params;
                }
            };
            request.setShouldCache(false);
            request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
            queue.add(request);

        }
    }

    /**
     * Sends message 0 to Play_new's handler after the normal back handling. The Up button reaches
     * this method too, but the check-solution button does not.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Play_new.h.sendEmptyMessage(0);
    }

    /**
     * Toggles the like on the server. A reply of "like" increments the local count and fills the
     * bulb, "dislike" decrements it and restores the gray label, and anything else shows "Not
     * done". The count shown is the one kept locally.
     */
    public void volleylike_post() {
        final RequestQueue queue = Volley.newRequestQueue(this);

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("id", postid);
            jsonObject.put("email", Constants.User_Email);
            jsonObject.put("admission_no", Constants.addmissionno);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String URL = Constants.URL_LV + "like_post";
        CommonUtils.Logg("likeapi", URL + " , " + jsonObject.toString());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("scalar").equals("like")) {
                        like_int++;
                        iv_like.setImageResource(R.drawable.ic_bulb_filled);
                        tv_like.setTextColor(getResources().getColor(R.color.like_text_color));
                        setLike(like_int);

                    } else if (response.getString("scalar").equals("dislike")) {
                        iv_like.setImageResource(R.drawable.ic_bulb_lightup);
                        tv_like.setTextColor(getResources().getColor(R.color.text_lightgray));
                        like_int = like_int - 1;
                        setLike(like_int);

                    } else {
                        Toast.makeText(Result_new.this, "Not done", Toast.LENGTH_SHORT).show();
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
                CommonUtils.toast(Result_new.this,CommonUtils.volleyerror(error));
            }
        });
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        queue.add(request);
    }


    /**
     * Toggles following the mentor whose uid was read in onCreate. The dialog cannot be cancelled,
     * so the screen waits for the reply. A reply of "unfollow" turns the button back to "Follow";
     * any other successful reply shows "Following".
     */
    public void Follow() {

        progress = ProgressDialog.show(Result_new.this, null, null, true);
        progress.setContentView(R.layout.progressdialog);
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(false);
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progress.show();

        RequestQueue queue = Volley.newRequestQueue(this);

        // Spaces in the base URL are encoded as %20 before the request is built.
        String URL = (Constants.URL + "v3/follow_mentors.php?").replace(" ", "%20");

        StringRequest request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    progress.dismiss();
                    if (response.length() > 0) {

                        JSONObject object = new JSONObject(response);

                        if (object.has("status") && object.getString("status").equalsIgnoreCase("success")) {
                            if (object.getString("response").equalsIgnoreCase("unfollow")) {
                                tv_follow.setText("Follow");
                            } else {
                                tv_follow.setText("Following");
                            }
                        }

                    }

                } catch (Exception e) {
                    progress.dismiss();

                    CommonUtils.Logg("e", "" + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtils.toast(Result_new.this,CommonUtils.volleyerror(error));
                progress.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("mentor_id", mentor_email);
                params.put("user_id", email);

                return params;
            }

        };
        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        queue.add(request);

    }

    //For no internet connection
    public void internetconnection(final int type) {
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
                if (type == 0) {
                    volleylist(postid);
                } else if (type == 1) {
                    volleycominsert();
                } else if (type == 2) {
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if(item.getItemId() == android.R.id.home) {
            // Routing Up through onBackPressed makes it also send the Play_new handler message.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
