/*
 * Shows a user's premium test attempts in a RecyclerView, where each list item carries its test
 * details as a JSON string, and handles the like, comment and share taps on each row.
 * onBindViewHolder hands every row to setOnlinetest, which parses the item's JSON into the shared
 * field jsonobj and fills the labels, fonts, price, result and like look. It then attaches click
 * listeners that capture the bound position. A like tap calls volleylike_post, whose server reply
 * updates that item's like count and status in the list and asks the adapter to rebind the row.
 */
package com.cyronia.engineering.banking.ssc.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyronia.engineering.banking.ssc.Comment_Common_homepage;
import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.getset.Home_getset;
import com.cyronia.engineering.banking.ssc.newScreens.SplashScreen;
import com.cyronia.engineering.banking.ssc.utils.AnimateFirstDisplayListener;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.DatabaseHandler;
import com.cyronia.engineering.banking.ssc.utils.NetworkConnection;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;
import com.cyronia.engineering.banking.ssc.utils.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PremiumTest_userHistory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private DisplayImageOptions options;
    /**
     * jsonobj is overwritten by every bind and every share tap, so it only ever holds the most
     * recently parsed item.
     */
    JSONObject jsonobj, jsonfield;
    String URL, check;
    String email;
    DatabaseHandler dbh;
    ArrayList<Home_getset> data = new ArrayList<Home_getset>();
    ArrayList<Home_getset> data1;
    Context c;
    NetworkConnection nw;
    /**
     * The queue is created on the first like tap and reused for later ones.
     */
    RequestQueue requestQueue;
    UserSharedPreferences pref;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    int id;
    int cl;

    /**
     * The given list is kept by reference, not copied, so the caller and this adapter share one
     * list; the image options show blankimage while loading and congrrr for an empty or failed
     * URI, caching on disk only.
     */
    public PremiumTest_userHistory(Context c, ArrayList<Home_getset> arrayList, String check) {
        this.c = c;
        this.data = arrayList;
        this.check = check;

        email = Constants.User_Email;
        dbh = new DatabaseHandler(c);
        nw = new NetworkConnection(c);
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.blankimage).showImageForEmptyUri(R.drawable.congrrr).showImageOnFail(R.drawable.congrrr).cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).build();
        pref = UserSharedPreferences.getInstance(c);
    }

    /**
     * Appends without any notify call, so the caller must notify the adapter before the new rows
     * appear.
     */
    public void addItem(ArrayList<Home_getset> list) {
        data.addAll(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.premiumtest_userhistory_item, parent, false);
        return new ViewHolder2(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        {
            // The cast always holds because onCreateViewHolder returns a ViewHolder2 for every
            // viewType.
            setOnlinetest((ViewHolder2) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Looks up each child view once per inflated row, so later binds reuse the references instead
     * of searching the layout again.
     */
    public class ViewHolder2 extends RecyclerView.ViewHolder {
        TextView tv_postby, tv_date, tv_likecount, tv_commentcount, tv_question, text, text1, share_text, tv_price, tv_start, tv_applicant, tv_time, tv_examname;
        TextView tv_cashback;
        ImageView likeimage;

        LinearLayout lay_like, lay_share, newslayout, commentlay;

        public ViewHolder2(View itemView) {
            super(itemView);

            tv_cashback = itemView.findViewById(R.id.tv_cashback);
            tv_date = itemView.findViewById(R.id.tv_date);
            text = itemView.findViewById(R.id.text);
            text1 = itemView.findViewById(R.id.text1);
            share_text = itemView.findViewById(R.id.tv_shareid);
            tv_examname = itemView.findViewById(R.id.examnameid);
            tv_applicant = itemView.findViewById(R.id.applicantid);
            tv_time = itemView.findViewById(R.id.timeid);
            tv_question = itemView.findViewById(R.id.questionid);
            tv_start = itemView.findViewById(R.id.startnowid);
            tv_postby = itemView.findViewById(R.id.postedbyid);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_likecount = itemView.findViewById(R.id.tv_likeid);
            lay_like = itemView.findViewById(R.id.liketextid);
            tv_commentcount = itemView.findViewById(R.id.commentid);
            lay_share = itemView.findViewById(R.id.ly_shareid);
            newslayout = itemView.findViewById(R.id.newslayoutid);
            commentlay = itemView.findViewById(R.id.lay_comment);
            likeimage = itemView.findViewById(R.id.likeimageid);


        }
    }

    /**
     * Needs the keys testname, time, question, writer, result_declare, user_payment and payment in
     * the item's JSON, plus rank, candidate and points once a result is declared. A missing key
     * throws JSONException, which stops the filling partway but still attaches the click listeners
     * below, since they sit after the catch.
     */
    private void setOnlinetest(final ViewHolder2 holder, final int position) {
        try {
            jsonobj = new JSONObject(data.get(position).getJsonfield());
            // Only the value "off" changes the layout: the comment area is hidden and like and
            // share are centred. Every bind first restores the layout's look, which a recycled row
            // may have changed.
            holder.commentlay.setVisibility(View.VISIBLE);
            holder.lay_share.setGravity(Gravity.CENTER_VERTICAL);
            holder.lay_like.setGravity(Gravity.CENTER_VERTICAL);
            if (jsonobj.has("add_comment")) {
                if (jsonobj.getString("add_comment").equalsIgnoreCase("off")) {
                    holder.commentlay.setVisibility(View.GONE);
                    holder.lay_share.setGravity(Gravity.CENTER);
                    holder.lay_like.setGravity(Gravity.CENTER);
                }
            }
            holder.text.setText("Premium Series");
            holder.tv_examname.setText(jsonobj.getString("testname"));
            holder.tv_time.setText(jsonobj.getString("time") + " Minutes");
            holder.tv_question.setText(jsonobj.getString("question") + " Questions");
            holder.tv_postby.setText(jsonobj.getString("writer"));
            // The item's timestamp is turned into display text by Utility.ConvertDate.
            holder.tv_date.setText(Utility.ConvertDate(data.get(position).getTimestamp()));
            // A positive count is prefixed to the like string, so a count of 3 shows "3" followed
            // by that string; zero shows the string alone.
            if (data.get(position).getLikecount() > 0) {
                holder.tv_likecount.setText(data.get(position).getLikecount() + c.getResources().getString(R.string.like));
            } else
                holder.tv_likecount.setText(c.getResources().getString(R.string.like));

            holder.tv_commentcount.setText(data.get(position).getCommentcount() + " Comments");
            // Appending "" makes the count a String, because setText with a bare int would treat
            // it as a resource id.
            holder.tv_applicant.setText(data.get(position).getViewcount() + "");

            // Both fonts are loaded from the app's assets again on every bind.
            Typeface custom_font_medium = Typeface.createFromAsset(c.getAssets(), "avenirnextdemibold.ttf");
            Typeface custom_font_light = Typeface.createFromAsset(c.getAssets(), "avenirnextmediumCn.ttf");
            holder.share_text.setTypeface(custom_font_light);
            holder.tv_applicant.setTypeface(custom_font_medium);
            holder.tv_postby.setTypeface(custom_font_light);
            holder.tv_likecount.setTypeface(custom_font_light);
            holder.tv_commentcount.setTypeface(custom_font_light);
            holder.tv_start.setTypeface(custom_font_medium);
            holder.tv_price.setTypeface(custom_font_light);
            holder.text.setTypeface(custom_font_medium);
            holder.text1.setTypeface(custom_font_medium);
            holder.tv_examname.setTypeface(custom_font_medium);
            holder.tv_time.setTypeface(custom_font_light);
            holder.tv_question.setTypeface(custom_font_light);
            holder.tv_cashback.setTypeface(custom_font_light);


            // When a result is declared, rank must be a numeric string. parseInt throws
            // NumberFormatException on anything else, and the JSONException catch does not handle
            // it. A rank of zero or less keeps the layout's label, size and hidden cashback, which
            // every bind first restores, as a recycled row may have changed them.
            holder.tv_start.setText("Start now");
            holder.tv_start.setTextSize(14f);
            holder.tv_cashback.setVisibility(View.GONE);
            // Only "no", in any letter case, shows the pending label. With result_declare "yes",
            // rank "5", candidate "120" and points "50", the row shows "Rank 5/120" and a visible
            // "Cashback 50". Points of "0" or "" hide the cashback.
            if (jsonobj.getString("result_declare").equalsIgnoreCase("no")) {
                holder.tv_start.setText("Result Pending");
                holder.tv_start.setTextSize(12f);
            } else if (Integer.parseInt(jsonobj.getString("rank")) > 0) {
                holder.tv_start.setText("Rank " + jsonobj.getString("rank") + "/" + jsonobj.getString("candidate"));
                if (!(jsonobj.getString("points").equalsIgnoreCase("0")) & !(jsonobj.getString("points").equalsIgnoreCase(""))) {
                    holder.tv_cashback.setText("Cashback " + jsonobj.getString("points"));
                    holder.tv_cashback.setVisibility(View.VISIBLE);
                } else
                    holder.tv_cashback.setVisibility(View.GONE);
            }


            // When user_payment is true the price text is cleared. Otherwise "free", in any letter
            // case, is shown exactly as stored, and any other value gets a prefix, so "49" becomes
            // "Rs. 49".
            if (jsonobj.getBoolean("user_payment"))
                holder.tv_price.setText("");
            else {
                if (jsonobj.getString("payment").equalsIgnoreCase("free"))
                    holder.tv_price.setText(jsonobj.getString("payment"));
                else
                    holder.tv_price.setText("Rs. " + jsonobj.getString("payment"));
            }


            // The comparison is case sensitive: only "like" gives the filled bulb and like colour,
            // and any other status, including "dislike", gives the outline bulb and grey text.
            if (data.get(position).getLikestatus().equals("like")) {
                holder.likeimage.setImageResource(R.drawable.ic_bulb_filled);
                holder.tv_likecount.setTextColor(c.getResources().getColor(R.color.like_text_color));
            } else {
                holder.likeimage.setImageResource(R.drawable.ic_bulb_lightup);
                holder.tv_likecount.setTextColor(c.getResources().getColor(R.color.greytextcolor));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each listener uses the position captured when the row was bound, not the holder's
        // current adapter position.
        holder.lay_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!nw.isConnectingToInternet())
                    Toast.makeText(c, "No Internet Connection", Toast.LENGTH_LONG).show();
                else {
                    // pref.getboolean() decides between posting the like and sending the user to
                    // SplashScreen. The cast to Activity requires the adapter's context to be an
                    // Activity, or the finish call throws ClassCastException.
                    if (pref.getboolean()) {
                        volleylike_post(position);
                    } else {
                        Intent i = new Intent(c, SplashScreen.class);
                        c.startActivity(i);
                        ((Activity) c).finish();
                    }

                }
            }
        });
        holder.tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        holder.commentlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the comment screen with the tapped item's id and a fixed post type of "2".
                Intent j = new Intent(c, Comment_Common_homepage.class);
                j.putExtra("posttype", "2");
                j.putExtra("postid", data.get(position).getId());
                c.startActivity(j);
            }
        });


        holder.lay_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The description stays empty when rank is "". A rank of zero or less gives the
                // challenge text, and a rank such as "5" with candidate "120" gives the "secured
                // 5/120" text.
                String description = "";

                JSONObject jsonData = new JSONObject();
                try {
                    // Parses the item again into the shared jsonobj field, replacing whatever the
                    // last bind left there.
                    jsonobj = new JSONObject(data.get(position).getJsonfield());

                    if (!jsonobj.getString("rank").equalsIgnoreCase("")) {
                        if (Integer.parseInt(jsonobj.getString("rank")) > 0) {
                            description = "I have secured " + jsonobj.getString("rank") + "/" + jsonobj.getString("candidate") + " rank in this Quiz & challenge you to beat my score. Attempt this QUIZ and send me screenshot of your result.";
                        } else {
                            description = "I am challenging you to attempt this QUIZ & beat my score. Let\u2019s we both attempt this & share our results by screenshots.";
                        }
                    }

                    jsonData.put("class", "Online_Test");
                    jsonData.put("title", jsonobj.getString("testname"));
                    jsonData.put("description", description);
                    // The shared image is always the app logo under Constants.URL, whichever test
                    // is shared.
                    jsonData.put("image", Constants.URL + "newapi2_04/applogo.png");
                    jsonData.put("id", data.get(position).getId());
                } catch (JSONException e) {
                    // If parsing fails, the partly filled jsonData is still passed to
                    // shareIntent.
                    e.printStackTrace();
                }
                Utility.shareIntent(c, jsonData);
            }
        });
    }


    /**
     * Sends the item id, user email and admission number to like_post. Volley delivers the reply
     * later on the main thread, and the reply's "scalar" field sets the new state. A missing
     * scalar throws JSONException inside the listener, which is caught and leaves the item
     * unchanged.
     */
    public void volleylike_post(final int position) {

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(c);
        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException while building the body is only logged, and the request is still
            // sent with whatever fields were added.
            jsonObject.put("id", data.get(position).getId());
            jsonObject.put("email", Constants.User_Email);
            jsonObject.put("admission_no", Constants.addmissionno);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = Constants.URL_LV + "like_post";
        // Logs the URL and request body under the tag likeapi before sending.
        CommonUtils.Logg("likeapi", url + " , "+jsonObject.toString());

        JsonObjectRequest myRequest = new JsonObjectRequest(
                Request.Method.POST,
                url,
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("scalar").equals("like")) {
                                // "like" adds one, so a count of 4 becomes 5. The status becomes
                                // "like", and notifyItemChanged rebinds the row so the bulb and
                                // label refresh.
                                int likeCount = data.get(position).getLikecount() + 1;
                                data.get(position).setLikecount(likeCount);
                                data.get(position).setLikestatus("like");

                                notifyItemChanged(position);
                            } else if (response.getString("scalar").equals("dislike")) {
                                int likeCount = data.get(position).getLikecount();

                                // "dislike" never takes the count below zero: 3 becomes 2, but 0
                                // stays 0.
                                if (likeCount > 0) {
                                    likeCount--;
                                }
                                data.get(position).setLikecount(likeCount);
                                data.get(position).setLikestatus("dislike");
                                notifyItemChanged(position);
                            } else {
                                // Any other scalar value leaves the item unchanged and shows a
                                // short toast.
                                Toast.makeText(c, "Not done", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any Volley failure, such as a timeout or an error status, only shows a toast and
                // leaves the item's count and status as they were.
                Toast.makeText(c, "Network Problem", Toast.LENGTH_SHORT).show();
            }
        });
        // The request runs asynchronously, and position is the index captured at tap time, so the
        // reply updates whichever item sits at that index when it arrives.
        requestQueue.add(myRequest);
    }

}
