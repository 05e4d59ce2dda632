/*
 * Fills five labels from the UserSharedPreferences singleton once, in onCreate, so values changed
 * elsewhere show only when the screen is opened again.
 */
package com.cyronia.engineering.banking.ssc.newScreens;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;

/**
 * The student's own profile: what the login stored.
 */
public class StudentProfile extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_profile);
        // The class label joins class and section with a space, so class 10 and section B read as
        // Class 10 B; the name and email are shown without a prefix.
        UserSharedPreferences preferences = UserSharedPreferences.getInstance(this);
        ((TextView) findViewById(R.id.tv_name)).setText(preferences.getname());
        ((TextView) findViewById(R.id.tv_admission)).setText("Admission no. " + preferences.getaddmissiono());
        ((TextView) findViewById(R.id.tv_class)).setText("Class " + preferences.getclass() + " " + preferences.getsection());
        ((TextView) findViewById(R.id.tv_dob)).setText("Date of birth " + preferences.getdob());
        ((TextView) findViewById(R.id.tv_email)).setText(preferences.getemail());
    }
}
