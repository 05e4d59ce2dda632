package com.cyronia.engineering.banking.ssc.userprofile;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cyronia.engineering.banking.ssc.R;

/**
 * Another user's profile, started with the extra "email".
 */
public class UserProfile extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
    }
}
