/*
 * Shows a list of quiz challenges, held as JSON records, in a RecyclerView with one row per
 * record, and handles the row buttons. setChallenge fills each row and picks its labels and click
 * handlers from two facts: whether the record's "userid" equals Constants.User_Email, meaning the
 * user sent the challenge, and its "win_status". Clicks write the chosen challenge into static
 * fields of other classes. They then either start a result screen directly or POST to the server
 * through one shared queue. A successful reject or ignore removes the row from the shared data
 * array, while a successful opponent-detail reply starts the next screen with the reply as its
 * "data" extra.
 */
package com.cyronia.engineering.banking.ssc.Challenge;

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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.utils.AnimateFirstDisplayListener;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has a single view type, so every holder is a ViewHolder1.
 */
public class Challenge_frag_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    Typeface font_medium, font_demi;
    ImageLoader imageLoader;
    /**
     * Last record read by a bind or a click. Later binds overwrite it, so each click handler
     * reloads it from data by its captured position before use.
     */
    JSONObject object;
    /**
     * Backing array for getItemCount and binding. addItem appends to it, and successful reject or
     * ignore replies remove from it in place.
     */
    JSONArray data;

    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    DisplayImageOptions options;
    /**
     * Created on the first request by whichever of the three request methods runs first.
     */
    RequestQueue queue;

    /**
     * The fonts are loaded here, before any holder exists, because ViewHolder1 is an inner class
     * that reads font_medium and font_demi in its constructor.
     */
    public Challenge_frag_adapter(Context context, JSONArray data) {
        this.context = context;
        this.data = data;
        // The default avatar stands in while loading, when the address is empty and on failure.
        // Images are cached on disk but not in memory.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_default)
                .showImageForEmptyUri(R.drawable.user_default)
                .showImageOnFail(R.drawable.user_default)
                .cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
                .build();
        font_medium = Typeface.createFromAsset(context.getAssets(), "avenirnextmediumCn.ttf");
        font_demi = Typeface.createFromAsset(context.getAssets(), "avenirnextdemibold.ttf");
    }

    /**
     * Appends each element of the given array to data; an element that is not a JSON object throws
     * and is skipped. No change is signalled here, so the caller must notify the adapter before
     * the new rows show.
     */
    public void addItem(JSONArray data) {
        for (int i = 0; i < data.length(); i++) {
            try {
                this.data.put(data.getJSONObject(i));
            } catch (JSONException e) {
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.home_play_challenges_item, parent, false);
        // Every row uses the same layout and holder type, which the cast in onBindViewHolder
        // relies on.
        return new ViewHolder1(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setChallenge((ViewHolder1) holder, position);
    }

    @Override
    public int getItemCount() {
        // Counts the rows left after any removals made by VolleyAccept.
        return data.length();
    }

    /**
     * Any JSONException, such as from a missing key, ends the bind at that point and is swallowed,
     * so the row keeps whatever the earlier steps and any recycled state set. Every key read below
     * must exist in the record.
     */
    public void setChallenge(final ViewHolder1 holder1, final int position) {
        // ImageLoader is a singleton; it is fetched and given a default configuration on every
        // bind, before the first displayImage call.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        try {
            // position is captured as final here, and each click handler below reads data again at
            // that index.
            object = data.getJSONObject(position);


            // The default avatar first, so a recycled row keeps no other row's photo. Values of
            // four characters or fewer skip the image request and keep it.
            imageLoader.displayImage(null, holder1.imageView, options);
            if (object.getString("opponent_image").length() > 4) {
                imageLoader.getInstance().displayImage(object.getString("opponent_image"),
                        holder1.imageView, options, animateFirstListener);
            }


            // True when the current user sent the challenge; the else branch handles challenges
            // received from others.
            if (object.getString("userid").equalsIgnoreCase(Constants.User_Email)) {
                CommonUtils.Logg("if", object.getInt("id") + " ");
                // INVISIBLE hides accept and reject but keeps their space; only Expired below
                // collapses them with GONE.
                holder1.tv_reject.setVisibility(View.INVISIBLE);
                holder1.tv_accept.setVisibility(View.INVISIBLE);
                // The raw status is shown first; the branches below overwrite it with a fixed
                // label for the statuses they know.
                holder1.tv_ignore.setText(object.getString("win_status"));
                // Only the statuses below set a listener; the rest must not keep a recycled one.
                holder1.tv_ignore.setOnClickListener(null);
                // Expired is not part of the else-if chain that follows, so it only changes text
                // and visibility and leaves tv_ignore without a listener.
                if (object.getString("win_status").equalsIgnoreCase("Expired")) {
                    holder1.tv_ignore.setText("Expired");
                    holder1.tv_reject.setVisibility(View.GONE);
                    holder1.tv_accept.setVisibility(View.GONE);
                }
                // Your Turn: the click fetches the opponent details and, on a true status, opens
                // the Challenge screen.
                if (object.getString("win_status").equalsIgnoreCase("Your Turn")) {
                    holder1.tv_ignore.setText("Your Turn");
                    holder1.tv_ignore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Reloaded because object may now hold whatever row was bound
                                // last.
                                object = data.getJSONObject(position);
                                // Static fields of other classes receive the id and subject before
                                // the request is queued.
                                Choose_Opponent_list_Adapter.challenge_id = object.getString("id");
                                Challenge_Users.challenge_sub = object.getString("subject");
                                // Picks the other party. When the current user sent the challenge,
                                // the opponent fields are sent, otherwise the sender's fields. In
                                // this branch the check matched at bind time, so the opponent
                                // fields are normally used.
                                if (object.getString("userid").equalsIgnoreCase(Constants.User_Email)) {
                                    getChallengeData(object.getString("opponentid"), object.getString("opponent_admission_no"), object.getString("id"), object.getString("subject"));
                                } else {
                                    getChallengeData(object.getString("userid"), object.getString("user_admission_no"), object.getString("id"), object.getString("subject"));
                                }
                            } catch (JSONException e) {
                            }
                        }
                    });


                } else if (object.getString("win_status").equalsIgnoreCase("You Won") | object.getString("win_status").equalsIgnoreCase("You Lost") | object.getString("win_status").equalsIgnoreCase("Draw")) {
                    // The condition above already limited the status to these three; its
                    // non-short-circuit | evaluates all three comparisons, with the same result as
                    // ||. This chain only sets the matching label.
                    if (object.getString("win_status").equalsIgnoreCase("You Won")) {
                        holder1.tv_ignore.setText("You Won");
                    } else if (object.getString("win_status").equalsIgnoreCase("You Lost")) {
                        holder1.tv_ignore.setText("You Lost");
                    } else if (object.getString("win_status").equalsIgnoreCase("Draw")) {
                        holder1.tv_ignore.setText("Draw");
                    }
                    // A finished challenge opens Challenge_Result_List with the challenge id as
                    // the "challenge_id" extra; no request is made.
                    holder1.tv_ignore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                object = data.getJSONObject(position);
                                Choose_Opponent_list_Adapter.challenge_id = object.getString("id");

                                Intent i = new Intent(context, Challenge_Result_List.class);
                                i.putExtra("challenge_id", Choose_Opponent_list_Adapter.challenge_id);
                                context.startActivity(i);
                            } catch (JSONException e) {
                            }
                        }
                    });

                } else if (object.getString("win_status").equalsIgnoreCase("Waiting")) {
                    // Waiting: the click stores the user's correct count and opens
                    // Waiting_for_Opponent through gotoWaitingPage.
                    holder1.tv_ignore.setText("Waiting");
                    holder1.tv_ignore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                object = data.getJSONObject(position);
                                Choose_Opponent_list_Adapter.challenge_id = object.getString("id");
                                // getInt throws if "user_correct" is neither a number nor a
                                // numeric string, which ends the click before any request.
                                Play_Challenge.user_count = object.getInt("user_correct");
                                Challenge_Users.challenge_sub = object.getString("subject");
                                if (object.getString("userid").equalsIgnoreCase(Constants.User_Email)) {
                                    gotoWaitingPage(object.getString("opponentid"), object.getString("opponent_admission_no"), object.getString("id"), object.getString("subject"));
                                } else {
                                    gotoWaitingPage(object.getString("userid"), object.getString("user_admission_no"), object.getString("id"), object.getString("subject"));
                                }
                            } catch (JSONException e) {
                            }
                        }
                    });

                }
                // Shared by every status of this branch. The score is shown as
                // user_correct:opponent_correct, so 3 and 2 give "(3:2)".
                holder1.tv_username.setText(object.getString("opponent_name"));
                holder1.tv_time.setText(Utility.getDate(object.getString("created_at")));
                holder1.tv_challengername.setText("You Challenged " + object.getString("opponent_name") + " In " + object.getString("subject") + " " + "(" + object.getString("user_correct") + ":" + object.getString("opponent_correct") + ")");
            } else {
                // Received challenge: finished and rejected statuses hide accept and reject, and
                // any other status shows both with the ignore option.
                CommonUtils.Logg("else", object.getInt("id") + " ");
                if (object.getString("win_status").equalsIgnoreCase("You Lost")) {
                    holder1.tv_ignore.setText("You Lost");
                    holder1.tv_accept.setVisibility(View.INVISIBLE);
                    holder1.tv_reject.setVisibility(View.INVISIBLE);
                } else if (object.getString("win_status").equalsIgnoreCase("You Won")) {
                    holder1.tv_ignore.setText("You Won");
                    holder1.tv_accept.setVisibility(View.INVISIBLE);
                    holder1.tv_reject.setVisibility(View.INVISIBLE);
                } else if (object.getString("win_status").equalsIgnoreCase("Draw")) {
                    holder1.tv_ignore.setText("Draw");
                    holder1.tv_accept.setVisibility(View.INVISIBLE);
                    holder1.tv_reject.setVisibility(View.INVISIBLE);
                } else if (object.getString("win_status").equalsIgnoreCase("Rejected")) {
                    holder1.tv_ignore.setText("Rejected");
                    holder1.tv_accept.setVisibility(View.INVISIBLE);
                    holder1.tv_reject.setVisibility(View.INVISIBLE);
                } else {
                    // All three are made visible again because a recycled row may carry the hidden
                    // state of an earlier status.
                    holder1.tv_accept.setVisibility(View.VISIBLE);
                    holder1.tv_reject.setVisibility(View.VISIBLE);
                    holder1.tv_ignore.setVisibility(View.VISIBLE);
                    holder1.tv_ignore.setText("Ignore Challenge From This User");

                    // Expired lands in this default branch, so its buttons are collapsed after
                    // being shown. Their listeners are still set below, but the views are GONE.
                    if (object.getString("win_status").equalsIgnoreCase("Expired")) {
                        holder1.tv_ignore.setText("Expired");
                        holder1.tv_reject.setVisibility(View.GONE);
                        holder1.tv_accept.setVisibility(View.GONE);
                    }

                    // Reject posts type "reject"; on success the row is removed, and no screen is
                    // opened.
                    holder1.tv_reject.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                object = data.getJSONObject(position);
                                Choose_Opponent_list_Adapter.challenge_id = object.getString("id");

                                VolleyAccept(object.getString("id"), "reject", position);


                            } catch (JSONException e) {
                            }
                        }
                    });

                    // Accept posts "accept" and at once asks for the opponent details, whose true
                    // status opens the Challenge screen.
                    holder1.tv_accept.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                object = data.getJSONObject(position);

                                // Accept does not wait for this request. getChallengeData is
                                // queued right away beside it, so the two responses can arrive in
                                // either order. On success of "accept" the row is kept.
                                VolleyAccept(object.getString("id"), "accept", position);

                                Choose_Opponent_list_Adapter.challenge_id = object.getString("id");

                                Challenge_Users.challenge_sub = object.getString("subject");
                                if (object.getString("userid").equalsIgnoreCase(Constants.User_Email)) {
                                    getChallengeData(object.getString("opponentid"), object.getString("opponent_admission_no"), object.getString("id"), object.getString("subject"));
                                } else {
                                    getChallengeData(object.getString("userid"), object.getString("user_admission_no"), object.getString("id"), object.getString("subject"));
                                }


                            } catch (JSONException e) {
                            }
                        }
                    });
                }
                // Text of a received challenge, with the same score format as the sent case.
                holder1.tv_username.setText(object.getString("opponent_name"));
                holder1.tv_time.setText(Utility.getDate(object.getString("created_at")));
                holder1.tv_challengername.setText(object.getString("opponent_name") + " Has Challenged You In " + object.getString("subject") + " " + "(" + object.getString("user_correct") + ":" + object.getString("opponent_correct") + ")");
                // Set for every status of this branch, replacing any recycled listener. Finished
                // statuses open the result list, Rejected and Expired do nothing, and any other
                // status posts "ignore", which removes the row on success.
                holder1.tv_ignore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            object = data.getJSONObject(position);
                            Choose_Opponent_list_Adapter.challenge_id = object.getString("id");
                            if (object.getString("win_status").equalsIgnoreCase("You Lost") | object.getString("win_status").equalsIgnoreCase("You Won") | object.getString("win_status").equalsIgnoreCase("Draw")) {
                                Intent i = new Intent(context, Challenge_Result_List.class);
                                i.putExtra("challenge_id", Choose_Opponent_list_Adapter.challenge_id);
                                context.startActivity(i);
                            } else if (!object.getString("win_status").equalsIgnoreCase("Rejected") && !object.getString("win_status").equalsIgnoreCase("Expired")) {
                                VolleyAccept(object.getString("id"), "ignore", position);
                            }

                        } catch (JSONException e) {
                        }
                    }
                });
            }

        } catch (JSONException e) {
        }

    }

    /**
     * Posts the user's answer to a challenge. type is "accept", "reject" or "ignore", as sent by
     * the row handlers.
     */
    public void VolleyAccept(final String id, final String type, final int pos) {
        // One RequestQueue serves every call of this adapter.
        if (queue == null) queue = Volley.newRequestQueue(context);
        String url = (Constants.URL_LV + "accept_challenge");
        // Spaces in the base URL are percent-encoded as %20; no other characters are escaped.
        url = url.replace(" ", "%20");
        CommonUtils.Logg("name", url);
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CommonUtils.Logg("response", response);
                        try {
                            // An empty body is ignored. Malformed JSON or a missing "status" key
                            // is swallowed by the catch below.
                            if (response.length() > 0) {
                                JSONObject object = new JSONObject(response);
                                // This endpoint answers "success" or "fail"; any other status does
                                // nothing.
                                if (object.getString("status").equalsIgnoreCase("success")) {
                                    if (!type.equalsIgnoreCase("accept")) {
                                        // The row is found again by its id: pos, captured at bind
                                        // time, is stale once another row has gone meanwhile.
                                        // notifyDataSetChanged rebinds every row, so the remaining
                                        // rows capture their new positions.
                                        for (int i = 0; i < data.length(); i++)
                                            if (data.getJSONObject(i).getString("id").equals(id)) data.remove(i);
                                        notifyDataSetChanged();
                                    }
                                } else if (object.getString("status").equalsIgnoreCase("fail")) {
                                    // The server's message is shown as a toast, and the row stays.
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
                        // Network errors and timeouts, after the retry below, end here with a
                        // toast whose text comes from CommonUtils.volleyerror.
                        CommonUtils.toast(context, CommonUtils.volleyerror(error));
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Form fields of the POST body, read by Volley when the request is sent.
                Map<String, String> map = new HashMap<>();
                map.put("user_id", Constants.User_Email);
                map.put("challenge_id", id);
                map.put("type", type);
                CommonUtils.Logg("map", map.toString());
                return map;
            }
        };
        // A 20000 ms timeout, one retry and backoff multiplier 1. After a timeout Volley adds
        // timeout × multiplier, so the retry waits 20000 + 20000 = 40000 ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                1, 1f));
        queue.add(postRequest);
    }

    /**
     * Asks the server for the opponent details of a challenge and, when its status is "true",
     * opens the Challenge screen with the whole reply. Shares the queue and the retry policy with
     * VolleyAccept.
     */
    public void getChallengeData(final String opp_email, final String opp_std_roll, final String challangeid, final String challangesubject) {
        if (queue == null) queue = Volley.newRequestQueue(context);
        String url = (Constants.URL_LV + "getopponent_details");
        url = url.replace(" ", "%20");
        CommonUtils.Logg("name", url);
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CommonUtils.Logg("response", response);
                        try {
                            if (response.length() > 0) {
                                JSONObject object = new JSONObject(response);
                                // This endpoint answers "true" or "false", not the
                                // "success"/"fail" of accept_challenge.
                                if (object.getString("status").equalsIgnoreCase("true")) {
                                    Intent i = new Intent(context, Challenge.class);
                                    // The reply JSONObject is passed on in its string form.
                                    i.putExtra("data", object + "");
                                    context.startActivity(i);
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
                        CommonUtils.toast(context, CommonUtils.volleyerror(error));
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("email", Constants.User_Email);
                map.put("opponent_email", opp_email);
                map.put("subject", challangesubject);
                map.put("challenge_id", challangeid);
                // status is always sent as "false". roll is the current user's
                // Constants.addmissionno and opponent_roll the other party's admission number.
                map.put("status", "false");
                map.put("roll", Constants.addmissionno);
                map.put("opponent_roll", opp_std_roll);
                CommonUtils.Logg("map", map.toString());
                return map;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                1, 1f));
        queue.add(postRequest);
    }

    /**
     * Same request and parameters as getChallengeData; only the screen opened on a true status
     * differs, Waiting_for_Opponent here.
     */
    public void gotoWaitingPage(final String opp_email, final String opp_std_roll, final String challangeid, final String challangesubject) {
        if (queue == null) queue = Volley.newRequestQueue(context);
        String url = (Constants.URL_LV + "getopponent_details");
        url = url.replace(" ", "%20");
        CommonUtils.Logg("name", url);
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CommonUtils.Logg("response", response);
                        try {
                            if (response.length() > 0) {
                                JSONObject object = new JSONObject(response);
                                if (object.getString("status").equalsIgnoreCase("true")) {
                                    Intent i = new Intent(context, Waiting_for_Opponent.class);
                                    i.putExtra("data", object + "");
                                    context.startActivity(i);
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
                        CommonUtils.toast(context, CommonUtils.volleyerror(error));
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("email", Constants.User_Email);
                map.put("opponent_email", opp_email);
                map.put("subject", challangesubject);
                map.put("challenge_id", challangeid);
                map.put("status", "false");
                map.put("roll", Constants.addmissionno);
                map.put("opponent_roll", opp_std_roll);
                CommonUtils.Logg("map", map.toString());
                return map;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                1, 1f));
        queue.add(postRequest);
    }

    /**
     * Holds the views of one row; as an inner class it reads the adapter's fonts.
     */
    public class ViewHolder1 extends RecyclerView.ViewHolder {
        TextView tv_ignore, tv_username;
        TextView tv_time, tv_challengername;
        TextView tv_reject;
        CircleImageView imageView;
        TextView tv_accept;
        LinearLayout layout;

        public ViewHolder1(final View view) {
            super(view);
            tv_accept = view.findViewById(R.id.tv_accept);
            tv_reject = view.findViewById(R.id.tv_reject);
            // tv_ignore is bound to the view with id tv_change; it serves as both the status label
            // and the ignore or result button.
            tv_ignore = view.findViewById(R.id.tv_change);
            tv_time = view.findViewById(R.id.tv_time);
            tv_username = view.findViewById(R.id.tv_username);
            tv_challengername = view.findViewById(R.id.tv_challengername);
            imageView = view.findViewById(R.id.iv_challenge);
            // Medium font for labels and buttons, demi-bold only for the user name.
            tv_accept.setTypeface(font_medium);
            tv_reject.setTypeface(font_medium);
            tv_ignore.setTypeface(font_medium);
            tv_challengername.setTypeface(font_medium);
            tv_username.setTypeface(font_demi);
            tv_time.setTypeface(font_medium);
        }
    }


}
