package com.cyronia.engineering.banking.ssc.Challenge;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Waits for the opponent of a challenge the user has played, started with the extra "data" (the
 * getopponent_details answer): the two players, the user's score (Play_Challenge.user_count) and
 * whom it waits for.
 */
public class Waiting_for_Opponent extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting_for_opponent);
        try {
            JSONObject data = new JSONObject(getIntent().getStringExtra("data"));
            String opponent = data.getJSONObject("opponent").getString("name");
            ((TextView) findViewById(R.id.tv_name_lu)).setText(data.getJSONObject("login").getString("name"));
            ((TextView) findViewById(R.id.tv_name_opp)).setText(opponent);
            ((TextView) findViewById(R.id.tv_score)).setText("Your score: " + Play_Challenge.user_count + "/" + data.getJSONArray("questions").length());
            ((TextView) findViewById(R.id.tv_waiting)).setText("Waiting for " + opponent + " to play " + data.getString("subject"));
        } catch (JSONException e) {
            CommonUtils.Logg("waiting", "" + e);
        }
    }
}
