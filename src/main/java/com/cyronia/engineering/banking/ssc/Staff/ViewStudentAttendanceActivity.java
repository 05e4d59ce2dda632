/*
 * Builds the staff screen that lists one day's attendance for a chosen class and section. onCreate
 * wires the views and builds a Retrofit client on Constants.URL_LV. It then starts two independent
 * requests that fill the class and section spinners through fill; it does not matter which one
 * finishes first. Spinner selections and the date picker all lead into getAttendance, the one
 * place that checks that all three inputs are ready and then replaces the recycler's adapter with
 * the server's rows. The date field is the only state that the picker and the loader share.
 */
package com.cyronia.engineering.banking.ssc.Staff;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.ClassesListModel;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.SectionListModel;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.ViewAttendanceModel;
import com.cyronia.engineering.banking.ssc.Staff.adapter.ViewAttendanceAdapter;
import com.cyronia.engineering.banking.ssc.databinding.ActivityViewStudentAttendanceBinding;
import com.cyronia.engineering.banking.ssc.getset.RetrofitObjectAPI;
import com.cyronia.engineering.banking.ssc.utils.Constants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Shows each student's mark for one day: class and section come from the server's lists, the date
 * from a picker; the marks load once all three are chosen, and again on each change.
 */
public class ViewStudentAttendanceActivity extends AppCompatActivity {
    ActivityViewStudentAttendanceBinding binding;
    RetrofitObjectAPI retrofitObjectAPI;
    /**
     * Stays null until the picker sets it, which keeps getAttendance from loading before a day is
     * chosen; it holds yyyy-MM-dd text, the form sent to the server.
     */
    String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_view_student_attendance);
        retrofitObjectAPI = new Retrofit.Builder()
                .baseUrl(Constants.URL_LV)
                .addConverterFactory(GsonConverterFactory.create()).build()
                .create(RetrofitObjectAPI.class);
        binding.imgBack.setOnClickListener(v -> onBackPressed());
        binding.txtDate.setOnClickListener(v -> datePicker());
        binding.studentRecyler.setLayoutManager(new LinearLayoutManager(this));
        // One listener serves both spinners, since either change needs the same reload; filling a
        // spinner selects its prompt at position 0, which also reaches getAttendance and stops at
        // its guard.
        AdapterView.OnItemSelectedListener reload = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getAttendance();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        binding.spinnerSelectClass.setOnItemSelectedListener(reload);
        binding.spinnerSelectSection.setOnItemSelectedListener(reload);

        // The class and section lists load in parallel and fill their spinners whenever each reply
        // arrives; an unsuccessful reply leaves that spinner empty and shows nothing.
        retrofitObjectAPI.getStudentClasses().enqueue(new Callback<ClassesListModel>() {
            @Override
            public void onResponse(Call<ClassesListModel> call, Response<ClassesListModel> response) {
                if (response.isSuccessful()) {
                    fill(binding.spinnerSelectClass, getString(R.string.attendance_select_class), response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<ClassesListModel> call, Throwable t) {
                Toast.makeText(ViewStudentAttendanceActivity.this, "failure", Toast.LENGTH_SHORT).show();
            }
        });
        retrofitObjectAPI.getStudentSection().enqueue(new Callback<SectionListModel>() {
            @Override
            public void onResponse(Call<SectionListModel> call, Response<SectionListModel> response) {
                if (response.isSuccessful()) {
                    fill(binding.spinnerSelectSection, getString(R.string.attendance_select_section), response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<SectionListModel> call, Throwable t) {
                Toast.makeText(ViewStudentAttendanceActivity.this, "failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The prompt first, so position 0 means nothing picked yet. */
    private void fill(Spinner spinner, String prompt, List<String> items) {
        // For example items [A, B] give [prompt, A, B], so picking A is position 1 and
        // getSelectedItem returns A, the exact text sent to the server.
        List<String> list = new ArrayList<>();
        list.add(prompt);
        list.addAll(items);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, list));
    }

    private void datePicker() {
        // The dialog opens on the current day; choosing a date sets the field, shows it and
        // reloads.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {
            // monthOfYear is zero-based, so March arrives as 2 and becomes 03, and day 5 becomes
            // 05; Locale.US keeps the digits ASCII whatever the device locale.
            date = String.format(Locale.US, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
            binding.txtDate.setText(date);
            getAttendance();
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void getAttendance() {
        // Position 0 is the prompt, and -1 means the spinner has no adapter or no items yet, so
        // both stop the load; a null date stops it too.
        if (date == null || binding.spinnerSelectClass.getSelectedItemPosition() < 1
                || binding.spinnerSelectSection.getSelectedItemPosition() < 1) {
            return;
        }
        Call<ViewAttendanceModel> call = retrofitObjectAPI.getViewStudentAttendance(binding.spinnerSelectClass.getSelectedItem().toString(),
                binding.spinnerSelectSection.getSelectedItem().toString(), date);
        call.enqueue(new Callback<ViewAttendanceModel>() {
            @Override
            public void onResponse(Call<ViewAttendanceModel> call, Response<ViewAttendanceModel> response) {
                if (response.isSuccessful()) {
                    List<ViewAttendanceModel.Datum> data = response.body().getData();
                    // An empty list still replaces the adapter below, which clears any earlier
                    // rows, and the server's message explains why there are none.
                    if (data.isEmpty()) {
                        Toast.makeText(ViewStudentAttendanceActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    binding.studentRecyler.setAdapter(new ViewAttendanceAdapter(ViewStudentAttendanceActivity.this, data));
                } else {
                    // A non-2xx reply keeps the previous rows on screen and only shows the HTTP
                    // status message.
                    Toast.makeText(ViewStudentAttendanceActivity.this, "" + response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ViewAttendanceModel> call, Throwable t) {
                Toast.makeText(ViewStudentAttendanceActivity.this, "failure", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
