/*
 * Drives the home feed RecyclerView from Home_getset rows whose jsonfield holds each item's
 * details as JSON text. getItemViewType sorts rows into three holders: an empty view for null,
 * TestViewHolder for tests and PostViewHolder for all else, which setTest and setPost then fill.
 * Both bind paths end in setActions, which wires like, comment and share. Likes go to the server
 * through volleylike_post and update the row in place; taps on content go through Utility, and
 * open picks the screen by field type. The adapter owns its data list and the Volley queue it
 * creates on first use.
 */
package com.cyronia.engineering.banking.ssc.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.cyronia.engineering.banking.ssc.Pdf_view_Webview;
import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.Workshopdetail;
import com.cyronia.engineering.banking.ssc.getset.Home_getset;
import com.cyronia.engineering.banking.ssc.utils.AnimateFirstDisplayListener;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.NetworkConnection;
import com.cyronia.engineering.banking.ssc.utils.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The feed rows. By field type: "2" a test (opened through Utility.check_key, which unlocks, takes
 * payment and downloads), "3" a job (Job_details), "4" a file (Pdf_view_Webview), "5" a workshop
 * (Workshopdetail), any other a post (opened by Utility.openPost once paid). Each row has like,
 * comment and share. A null item (Home_fragment's header place at position 0) draws as an empty
 * row.
 */
public class Home_RecyclerViewAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context c;
    ArrayList<Home_getset> data;
    String check;
    NetworkConnection networkConnection;
    RequestQueue requestQueue;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private DisplayImageOptions options;

    public Home_RecyclerViewAdapter2(Context c, ArrayList<Home_getset> data, String check) {
        this.c = c;
        // A list of its own: Post_filter refills its list for the next page and hands it to addItme.
        this.data = new ArrayList<>(data);
        this.check = check;
        networkConnection = new NetworkConnection(c);
        // The global ImageLoader has to be initialized before setPost calls displayImage.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(c));
        // Shows blankimage while loading and congrrr for an empty or failed URI; images are cached
        // on disk only, not in memory.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.blankimage)
                .showImageForEmptyUri(R.drawable.congrrr)
                .showImageOnFail(R.drawable.congrrr)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    /**
     * Appends without notifying, so the caller must call a notify method afterwards for the new
     * rows to show.
     */
    public void addItme(ArrayList<Home_getset> list) {
        data.addAll(list);
    }

    /** Takes the rows of the screen's list past those it holds (a later page) and shows them. */
    public void addRowsItLacks(ArrayList<Home_getset> rows) {
        // rows is expected to start with the items already held: with 10 held and 25 passed,
        // entries 10 to 24 are appended. rows must be at least as long as data, since subList
        // rejects a start past its end.
        data.addAll(rows.subList(data.size(), rows.size()));
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header place, 1 a test with field type "2", and 2 every other kind; for
        // example a job with field type "3" becomes 2, is bound by setPost and later routed by
        // open.
        if (data.get(position) == null) {
            return 0;
        }
        return "2".equals(data.get(position).getFieldtype()) ? 1 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            // A bare View with no content; onBindViewHolder leaves it alone because it matches
            // neither holder class.
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        } else if (viewType == 1) {
            return new TestViewHolder(inflater.inflate(R.layout.home_new_onlinetestlayout, parent, false));
        }
        return new PostViewHolder(inflater.inflate(R.layout.related_post, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TestViewHolder) {
            setTest((TestViewHolder) holder, position);
        } else if (holder instanceof PostViewHolder) {
            setPost((PostViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private void setTest(TestViewHolder holder, final int position) {
        Home_getset item = data.get(position);
        try {
            // A missing key throws and skips the rest of this block, but the like state and
            // listeners below are still set because they come after the catch.
            JSONObject json = new JSONObject(item.getJsonfield());
            holder.text.setText("Online Test");
            holder.tv_examname.setText(json.getString("testname"));
            holder.tv_time.setText(json.getString("time") + " Minutes");
            holder.tv_question.setText(json.getString("question") + " Questions");
            holder.tv_postby.setText(json.getString("writer"));
            holder.tv_date.setText(Utility.ConvertDate(item.getTimestamp()));
            holder.tv_applicant.setText("" + item.getViewcount());
            holder.tv_commentcount.setText(item.getCommentcount() + " Comments");
            // Zero likes shows only the like label, while three likes shows 3 followed by the
            // label.
            holder.tv_likecount.setText((item.getLikecount() > 0 ? "" + item.getLikecount() : "") + c.getResources().getString(R.string.like));
            // When Utility.checkPayment accepts the test it shows START NOW with no price;
            // otherwise the start label is cleared and the payment value is shown as the price.
            if (Utility.checkPayment(c, json)) {
                holder.tv_start.setText("START NOW");
                holder.tv_price.setText("");
            } else {
                holder.tv_start.setText("");
                holder.tv_price.setText("Rs. " + json.getString("payment"));
            }
            // add_comment set to off in any letter case hides the comment action; a missing key
            // gives an empty string and leaves it visible.
            holder.commentlay.setVisibility(json.optString("add_comment").equalsIgnoreCase("off") ? View.GONE : View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        holder.likeimage.setImageResource("like".equals(item.getLikestatus()) ? R.drawable.ic_bulb_filled : R.drawable.ic_bulb_lightup);
        holder.tv_likecount.setTextColor(c.getResources().getColor("like".equals(item.getLikestatus()) ? R.color.like_text_color : R.color.greytextcolor));

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Utility starts a test after its download only for "homefragment".
                Utility.check_key(c, data.get(position), "homefragment");
            }
        });
        // position is fixed at bind time, and each listener reads data.get(position) only when
        // tapped.
        setActions(holder.lay_like, holder.commentlay, holder.lay_share, position);
    }

    private void setPost(PostViewHolder holder, final int position) {
        Home_getset item = data.get(position);
        String kind = item.getFieldtype();
        holder.commentcount.setText("" + item.getCommentcount());
        holder.likecount.setText("" + item.getLikecount());
        holder.viewcount.setText(item.getViewcount() + " Views");
        holder.likeimage.setImageResource("like".equals(item.getLikestatus()) ? R.drawable.ic_bulb_filled : R.drawable.ic_bulb_lightup);
        try {
            JSONObject json = new JSONObject(item.getJsonfield());
            holder.title.setText(json.getString("title"));
            // With comments off, the share and like blocks are centred to fill the row.
            if (json.optString("add_comment").equalsIgnoreCase("off")) {
                holder.commentlay.setVisibility(View.GONE);
                holder.lay_share.setGravity(Gravity.CENTER);
                holder.lay_like.setGravity(Gravity.CENTER);
            } else {
                holder.commentlay.setVisibility(View.VISIBLE);
            }
            // The price is hidden when there is no payment key or user_payment is true; otherwise
            // free in any case reads FREE, and any other value, say 50, reads Rs. 50.
            if (!json.has("payment") || json.optBoolean("user_payment")) {
                holder.tv_price.setVisibility(View.GONE);
            } else {
                holder.tv_price.setVisibility(View.VISIBLE);
                holder.tv_price.setText(json.getString("payment").equalsIgnoreCase("free") ? "FREE" : "Rs. " + json.getString("payment"));
            }
            // Jobs and workshops name their image "image" in their own folder; posts name it "pic".
            String image = "3".equals(kind) ? "jobsimage/" + json.optString("image")
                    : "5".equals(kind) ? "workshopimage/" + json.optString("image")
                    : "newsimage/" + json.optString("pic");
            // A missing image key makes optString return an empty name, so the path ends in a
            // slash, and a JSON null gives the text null; both hide the image.
            if (image.endsWith("/") || image.endsWith("/null")) {
                holder.newsimage.setVisibility(View.GONE);
            } else {
                holder.newsimage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(Constants.URL_Image + image, holder.newsimage, options, animateFirstListener);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The image area and the title share this listener, so either one opens the item.
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(data.get(position));
            }
        };
        holder.newslayout.setOnClickListener(open);
        holder.title.setOnClickListener(open);
        setActions(holder.lay_like, holder.commentlay, holder.lay_share, position);
    }

    private void open(Home_getset item) {
        // Field type 3 goes to Utility.jobDetails, 4 and 5 start their screens with the item id as
        // postid, and any other type is treated as a post gated by payment.
        String kind = item.getFieldtype();
        if ("3".equals(kind)) {
            Utility.jobDetails(c, item);
        } else if ("4".equals(kind)) {
            c.startActivity(new Intent(c, Pdf_view_Webview.class).putExtra("postid", item.getId()));
        } else if ("5".equals(kind)) {
            c.startActivity(new Intent(c, Workshopdetail.class).putExtra("postid", item.getId()));
        } else {
            try {
                // openPost and payPayment_Post receive only the context, so the item reaches them
                // through the static Utility.data, which must be set first.
                Utility.data = item;
                if (Utility.checkPayment(c, new JSONObject(item.getJsonfield()))) {
                    Utility.openPost(c);
                } else {
                    Utility.payPayment_Post(c);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void setActions(LinearLayout like, LinearLayout comment, LinearLayout share, final int position) {
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like is sent only when NetworkConnection reports a connection; otherwise
                // nothing changes and a toast explains why.
                if (!networkConnection.isConnectingToInternet()) {
                    Toast.makeText(c, "No Internet Connection", Toast.LENGTH_LONG).show();
                } else {
                    volleylike_post(position);
                }
            }
        });
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment thread's post type is the item's field type.
                Intent i = new Intent(c, Comment_Common_homepage.class);
                i.putExtra("posttype", data.get(position).getFieldtype());
                i.putExtra("postid", data.get(position).getId());
                c.startActivity(i);
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the link data built by shareData; for an item whose JSON fails to parse
                // it carries only the keys put before the failure.
                Utility.shareIntent(c, shareData(data.get(position)));
            }
        });
    }

    /**
     * The shared link's data: the screen that opens the item, its title, image and id.
     */
    private JSONObject shareData(Home_getset item) {
        JSONObject object = new JSONObject();
        try {
            JSONObject json = new JSONObject(item.getJsonfield());
            String kind = item.getFieldtype();
            String screen;
            // Tests, jobs, files and workshops map to fixed screens; a post picks its screen from
            // posturl: internal links when it names one of two sites, html for the exact text
            // news, and the default web view otherwise.
            if ("2".equals(kind)) {
                screen = "Online_Test";
            } else if ("3".equals(kind)) {
                screen = "Job_details_via_link";
            } else if ("4".equals(kind)) {
                screen = "Pdf_view_Webview";
            } else if ("5".equals(kind)) {
                screen = "Workshopdetail";
            } else if (item.getPosturl().contains("newsportal.example") | item.getPosturl().contains("authorblog.example")) {
                screen = "Webview_internal_link";
            } else if (item.getPosturl().equalsIgnoreCase("news")) {
                screen = "Webview_plus_html";
            } else {
                screen = "News_Webview";
            }
            object.put("class", screen);
            // A test has testname instead of title, so that is the fallback; optString yields an
            // empty title when neither key exists.
            object.put("title", json.has("title") ? json.getString("title") : json.optString("testname"));
            object.put("description", "");
            // A pic name longer than one character links into the news image folder; otherwise the
            // app logo path is used.
            object.put("image", json.optString("pic").length() > 1 ? Constants.URL + "newsimage/" + json.getString("pic")
                    : Constants.URL + "newapi2_04/applogo.png");
            object.put("id", item.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Toggles the like of the item at p; the server answers "like" or "dislike" as "scalar".
     */
    public void volleylike_post(final int p) {
        JSONObject object = new JSONObject();
        try {
            // id, email and admission_no identify the item and the signed-in user from Constants.
            object.put("id", data.get(p).getId());
            object.put("email", Constants.User_Email);
            object.put("admission_no", Constants.addmissionno);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Constants.URL_LV + "like_post", object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optString gives an empty string when scalar is absent, which ends in the Not
                // done branch.
                String scalar = response.optString("scalar");
                Home_getset item = data.get(p);
                if (scalar.equals("like")) {
                    item.setLikecount(item.getLikecount() + 1);
                    item.setLikestatus("like");
                    // notifyItemChanged rebinds only row p, which redraws the bulb icon and the
                    // count from the updated item.
                    notifyItemChanged(p);
                } else if (scalar.equals("dislike")) {
                    // Math.max keeps a count of 0 at 0, while a count of 4 becomes 3.
                    item.setLikecount(Math.max(0, item.getLikecount() - 1));
                    item.setLikestatus("dislike");
                    notifyItemChanged(p);
                } else {
                    Toast.makeText(c, "Not done", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(c, "Network Problem", Toast.LENGTH_SHORT).show();
            }
        });
        // The queue is created on the first like and reused for every later one.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(c);
        requestQueue.add(request);
    }

    /**
     * Views of a test card: layout is the tap area that starts the test flow, and commentlay is
     * the comment action that add_comment can hide.
     */
    public class TestViewHolder extends RecyclerView.ViewHolder {
        TextView tv_date, text, tv_examname, tv_applicant, tv_time, tv_question, tv_start, tv_postby, tv_price,
                tv_likecount, tv_commentcount;
        LinearLayout lay_like, lay_share, layout, commentlay;
        ImageView likeimage;

        public TestViewHolder(View v) {
            super(v);
            tv_date = v.findViewById(R.id.tv_date);
            text = v.findViewById(R.id.text);
            tv_examname = v.findViewById(R.id.examnameid);
            tv_applicant = v.findViewById(R.id.applicantid);
            tv_time = v.findViewById(R.id.timeid);
            tv_question = v.findViewById(R.id.questionid);
            tv_start = v.findViewById(R.id.startnowid);
            tv_postby = v.findViewById(R.id.postedbyid);
            tv_price = v.findViewById(R.id.tv_price);
            tv_likecount = v.findViewById(R.id.tv_likeid);
            tv_commentcount = v.findViewById(R.id.commentid);
            lay_like = v.findViewById(R.id.liketextid);
            lay_share = v.findViewById(R.id.ly_shareid);
            layout = v.findViewById(R.id.layout);
            commentlay = v.findViewById(R.id.lay_comment);
            likeimage = v.findViewById(R.id.likeimageid);
        }
    }

    /**
     * Views of a post card: newslayout and title open the item, and newsimage is hidden when the
     * item has no image.
     */
    public class PostViewHolder extends RecyclerView.ViewHolder {
        TextView title, tv_price, likecount, commentcount, viewcount;
        ImageView likeimage, newsimage;
        LinearLayout newslayout, commentlay, lay_share, lay_like;

        public PostViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.titleid);
            tv_price = v.findViewById(R.id.tv_price);
            lay_share = v.findViewById(R.id.lay_shareid);
            likecount = v.findViewById(R.id.likeid);
            lay_like = v.findViewById(R.id.liketextid);
            commentcount = v.findViewById(R.id.commentid);
            viewcount = v.findViewById(R.id.tv_view);
            newslayout = v.findViewById(R.id.newslayoutid);
            commentlay = v.findViewById(R.id.lay_comment);
            newsimage = v.findViewById(R.id.imageid);
            likeimage = v.findViewById(R.id.likeimageid);
        }
    }
}
