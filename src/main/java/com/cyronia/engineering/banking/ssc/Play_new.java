package com.cyronia.engineering.banking.ssc;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The test player, started with the String extras "testid" and "type".
 */
public class Play_new extends AppCompatActivity {

    public static int Counter;
    public static Handler h;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_new);
    }
}
