/*
 * Shows each element of an untyped list as a folder row whose title is the element's toString,
 * with the second text and the selection image hidden. Tapping a row starts a screen chosen only
 * by the row's adapter position: NotesVideos, or NotesPDF with a "type" extra. Rows past position
 * 2 do nothing when tapped. The constructor initialises the shared ImageLoader singleton and
 * builds its display options, but the row icon is loaded through Glide.
 */
package com.cyronia.engineering.banking.ssc.newScreens.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.newScreens.NotesPDF;
import com.cyronia.engineering.banking.ssc.newScreens.NotesVideos;
import com.cyronia.engineering.banking.ssc.utils.AnimateFirstDisplayListener;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;

import java.util.ArrayList;

public class NotesVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList data;
    Context cs;
    UserSharedPreferences preferences;
    ImageLoader imageLoader;
    private DisplayImageOptions options;

    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * ImageLoader.getInstance returns one process-wide instance, so each new adapter calls init on
     * that same object with a default configuration built from the given context.
     */
    public NotesVideoAdapter(Context cs, ArrayList data) {
        this.cs = cs;
        this.data = data;
        this.imageLoader = ImageLoader.getInstance();
        this.imageLoader.init(ImageLoaderConfiguration.createDefault(cs));
        preferences = UserSharedPreferences.getInstance(cs);
        this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.blankimage).showImageForEmptyUri(R.drawable.congrrr).showImageOnFail(R.drawable.congrrr).cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).build();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notesvideoitem, parent, false);

        return new ViewHolder0(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderNew, int position) {
        // The cast holds because onCreateViewHolder only ever creates ViewHolder0.
        ViewHolder0 holder = (ViewHolder0) holderNew;
        setData(holder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder0 extends RecyclerView.ViewHolder {
        ImageView tvselected;
        TextView tvname, classec;
        ImageView iv_banner;

        public ViewHolder0(@NonNull View itemView) {
            super(itemView);
            iv_banner = itemView.findViewById(R.id.iv_banner);
             tvname = itemView.findViewById(R.id.tvname);
             classec = itemView.findViewById(R.id.classec);
            tvselected = itemView.findViewById(R.id.tvselected);
        }
    }

    /**
     * The listener keeps the position passed at bind time. The screen a tap opens depends on where
     * the row sits, not on the element's text, so reordering the list changes what a row opens
     * unless the rows are bound again.
     */
    public void setData(ViewHolder0 holder, int position) {
        Glide.with(cs).load(cs.getResources().getDrawable(R.drawable.ic_folder)).into(holder.iv_banner);
        // The list is a raw ArrayList, so get returns Object and its toString becomes the title; a
        // null element throws NullPointerException here.
        holder.tvname.setText(data.get(position).toString());
        holder.classec.setVisibility(View.GONE);

        holder.tvselected.setVisibility(View.GONE);

        // position 0 opens videos, 1 assignments, 2 notes
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With four or more elements, the rows from position 3 on have a listener that
                // matches no branch and starts nothing.
                if (position == 0) {
                    cs.startActivity(new Intent(cs, NotesVideos.class));
                }else if(position==1){
                    cs.startActivity(new Intent(cs, NotesPDF.class).putExtra("type", "assigments"));

                }else if(position==2){
                    cs.startActivity(new Intent(cs, NotesPDF.class).putExtra("type", "notes"));

                }
            }
        });
    }



}
