/*
 * Reads the name, e-mail, role, date and class list saved at staff login from
 * UserSharedPreferences. Each value fills its own labelled TextView, with the classes joined by ",
 * ". No network call is made.
 */
package com.cyronia.engineering.banking.ssc.Staff;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;

/** Shows the staff profile that the staff login stored. */
public class StaffProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_profile);
        // Each string resource takes the stored value as its format argument. For example, classes
        // stored as 5A and 6B appear as "5A, 6B" inside the classes label.
        UserSharedPreferences preferences = UserSharedPreferences.getInstance(this);

        ((TextView) findViewById(R.id.tv_name)).setText(getString(R.string.staff_profile_name, preferences.getName()));
        ((TextView) findViewById(R.id.tv_email)).setText(getString(R.string.staff_profile_email, preferences.getemail()));
        ((TextView) findViewById(R.id.tv_role)).setText(getString(R.string.staff_profile_role, preferences.getRole()));
        ((TextView) findViewById(R.id.tv_date)).setText(getString(R.string.staff_profile_date, preferences.getDate()));
        ((TextView) findViewById(R.id.tv_classes)).setText(getString(R.string.staff_profile_classes,
                TextUtils.join(", ", preferences.getStudentClass())));
    }
}
