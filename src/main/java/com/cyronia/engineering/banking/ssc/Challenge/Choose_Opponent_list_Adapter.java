/*
 * A RecyclerView adapter that lists possible opponents from a JSONArray, one row each, showing the
 * name, class and section, the avatar and a live online status read from Firebase. Tapping the
 * avatar opens that user's profile by email. Tapping the row posts a challenge request to the
 * server; on success it stores the returned challenge_id in a static field, starts the Challenge
 * screen with the whole response, and finishes the host. The field object is shared and is
 * overwritten by every bind and every click. All status times are measured against one timestamp
 * taken when the adapter is built.
 */
package com.cyronia.engineering.banking.ssc.Challenge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.userprofile.UserProfile;
import com.cyronia.engineering.banking.ssc.utils.AnimateFirstDisplayListener;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * There is one row type, so every holder this adapter creates or binds is a ViewHolder0.
 */
public class Choose_Opponent_list_Adapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is a scratch field. Each bind and each click reloads it from data at its own position,
     * so no handler relies on the value it held before.
     */
    JSONObject object;
    /**
     * The constructor replaces this empty array with the caller's array by reference, so addItem
     * appends to the caller's JSONArray itself.
     */
    JSONArray data = new JSONArray(new ArrayList());

    Context context;
    Typeface font_medium, font_demi;
    ImageLoader imageLoader;
    /**
     * This is static, so it keeps the last challenge_id any instance received, across adapters and
     * screens, until a later successful response sets it again.
     */
    public static String challenge_id = "";

    DisplayImageOptions options;
    RequestQueue queue;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    Calendar cal = Calendar.getInstance();
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * This is the "now" used for last-seen text. It is formatted once here and again in the
     * constructor, and is never refreshed while the list is shown.
     */
    String formattedDate = df.format(cal.getTime());

    public Choose_Opponent_list_Adapter(Context context, JSONArray data) {
        CommonUtils.Logg("choose_opponent_list","adapter");
        this.context = context;
        this.data = data;
        formattedDate = df.format(cal.getTime());
        // The default avatar covers loading, an empty URI and a failed load. Images are cached on
        // disk only, not in memory.
        options = new DisplayImageOptions
                .Builder()
                .showImageOnLoading(R.drawable.user_default) // resource or drawable
                .showImageForEmptyUri(R.drawable.user_default) // resource or drawable
                .showImageOnFail(R.drawable.user_default) // resource or drawable
                .cacheInMemory(false).cacheOnDisk(true)
                .considerExifParams(true).build();

        font_medium = Typeface.createFromAsset(context.getAssets(),
                "avenirnextmediumCn.ttf");

        font_demi = Typeface.createFromAsset(context.getAssets(),
                "avenirnextdemibold.ttf");

    }

    /**
     * Items that are not JSON objects are skipped after their stack trace is printed. The
     * RecyclerView is not notified here, so the caller has to notify it before new rows appear.
     */
    public void addItem(JSONArray dataObj) {
        CommonUtils.Logg("choose_opponent_list","addItem");
        for (int i = 0; i < dataObj.length(); i++) {
            try {
                data.put(dataObj.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_opponent_item, parent,
                false);
        return new ViewHolder0(view);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        setOpponent((ViewHolder0) viewHolder, position);


    }


    @Override
    public int getItemCount() {
        return data.length();
    }


    /**
     * The typefaces are set once when the holder is created, so rebinding a recycled row does not
     * set them again.
     */
    public class ViewHolder0 extends RecyclerView.ViewHolder {

        LinearLayout layout;
        TextView tv_opponentname, tv_college, tv_online;
        CircleImageView imageView;

        public ViewHolder0(View view) {
            super(view);
            layout = view.findViewById(R.id.layout);

            tv_opponentname = view.findViewById(R.id.tv_opponentname);
            tv_college = view.findViewById(R.id.tv_college);
            tv_online = view.findViewById(R.id.tv_online);
            imageView = view.findViewById(R.id.iv_opponent);

            tv_opponentname.setTypeface(font_demi);
            tv_college.setTypeface(font_medium);
            tv_online.setTypeface(font_medium);


        }
    }

    /**
     * If a required key such as Student_name or std_roll is missing, the JSONException ends the
     * bind at that point. The later steps, such as the click handlers or the status subscription,
     * are then skipped for this bind.
     */
    private void setOpponent(final ViewHolder0 viewHolder, final int position) {
        try {
            object = data.getJSONObject(position);

            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
            viewHolder.tv_opponentname.setText(object.getString("Student_name"));
            // For example, class "10" and section "B" are shown as "10-B".
            viewHolder.tv_college.setText(object.getString("Student_class") + "-" + object.getString("Student_section"));
            // The default avatar first, so a recycled row keeps no other user's photo.
            imageLoader.displayImage(null, viewHolder.imageView, options);
            if (object.has("image")) {
                // Only values longer than four characters are treated as a photo URL. Shorter or
                // missing values leave the default avatar.
                if (object.getString("image").length() > 4) {
                    ImageLoader.getInstance().displayImage(object.getString("image"), viewHolder.imageView, options, animateFirstListener);
                }
            }
            // The position is captured at bind time, and the handler reads the item again from
            // data when it is clicked.
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        object = data.getJSONObject(position);
                        Intent i = new Intent(context, UserProfile.class);
                        i.putExtra("email", object.getString("email"));
                        context.startActivity(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        object = data.getJSONObject(position);

                        // The server pairs the opponent by both email and roll, so both keys must
                        // be present or the click only prints a stack trace.
                        getData(object.getString("email"), object.getString("std_roll"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Subscribes to this row's Firebase status node on every bind, in place of the
            // subscription of the user the row showed before.
            checkuserstatus(object.getString("std_roll"), viewHolder.tv_online);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts one challenge request per call. When status is "true" it opens Challenge and finishes
     * the host, which works only when context is an Activity. When status is "false" it shows the
     * server's message. Any other status, an empty body or a parse error does nothing.
     */
    public void getData(final String opp_email, final String opp_std_roll) {
        // The queue is created on first use and reused for every later request from this adapter.
        if (queue == null) queue = Volley.newRequestQueue(context);
        String URL = Constants.URL_LV + "getopponent_details";
        // Only spaces are escaped; no other characters in the URL are encoded.
        URL = URL.replace(" ", "%20");
        CommonUtils.Logg("getopponent_details", URL);



        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CommonUtils.Logg("response getopponent_details", response);
                try {
                    if (response.length() > 0) {
                        JSONObject object = new JSONObject(response);
                        // The comparison ignores case, so "True" or "TRUE" also counts as success.
                        if (object.getString("status").equalsIgnoreCase("true")) {
                            if (object.has("challenge_id")) {
                                challenge_id = object.getString("challenge_id");
                            }
                            Intent i = new Intent(context, Challenge.class);
                            // Concatenating with an empty string stores the response's JSON text
                            // as the extra.
                            i.putExtra("data", "" + object);
                            context.startActivity(i);
                            ((Activity) context).finish();
                        } else if (object.getString("status").equalsIgnoreCase("false")) {
                            CommonUtils.toast(context, object.getString("message"));
                        }
                    }
                } catch (Exception e) {
                }

            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures and timeouts are shown as a toast, and the screen stays
                        // as it is.
                        CommonUtils.toast(context, CommonUtils.volleyerror(error));
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                // The user's own email and roll come from static fields in Constants, the subject
                // from Challenge_Users.challenge_sub, and the opponent's values from the tapped
                // row. The status sent is always "true".
                Map<String, String> map = new HashMap<String, String>();
                   map.put("email", Constants.User_Email);
                    map.put("opponent_email", opp_email);
                    map.put("subject", Challenge_Users.challenge_sub);
                    map.put("status", "true");
                    map.put("roll", Constants.addmissionno);
                    map.put("opponent_roll", opp_std_roll);




                CommonUtils.Logg("map", map.toString());

                return map;
            }
        };

        // The request is not cached. It allows a 20000 ms timeout and one retry, and with a
        // multiplier of 1.0 the retry's timeout grows to 20000 + 20000 × 1.0 = 40000 ms.
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1,
                1.0f));
        queue.add(stringRequest);

    }

     /**
      * The listener keeps firing on every change to the node and writes into the TextView it was
      * given, until that view is bound to another user (a recycled row), which removes it.
      */
     public void checkuserstatus(final String std_roll, final TextView tv_online) {
        // A recycled row first stops the listener of the user it showed before.
        if (tv_online.getTag() != null)
            FirebaseDatabase.getInstance().getReference().child("users").child((String) tv_online.getTag())
                    .removeEventListener((ValueEventListener) tv_online.getTag(R.id.tv_online));
        // The untagged slot holds the roll this view now follows, and the R.id.tv_online slot
        // holds the listener that addValueEventListener returns. Removal on the next bind depends
        // on both.
        tv_online.setTag(std_roll);
        tv_online.setTag(R.id.tv_online, FirebaseDatabase.getInstance()
                .getReference()
                .child("users")
                .child(std_roll)
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        CommonUtils.Logg("value11", dataSnapshot.getValue()+" ");
                        // Callbacks for a roll this view no longer shows are dropped, so a late
                        // update cannot overwrite the new user's status.
                        if (!std_roll.equals(tv_online.getTag())) return;
                        if (dataSnapshot.getValue()!=null) {
                            // Only the exact value "online" is shown as is. Any other value is
                            // passed, with formattedDate, to Utility.timediff, and its result is
                            // shown.
                            if (dataSnapshot.getValue().equals("online")) {
                                tv_online.setText("online");
                                tv_online.setTextSize(11);

                            } else {
                                tv_online.setText(Utility.timediff(dataSnapshot.getValue()+"", formattedDate));
                                tv_online.setTextSize(11);
                                tv_online.setSelected(true);
                            }
                        }else {
                            // A missing node clears the text instead of leaving the previous
                            // user's status.
                            tv_online.setText("");
                            tv_online.setTextSize(11);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        CommonUtils.Logg("value11", databaseError+" ");
                        tv_online.setText("");
                        tv_online.setTextSize(11);

                    }
                }));
    }

}
