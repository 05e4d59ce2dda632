/*
 * Binds each ItemVideo of the given list to a youtube_video_item row, and on a tap opens its
 * videouri with an ACTION_VIEW intent. The list is held by reference, so the adapter shows changes
 * to it only after the caller notifies it.
 */
package com.cyronia.engineering.banking.ssc.newScreens;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyronia.engineering.banking.ssc.R;

import java.util.ArrayList;

/**
 * The notes videos, one row each with its subject and description; a tap opens the video.
 */
public class YoutubeVideoAdapter extends RecyclerView.Adapter<YoutubeVideoAdapter.ViewHolder> {

    ArrayList<ItemVideo> list;
    Context context;

    public YoutubeVideoAdapter(ArrayList<ItemVideo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false lets the RecyclerView add the row itself, while parent still supplies
        // the layout parameters.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.youtube_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_subject.setText(list.get(position).getSubject());
        holder.tv_description.setText(list.get(position).getDescription());
        // Copied to a final local because holders are reused: the listener is set again on every
        // bind and so opens this position's video, not an earlier one.
        final String videouri = list.get(position).getVideouri();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videouri)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_subject, tv_description;

        ViewHolder(View itemView) {
            super(itemView);
            tv_subject = itemView.findViewById(R.id.tv_video_subject);
            tv_description = itemView.findViewById(R.id.tv_video_description);
        }
    }
}
