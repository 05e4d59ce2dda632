package com.cyronia.engineering.banking.ssc.Challenge;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cyronia.engineering.banking.ssc.R;

/**
 * Waits for the opponent of a challenge, started with the extra "data".
 */
public class Waiting_for_Opponent extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting_for_opponent);
    }
}
