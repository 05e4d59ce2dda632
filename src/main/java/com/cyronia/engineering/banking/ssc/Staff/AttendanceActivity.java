/*
 * Menu screen for attendance: the back icon leaves, and two cards open either the screen for
 * adding student attendance or the one for viewing it. onCreate registers the activity as the
 * click listener for all three views, and onClick routes each tap by view id.
 */
package com.cyronia.engineering.banking.ssc.Staff;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.databinding.ActivityAttendanceBinding;

public class AttendanceActivity extends AppCompatActivity implements View.OnClickListener
{

    ActivityAttendanceBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding= DataBindingUtil.setContentView(this,R.layout.activity_attendance);

        binding.imgBack.setOnClickListener(this);
        // Both cards share the activity's single onClick, which tells them apart by id.
        binding.addAttendanceCardview.setOnClickListener(this);
        binding.viewAttendanceCardview.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Taps on views whose ids have no case here are ignored.
        switch (v.getId())
        {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.add_attendance_cardview:
                startActivity(new Intent(this, StaffStudentAttendanceActivity.class));
                break;
            case R.id.view_attendance_cardview:
                startActivity(new Intent(this,ViewStudentAttendanceActivity.class));
                break;
        }
    }
}
