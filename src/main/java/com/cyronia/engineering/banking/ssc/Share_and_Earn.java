package com.cyronia.engineering.banking.ssc;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Share the app and earn.
 */
public class Share_and_Earn extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_and_earn);
    }
}
