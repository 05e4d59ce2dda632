/*
 * Displays mentors held in a JSONArray, one row per object, showing name, follower and like
 * counts, optional qualification and city, and a profile picture loaded by Glide. Tapping a row
 * opens Mentor_common, passing the mentor's "uid" as the "email" extra. addItem appends to the
 * same array the adapter reads, so loading more data grows the array the caller supplied.
 */
package com.cyronia.engineering.banking.ssc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyronia.engineering.banking.ssc.Mentors_Champions.Mentor_common;
import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.utils.AnimateFirstDisplayListener;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mentor_list_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



    /**
     * The caller's array, held by reference. getItemCount and setData read it, and addItem appends
     * to it.
     */
    JSONArray data;
    Context context;

    /**
     * Scratch field overwritten on every bind. That is why the click listener fetches the object
     * again for its own position instead of reading this field.
     */
    JSONObject object;
    ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();



    /**
     * Initialises the shared ImageLoader singleton with its default configuration and builds
     * rounded, disk-cached display options with blankimage and congrrr placeholders.
     */
    public Mentor_list_adapter(Context context, JSONArray data) {
        this.context = context;
        this.data = data;

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(6))
                .showImageOnLoading(R.drawable.blankimage)
                .showImageForEmptyUri(R.drawable.congrrr)
                .showImageOnFail(R.drawable.congrrr)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

    }

    /**
     * Copies each element of list onto the end of data. An element that is not a JSONObject throws
     * JSONException and is skipped, and the remaining elements are still copied. RecyclerView is
     * not notified, so the caller has to do it.
     */
    public void addItem( JSONArray list){
        for (int i = 0;i<list.length();i++){
            try {
                data.put(list.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses mentor_itme and there is only one view type, so onBindViewHolder casts
        // without checking.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mentor_itme, parent, false);
        return new ViewHolder0(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder0 holder0 = (ViewHolder0) holder;
        setData(holder0, position);
    }

    @Override
    public int getItemCount() {
        return data.length();
    }

    public class ViewHolder0 extends RecyclerView.ViewHolder {

        TextView tv_name,tv_city,tv_education,tv_like,tv_follower;
        LinearLayout layout;
        CircleImageView iv_user;

        public ViewHolder0(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_education = (TextView) itemView.findViewById(R.id.tv_education);
            tv_city = (TextView) itemView.findViewById(R.id.tv_city);
            tv_follower = (TextView) itemView.findViewById(R.id.tv_follower);
            tv_like = (TextView) itemView.findViewById(R.id.tv_like);
            iv_user = (CircleImageView) itemView.findViewById(R.id.iv_user);

        }
    }

    /**
     * Each getString throws JSONException when its key is absent, which ends the bind at that
     * point. Later fields, the click listener and the fonts are then not set for this row.
     */
    public void setData(ViewHolder0 holder0, final int position) {
        try {
            object = data.getJSONObject(position);
            holder0.tv_name.setText(object.getString("name"));
            holder0.tv_follower.setText("Followers "+object.getString("followers"));
            holder0.tv_like.setText("Likes "+object.getString("likes"));
            // Qualification and city are written only when CommonUtils.isNull returns true for the
            // value; otherwise the TextView keeps its current text.
            if (CommonUtils.isNull(object.getString("qualification"))){
                holder0.tv_education.setText(object.getString("qualification"));
            }
            if (CommonUtils.isNull(object.getString("city"))){
                holder0.tv_city.setText(object.getString("city"));
            }
            // Only image paths longer than four characters are loaded. An empty value and "null"
            // (the text org.json returns for a JSON null) both show the layout's user_default.
            if (object.getString("image").length()>4){
                Glide.with(context).load(Constants.URL_Image+object.getString("image")).into(holder0.iv_user);
            } else {
                // Clearing cancels any Glide load still pending for this recycled view before the
                // default image is set.
                Glide.with(context).clear(holder0.iv_user);
                holder0.iv_user.setImageResource(R.drawable.user_default);
            }
            CommonUtils.Logg("userimage2",""+object.getString("image"));


            holder0.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Uses the position captured when this row was bound, and rereads the
                        // object because the shared field may since hold another row.
                        object = data.getJSONObject(position);
                        Intent intent = new Intent(context, Mentor_common.class);
                        intent.putExtra("email",object.getString("uid"));
                        context.startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });



            // Fonts are created from the assets on every bind and applied after the text. This
            // step runs only if every field read above succeeded.
            Typeface typeface= Typeface.createFromAsset(context.getAssets(),"avenirnextdemibold.ttf");
            Typeface typeface2= Typeface.createFromAsset(context.getAssets(),"avenirnextmediumCn.ttf");
            holder0.tv_name.setTypeface(typeface);
            holder0.tv_education.setTypeface(typeface2);
            holder0.tv_like.setTypeface(typeface);
            holder0.tv_follower.setTypeface(typeface);
            holder0.tv_city.setTypeface(typeface2);

} catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
