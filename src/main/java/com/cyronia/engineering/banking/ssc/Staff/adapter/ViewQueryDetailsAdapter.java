/*
 * Renders one request's items from five parallel JSON arrays, with one view_query_details_item row
 * for each entry of the item-name array. Each field is read by index through at, so all arrays are
 * expected to be in the same order. A shorter array leaves its field blank on the later rows.
 * Glide fetches each row's purpose image from the image server.
 */
package com.cyronia.engineering.banking.ssc.Staff.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.utils.Constants;

import org.json.JSONArray;

/**
 * The items of one request: entry i of each parallel array belongs to item i. An array left null
 * by a parse error gives empty fields (and no items when it is the item names).
 */
public class ViewQueryDetailsAdapter extends RecyclerView.Adapter<ViewQueryDetailsAdapter.ViewHolder> {
    Context context;
    JSONArray purposeImage, itemName, quantity, cost, purpose;

    public ViewQueryDetailsAdapter(Context context, JSONArray purposeImage, JSONArray itemName, JSONArray quantity, JSONArray cost, JSONArray purpose) {
        this.context = context;
        this.purposeImage = purposeImage;
        this.itemName = itemName;
        this.quantity = quantity;
        this.cost = cost;
        this.purpose = purpose;
    }

    private static String at(JSONArray arr, int i) {
        // optString gives an empty string for an index past the end, so with three names and two
        // costs the third row shows no cost.
        return arr == null ? "" : arr.optString(i);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.view_query_details_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.txt_item_name.setText(at(itemName, position));
        holder.txt_quantity.setText(at(quantity, position));
        holder.txt_cost.setText(at(cost, position));
        holder.txt_purpose.setText(at(purpose, position));
        // Uploaded purpose images are served under images/purposeimage/.
        Glide.with(context).load(Constants.URL_Image + "images/purposeimage/" + at(purposeImage, position)).into(holder.img_purpose);
    }

    @Override
    public int getItemCount() {
        // The row count follows the item names only; the other arrays never add or remove rows.
        return itemName == null ? 0 : itemName.length();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_purpose;
        TextView txt_item_name, txt_quantity, txt_cost, txt_purpose;

        ViewHolder(View v) {
            super(v);
            img_purpose = v.findViewById(R.id.img_purpose);
            txt_item_name = v.findViewById(R.id.txt_item_name);
            txt_quantity = v.findViewById(R.id.txt_quantity);
            txt_cost = v.findViewById(R.id.txt_cost);
            txt_purpose = v.findViewById(R.id.txt_purpose);
        }
    }
}
