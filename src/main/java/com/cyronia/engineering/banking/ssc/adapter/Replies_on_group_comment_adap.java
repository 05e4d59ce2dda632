/*
 * RecyclerView adapter that turns a JSON array of comments into rows showing author name, collage
 * and section, time, text, an optional picture and the author's avatar. The constructor
 * initialises the shared ImageLoader and builds two display settings, one for comment pictures and
 * one for avatars, and onBindViewHolder passes them to each image load. Each bind parses the row's
 * nested jsondata string and fills the holder made by onCreateViewHolder. It also attaches click
 * handlers that start UserProfile with the author's uid, or Replies_Common_Comment_homepage with
 * the comment id. The array is read by reference, so the row count and content follow its current
 * state at each call.
 */
package com.cyronia.engineering.banking.ssc.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.Replies_Common_Comment_homepage;
import com.cyronia.engineering.banking.ssc.userprofile.UserProfile;
import com.cyronia.engineering.banking.ssc.utils.AnimateFirstDisplayListener;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The comments on a post (get_common_comment). Each element carries id, uid and timestamp, plus a
 * "jsondata" string with name, collage, section, comments, userimage and com_image ("null" for
 * none). Reply opens the comment's thread; the avatar opens the author's profile.
 */
public class Replies_on_group_comment_adap extends RecyclerView.Adapter<Replies_on_group_comment_adap.ViewHolder> {

    Context context;
    /**
     * Held as passed, not copied; getItemCount and every bind read it directly, so changes to it
     * only appear after the owner notifies the adapter.
     */
    JSONArray data;
    /**
     * One listener shared by all image loads of this adapter, both avatars and comment pictures.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private DisplayImageOptions options, optionsuser;

    public Replies_on_group_comment_adap(Context context, JSONArray data) {
        this.context = context;
        this.data = data;
        // Must run before any displayImage call in onBindViewHolder; it runs again with the
        // default configuration for each new adapter instance.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        // Comment pictures show blankimage while loading and congrrr when the URI is empty or the
        // load fails; they are cached on disk only, so a row scrolled back into view reads from
        // disk rather than memory.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.blankimage)
                .showImageForEmptyUri(R.drawable.congrrr)
                .showImageOnFail(R.drawable.congrrr)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // Avatars show user_default in every state other than a loaded image, with the same
        // disk-only caching.
        optionsuser = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_default)
                .showImageForEmptyUri(R.drawable.user_default)
                .showImageOnFail(R.drawable.user_default)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // adds the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.replies_on_group_comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder h, int position) {
        try {
            // Final so the two click handlers below capture this row's comment; a recycled holder
            // gets new handlers on its next bind.
            final JSONObject comment = data.getJSONObject(position);
            // jsondata is a JSON object encoded as a string, so it is parsed again on every bind.
            JSONObject jsonfield = new JSONObject(comment.getString("jsondata"));
            h.tv_uname.setText(jsonfield.getString("name"));
            // For collage "ECE" and section "B" the line reads ECE-B.
            h.tv_collage.setText(jsonfield.getString("collage") + "-" + jsonfield.getString("section"));
            h.tv_time.setText(Utility.getDate(comment.getString("timestamp")));
            // Only the encoded space is undone: "well%20done" becomes "well done", while other
            // escapes such as %2C stay as they are.
            h.tv_comment.setText(jsonfield.getString("comments").replaceAll("%20", " "));

            // The avatar value is used as a full URL, and the text null in any letter case means
            // there is no avatar.
            if (!jsonfield.getString("userimage").equalsIgnoreCase("null")) {
                ImageLoader.getInstance().displayImage(jsonfield.getString("userimage"), h.userimg, optionsuser, animateFirstListener);
            } else {
                // Cancelling matters for recycled holders: a load still running for an earlier row
                // could otherwise land on this view after the default image is set.
                ImageLoader.getInstance().cancelDisplayTask(h.userimg);
                h.userimg.setImageResource(R.drawable.user_default);
            }
            // Unlike the avatar, com_image holds a path that is appended to Constants.URL_Image.
            if (!jsonfield.getString("com_image").equalsIgnoreCase("null")) {
                ImageLoader.getInstance().displayImage(Constants.URL_Image + jsonfield.getString("com_image"), h.cimage, options, animateFirstListener);
                h.cimage.setVisibility(View.VISIBLE);
            } else {
                // With no picture the view leaves the layout, so the row shrinks instead of
                // keeping an empty gap.
                h.cimage.setVisibility(View.GONE);
            }

            h.userimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UserProfile.class);
                    // The author's uid is passed under the extra name email; optString gives an
                    // empty string if uid is absent.
                    intent.putExtra("email", comment.optString("uid"));
                    context.startActivity(intent);
                }
            });
            h.tv_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Replies_Common_Comment_homepage.class);
                    // optString yields an empty string when id is missing, so the activity still
                    // starts.
                    intent.putExtra("commentid", comment.optString("id"));
                    context.startActivity(intent);
                }
            });
        } catch (JSONException e) {
            // A missing key or malformed jsondata lands here; the bind stops at that point and the
            // error is only logged, so the list keeps working.
            Log.e("exception", "", e);
        }
    }

    @Override
    public int getItemCount() {
        return data.length();
    }

    /**
     * Looks up the row's seven views once per inflated row, so each bind only sets them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_uname, tv_collage, tv_time, tv_comment, tv_reply;
        ImageView cimage;
        CircleImageView userimg;

        public ViewHolder(View v) {
            super(v);
            tv_uname = v.findViewById(R.id.usernameid);
            tv_collage = v.findViewById(R.id.collegeid);
            tv_time = v.findViewById(R.id.timeid);
            tv_comment = v.findViewById(R.id.commentid);
            tv_reply = v.findViewById(R.id.replyid);
            cimage = v.findViewById(R.id.commentimageid);
            userimg = v.findViewById(R.id.userimage_id);
        }
    }
}
