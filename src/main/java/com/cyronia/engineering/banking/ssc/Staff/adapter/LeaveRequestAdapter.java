/*
 * Binds each leave request in the given list to a leave_request_item row and turns a tap into
 * LeaveDetailActivity for that request. The adapter stores the caller's list reference and reads
 * its current size on each count, so the owner must notify after changing it. Each row is filled
 * from the request's own fields; nothing is fetched here.
 */
package com.cyronia.engineering.banking.ssc.Staff.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.Staff.LeaveDetailActivity;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.ViewLeavesModel;

import java.util.List;

/**
 * The staff member's leave requests: type, subject, dates and status; a tap opens the request's
 * details.
 */
public class LeaveRequestAdapter extends RecyclerView.Adapter<LeaveRequestAdapter.ViewHolder> {

    Context context;
    List<ViewLeavesModel.Datum> list;

    public LeaveRequestAdapter(Context context, List<ViewLeavesModel.Datum> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.leave_request_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // datum is final so the click listener below captures this row's request instead of
        // looking the position up again at tap time.
        final ViewLeavesModel.Datum datum = list.get(position);
        holder.txtLeaveType.setText(datum.getLeaveType());
        holder.txtSubject.setText(datum.getSubject());
        // Both dates are shown exactly as the server sends them, joined by a spaced dash, with no
        // reformatting.
        holder.txtDate.setText(datum.getStartDate() + " - " + datum.getEndDate());
        // 0 pending, 1 approved, 2 cancelled, as on the detail screen.
        String[] status = {"Pending", "Approved", "Cancelled"};
        // The status code indexes the array directly, so a status of 1 shows Approved.
        holder.txtStatus.setText(status[datum.getStatus()]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LeaveDetailActivity.class);
                // calledFrom tells the detail screen which list opened it, using this class's
                // simple name.
                intent.putExtra("calledFrom", LeaveRequestAdapter.class.getSimpleName());
                // The id is passed as a String built with String.valueOf, so the detail screen has
                // to read it as a string extra.
                intent.putExtra("id", String.valueOf(datum.getId()));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtLeaveType, txtSubject, txtDate, txtStatus;

        ViewHolder(View itemView) {
            super(itemView);
            txtLeaveType = itemView.findViewById(R.id.txt_leave_type);
            txtSubject = itemView.findViewById(R.id.txt_subject);
            txtDate = itemView.findViewById(R.id.txt_date);
            txtStatus = itemView.findViewById(R.id.txt_status);
        }
    }
}
