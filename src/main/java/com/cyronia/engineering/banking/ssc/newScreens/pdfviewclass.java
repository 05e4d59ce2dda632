package com.cyronia.engineering.banking.ssc.newScreens;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cyronia.engineering.banking.ssc.R;

/**
 * Shows a PDF, started with the String extra "postid" (its URL).
 */
public class pdfviewclass extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfviewclass);
    }
}
