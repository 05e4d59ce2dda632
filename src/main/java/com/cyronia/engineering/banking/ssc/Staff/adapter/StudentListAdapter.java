/*
 * Binds each student in the caller's list to a student_list_item row and writes checkbox changes
 * straight back into that student's present flag. getList hands the same list back, so whoever
 * saves the attendance reads the marks that were ticked, including those on rows scrolled off
 * screen.
 */
package com.cyronia.engineering.banking.ssc.Staff.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.StudentListModel;

import java.util.List;

/** One row per student: name, admission number and a Present box that keeps the student's mark. */
public class StudentListAdapter extends RecyclerView.Adapter<StudentListAdapter.ViewHolder> {
    Context context;
    List<StudentListModel.Datum> list;

    public StudentListAdapter(Context context, List<StudentListModel.Datum> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Returns the adapter's own list, not a copy, carrying every present flag set through the
     * checkboxes.
     */
    public List<StudentListModel.Datum> getList() {
        return list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.student_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StudentListModel.Datum student = list.get(position);
        holder.txt_name.setText(student.getStudentName());
        holder.txt_admission.setText(student.getAdmissionNo());
        // A recycled row still has the listener of its former student.
        holder.cb_present.setOnCheckedChangeListener(null);
        // Setting the box while no listener is attached keeps the bind itself from writing a value
        // back; attaching the new listener last ties the box to this student only.
        holder.cb_present.setChecked(student.isPresent());
        holder.cb_present.setOnCheckedChangeListener((button, checked) -> student.setPresent(checked));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_name, txt_admission;
        CheckBox cb_present;

        ViewHolder(View itemView) {
            super(itemView);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_admission = itemView.findViewById(R.id.txt_admission);
            cb_present = itemView.findViewById(R.id.cb_present);
        }
    }
}
