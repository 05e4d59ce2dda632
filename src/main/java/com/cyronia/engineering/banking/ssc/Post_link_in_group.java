/*
 * A one-field text form. Its trimmed text is posted as form data to Constants.URL + path under
 * key, together with the name, college and image stored in SharedPreferences "myref", the group
 * name and id from the intent, and Constants.User_Email. layout, path and key are instance fields
 * read only in onCreate and post(). A subclass instance initializer runs during construction,
 * before onCreate, so a subclass that sets them gets its own screen and endpoint. A "success"
 * status closes the screen; any other status shows the server's "response" text.
 */
package com.cyronia.engineering.banking.ssc;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a link in a group, started with the extras "groupname" and "id"; it then shows in the
 * group's member posts.
 */
public class Post_link_in_group extends AppCompatActivity {

    EditText et_post;
    // Post_comment_ingroup posts the same form with its own layout, path and text key.
    int layout = R.layout.activity_post_link_in_group;
    String path = "v3/upload_link.php?";
    String key = "link";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layout is read here, so any override of it must be in place before onCreate, which an
        // instance initializer ensures.
        setContentView(layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("groupname"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        et_post = findViewById(R.id.et_post);
        findViewById(R.id.tv_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the check, so a whitespace-only entry is rejected.
                // The same trimmed text is what gets sent.
                if (et_post.getText().toString().trim().length() > 0) {
                    post();
                } else {
                    Toast.makeText(getApplicationContext(), "Please fill all the fields", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void post() {
        StringRequest request = new StringRequest(Request.Method.POST, Constants.URL + path, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // The status is compared ignoring case, so "Success" also closes the screen.
                    // If the failure answer has no "response", the fixed fallback text is shown
                    // instead.
                    if (object.getString("status").equalsIgnoreCase("success")) {
                        Toast.makeText(Post_link_in_group.this, "Posted", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(Post_link_in_group.this, object.optString("response", "Something is wrong can't post"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or that lacks "status", is only printed: no toast
                    // appears and the screen stays open.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtils.toast(Post_link_in_group.this, CommonUtils.volleyerror(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Read when Volley builds the body. Values missing from "myref" are sent as empty
                // strings.
                SharedPreferences pref = getSharedPreferences("myref", Context.MODE_PRIVATE);
                Map<String, String> params = new HashMap<>();
                params.put("username", pref.getString("name", ""));
                params.put("collage", pref.getString("collage", ""));
                params.put("uimage", pref.getString("image", ""));
                params.put(key, et_post.getText().toString().trim());
                // Both values come straight from the intent extras "groupname" and "id" that
                // started this screen.
                params.put("groupname", getIntent().getStringExtra("groupname"));
                params.put("groupid", getIntent().getStringExtra("id"));
                params.put("email", Constants.User_Email);
                return params;
            }
        };
        Volley.newRequestQueue(this).add(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the form without posting, and the item is still passed to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
