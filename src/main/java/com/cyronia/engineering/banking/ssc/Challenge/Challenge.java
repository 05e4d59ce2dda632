/*
 * Runs one challenge round. onCreate parses the "data" extra, wires the five option rows and Skip
 * to answer(), and shows the first question through setQuestion(). Each answer() call appends a
 * {question_id, answer} object to answers and advances count. The call that passes the last
 * question hands off to submit(), which posts the collected answers. On a true status submit()
 * stores the user's right-answer count in Play_Challenge.user_count, opens Waiting_for_Opponent or
 * Challenge_Result_List, and finishes. The fields data, questions, answers and count are the state
 * these steps share, and count is the index of the question on screen.
 */
package com.cyronia.engineering.banking.ssc.Challenge;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays a challenge, started with the extra "data": the getopponent_details answer (challenge_id,
 * "login" and "opponent" with their names, and "questions" in the shape Correct_Answer reads). One
 * question at a time: tapping an option answers it, Skip leaves it unanswered. After the last one
 * the answers go to submit_challenge; the result list opens when both players have played, the
 * waiting screen otherwise.
 */
public class Challenge extends AppCompatActivity {

    /**
     * Row and text ids in option order a to e: index i stands for the letter 'a' + i, which both
     * the click listeners and setQuestion rely on.
     */
    static final int[] OPTION_LAYOUTS = {R.id.lay_optiona, R.id.lay_optionb, R.id.lay_optionc, R.id.lay_optiond, R.id.lay_optione};
    static final int[] OPTION_TEXTS = {R.id.tv_optiona, R.id.tv_optionb, R.id.tv_optionc, R.id.tv_optiond, R.id.tv_optione};

    JSONObject data;
    JSONArray questions;
    /**
     * Grows by one object per answered or skipped question, in question order; submit sends it
     * whole.
     */
    JSONArray answers = new JSONArray();
    /**
     * Index of the question on screen; it equals questions.length() once every question is
     * answered, and that blocks further answers.
     */
    int count = 0;
    TextView tv_question, tv_questioncount;
    TextView[] tv_options = new TextView[5];
    LinearLayout[] lay_options = new LinearLayout[5];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge);
        tv_question = findViewById(R.id.tv_question);
        tv_questioncount = findViewById(R.id.tv_questioncount);
        // The layout's hint and solution panels are not used while playing.
        findViewById(R.id.lay_hint).setVisibility(View.GONE);
        findViewById(R.id.lay_solution).setVisibility(View.GONE);
        for (int i = 0; i < 5; i++) {
            // Captured per row, so the row at index 2 sends "c".
            final String option = "" + (char) ('a' + i);
            tv_options[i] = findViewById(OPTION_TEXTS[i]);
            lay_options[i] = findViewById(OPTION_LAYOUTS[i]);
            lay_options[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answer(option);
                }
            });
        }
        findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip records an empty answer for the current question and moves on like any
                // option.
                answer("");
            }
        });
        // A missing or malformed extra ends in the catch: the error is logged and no question is
        // shown.
        try {
            data = new JSONObject(getIntent().getStringExtra("data"));
            questions = data.getJSONArray("questions");
            ((TextView) findViewById(R.id.tv_name_lu)).setText(data.getJSONObject("login").getString("name"));
            ((TextView) findViewById(R.id.tv_name_opp)).setText(data.getJSONObject("opponent").getString("name"));
            setQuestion();
        } catch (JSONException e) {
            CommonUtils.Logg("challenge", "" + e);
        }
    }

    /**
     * Shows question number count; an option whose text is "null" is hidden.
     */
    public void setQuestion() throws JSONException {
        // A question's body is a JSON string under "jsondata" that is parsed again; its "data"
        // object holds "question" and "option a" to "option e", each with a "value".
        JSONObject question = new JSONObject(questions.getJSONObject(count).getString("jsondata")).getJSONObject("data");
        // Shown one-based, e.g. count 0 of 10 questions reads "1/10".
        tv_questioncount.setText((count + 1) + "/" + questions.length());
        tv_question.setText(Html.fromHtml(question.getJSONObject("question").getString("value")));
        for (int i = 0; i < 5; i++) {
            String text = question.getJSONObject("option " + (char) ('a' + i)).getString("value");
            // Question and option texts are rendered as HTML.
            tv_options[i].setText(Html.fromHtml(text));
            lay_options[i].setVisibility(text.equalsIgnoreCase("null") ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Records the option ("" for none) for the current question and moves on.
     */
    public void answer(String option) {
        // After the last answer the screen stays while submit_challenge runs; this return keeps
        // later taps from adding answers or sending a second submit.
        if (count == questions.length()) {
            return;
        }
        try {
            answers.put(new JSONObject().put("question_id", questions.getJSONObject(count).getInt("id")).put("answer", option));
            count++;
            // With 10 questions, the answer at count 9 makes count 10 and goes to submit instead
            // of setQuestion.
            if (count < questions.length()) {
                setQuestion();
            } else {
                submit();
            }
        } catch (JSONException e) {
            CommonUtils.Logg("challenge", "" + e);
        }
    }

    /**
     * Sends the answers; the answer gives the user's right answers and who stands now.
     */
    public void submit() {
        StringRequest request = new StringRequest(Request.Method.POST, Constants.URL_LV + "submit_challenge",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("status").equalsIgnoreCase("true")) {
                                // Set before the next screen starts, since Waiting_for_Opponent
                                // reads it in its onCreate.
                                Play_Challenge.user_count = object.getInt("user_correct");
                                if (object.getString("win_status").equalsIgnoreCase("Waiting")) {
                                    // The whole getopponent_details object is passed on as text,
                                    // because the waiting screen needs the names, the question
                                    // count and the subject.
                                    startActivity(new Intent(Challenge.this, Waiting_for_Opponent.class).putExtra("data", "" + data));
                                } else {
                                    startActivity(new Intent(Challenge.this, Challenge_Result_List.class)
                                            .putExtra("challenge_id", data.getString("challenge_id")));
                                }
                                // Finishing takes this screen off the back stack, so Back does not
                                // return to the answered questions.
                                finish();
                            } else {
                                // On a status other than true the server's message is shown; count
                                // is already at the end, so taps do nothing more.
                                CommonUtils.toast(Challenge.this, object.getString("message"));
                            }
                        } catch (JSONException e) {
                            CommonUtils.Logg("submit_challenge", "" + e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtils.toast(Challenge.this, CommonUtils.volleyerror(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", Constants.User_Email);
                params.put("roll", Constants.addmissionno);
                // optString gives "" when the key is missing instead of throwing inside Volley.
                params.put("challenge_id", data.optString("challenge_id"));
                params.put("answers", answers.toString());
                return params;
            }
        };
        Volley.newRequestQueue(this).add(request);
    }
}
