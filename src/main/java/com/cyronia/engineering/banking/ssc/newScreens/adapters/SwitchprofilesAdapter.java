/*
 * Lists student profiles from a JSONArray, one row per object, showing its image, name, class and
 * section. A checked or unchecked icon marks the row whose std_roll equals the admission number
 * saved in UserSharedPreferences. onBindViewHolder passes each row to setData, which fills the
 * views and sets the click action. A tap copies that object's fields into the preferences and
 * finishes the host, so the context given to the constructor must be a SwitchProfile activity.
 */
package com.cyronia.engineering.banking.ssc.newScreens.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.newScreens.SwitchProfile;
import com.cyronia.engineering.banking.ssc.utils.AnimateFirstDisplayListener;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwitchprofilesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context cs;
    JSONArray data;
    /**
     * Holds the object from the most recent bind or click, not from any one row.
     */
    JSONObject profile;
    UserSharedPreferences preferences;
    ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public SwitchprofilesAdapter(final Context cs, JSONArray data) {
        this.cs = cs;
        this.data = data;
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(cs));
        preferences = UserSharedPreferences.getInstance(cs);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.blankimage) // resource or drawable
                .showImageForEmptyUri(R.drawable.congrrr) // resource or drawable
                .showImageOnFail(R.drawable.congrrr)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.switchprofileitem, parent, false);

        return new ViewHolder0(itemView);
    }

    @Override
    public void onBindViewHolder(
            @NonNull final RecyclerView.ViewHolder holder,
            final int position) {
        ViewHolder0 holderclass = (ViewHolder0) holder;
        setData(holderclass, position);

    }


    @Override
    public int getItemCount() {
        // One row per array element; an empty array shows no rows.
        return data.length();
    }

    /**
     * Reads the object at position and fills the views in order. A missing key throws
     * JSONException, which the outer catch ignores, so every step after it is skipped. A recycled
     * holder then keeps the texts, icon and click listener it had before.
     */
    public void setData(ViewHolder0 holderclass,
                        final int position) {
        try {
            profile = data.getJSONObject(position);
            imageLoader.init(ImageLoaderConfiguration.createDefault(cs));
            // Uses the constructor's options: blankimage while loading and congrrr for an empty
            // uri or a failure, cached on disk but not in memory.
            ImageLoader.getInstance().displayImage(profile.getString("image"), holderclass.iv_banner, options, animateFirstListener);
            holderclass.tvname.setText(profile.getString("Student_name"));
            // For example, class "10" and section "A" show as "10 A".
            holderclass.classec.setText(profile.getString("Student_class") + " " + profile.getString("Student_section"));
            CommonUtils.Logg("preferencedata", preferences.getaddmissiono() + " , " + profile.getString("std_roll"));
            // mark the profile that is currently selected
            if (preferences.getaddmissiono().equals(profile.getString("std_roll"))) {
                // The match is exact and case-sensitive, so a saved "012" doesn't mark a row whose
                // std_roll is "12".
                holderclass.tvselected.setImageDrawable(ContextCompat.getDrawable(cs, R.drawable.checked));
            } else {
                holderclass.tvselected.setImageDrawable(ContextCompat.getDrawable(cs, R.drawable.unchecked));
            }

            holderclass.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The row is read again here because the shared profile field now holds
                        // whichever row was bound last.
                        profile = data.getJSONObject(position);
                        // The setters run one at a time. If a later key is missing, the earlier
                        // values stay saved, and the activity doesn't finish.
                        preferences.setname(profile.getString("Student_name"));
                        preferences.setclass(profile.getString("Student_class"));
                        preferences.setsection(profile.getString("Student_section"));
                        preferences.setemail(profile.getString("email"));
                        preferences.setaddmissiono(profile.getString("std_roll"));
                        // The object's password value is saved through setdob.
                        preferences.setdob(profile.getString("password"));
                        ((SwitchProfile) cs).finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {

        }
    }

    /**
     * Holds the image, name, class and selection views of one switchprofileitem row.
     */
    public class ViewHolder0 extends RecyclerView.ViewHolder {
        ImageView iv_banner;
        TextView tvname, classec;
        ImageView tvselected;

        public ViewHolder0(View itemView) {
            super(itemView);
            iv_banner = itemView.findViewById(R.id.iv_banner);
            tvname = itemView.findViewById(R.id.tvname);
            classec = itemView.findViewById(R.id.classec);
            tvselected = itemView.findViewById(R.id.tvselected);
        }
    }

}
