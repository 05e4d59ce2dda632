/*
 * RecyclerView adapter that shows one row per element of a JSON array, each row giving that
 * element's date and status strings. onCreateViewHolder inflates student_attendance_item with the
 * stored context. The holder looks up the two text views once, and onBindViewHolder fills them
 * from the element at the row's position. The array is read by reference on every call, so the row
 * count is always its current length.
 */
package com.cyronia.engineering.banking.ssc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.ViewStudentAttendanceListModel;

import org.json.JSONArray;

/**
 * The student's attendance, one row per day: {"date": yyyy-MM-dd, "status": present/absent/holiday}.
 */
public class StudentAttendanceAdapter extends RecyclerView.Adapter<StudentAttendanceAdapter.ViewHolder> {

    Context context;
    ViewStudentAttendanceListModel model;
    JSONArray days;

    public StudentAttendanceAdapter(Context context, ViewStudentAttendanceListModel model, JSONArray days) {
        this.context = context;
        this.model = model;
        this.days = days;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.student_attendance_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // optString yields an empty string when the key is missing, so the row shows blank text
        // instead of failing.
        holder.tv_date.setText(days.optJSONObject(position).optString("date"));
        holder.tv_status.setText(days.optJSONObject(position).optString("status"));
    }

    @Override
    public int getItemCount() {
        return days.length();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_date, tv_status;

        ViewHolder(View itemView) {
            super(itemView);
            tv_date = itemView.findViewById(R.id.tv_attendance_date);
            tv_status = itemView.findViewById(R.id.tv_attendance_status);
        }
    }
}
