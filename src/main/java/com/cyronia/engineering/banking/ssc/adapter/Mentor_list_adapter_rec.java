/*
 * Shows a list of mentors from a JSONArray in a RecyclerView, one row per array element.
 * onCreateViewHolder inflates mentor_itme_rec into a ViewHolder0, and onBindViewHolder passes it
 * to setData, which reads the element at that position and fills the name, counts, qualification,
 * city, picture and fonts. Tapping a row opens the Mentor_common screen with the mentor's uid,
 * unless the clas string given to the constructor names that screen. The field object is shared by
 * every bind and holds whichever element was read last.
 */
package com.cyronia.engineering.banking.ssc.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class Mentor_list_adapter_rec extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    Context cs;
    ImageLoader imageLoader;
    private DisplayImageOptions options;
    SharedPreferences prefsignup;
    JSONArray data;
    /**
     * Overwritten on every bind, so by the time a row is tapped it may hold another row's element.
     */
    JSONObject object;
    SharedPreferences pref;

    /**
     * Compared case-insensitively with "Mentor_common" to decide whether a row tap opens a new
     * Mentor_common screen.
     */
    String clas;

    /**
     * Keeps the caller's array itself; the row count and contents follow it on each bind.
     */
    public Mentor_list_adapter_rec(Context cs, JSONArray data, String clas) {
        this.cs = cs;
        this.data = data;
        this.clas = clas;
        prefsignup = cs.getSharedPreferences("myref", Context.MODE_PRIVATE);
        this.imageLoader = ImageLoader.getInstance();
        // Initialises the ImageLoader singleton with a default configuration built from this
        // context.
        this.imageLoader.init(ImageLoaderConfiguration.createDefault(cs));
        // Rounded corners of radius 6, placeholders for loading, empty and failed loads, and
        // disk-only caching.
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

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mentor_itme_rec, parent, false);
        return new ViewHolder0(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setData(((ViewHolder0) holder), position);
    }


    @Override
    public int getItemCount() {
        return data.length();
    }

    /**
     * Any JSONException, for example a missing "followers" key, ends the bind at that step, so
     * later steps such as the click listener and typefaces are not applied to that row.
     */
    public void setData(ViewHolder0 holder, final int position) {

        try {
            object = data.getJSONObject(position);

            holder.tv_name.setText(object.getString("name"));
            // The value is shown after a fixed label, so "12" becomes "Followers 12".
            holder.tv_follower.setText("Followers " + object.getString("followers"));
            holder.tv_like.setText("Likes " + object.getString("likes"));
            // Qualification and city are set only when CommonUtils.isNull returns true for the
            // value.
            if (CommonUtils.isNull(object.getString("qualification"))) {
                holder.tv_education.setText(object.getString("qualification"));
            }
            if (CommonUtils.isNull(object.getString("city"))) {
                holder.tv_city.setText(object.getString("city"));
            }

            // The image is loaded only when the name is longer than 4 characters; otherwise
            // iv_user shows the layout's user_default.
            if(object.getString("image").length()>4){

                Glide.with(cs).load(Constants.URL_Image + object.getString("image")).into(holder.iv_user);
            } else {
                Glide.with(cs).clear(holder.iv_user);
                holder.iv_user.setImageResource(R.drawable.user_default);
            }

            CommonUtils.Logg("userimage2", "" + object.getString("image"));
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // When the list sits on the Mentor_common screen itself, a tap does
                        // nothing.
                        if (clas.equalsIgnoreCase("Mentor_common")) {

                        } else {


                            // Re-read at tap time because the shared object field may have been
                            // replaced by later binds.
                            object = data.getJSONObject(position);

                            Intent intent=new Intent(cs, Mentor_common.class);
                           // The mentor's uid is passed under the extra key "email".
                           intent.putExtra("email",object.getString("uid"));
                           cs.startActivity(intent);

                        }

                    } catch (JSONException e) {
                    }
                }
            });


            // Both typefaces are created from the app's assets on each bind.
            Typeface tf = Typeface.createFromAsset(cs.getAssets(), "avenirnextdemibold.ttf");
            Typeface tf1 = Typeface.createFromAsset(cs.getAssets(), "avenirnextmediumCn.ttf");
            holder.tv_name.setTypeface(tf);
            holder.tv_education.setTypeface(tf1);
            holder.tv_like.setTypeface(tf);
            holder.tv_follower.setTypeface(tf);
            holder.tv_city.setTypeface(tf1);



        } catch (JSONException e) {
        }

    }


    /**
     * Holds the views of one mentor_itme_rec row, looked up once when the row is created.
     */
    public class ViewHolder0 extends RecyclerView.ViewHolder {

        TextView tv_name, tv_education, tv_like, tv_follower, tv_city;
        CircleImageView iv_user;
        LinearLayout layout;


        public ViewHolder0(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_education = itemView.findViewById(R.id.tv_education);
            tv_city = itemView.findViewById(R.id.tv_city);
            tv_follower = itemView.findViewById(R.id.tv_follower);
            tv_like = itemView.findViewById(R.id.tv_like);
            iv_user = itemView.findViewById(R.id.iv_user);

        }
    }


}
