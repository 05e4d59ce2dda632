/*
 * Fetches the result of one challenge and fills the screen. onCreate reads challenge_id, sets up
 * the list, and posts the id with the user's email and roll to challenge_result. On a true status
 * the listener writes the win status, the two names and the score. It then gives the question list
 * and both players' answer arrays to Challenge_Result_List_Adapter, together with the same
 * challenge_id.
 */
package com.cyronia.engineering.banking.ssc.Challenge;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result of a challenge, started with the extra "challenge_id": who won, both scores and the
 * per-question marks of both players (challenge_result), each row opening that question's review.
 */
public class Challenge_Result_List extends AppCompatActivity {

    RecyclerView list;
    String challenge_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge_result_list);
        // Kept in a field because both getParams and the adapter need it.
        challenge_id = getIntent().getStringExtra("challenge_id");
        list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        StringRequest request = new StringRequest(Request.Method.POST, Constants.URL_LV + "challenge_result",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // On a true status the score reads user then opponent, e.g.
                            // user_correct 7 and opponent_correct 5 show "7 : 5"; any other status
                            // shows the server's message and leaves the list empty.
                            if (object.getString("status").equalsIgnoreCase("true")) {
                                ((TextView) findViewById(R.id.tv_win_status)).setText(object.getString("win_status"));
                                ((TextView) findViewById(R.id.tv_name_lu)).setText(object.getJSONObject("login").getString("name"));
                                ((TextView) findViewById(R.id.tv_name_opp)).setText(object.getJSONObject("opponent").getString("name"));
                                ((TextView) findViewById(R.id.tv_score)).setText(object.getString("user_correct") + " : " + object.getString("opponent_correct"));
                                // The three arrays are passed as received; challenge_id goes along
                                // so a row can open that question's review.
                                list.setAdapter(new Challenge_Result_List_Adapter(Challenge_Result_List.this, object.getJSONArray("questions"),
                                        object.getJSONArray("user_answers"), object.getJSONArray("opponent_answers"), challenge_id));
                            } else {
                                CommonUtils.toast(Challenge_Result_List.this, object.getString("message"));
                            }
                        } catch (JSONException e) {
                            // A missing key stops the fill at that point: the views set before it
                            // keep their new text and the rest stay as in the layout.
                            CommonUtils.Logg("challenge_result", "" + e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtils.toast(Challenge_Result_List.this, CommonUtils.volleyerror(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The request is sent once from onCreate; the screen does not refresh later.
                Map<String, String> params = new HashMap<>();
                params.put("email", Constants.User_Email);
                params.put("roll", Constants.addmissionno);
                params.put("challenge_id", challenge_id);
                return params;
            }
        };
        Volley.newRequestQueue(this).add(request);
    }
}
