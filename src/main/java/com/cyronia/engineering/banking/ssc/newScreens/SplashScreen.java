/*
 * Routes the app's launch by what UserSharedPreferences holds. The login flag with a staff type
 * opens HomeStaff; the flag with a student type restores the student's details into Constants and
 * opens HomeActivity or Group_List_Activity; anything else shows the two login buttons. Each
 * routed case finishes this activity so that Back does not return to it.
 */
package com.cyronia.engineering.banking.ssc.newScreens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cyronia.engineering.banking.ssc.Group_List_Activity;
import com.cyronia.engineering.banking.ssc.HomeActivity;
import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.Staff.HomeStaff;
import com.cyronia.engineering.banking.ssc.Staff.StaffLoginActivity;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * The launcher. A logged-in staff member goes straight to the staff home, a logged-in student to
 * the student home, or to the group list while they follow no group yet; with nobody logged in it
 * offers the student login (with the signed-in Google account) and the staff login.
 */
public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserSharedPreferences preferences = UserSharedPreferences.getInstance(this);
        if (preferences.getboolean() && Constants.staffUser.equals(preferences.getLoginType())) {
            startActivity(new Intent(this, HomeStaff.class));
            finish();
            // Returning here keeps setContentView and the button setup from running on a finished
            // activity.
            return;
        }
        if (preferences.getboolean() && Constants.studentUser.equals(preferences.getLoginType())) {
            // Constants' static fields are empty in a fresh process, so the stored email and
            // admission number are copied back before the next screen starts.
            Constants.User_Email = preferences.getemail();
            Constants.addmissionno = preferences.getaddmissiono();
            // A false getgroupfollow sends the student to the group list, with the extra class set
            // to submit.
            startActivity(preferences.getgroupfollow() ? new Intent(this, HomeActivity.class)
                    : new Intent(this, Group_List_Activity.class).putExtra("class", "submit"));
            finish();
            return;
        }
        setContentView(R.layout.activity_splash_screen);

        findViewById(R.id.btn_student_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the account that Google Sign-In last stored on the device; a null photo
                // URL is passed as an empty string, so that extra is never null.
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(SplashScreen.this);
                startActivity(new Intent(SplashScreen.this, Signup_LoginScreen.class)
                        .putExtra("googlename", account.getDisplayName())
                        .putExtra("googleemail", account.getEmail())
                        .putExtra("googleimage", account.getPhotoUrl() == null ? "" : account.getPhotoUrl().toString()));
            }
        });
        findViewById(R.id.btn_staff_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashScreen.this, StaffLoginActivity.class));
            }
        });
    }
}
