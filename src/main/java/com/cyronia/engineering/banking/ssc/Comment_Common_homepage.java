/*
 * Shows and adds comments on one post. onCreate reads posttype and postid, clears the shared
 * picture state, and wires the camera icon to ImageUploading's sheet. It also wires the "Load
 * previous" and post buttons, then calls volleylist() for the latest page. volleylist() and
 * volleycominsert() share index and jsonArray: index picks the page to load and jsonArray holds
 * every comment shown, in the order merged. Camera and gallery results come back through
 * onActivityResult, which runs ImageCompression on the picked file. volleycominsert() sends a
 * picture when Constants.st_base46 holds more than one character.
 */
package com.cyronia.engineering.banking.ssc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cyronia.engineering.banking.ssc.adapter.Replies_on_group_comment_adap;
import com.cyronia.engineering.banking.ssc.newScreens.SplashScreen;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.ImageCompression;
import com.cyronia.engineering.banking.ssc.utils.ImageUploading;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The comments of a post, started with the extras "posttype" and "postid" (int): the latest ten
 * (get_common_comment), "Load previous" for the ten before the first one held, and a text or
 * picture comment (insert_common_comment, insert_common_comment_image) for a logged-in user; any
 * other user is sent to SplashScreen, as the post viewers do.
 */
public class Comment_Common_homepage extends AppCompatActivity {

    /**
     * These codes are the only way onActivityResult tells a camera result from a gallery result,
     * so whatever starts those activities has to use the same numbers.
     */
    private final int REQUEST_CODE_CLICK_IMAGE = 1002;
    private final int REQUEST_CODE_GALLERY_IMAGE = 1003;
    String posttype;
    /**
     * index 0 asks for the latest page; any other value is the id of the first comment held.
     */
    int postid, index = 0;
    /**
     * Every comment shown; volleylist replaces it with each answer.
     */
    JSONArray jsonArray = new JSONArray();
    RecyclerView list;
    RelativeLayout loadmore_lay;
    EditText et_comment;
    ImageView camera_img;
    ImageUploading imageUploader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_common_homepage);
        // Cleared so a picture picked elsewhere is not sent with this post's comment; a fresh file
        // name is set for a camera shot.
        Constants.st_base46 = "";
        Constants.imageFilePath = CommonUtils.getFilename();
        posttype = getIntent().getStringExtra("posttype");
        postid = getIntent().getIntExtra("postid", 0);
        list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setNestedScrollingEnabled(false);
        loadmore_lay = findViewById(R.id.footer_layout);
        et_comment = findViewById(R.id.comtextid);
        camera_img = findViewById(R.id.iv_camera_id);
        imageUploader = new ImageUploading(this, camera_img);
        imageUploader.createBottomSheetDialog();
        camera_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageUploader.showOptionBottomSheetDialog();
            }
        });
        findViewById(R.id.moreButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first held comment's id becomes index, e.g. a first comment with id 41 makes
                // index 41; with nothing held it stays 0 and the latest page loads again.
                index = jsonArray.optJSONObject(0) == null ? 0 : jsonArray.optJSONObject(0).optInt("id");
                volleylist();
            }
        });
        findViewById(R.id.postcomid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in goes to SplashScreen and this screen closes, so
                // nothing is posted.
                if (!UserSharedPreferences.getInstance(Comment_Common_homepage.this).getboolean()) {
                    startActivity(new Intent(Comment_Common_homepage.this, SplashScreen.class));
                    finish();
                } else if (et_comment.getText().length() == 0) {
                    Toast.makeText(Comment_Common_homepage.this, "Please enter comment", Toast.LENGTH_SHORT).show();
                } else {
                    volleycominsert();
                }
            }
        });
        // First load, with index still 0.
        volleylist();
    }

    /**
     * index 0 replaces the list with the latest page; any other puts the page before the ones held.
     */
    public void volleylist() {
        // The request body is JSON here, while the insert calls send form fields.
        JSONObject obj = new JSONObject();
        try {
            obj.put("postid", postid);
            obj.put("index", index);
            obj.put("email", Constants.User_Email);
            obj.put("admission_no", Constants.addmissionno);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.POST, Constants.URL_LV + "get_common_comment", obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Without a "data" array the button is hidden and the current list stays.
                JSONArray array = response.optJSONArray("data");
                if (array == null) {
                    loadmore_lay.setVisibility(View.GONE);
                    return;
                }
                // A full page of 10 or more shows "Load previous", e.g. 10 returned shows it and 7
                // hides it.
                loadmore_lay.setVisibility(array.length() >= 10 ? View.VISIBLE : View.GONE);
                // With index not 0 the held comments are added after the new page, so the older
                // page comes first; with index 0 the loop does nothing and the page replaces the
                // list.
                for (int i = 0; index != 0 && i < jsonArray.length(); i++) {
                    array.put(jsonArray.opt(i));
                }
                jsonArray = array;
                // A new adapter per load redraws the list from the merged array.
                list.setAdapter(new Replies_on_group_comment_adap(Comment_Common_homepage.this, jsonArray));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed load hides the button and keeps what is shown.
                loadmore_lay.setVisibility(View.GONE);
            }
        }));
    }

    /**
     * Posts the text, with the picked picture when there is one; success reloads the latest page.
     */
    private void volleycominsert() {
        // Spaces become %20 before sending; other characters go as typed.
        final String comment = et_comment.getText().toString().replaceAll(" ", "%20");
        // Read once when posting, so the chosen endpoint and whether getParams adds the picture
        // agree.
        final boolean image = Constants.st_base46.length() > 1;
        String url = Constants.URL_LV + (image ? "insert_common_comment_image" : "insert_common_comment");
        Volley.newRequestQueue(this).add(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Success here is the status "success".
                    if (object.getString("status").equalsIgnoreCase("success")) {
                        Toast.makeText(Comment_Common_homepage.this, "Success", Toast.LENGTH_SHORT).show();
                        // The box, the picture and the icon are reset, then index 0 reloads the
                        // latest page so the new comment shows.
                        et_comment.setText("");
                        Constants.st_base46 = "";
                        camera_img.setImageResource(R.drawable.camera40);
                        index = 0;
                        volleylist();
                    } else {
                        // The server's "response" text is shown if present, otherwise a fixed
                        // message.
                        Toast.makeText(Comment_Common_homepage.this, object.optString("response", "Something is wrong can't post comment"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    CommonUtils.Logg("insert_common_comment", "" + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtils.toast(Comment_Common_homepage.this, CommonUtils.volleyerror(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                if (image) {
                    params.put("st_base64", Constants.st_base46);
                    // The image name is the send time in milliseconds.
                    params.put("imagename", String.valueOf(System.currentTimeMillis()));
                }
                params.put("postid", postid + "");
                params.put("posttype", posttype);
                params.put("comment", comment);
                params.put("email", Constants.User_Email);
                params.put("admission_no", Constants.addmissionno);
                return params;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the picture as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_CLICK_IMAGE) {
            // The camera result is read from Constants.imageFilePath, the name set in onCreate.
            new ImageCompression(camera_img).execute(Constants.imageFilePath);
        } else if (requestCode == REQUEST_CODE_GALLERY_IMAGE && data != null && data.getData() != null) {
            // The gallery result uses the path part of the returned Uri.
            new ImageCompression(camera_img).execute(data.getData().getPath());
        }
    }
}
