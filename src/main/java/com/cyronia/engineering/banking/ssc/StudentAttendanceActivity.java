/*
 * Shows a student's attendance day by day for a date range the user picks. onCreate reads the
 * class, section and admission number from saved preferences. Once both date fields hold a value,
 * choosing the to-date expands the range into one Date per day with fillDates and then requests
 * that range with Retrofit in getViewAttendance. The response's present and absent lists are
 * matched against those days into jsonArray, which setData passes to a new adapter together with
 * the response. dates and jsonArray are shared between these steps, so fillDates must run before
 * the response is handled.
 */
package com.cyronia.engineering.banking.ssc;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyronia.engineering.banking.ssc.Staff.ModelClass.ViewStudentAttendanceListModel;
import com.cyronia.engineering.banking.ssc.adapter.StudentAttendanceAdapter;
import com.cyronia.engineering.banking.ssc.databinding.ActivityStudentAttendanceBinding;
import com.cyronia.engineering.banking.ssc.getset.RetrofitObjectAPI;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.NetworkConnection;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class StudentAttendanceActivity extends AppCompatActivity implements View.OnClickListener {
    ActivityStudentAttendanceBinding binding;
    ViewStudentAttendanceListModel attendanceListModels = new ViewStudentAttendanceListModel();
    NetworkConnection nw;
    StudentAttendanceAdapter mAdapter;
    private int mYear, mMonth, mDay;
    /**
     * Every day of the chosen range, both ends included; fillDates rebuilds it and the response
     * handler reads it to decide each day's status.
     */
    List<Date> dates = new ArrayList<>();
    /**
     * One {date, status} object per day in dates, rebuilt for each response and passed to the
     * adapter together with the raw response.
     */
    JSONArray jsonArray = new JSONArray();
    UserSharedPreferences playerpreferences;
    UserSharedPreferences preferences;
    String std_class, std_section, std_admissionno;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_student_attendance);
        nw = new NetworkConnection(this);
        playerpreferences = new UserSharedPreferences(this, "playerpreferences");
        // Class, section and admission number are read once here and reused for every request made
        // from this screen.
        preferences = UserSharedPreferences.getInstance(this);
        std_class = preferences.getclass();
        std_section = preferences.getsection();
        std_admissionno = preferences.getaddmissiono();
        binding.imgBack.setOnClickListener(this);
        binding.txtFromDate.setOnClickListener(this);
        binding.txtToDate.setOnClickListener(this);
    }

    void datePickerFromDate() {
        // The dialog opens on today's date.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        final DecimalFormat mFormat = new DecimalFormat("00");
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        binding.txtFromDate.setText(mFormat.format(Double.valueOf(dayOfMonth)) + "-"
                                + mFormat.format(Double.valueOf(monthOfYear + 1)) + "-" + year);
                    }
                }, mYear, mMonth, mDay);
        // Replaces the listener given to the constructor, so the field gets yyyy-MM-dd, the format
        // fillDates parses. monthOfYear is 0-based: monthOfYear 2 and day 5 give "-03-05".
        datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                binding.txtFromDate.setText(year+ "-"
                        + mFormat.format(Double.valueOf(monthOfYear + 1)) + "-" + mFormat.format(Double.valueOf(dayOfMonth))) ;
            }
        });
        // Picking only the from-date loads nothing; the request is started from the to-date
        // picker.
        datePickerDialog.show();
    }
    void datePickerToDate() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        final DecimalFormat mFormat = new DecimalFormat("00");
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        binding.txtToDate.setText(year + "-"
                                + mFormat.format(Double.valueOf(monthOfYear + 1)) + "-" + mFormat.format(Double.valueOf(dayOfMonth)) );
                    }
                }, mYear, mMonth, mDay);
        // As in datePickerFromDate, this listener replaces the constructor's; both write
        // yyyy-MM-dd, with the 0-based month shifted by one and month and day padded to two
        // digits.
        datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                binding.txtToDate.setText(year+ "-"
                        + mFormat.format(Double.valueOf(monthOfYear + 1)) + "-" + mFormat.format(Double.valueOf(dayOfMonth))) ;
                // Loads only when both fields are non-empty and no longer show the YYYY-MM-DD
                // placeholder, compared ignoring case.
                if(!binding.txtFromDate.getText().toString().isEmpty() && !binding.txtFromDate.getText().toString().equalsIgnoreCase("YYYY-MM-DD")
                        && !binding.txtToDate.getText().toString().isEmpty() && !binding.txtToDate.getText().toString().equalsIgnoreCase("YYYY-MM-DD")) {
                    jsonArray = new JSONArray();
                    Log.e("jsonArray>>", "" + jsonArray);
                    // fillDates runs first so that dates matches the range sent in the request by
                    // the time the response is matched against it.
                    fillDates(binding.txtFromDate.getText().toString(), binding.txtToDate.getText().toString());
                    getViewAttendance();
                }
            }
        });
        datePickerDialog.show();
    }
    /**
     * Expands the range into one Date per day, both ends included, by stepping 86,400,000 ms
     * (1000*60*60*24, which fits in an int) from the start. A to-date three days after the
     * from-date yields four entries; a to-date before the from-date yields none.
     */
    private void fillDates(String fromDate, String toDate) {
        // The previous range is dropped, so days never accumulate across selections.
        dates.clear();
        Log.e("dates",""+dates.size());
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date startDate=null, endDate=null;
        try {
            startDate=dateFormat.parse(fromDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            endDate=dateFormat.parse(toDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long endTime =endDate.getTime() ;  // get the milliseconds
        long curTime = startDate.getTime();
        while (curTime <= endTime) {
            dates.add(new Date(curTime));
            curTime += 1000*60*60*24;
        }
    }
    /**
     * Creates a new layout manager and adapter on each load, replacing the previous list.
     */
    private void setData(ViewStudentAttendanceListModel attendance) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        binding.recylerAttendance.setLayoutManager(layoutManager);
        mAdapter = new StudentAttendanceAdapter(this,attendance,jsonArray);
        binding.recylerAttendance.setAdapter(mAdapter);
    }
    private void getViewAttendance() {
        if (!nw.isConnectingToInternet()) {
            internetconnection();
        } else {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.URL_LV)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RetrofitObjectAPI retrofitObjectAPI = retrofit.create(RetrofitObjectAPI.class);
           // Sends the stored class, section and admission number plus both date fields as shown,
           // which are in yyyy-MM-dd.
           Call<ViewStudentAttendanceListModel> call = retrofitObjectAPI.getAttendance(std_class,std_section,binding.txtFromDate.getText().toString()
                    ,binding.txtToDate.getText().toString(), std_admissionno);
            CommonUtils.Logg("viewAttendance",Constants.URL_LV+"data?classss="+std_class+"&section="+std_section+"" +
                    "&fromDate"+binding.txtFromDate.getText().toString()+"&toDate"+binding.txtToDate.getText().toString()+"&admissiono"+std_admissionno);
           call.enqueue(new Callback<ViewStudentAttendanceListModel>() {
                @Override
                public void onResponse(Call<ViewStudentAttendanceListModel> call, Response<ViewStudentAttendanceListModel> response) {
                    if (response.isSuccessful()) {
                        jsonArray = new JSONArray();
                        Log.e("jsonArray>>",""+jsonArray);
                        final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        // Both lists are compared with the yyyy-MM-dd strings built below, so a
                        // server date matches only when it uses that same format.
                        List<String> presentArr = response.body().getPresent();
                        List<String> absentArr = response.body().getAbsent();
                        for(int i=0;i<dates.size();i++){
                            try {
                                String dt = dateFormat.format(dates.get(i));
                                System.out.println(dt);
                                String status = "absent";
                                // Present wins over absent when a day is in both lists, and a day
                                // in neither is marked holiday, so the initial "absent" is always
                                // overwritten by this chain.
                                if (presentArr.contains(dt))
                                    status = "present";
                                else if(absentArr.contains(dt))
                                    status = "absent";
                                else
                                    status = "holiday";
                                JSONObject obj = new JSONObject();
                                obj.put("date", dt);
                                obj.put("status", status);
                                jsonArray.put(obj);
                            } catch (JSONException ex){
                                ex.printStackTrace();
                            }
                        }
                        Log.e("jsonArray",""+jsonArray);
                        Log.e("response",""+response.body().getMessage());
                        Log.e("presentArr",""+response.body().getPresent());
                        Log.e("absentArr",""+response.body().getAbsent());

                        // Runs after jsonArray is complete, because the adapter receives the array
                        // built above.
                        setData(response.body());
                    }else {
                        // A reply outside the 2xx range only shows the HTTP status message, and
                        // the list keeps its previous content.
                        Toast.makeText(StudentAttendanceActivity.this,""+response.message(), Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Call<ViewStudentAttendanceListModel> call, Throwable t) {
                    // Network failures are only logged; nothing is shown to the user.
                    Log.e("fail",t.getMessage());
                }
            });
        }
    }
    /**
     * Offers a retry: refresh calls getViewAttendance again, which checks the connection again and
     * reuses the dates already filled for the current range.
     */
    public void internetconnection() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.network_alert);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView iv_cancel = dialog.findViewById(R.id.iv_cancel);
        TextView tv_refresh = dialog.findViewById(R.id.tv_refresh);
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                getViewAttendance();
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Sends the back button to onBackPressed and each date field to its own picker.
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.txt_from_date:
                datePickerFromDate();
                break;
            case R.id.txt_to_date:
                datePickerToDate();
                break;

        }
    }
}
