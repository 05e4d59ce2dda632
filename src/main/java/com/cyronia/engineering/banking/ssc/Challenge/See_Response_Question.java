/*
 * Loads one question of a finished challenge and shows it in two tabs. onCreate posts email, roll,
 * challenge_id, question_id and type to challenge_question. On a true status showTabs hands the
 * raw response text to Correct_Answer and Your_Answer through their arguments under "object". The
 * ViewPager and TabLayout are filled only after that answer arrives, so on an error or a false
 * status the tabs stay empty.
 */
package com.cyronia.engineering.banking.ssc.Challenge;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.adapter.TabsAdapter;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One challenge question with the answers given, started with the extras "question_id" (int),
 * "challenge_id" and "type". challenge_question answers the question with the user's option and
 * mark; the tabs Correct_Answer and Your_Answer show it, each given that answer as "object".
 */
public class See_Response_Question extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_response_question);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.URL_LV + "challenge_question",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // Only the status is read here; the tabs parse the rest of the
                            // response themselves.
                            if (object.getString("status").equalsIgnoreCase("true")) {
                                showTabs(response);
                            } else {
                                CommonUtils.toast(See_Response_Question.this, object.getString("message"));
                            }
                        } catch (JSONException e) {
                            CommonUtils.Logg("challenge_question", "" + e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtils.toast(See_Response_Question.this, CommonUtils.volleyerror(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", Constants.User_Email);
                params.put("roll", Constants.addmissionno);
                params.put("challenge_id", getIntent().getStringExtra("challenge_id"));
                // getParams runs when Volley sends and reads the extras then; a missing
                // question_id goes as "0".
                params.put("question_id", "" + getIntent().getIntExtra("question_id", 0));
                params.put("type", getIntent().getStringExtra("type"));
                return params;
            }
        };
        Volley.newRequestQueue(this).add(request);
    }

    private void showTabs(String object) {
        // Tabs and titles match by index, so the first tab is Correct Answer.
        final Fragment[] tabs = {new Correct_Answer(), new Your_Answer()};
        final String[] titles = {"Correct Answer", "Your Answer"};
        for (Fragment tab : tabs) {
            Bundle args = new Bundle();
            // Both fragments get the same full response string, set before the adapter can create
            // their views.
            args.putString("object", object);
            tab.setArguments(args);
        }
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new TabsAdapter(getSupportFragmentManager(), tabs, titles));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }
}
