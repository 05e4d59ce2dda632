package com.cyronia.engineering.banking.ssc;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The online tests found by Onlineexam's search (Onlineexam.search_result).
 */
public class OnlineExam_filter extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_exam_filter);
    }
}
