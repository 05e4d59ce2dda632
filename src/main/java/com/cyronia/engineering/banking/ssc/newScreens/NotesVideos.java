/*
 * Lists videos fetched from the server's get_media endpoint. Setup wires the toolbar, a
 * non-cancelable loading dialog and a vertical RecyclerView whose adapter wraps the itemVideos
 * list, then fires the request at once. The response handler turns each entry of the data array
 * into an ItemVideo and attaches a new adapter over that same list. The error handler passes the
 * failure to CommonUtils.volleyerror and closes the dialog. The up arrow and back both finish the
 * activity.
 */
package com.cyronia.engineering.banking.ssc.newScreens;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotesVideos extends AppCompatActivity{

    Toolbar toolbar;
    TextView toolbartitle;
    UserSharedPreferences sharedPreferences;
    ProgressDialog pd;
    Context context;
    RecyclerView recyclerView;
    /**
     * Replaced after a successful response, but always built over the same itemVideos list.
     */
    YoutubeVideoAdapter adapter;
    /**
     * Only the response handler adds to it, and nothing here clears it.
     */
    ArrayList<ItemVideo> itemVideos;
     

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes_videos);
        // context must be set before intilise(), which uses it for preferences, the dialog, the
        // layout manager and the adapter.
        context = this;
        intilise();
    }

    private void intilise() {
        toolbar = findViewById(R.id.toolbar);
        toolbartitle = toolbar.findViewById(R.id.headertextid);
        toolbartitle.setText("Notes Videos");
        setSupportActionBar(toolbar);
        // setSupportActionBar(toolbar) has just installed an action bar, so getSupportActionBar()
        // returns it here. The built-in title is hidden because headertextid shows the text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sharedPreferences = UserSharedPreferences.getInstance(context);
        pd = new ProgressDialog(context);
        pd.setMessage("loading");
        // The user cannot dismiss the dialog; it closes in the response path, the error path or
        // onDestroy.
        pd.setCancelable(false);
        itemVideos = new ArrayList<>();

        recyclerView = findViewById(R.id.rv_asans);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // An adapter over the still-empty list is attached first, so the RecyclerView has one
        // before data arrives.
        adapter = new YoutubeVideoAdapter(itemVideos,context);
        recyclerView.setAdapter(adapter);

        sendRequest();

    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog window from outliving the destroyed activity.
        if (pd != null && pd.isShowing())
            pd.dismiss();
        super.onDestroy();
    }

    private void sendRequest() {
        pd.show();
        // A new request queue is created on every call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        String url= Constants.URL_LV+"get_media";
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", response);
                // The dialog is closed before parsing, so it goes away even when the JSON is
                // malformed.
                pd.dismiss();
                try {
                    JSONObject responseJson = new JSONObject(response);
                    JSONArray jsonArray = responseJson.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // length and url serve only the log lines below.
                        int length = jsonObject.getString("videouri").length();
                        String url = jsonObject.getString("videouri");
                        Log.e("urilength", String.valueOf(length));
                        Log.e("uri", url);
                        // the video id is the last path segment of the video uri
                        String videoId = jsonObject.getString("videouri").substring(url.lastIndexOf("/") + 1);
                        Log.e("vedioid---->", videoId);
                        // getString and getInt throw JSONException for a missing key, which ends
                        // the loop and skips the adapter swap; entries added before that stay in
                        // the list.
                        itemVideos.add(new ItemVideo(jsonObject.getInt("id"),
                                jsonObject.getString("videouri"),
                                jsonObject.getString("subject"),
                                jsonObject.getString("description"),
                                jsonObject.getString("link"),
                                videoId,false,0));
                    }
                    adapter = new YoutubeVideoAdapter(itemVideos, context);
                    recyclerView.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtils.volleyerror(error);
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the POST body, so the email and admission
                // number are read from stored preferences at send time.
                Map<String, String> map = new HashMap<>();

                map.put("email", sharedPreferences.getemail());
                map.put("admission_no", sharedPreferences.getaddmissiono());

                Log.e("get_media", "" + map);

                return map;
            }
        };
        requestQueue.add(request);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow ends this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
