/*
 * Checks the entered e-mail and password, then sends them with the stored player id to staff_login
 * through Retrofit. When the reply's status contains "200", its data is copied into
 * UserSharedPreferences, the login type is set to staff, and this screen is replaced by HomeStaff.
 * Any other reply only shows its message.
 */
package com.cyronia.engineering.banking.ssc.Staff;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.StaffLoginModel;
import com.cyronia.engineering.banking.ssc.getset.RetrofitObjectAPI;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Staff login: e-mail and password go to staff_login; on success the staff member's name, e-mail,
 * id, role, date and classes are stored for the staff screens, then the staff home opens.
 */
public class StaffLoginActivity extends AppCompatActivity {

    EditText et_email, et_password;
    /**
     * Preferences wrapper, fetched once in onCreate; login reads the player id from it and writes
     * the profile into it.
     */
    UserSharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_login);
        preferences = UserSharedPreferences.getInstance(this);
        et_email = findViewById(R.id.et_email);
        et_password = findViewById(R.id.et_password);

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The e-mail is trimmed both for this check and when sent, so spaces alone count
                // as empty. The password is checked and sent exactly as typed.
                if (et_email.getText().toString().trim().isEmpty()) {
                    Toast.makeText(StaffLoginActivity.this, R.string.enter_email, Toast.LENGTH_SHORT).show();
                } else if (et_password.getText().toString().isEmpty()) {
                    Toast.makeText(StaffLoginActivity.this, R.string.enter_password, Toast.LENGTH_SHORT).show();
                } else {
                    login();
                }
            }
        });
    }

    private void login() {
        // A new Retrofit client is built for each attempt, rooted at URL_LV. The Gson converter
        // maps the JSON reply onto StaffLoginModel.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.URL_LV)
                .addConverterFactory(GsonConverterFactory.create()).build();
        RetrofitObjectAPI service = retrofit.create(RetrofitObjectAPI.class);
        // The third argument is the player id kept in preferences, and it goes with every login
        // attempt.
        Call<StaffLoginModel> call = service.staffLogin(et_email.getText().toString().trim(),
                et_password.getText().toString(), preferences.getplayerid());
        call.enqueue(new Callback<StaffLoginModel>() {
            @Override
            public void onResponse(Call<StaffLoginModel> call, Response<StaffLoginModel> response) {
                // An HTTP error status shows the HTTP reason phrase and stops here.
                if (!response.isSuccessful()) {
                    Toast.makeText(StaffLoginActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                StaffLoginModel model = response.body();
                // The server's message is shown whatever the status, so a refused login still
                // shows its reason.
                Toast.makeText(StaffLoginActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                // String.valueOf turns a null status into "null", which does not match, so the
                // user stays on this screen.
                if (String.valueOf(model.getStatus()).contains("200")) {
                    StaffLoginModel.Data data = model.getData();
                    preferences.setname(data.getName());
                    preferences.setemail(data.getEmail());
                    preferences.setId(data.getId());
                    preferences.setRole(data.getRole());
                    preferences.setDate(data.getDate());
                    preferences.setStudentClass(data.getStudentClass());
                    preferences.setboolean(true);
                    preferences.setLoginType(Constants.staffUser);
                    startActivity(new Intent(StaffLoginActivity.this, HomeStaff.class));
                    // finish removes the login screen from the back stack, so pressing back in
                    // HomeStaff does not return here.
                    finish();
                }
            }

            @Override
            public void onFailure(Call<StaffLoginModel> call, Throwable t) {
                // Runs on a network or parsing failure, not on an HTTP error status.
                Toast.makeText(StaffLoginActivity.this, "failure", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
