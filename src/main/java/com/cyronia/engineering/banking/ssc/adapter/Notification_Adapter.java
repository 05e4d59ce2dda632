/*
 * Binds a JSON array of notification records to cards in a RecyclerView. Each record has a
 * "status" string and a "jsondata" string, which is parsed again as JSON to get the message text,
 * an optional image URL and a target class name. onBindViewHolder passes each row to setComment.
 * setComment fills the text, the background and the avatar, then attaches a click listener that
 * reparses the same record to open the replies screen. The fields object and jsondata are shared
 * scratch values, and every bind and every click overwrites them.
 */
package com.cyronia.engineering.banking.ssc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.Replies_Common_Comment_homepage;
import com.cyronia.engineering.banking.ssc.utils.AnimateFirstDisplayListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notification_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


    Context c;
    /**
     * The backing array: its length is the row count, and rows are read from it by adapter
     * position.
     */
    JSONArray data;
    JSONObject object;
    JSONObject jsondata;
    private DisplayImageOptions options;
    ImageLoader imageLoader;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public Notification_Adapter(Context c,JSONArray data)
    {
        this. c = c;
        this.data= data;
        // The user_default drawable covers loading, an empty URI and a failed load, and images are
        // cached on disk only.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_default)
                .showImageForEmptyUri(R.drawable.user_default)
                .showImageOnFail(R.drawable.user_default)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        imageLoader = ImageLoader.getInstance();
        // Initialises the process-wide ImageLoader singleton with a default configuration built
        // from the given context, every time an adapter is constructed.
        imageLoader.init(ImageLoaderConfiguration.createDefault(c));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_item, parent, false);
        return new Notification_Adapter.NotificationViewHolder(v);


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates NotificationViewHolder.
        setComment((NotificationViewHolder)holder, position);

    }

    @Override
    public int getItemCount() {
        return data.length();
    }

    public class NotificationViewHolder  extends RecyclerView.ViewHolder{

        TextView tv_notification;
        ImageView iv_user;
        LinearLayout layout;
        CardView cardView;

        public NotificationViewHolder(View v) {
            super(v);
            tv_notification =v. findViewById(R.id.tv_notification);
            iv_user = v.findViewById(R.id.iv_user);
            layout = v.findViewById(R.id.layout);
            cardView = v.findViewById(R.id.card_view);
        }

    }

    private void setComment(Notification_Adapter.NotificationViewHolder holder,final int position)
    {
        Typeface customFonts = Typeface.createFromAsset(c.getAssets(), "avenirnextdemibold.ttf");
        Typeface customFonts2 = Typeface.createFromAsset(c.getAssets(), "avenirnextmediumCn.ttf");
        try {
            object=data.getJSONObject(position);
            // The record stores its payload as a JSON string, so it has to be parsed a second
            // time.
            jsondata = new JSONObject(object.getString("jsondata"));

            // Encoded spaces are turned back into spaces before the HTML is parsed, so
            // "New%20reply" shows as "New reply".
            holder.tv_notification.setText(Html.fromHtml(jsondata.getString("text").replace("%20"," ")));

            holder.tv_notification.setTypeface(customFonts2);

            // Unread rows get a light grey card and every other status gets white. Both branches
            // set a colour, so a recycled card never keeps the previous row's shade.
            if(object.getString("status").equalsIgnoreCase("unread"))
                holder.cardView.setCardBackgroundColor(Color.parseColor("#e7e7e7"));
            else
                holder.cardView.setCardBackgroundColor(Color.WHITE);


            // The image is loaded only when the key exists and is not the literal string "null";
            // otherwise the row shows the layout's user_default.
            if(jsondata.has("image") && !jsondata.getString("image").equalsIgnoreCase("null"))
            {
                imageLoader.displayImage(jsondata.getString("image"), holder.iv_user,  options, animateFirstListener);
            }
            else
            {
                // Cancels any load still pending for this reused view, so an earlier image cannot
                // replace the default.
                imageLoader.cancelDisplayTask(holder.iv_user);
                holder.iv_user.setImageResource(R.drawable.user_default);
            }


            // The listener captures the position passed to this bind.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Reparses the record because the shared fields hold whichever row was
                        // bound or clicked last.
                        object = data.getJSONObject(position);
                        jsondata = new JSONObject(object.getString("jsondata"));
                        String classname = jsondata.getString("class");
                        // Only this class name starts an activity; any other value makes the click
                        // do nothing.
                        if(classname.equalsIgnoreCase("Replies_Common_Comment_homepage"))
                        {
                            Intent i  = new Intent(c, Replies_Common_Comment_homepage.class);
                            i.putExtra("commentid",jsondata.getString("com_id"));
                            // NEW_TASK lets the stored context start the activity.
                            // REORDER_TO_FRONT brings an existing instance forward instead of
                            // stacking a new one.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            c.startActivity(i);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
