package com.cyronia.engineering.banking.ssc.Challenge;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cyronia.engineering.banking.ssc.R;

/**
 * Plays a challenge.
 */
public class Play_Challenge extends AppCompatActivity {

    public static int user_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_challenge);
    }
}
