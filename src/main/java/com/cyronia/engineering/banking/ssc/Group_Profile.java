package com.cyronia.engineering.banking.ssc;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A group's profile, started with the extras "groupname" and "pid"; its tabs read the statics.
 */
public class Group_Profile extends AppCompatActivity {

    public static String pid, groupname, groupstatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_profile);
    }
}
