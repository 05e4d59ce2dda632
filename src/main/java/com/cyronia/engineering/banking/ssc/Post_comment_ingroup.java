package com.cyronia.engineering.banking.ssc;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Posts a comment in a group, started with the extras "groupname" and "id".
 */
public class Post_comment_ingroup extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_comment_ingroup);
    }
}
