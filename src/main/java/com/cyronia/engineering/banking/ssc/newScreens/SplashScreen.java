package com.cyronia.engineering.banking.ssc.newScreens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.Staff.HomeStaff;
import com.cyronia.engineering.banking.ssc.Staff.StaffLoginActivity;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;

/**
 * The launcher. A logged-in staff member goes straight to the staff home; with nobody logged in it
 * offers the student login and the staff login.
 */
public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserSharedPreferences preferences = UserSharedPreferences.getInstance(this);
        if (preferences.getboolean() && Constants.staffUser.equals(preferences.getLoginType())) {
            startActivity(new Intent(this, HomeStaff.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_splash_screen);

        findViewById(R.id.btn_staff_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashScreen.this, StaffLoginActivity.class));
            }
        });
    }
}
