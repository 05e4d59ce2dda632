/*
 * Shows each request in the model's data list as a view_query_item card with department,
 * department head and justification. The adapter holds the whole reply model and reads its data
 * list on every count and bind. Changing that list inside the model changes what is shown once the
 * owner notifies.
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
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.ViewQueryModel;
import com.cyronia.engineering.banking.ssc.Staff.ViewQueryDetails;

/**
 * The item requests of a get_item reply, one card each; a tap opens ViewQueryDetails with the
 * request as the serializable extra "data".
 */
public class ViewQueryAdapter extends RecyclerView.Adapter<ViewQueryAdapter.ViewHolder> {
    Context context;
    ViewQueryModel viewQuery;

    public ViewQueryAdapter(Context context, ViewQueryModel viewQuery) {
        this.context = context;
        this.viewQuery = viewQuery;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.view_query_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Bind runs only for positions below getItemCount, which is zero when data is null, so get
        // here always has a list to read.
        final ViewQueryModel.Datum datum = viewQuery.getData().get(position);
        holder.txt_department.setText(datum.getDepartment());
        holder.txt_department_head.setText(datum.getDepartmentHead());
        holder.txt_justification.setText(datum.getJustification());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Datum is serialized into the Intent, so the details screen receives its own
                // copy of this request.
                context.startActivity(new Intent(context, ViewQueryDetails.class).putExtra("data", datum));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A reply without a data array shows an empty list instead of failing.
        return viewQuery.getData() == null ? 0 : viewQuery.getData().size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_department, txt_department_head, txt_justification;

        ViewHolder(View v) {
            super(v);
            txt_department = v.findViewById(R.id.txt_department);
            txt_department_head = v.findViewById(R.id.txt_department_head);
            txt_justification = v.findViewById(R.id.txt_justification);
        }
    }
}
