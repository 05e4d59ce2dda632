/*
 * Binds support items to support_item rows: subject, description and, when there is feedback, the
 * feedback with its file name in brackets. The public constructor takes the assigned list and
 * makes rows tappable. The package constructor lets subclasses pass another list from the same
 * model and turn tapping off.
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
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.SupportSystemModel;
import com.cyronia.engineering.banking.ssc.Staff.SupportFeedbackForm;

import java.util.List;

/**
 * The support items assigned to the staff member: subject, description and the last response. A
 * tap opens SupportFeedbackForm for the item (int extra "id"). The solved and unsolved adapters
 * show their lists the same way, without the tap.
 */
public class SupportSystemAdapter extends RecyclerView.Adapter<SupportSystemAdapter.ViewHolder> {
    final Context context;
    final List<SupportSystemModel.Datum> list;
    /**
     * Fixed for each adapter, so either every row gets a click listener or none does, and a
     * recycled row never keeps a listener from another list.
     */
    final boolean answerable;

    public SupportSystemAdapter(Context context, SupportSystemModel supportSystemModel) {
        // Only the assigned items can be answered, so this constructor passes true.
        this(context, supportSystemModel.getAssigned(), true);
    }

    SupportSystemAdapter(Context context, List<SupportSystemModel.Datum> list, boolean answerable) {
        this.context = context;
        this.list = list;
        this.answerable = answerable;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.support_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SupportSystemModel.Datum d = list.get(position);
        holder.title.setText(d.getSubject());
        holder.text.setText(d.getDescription());
        // The file is added only when there is feedback: feedback Done with file a.pdf shows "Done
        // (a.pdf)", Done with no file shows "Done", and no feedback shows an empty line even if a
        // file exists.
        holder.extra.setText(d.getFeedback() == null ? "" : d.getFeedback()
                + (d.getFeedbackFile() == null ? "" : " (" + d.getFeedbackFile() + ")"));
        if (answerable) {
            holder.itemView.setOnClickListener(v -> context.startActivity(
                    new Intent(context, SupportFeedbackForm.class).putExtra("id", d.getId())));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title, text, extra;

        ViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.txt_item_title);
            text = v.findViewById(R.id.txt_item_text);
            extra = v.findViewById(R.id.txt_item_extra);
        }
    }
}
