package com.cyronia.engineering.banking.ssc.Challenge;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cyronia.engineering.banking.ssc.R;

/**
 * The results of a challenge, started with the extra "challenge_id".
 */
public class Challenge_Result_List extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge_result_list);
    }
}
