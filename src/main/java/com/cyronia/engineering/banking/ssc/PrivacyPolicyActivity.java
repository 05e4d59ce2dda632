package com.cyronia.engineering.banking.ssc;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The privacy policy.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
