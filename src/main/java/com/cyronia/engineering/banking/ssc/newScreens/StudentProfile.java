package com.cyronia.engineering.banking.ssc.newScreens;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cyronia.engineering.banking.ssc.R;

/**
 * The student's own profile.
 */
public class StudentProfile extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_profile);
    }
}
