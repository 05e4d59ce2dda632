/*
 * Shows a list of groups, each with title, follower count, optional premium price, picture and a
 * Follow/Unfollow button, using the row's getStartdate() value as its follow state. A button tap
 * either starts a payment through Transaction for an unpaid premium group or posts a follow or
 * unfollow request through volley_follow. A successful reply updates the row model, the visible
 * views, the DatabaseHandler copy and the static Group_List_Activity.count together. The shared
 * isCheck_click flag blocks further taps until the reply settles. Tapping the row opens
 * Group_Profile, but only when check_clas is "mainpg".
 */
package com.cyronia.engineering.banking.ssc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.cyronia.engineering.banking.ssc.Group_List_Activity;
import com.cyronia.engineering.banking.ssc.Group_Profile;
import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.Transaction;
import com.cyronia.engineering.banking.ssc.getset.gettr_settr;
import com.cyronia.engineering.banking.ssc.utils.AnimateFirstDisplayListener;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.DatabaseHandler;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Group_list_recycler_adap extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    boolean check_click = true;
    Context context;
    /**
     * This is the caller's ArrayList held by reference, not a copy, so addItme and the follow
     * callbacks also change the caller's data.
     */
    ArrayList<gettr_settr> dtopics;
    String memberCount;
    String groupname;
    DatabaseHandler databaseHandler;
    UserSharedPreferences playerid;
    ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private Object commonManager;
    /**
     * Shared by all rows, so only one follow request can run at a time. It is cleared when any
     * reply arrives, when the reply cannot be parsed, on a network error, and once a payment has
     * started instead.
     */
    boolean isCheck_click=true;
    /**
     * Compared case-insensitively with "mainpg" in the row click listener. With any other value,
     * row taps do nothing.
     */
    String  check_clas;

    /**
     * The player id read from the "playerid" UserSharedPreferences store is sent by getParams with
     * every follow request. The image options round corners with radius 6, show blankimage while
     * loading and congrrr when the URI is empty or loading fails, and cache on disk but not in
     * memory.
     */
    public Group_list_recycler_adap(Context context, ArrayList<gettr_settr> dtopics, String check_clas) {
        this.dtopics = dtopics;
        this.context = context;
        this.check_clas = check_clas;
        playerid = new UserSharedPreferences(context,"playerid");
        databaseHandler = new DatabaseHandler(context);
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
     * Appends to the backing list without notifying RecyclerView, so the caller has to call a
     * notify method afterwards before the new rows appear.
     */
    public void addItme(ArrayList<gettr_settr> dtopics_l){
        dtopics.addAll(dtopics_l);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the discussionadapter layout and there is only one view type, which is
        // why onBindViewHolder can cast to ViewHolder0 without checking.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discussionadapter, parent, false);
        return new ViewHolder0(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder0 holder0 = (ViewHolder0) holder;
        setComment(holder0, position);
    }

    @Override
    public int getItemCount() {
        return dtopics.size();
    }

    /**
     * Binds every visible part of one row from dtopics at position and installs both click
     * listeners. Each view is set on both branches of its condition because holders are recycled
     * and would otherwise keep another row's state.
     */
    private void setComment(final ViewHolder0 holder, int position) {
        Typeface typeface= Typeface.createFromAsset(context.getAssets(),"avenirnextdemibold.ttf");
        Typeface typeface2= Typeface.createFromAsset(context.getAssets(),"avenirnextmediumCn.ttf");
        holder.follow.setTypeface(typeface);
        holder.title.setText(dtopics.get(position).getTopic());
        // The member count is shown as stored, so "41" gives "41 aspirants following".
        // volley_follow later rewrites this same text after a successful reply.
        holder.members.setText(dtopics.get(position).getMember() + " aspirants following");
        holder.members.setTypeface(typeface2);
        holder.title.setTypeface(typeface);

        // getPayment() must be an integer string, or Integer.valueOf throws NumberFormatException.
        // For example, "199" shows "Premium:  Rs. 199", while "0" hides the label.
        if (Integer.valueOf(dtopics.get(position).getPayment())>0){
            holder.tv_price.setVisibility(View.VISIBLE);
            holder.tv_price.setText("Premium:  Rs. " +dtopics.get(position).getPayment());
        }else {
            holder.tv_price.setVisibility(View.GONE); }

        // An image is requested only when the name is neither empty nor the text "null" (any
        // case). Otherwise the row shows the layout's blankimage, not a recycled row's picture.
        if (!(dtopics.get(position).getImage().equalsIgnoreCase("null") |
                dtopics.get(position).getImage().equalsIgnoreCase(""))) {
            // The URL is Constants.URL_Image followed by "groupimage/" and the stored image name.
            imageLoader.displayImage(Constants.URL_Image + "groupimage/" + dtopics.get(position).getImage(), holder.image, options, animateFirstListener);
        } else {
            // Cancelling first stops a load still running for the row that used this holder before
            // from landing on the ImageView after the placeholder is set.
            imageLoader.cancelDisplayTask(holder.image);
            holder.image.setImageResource(R.drawable.blankimage);
        }

        // The spinner and button are reset on every bind. The failure paths in volley_follow rely
        // on this when they call notifyItemChanged to swap the wheel back for the button.
        holder.wheel.setVisibility(View.GONE);
        holder.follow.setVisibility(View.VISIBLE);
        // State "follow" means the user already follows, so the button offers Unfollow in the
        // outlined style. Any other value shows the filled Follow button.
        if(dtopics.get(position).getStartdate().equalsIgnoreCase("follow")){
            holder.follow.setText("Unfollow");
            holder.follow.setTextColor(context.getResources().getColor(R.color.blue_color));
            holder.follow.setBackground(context.getResources().getDrawable(R.drawable.background_strok_blue));
        }else {
            holder.follow.setText("Follow");
            holder.follow.setTextColor(context.getResources().getColor(R.color.white));
            holder.follow.setBackground(context.getResources().getDrawable(R.drawable.background_fillblue));
        }

        holder.follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a follow request from any row is still pending.
                if (isCheck_click){
                    isCheck_click = false;
                    groupname = dtopics.get(position).getTopic();
                    // Tapping Follow (state "unfollow") on a premium group whose payment status is
                    // "no" starts a payment instead of a request. The flag is reset straight away
                    // because no reply will arrive to reset it.
                    if(dtopics.get(position).getStartdate().equalsIgnoreCase("unfollow")){
                        if (Integer.valueOf(dtopics.get(position).getPayment())>0){

                            if (dtopics.get(position).getPayment_status().equalsIgnoreCase("no")) {
                                Transaction transaction = new Transaction(context, "9", String.valueOf(dtopics.get(position).getId()), Integer.valueOf(dtopics.get(position).getPayment()));
                                transaction.PAYMENT_REQUEST(context);
                                isCheck_click = true;
                            }else{
                                // Paid premium groups and free groups follow the same way: hide
                                // the button, show the wheel, and post "follow".
                                holder.wheel.setVisibility(View.VISIBLE);
                                holder.follow.setVisibility(View.GONE);
                                volley_follow(holder.follow, holder.members, holder.wheel,dtopics.get(position).getId(), "follow", position);
                            }
                        }else {
                            holder.wheel.setVisibility(View.VISIBLE);
                            holder.follow.setVisibility(View.GONE);
                            volley_follow(holder.follow, holder.members, holder.wheel,dtopics.get(position).getId(), "follow", position);
                        }
                    }else {
                        // Any state other than "unfollow", including "follow", posts "unfollow".
                        holder.wheel.setVisibility(View.VISIBLE);
                        holder.follow.setVisibility(View.GONE);
                        volley_follow(holder.follow, holder.members, holder.wheel,dtopics.get(position).getId(), "unfollow", position);
                    }
                }
            }
        });

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On the "mainpg" screen, an unfollowed premium group with payment status "no"
                // starts a payment. Every other case opens Group_Profile with the topic as
                // "groupname" and the id as the string "pid". Unlike the button, this is not gated
                // by isCheck_click.
                if (check_clas.equalsIgnoreCase("mainpg")){
                    if (dtopics.get(position).getStartdate().equalsIgnoreCase("unfollow")){
                        if (Integer.valueOf(dtopics.get(position).getPayment())>0){
                            if (dtopics.get(position).getPayment_status().equalsIgnoreCase("no")) {
                                Transaction transaction = new Transaction(context, "9", String.valueOf(dtopics.get(position).getId()), Integer.valueOf(dtopics.get(position).getPayment()));
                                transaction.PAYMENT_REQUEST(context);
                            }else{
                                Intent intent = new Intent(context,Group_Profile.class);
                                intent.putExtra("groupname",dtopics.get(position).getTopic());
                                intent.putExtra("pid",String.valueOf(dtopics.get(position).getId()));
                                context.startActivity(intent);
                            }
                        }else{
                            Intent intent = new Intent(context,Group_Profile.class);
                            intent.putExtra("groupname",dtopics.get(position).getTopic());
                            intent.putExtra("pid",String.valueOf(dtopics.get(position).getId()));

                            context.startActivity(intent);
                        }
                    }else{
                        Intent intent = new Intent(context,Group_Profile.class);
                        intent.putExtra("groupname",dtopics.get(position).getTopic());
                        intent.putExtra("pid",String.valueOf(dtopics.get(position).getId()));
                        context.startActivity(intent);
                    }


                }
            }
        });

    }


    /**
     * Posts one follow or unfollow request and applies the reply to the row at position. The
     * TextViews and wheel passed in are those visible at tap time. The success branches write to
     * them directly, while the failure branches call notifyItemChanged so the row is rebuilt from
     * the unchanged model.
     */
    private void volley_follow(final TextView tv_follow, final TextView tv_follow_c, final ProgressWheel wheel, final int id, final String check, final int position) {
        CommonUtils.Logg("follow_status", check + " position " + position + " id " + id);
        String url = Constants.URL + "newapi2_04/update_group_test.php?";
        CommonUtils.Logg("url", url);
        // A new RequestQueue is created for each call.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        CommonUtils.Logg("response", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The reply's "scalar" string picks the branch, compared
                            // case-sensitively. Only exactly "Follow" or "Unfollow" changes any
                            // state.
                            if (jsonObject.getString("scalar").equals("Follow")) {
                                CommonUtils.Logg("follow status", jsonObject.getString("scalar"));
                                // Worked example: member "41" becomes 42 and the row reads "42
                                // aspirants following". Group_List_Activity.count goes up by one,
                                // and the model state becomes "follow" so a later rebind shows
                                // Unfollow. getMember() must parse as an integer, since the
                                // NumberFormatException from Integer.valueOf is not caught by the
                                // JSONException handler.
                                memberCount = dtopics.get(position).getMember();
                                int memberCountA = Integer.valueOf(memberCount);
                                memberCountA = memberCountA + 1;
                                Group_List_Activity.count++;
                                isCheck_click = true;
                                dtopics.get(position).setStartdate("follow");
                                dtopics.get(position).setMember(String.valueOf(memberCountA));
                                tv_follow.setText("Unfollow");
                                tv_follow.setVisibility(View.VISIBLE);
                                wheel.setVisibility(View.GONE);
                                tv_follow_c.setText(memberCountA + " aspirants following");
                                tv_follow.setTextColor(context.getResources().getColor(R.color.blue_color));
                                tv_follow.setBackground(context.getResources().getDrawable(R.drawable.background_strok_blue));

                                // The local database is updated last, with the same id and the new
                                // state "follow".
                                databaseHandler.unfollowgroup(id,"follow");

                            } else if (jsonObject.getString("scalar").equals("Unfollow")) {
                                CommonUtils.Logg("unfollow status", jsonObject.getString("scalar"));

                                // Mirror of the follow branch: "42" becomes 41, the static count
                                // drops by one and the model state becomes "unfollow".
                                memberCount = dtopics.get(position).getMember();
                                int memberCountA = Integer.valueOf(memberCount);
                                memberCountA = memberCountA - 1;
                                Group_List_Activity.count--;
                                dtopics.get(position).setStartdate("unfollow");
                                dtopics.get(position).setMember(String.valueOf(memberCountA));

                                isCheck_click = true;

                                tv_follow.setText("Follow");
                                tv_follow.setVisibility(View.VISIBLE);
                                wheel.setVisibility(View.GONE);
                                tv_follow_c.setText(memberCountA + " aspirants following");
                                tv_follow.setTextColor(context.getResources().getColor(R.color.white));
                                tv_follow.setBackground(context.getResources().getDrawable(R.drawable.background_fillblue));

                                // Records the unfollow in the local database so it matches the
                                // list.
                                databaseHandler.unfollowgroup(id,"unfollow");
                            } else {
                                // "Note done" or any other answer: the model was not changed, so
                                // rebinding puts the original button back in place of the spinner.
                                isCheck_click = true;
                                notifyItemChanged(position);
                            }

                        } catch (JSONException e) {
                            // A reply that is not JSON, or has no "scalar" key, ends up here, and
                            // the row is restored as in the unknown-reply case.
                            e.printStackTrace();

                            isCheck_click = true;
                            notifyItemChanged(position);
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // A network failure, or a timeout after retries, also restores the button
                        // by rebinding and reopens the tap gate.
                        notifyItemChanged(position);
                        isCheck_click = true;
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                // POST form fields: the group id as text, the direction in "check", the email from
                // Constants.User_Email and the stored player id.
                Map<String, String>  params = new HashMap<String, String>();
                params.put("id",""+id);
                params.put("check",check);
                params.put("email", Constants.User_Email);
                params.put("playerid",playerid.getplayerid());
                return params;
            }
        };

        // Each attempt waits 30000 ms, with Volley's default retry count and backoff multiplier,
        // so the wheel can stay visible well beyond 30 s before onErrorResponse runs.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        requestQueue.add(postRequest);

    }
    /**
     * Looks up the row's views in discussionadapter once per holder. follow and wheel are shown
     * alternately, one visible while the other is gone.
     */
    public class ViewHolder0 extends RecyclerView.ViewHolder {

        TextView title, members, follow,tv_price;
        ProgressWheel wheel;
        ImageView image;
        LinearLayout layout;

        public ViewHolder0(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.dismainid);
            members = itemView.findViewById(R.id.discusscountid);
            tv_price = itemView.findViewById(R.id.tv_price);
            image = itemView.findViewById(R.id.imageView1);
            wheel = itemView.findViewById(R.id.progress_wheel);
            follow = itemView.findViewById(R.id.followid);
            layout = itemView.findViewById(R.id.layoutid);
        }
    }
}
