/*
 * Hosts StudentListFragment and sends its Present marks as today's attendance. On submit, the
 * listed students are grouped by section into one JSON object per section, mapping each admission
 * number to "present" or "absent". Each group is sent in its own submit_attendance call for the
 * fragment's selected class. A counter closes the screen once every call has succeeded.
 */
package com.cyronia.engineering.banking.ssc.Staff;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.StudentListModel;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.SubmitAttendanceModel;
import com.cyronia.engineering.banking.ssc.getset.RetrofitObjectAPI;
import com.cyronia.engineering.banking.ssc.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Takes today's attendance: StudentListFragment lists the class's students (after its class picker
 * when the staff member has several classes), each with a Present box; Submit sends the marks of
 * each section of the class to submit_attendance.
 */
public class StaffStudentAttendanceActivity extends AppCompatActivity {
    /**
     * Kept so that submit can read the fragment's adapter and selected_class.
     */
    StudentListFragment fragment;
    /**
     * Number of section calls not yet answered with success; it is set before any call is queued.
     */
    int pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_student_attendance);
        fragment = new StudentListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.student_list_container, fragment).commit();
        findViewById(R.id.img_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    /** One request per section among the listed students, since the call takes one section. */
    private void submit() {
        // The adapter is null until the fragment has its list, so submit is refused then as well
        // as for an empty class.
        if (fragment.studentListAdapter == null || fragment.studentListAdapter.getItemCount() == 0) {
            Toast.makeText(this, R.string.attendance_no_students, Toast.LENGTH_SHORT).show();
            return;
        }
        // LinkedHashMap keeps the sections in the order they first appear, so the calls go out in
        // that order.
        Map<String, JSONObject> sections = new LinkedHashMap<>();
        try {
            for (StudentListModel.Datum student : fragment.studentListAdapter.getList()) {
                if (!sections.containsKey(student.getStudentSection())) {
                    sections.put(student.getStudentSection(), new JSONObject());
                }
                // If an admission number appears twice in one section, only its last mark is kept,
                // because JSONObject.put replaces the earlier value.
                sections.get(student.getStudentSection()).put(student.getAdmissionNo(), student.isPresent() ? "present" : "absent");
            }
        } catch (JSONException e) {
            // Rethrown as an unchecked exception, so no request is sent when a mark cannot be
            // added.
            throw new RuntimeException(e);
        }
        // Locale.US keeps the year-month-day digits ASCII whatever the device language is.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        RetrofitObjectAPI retrofitObjectAPI = new Retrofit.Builder()
                .baseUrl(Constants.URL_LV)
                .addConverterFactory(GsonConverterFactory.create()).build()
                .create(RetrofitObjectAPI.class);
        // For example, students in sections A, A and B give two entries, so pending is 2 and two
        // calls go out.
        pending = sections.size();
        for (Map.Entry<String, JSONObject> section : sections.entrySet()) {
            Call<SubmitAttendanceModel> call = retrofitObjectAPI.getAttendanceSubmit(fragment.selected_class, section.getKey(), today, section.getValue());
            call.enqueue(new Callback<SubmitAttendanceModel>() {
                @Override
                public void onResponse(Call<SubmitAttendanceModel> call, Response<SubmitAttendanceModel> response) {
                    // A call with an HTTP error shows its reason and leaves pending unchanged, so
                    // the screen stays open.
                    if (!response.isSuccessful()) {
                        Toast.makeText(StaffStudentAttendanceActivity.this, "" + response.message(), Toast.LENGTH_SHORT).show();
                    } else if (--pending == 0) {
                        // Only the last reply's message is shown.
                        Toast.makeText(StaffStudentAttendanceActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<SubmitAttendanceModel> call, Throwable t) {
                    // A network failure also leaves pending unchanged.
                    Toast.makeText(StaffStudentAttendanceActivity.this, "failure", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
