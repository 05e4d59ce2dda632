/*
 * Binds the day's attendance rows to the platform two-line list item, with the student name on the
 * first line and the localized present or absent mark on the second. The list is the one handed in
 * by the attendance screen, which builds a new adapter on each reload.
 */
package com.cyronia.engineering.banking.ssc.Staff.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.ViewAttendanceModel;

import java.util.List;

/** One row per student: the name and the day's mark. */
public class ViewAttendanceAdapter extends RecyclerView.Adapter<ViewAttendanceAdapter.ViewHolder> {
    Context context;
    List<ViewAttendanceModel.Datum> list;

    public ViewAttendanceAdapter(Context context, List<ViewAttendanceModel.Datum> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ViewAttendanceModel.Datum student = list.get(position);
        holder.name.setText(student.getStudentName());
        // Only the exact lowercase text present counts; Present, null or any other value shows the
        // absent string, and passing a resource id lets the mark follow the app's translations.
        holder.mark.setText("present".equals(student.getAttendance()) ? R.string.attendance_present : R.string.attendance_absent);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, mark;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(android.R.id.text1);
            mark = itemView.findViewById(android.R.id.text2);
        }
    }
}
