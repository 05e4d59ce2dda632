/*
 * Shows related posts from a list of Home_getset items, one row per item. setPost fills the counts
 * and like icon from the item, then parses its JSON field for title, comment area, price and
 * picture, and attaches click handlers. Tapping the row or its title stores the item in
 * Utility.data, marks Constants.Check_adapter and either opens the post or starts payment,
 * depending on Utility.checkPayment. The like button calls volleylike_post, which posts to the
 * like_post endpoint and updates the item's count and status from the reply. Share builds a JSON
 * description of the post and hands it to Utility.shareIntent, and the comment area opens the
 * comment screen.
 */
package com.cyronia.engineering.banking.ssc.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.Html;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyronia.engineering.banking.ssc.Comment_Common_homepage;
import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.getset.Home_getset;
import com.cyronia.engineering.banking.ssc.utils.AnimateFirstDisplayListener;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.DatabaseHandler;
import com.cyronia.engineering.banking.ssc.utils.NetworkConnection;
import com.cyronia.engineering.banking.ssc.utils.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class News_related_post_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    int id, cl;
    /**
     * jsonobj is shared by the bind and every click handler; each handler re-parses its own item
     * before use because the field holds the row bound last.
     */
    JSONObject jsonobj, jsonfield;
    DatabaseHandler dbh;
    SharedPreferences pref;
    SharedPreferences.Editor prefedit;
    ArrayList<Home_getset> data1;
    NetworkConnection networkConnection;
    /**
     * Created on the first like and reused for later ones.
     */
    RequestQueue queue;

    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private DisplayImageOptions options;


    String email, URL;

    Context c;
    /**
     * Replaced in the constructor by the caller's list itself, so changes the caller makes show
     * after a notify.
     */
    ArrayList<Home_getset> data = new ArrayList<>();

    public News_related_post_adapter(Context c, ArrayList<Home_getset> data) {
        this.c = c;
        this.data = data;
        // Backs savecontent, which counts and stores saved items.
        dbh = new DatabaseHandler(c);
        pref = c.getSharedPreferences("myref", Context.MODE_PRIVATE);
        email = Constants.User_Email;
        networkConnection = new NetworkConnection(c);
        // Once here, so that every bind can load or cancel a picture.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(c));
        // Placeholders for loading, empty and failed loads; pictures are cached on disk but not in
        // memory.
        options = new DisplayImageOptions.Builder()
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
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.related_post, parent, false);
        return new ViewHolder1(itemview);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setPost(((ViewHolder1) holder), position);
    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Counts and like icon are set before the JSON parse, so they still show if the item's JSON
     * field is bad.
     */
    private void setPost(final ViewHolder1 holder, final int position) {

        holder.commentcount.setText("" + data.get(position).getCommentcount());
        holder.likecount.setText("" + data.get(position).getLikecount());
        holder.viewcount.setText(data.get(position).getViewcount() + " Views");

        // Only the exact, case-sensitive value "like" shows the filled bulb; "dislike" or any
        // other value shows the unlit one.
        if (data.get(position).getLikestatus().equals("like")) {
            holder.likeimage.setImageResource(R.drawable.ic_bulb_filled);

        } else {
            holder.likeimage.setImageResource(R.drawable.ic_bulb_lightup);

        }

        try {
            Typeface tf = Typeface.createFromAsset(c.getAssets(), "avenirnextdemibold.ttf");
            holder.title.setTypeface(tf);

            Typeface tf1 = Typeface.createFromAsset(c.getAssets(), "avenirnextmediumCn.ttf");
            holder.viewcount.setTypeface(tf1);
            holder.tv_price.setTypeface(tf1);

            // A JSONException anywhere in this block skips its remaining steps for this row, but
            // the click handlers below are still attached.
            jsonobj = new JSONObject(data.get(position).getJsonfield());

            holder.title.setText(jsonobj.getString("title"));
            // add_comment is optional; only "off", in any case, hides the comment area and centres
            // share and like. Every bind first restores the layout's look, which a recycled row
            // may have changed.
            holder.commentlay.setVisibility(View.VISIBLE);
            holder.lay_share.setGravity(Gravity.CENTER_VERTICAL);
            holder.lay_like.setGravity(Gravity.CENTER_VERTICAL);
            if(jsonobj.has("add_comment")) {

                if (jsonobj.getString("add_comment").equalsIgnoreCase("off")) {
                    holder.commentlay.setVisibility(View.GONE);
                    holder.lay_share.setGravity(Gravity.CENTER);
                    holder.lay_like.setGravity(Gravity.CENTER);
                }
            }

            // Price is hidden when user_payment is true; otherwise "free" in any case shows
            // "FREE", and any other value gets a prefix, so "49" shows "Rs. 49".
            if (jsonobj.getBoolean("user_payment")) {
                holder.tv_price.setVisibility(View.GONE);
            } else {
                holder.tv_price.setVisibility(View.VISIBLE);
                if (jsonobj.getString("payment").equalsIgnoreCase("free")) {
                    holder.tv_price.setText("FREE");
                } else {
                    holder.tv_price.setText("Rs. " + jsonobj.getString("payment"));
                }
            }

            // The image is loaded only when pic is longer than 1 character, from URL_Image +
            // "newsimage/" + pic; otherwise the row shows the layout's blankimage, and a load of a
            // recycled row's picture still under way is cancelled so that it is not drawn over it.
            if (jsonobj.getString("pic").length() > 1) {
                ImageLoader.getInstance().displayImage(Constants.URL_Image + "newsimage/" + jsonobj.getString("pic"), holder.newsimage, options, animateFirstListener);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(holder.newsimage);
                holder.newsimage.setImageResource(R.drawable.blankimage);
            }
        } catch (JSONException e) {

        }

        // Without a connection only a toast is shown and no request is made.
        holder.lay_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!networkConnection.isConnectingToInternet()) {
                    Toast.makeText(c, "No Internet Connection", Toast.LENGTH_LONG).show();
                } else {
                    volleylike_post(position);
                }

            }
        });
        holder.newslayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Re-parsed from this row's item because jsonobj may hold another row's JSON.
                    jsonobj = new JSONObject(data.get(position).getJsonfield());
                    Utility.data=data.get(position);
                    // Set first: openPost reads it to close the viewer this strip is on.
                    Constants.Check_adapter = "News_related_post_adapter";
                    if (Utility.checkPayment(c, jsonobj))
                    {
                        Utility.openPost(c);
                    } else {
                        Utility.payPayment_Post(c);
                        Constants.Check_adapter = "News_related_post_adapter";
                    }

                } catch (JSONException e) {
                }
            }
        });
        holder.commentlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comment screen gets post type "1" and this item's id.
                Intent i = new Intent(c, Comment_Common_homepage.class);
                i.putExtra("posttype", "1");
                i.putExtra("postid", data.get(position).getId());
                c.startActivity(i);
            }
        });
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    jsonobj = new JSONObject(data.get(position).getJsonfield());
                    Utility.data=data.get(position);
                    // Set first: openPost reads it to close the viewer this strip is on.
                    Constants.Check_adapter = "News_related_post_adapter";
                    if (Utility.checkPayment(c, jsonobj))
                    {
                        Utility.openPost(c);
                    } else {
                        Utility.payPayment_Post(c);
                        Constants.Check_adapter = "News_related_post_adapter";
                    }

                } catch (JSONException e) {
                }
            }
        });
        holder.lay_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject object = new JSONObject();
                String html = "";
                try {
                    jsonobj = new JSONObject(data.get(position).getJsonfield());
                    // The description is decoded twice, so entity-escaped markup such as
                    // "&lt;b&gt;Hi&lt;/b&gt;" first becomes tags and then plain text; only the
                    // text before the first line break is kept.
                    String text = String.valueOf(Html.fromHtml(Html.fromHtml(data.get(position).getPostdescription()).toString()));
                    String[] parts = text.split(System.lineSeparator(), 2); // Split on line break
                    html = parts[0];
                } catch (JSONException e) {

                }

                // The share class depends on the post URL: a URL containing either of two site
                // hosts gives Webview_internal_link, the exact word "news" in any case gives
                // Webview_plus_html, and anything else gives News_Webview with an empty
                // description.
                if (data.get(position).getPosturl().contains("blog-site.example") | data.get(position).getPosturl().contains("app-site.example")) {
                    try {
                        object.put("class", "Webview_internal_link");
                        object.put("title", jsonobj.getString("title"));
                        object.put("description", " ");
                        // The shared image link is built on Constants.URL, while the row itself
                        // loads the picture from Constants.URL_Image.
                        object.put("image", Constants.URL + "newsimage/" + jsonobj.getString("pic"));
                        object.put("id", data.get(position).getId());
                    } catch (JSONException e) {

                    }
                } else if (data.get(position).getPosturl().equalsIgnoreCase("news")) {
                    try {
                        object.put("class", "Webview_plus_html");
                        object.put("title", jsonobj.getString("title"));
                        object.put("description", " ");
                        object.put("image", Constants.URL + "newsimage/" + jsonobj.getString("pic"));
                        object.put("id", data.get(position).getId());
                    } catch (JSONException e) {

                    }
                } else {
                    try {
                        object.put("class", "News_Webview");
                        object.put("title", jsonobj.getString("title"));
                        object.put("description", "");
                        object.put("image", Constants.URL + "newsimage/" + jsonobj.getString("pic"));
                        object.put("id", data.get(position).getId());
                    } catch (Exception e) {

                    }
                }

                // Called even if some puts failed, so the object may lack later keys.
                Utility.shareIntent(c, object);

            }
        });


    }


    /**
     * Stores an item only while fewer than 100 are saved: at 99 the item is saved and the count
     * reaches 100, and at 100 a toast is shown instead.
     */
    public void savecontent(Home_getset item) {
        if (dbh.get_savecontent().size() < 100) {
            dbh.save_content(item);
            notifyDataSetChanged();
        } else {
            Toast.makeText(c, "Maximum limit 100", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Holds the views of one related_post row; the like button is the layout with id liketextid.
     */
    public class ViewHolder1 extends RecyclerView.ViewHolder {
        TextView title, tv_price, likecount, commentcount, viewcount, tv_share;
        TextView newscomment;
        ImageView likeimage, newsimage;
        LinearLayout newslayout, commentlay, lay_share, lay_like, bottom_layout;


        public ViewHolder1(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.titleid);
            tv_price = itemView.findViewById(R.id.tv_price);
            lay_share = itemView.findViewById(R.id.lay_shareid);
            likecount = itemView.findViewById(R.id.likeid);
            lay_like = itemView.findViewById(R.id.liketextid);
            commentcount = itemView.findViewById(R.id.commentid);
            newscomment = itemView.findViewById(R.id.newscommentid);
            viewcount = itemView.findViewById(R.id.tv_view);
            newslayout = itemView.findViewById(R.id.newslayoutid);
            commentlay = itemView.findViewById(R.id.lay_comment);
            newsimage = itemView.findViewById(R.id.imageid);
            likeimage = itemView.findViewById(R.id.likeimageid);
            tv_share = itemView.findViewById(R.id.homenewsshareid);
            bottom_layout = itemView.findViewById(R.id.bottom_layout);


        }
    }

    /**
     * Sends a like toggle for the item at index p and updates its count from the server reply; a
     * request queue is made on the first call and reused.
     */
    public void volleylike_post(final int p) {


        if (queue == null) queue = Volley.newRequestQueue(c);
        // The request body carries the post id, user email and admission number; a failed put is
        // logged and the body is sent with whatever was added.
        JSONObject object = new JSONObject();
        try {
            object.put("id", data.get(p).getId());
            object.put("email", Constants.User_Email);
            object.put("admission_no", Constants.addmissionno);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        String urlin = Constants.URL_LV + "like_post";
        CommonUtils.Logg("likeapi", urlin + " , " + object.toString());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, urlin, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {

                try {

                    // A reply of "like" raises the count by one, so 5 becomes 6, and redraws all
                    // rows so the icon and count change together.
                    if (object.getString("scalar").equals("like")) {

                        int likecount = data.get(p).getLikecount() + 1;
                        data.get(p).setLikecount(likecount);
                        data.get(p).setLikestatus("like");
                        notifyDataSetChanged();


                    } else if (object.getString("scalar").equals("dislike")) {


                        // A reply of "dislike" lowers the count by one but never below zero, so 0
                        // stays 0.
                        int likecount = data.get(p).getLikecount();
                        if (likecount > 0) {
                            likecount = data.get(p).getLikecount() - 1;

                        }
                        data.get(p).setLikecount(likecount);
                        data.get(p).setLikestatus("dislike");
                        notifyDataSetChanged();

                    } else {
                        Toast.makeText(c, "Not done", Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {

                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network or server error the item's count and status stay as they were.
                Toast.makeText(c, "Network Problem", Toast.LENGTH_SHORT).show();
            }
        });

        queue.add(jsonObjectRequest);
    }


}
