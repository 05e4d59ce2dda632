/*
 * Shows premium test posts in a RecyclerView, where each post is a Home_getset whose jsonfield
 * string holds the test details as JSON. Non-null items are bound by setOnlinetest, while null
 * items get view type 1 and are left as inflated. setOnlinetest parses jsonfield into the shared
 * jsonobj field, fills the labels, price and like state, and wires click listeners that look items
 * up by the bound position. A like goes through volleylike_post, which posts to the like_post
 * endpoint, updates the item's count and status from the reply, then rebinds the row. addItme
 * appends to the same list object the caller passed in.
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

public class PremiumTest_All_Adapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this initial list with the caller's list, so the adapter and the
     * caller share one list.
     */
    ArrayList<Home_getset> data=new ArrayList<Home_getset>();
    ArrayList<Home_getset> data1;
    Context c;
    JSONObject jsonobj;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    UserSharedPreferences pref;
    int id,cl;
    String email,check;
    DatabaseHandler dbh;
    String URL;
    JSONObject jsonfield;
    NetworkConnection networkConnection;
    RequestQueue requestQueue;



    public PremiumTest_All_Adapter(Context c, ArrayList<Home_getset> data,String check)
    {
        this. c = c;
        this.data= data;
        this.check = check;
        email = Constants.User_Email;
        dbh = new DatabaseHandler(c);
        networkConnection = new NetworkConnection(c);
        // A blank image shows while loading, and congrrr shows for an empty URI or a failed load.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.blankimage)
                .showImageForEmptyUri(R.drawable.congrrr) // resource Id of an image for a empty URI.
                .showImageOnFail(R.drawable.congrrr) // resource Id of an image for an error on loading.
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // The preferences instance is read on each like tap to decide whether the request may be
        // sent.
        pref=UserSharedPreferences.getInstance(c);
    }

    /**
     * Appends without any notify call, so the caller must notify the adapter before the new rows
     * appear.
     */
    public void addItme(ArrayList<Home_getset> list)
    {
        data.addAll(list);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 0 gets the full test holder; type 1 and any other type get a bare holder over the
        // same layout.
        switch (viewType) {

            case 0:
                viewHolder =new OnlineTestViewHolder(inflater.inflate(R.layout.home_new_onlinetestlayout,parent,false));
                break;
            case 1:
                viewHolder = new NativeExpressAdViewHolder(inflater.inflate(R.layout.home_new_onlinetestlayout, parent, false));
                break;
            default:
                viewHolder =new NativeExpressAdViewHolder(inflater.inflate(R.layout.home_new_onlinetestlayout, parent, false));
        }


        return viewHolder;
    }






    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only type 0 rows are filled in; placeholder rows keep the layout as inflated.
        switch (holder.getItemViewType()) {   // is used to get type of view
            case 0:
                setOnlinetest((OnlineTestViewHolder)holder, position);
                break;
            case 1:
                break;
            default:
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(data.get(position)!=null)    // null items get the placeholder type
            return 0;
        else
            return 1;

    }


    /**
     * Caches every view that setOnlinetest writes to or attaches a listener to.
     */
    public class OnlineTestViewHolder extends RecyclerView.ViewHolder{

        TextView tv_date,text,text1,share_text,tv_examname,tv_applicant,tv_time,tv_question, tv_start,tv_postby,tv_price;
        LinearLayout lay_like,lay_share,layout,commentlay;
        TextView tv_likecount,tv_commentcount;
        ImageView likeimage;
        public OnlineTestViewHolder(View v) {

            super(v);
            tv_date =v.findViewById(R.id.tv_date);
            text =v.findViewById(R.id.text);
            text1=v.findViewById(R.id.text1);
            share_text =v.findViewById(R.id.tv_shareid);
            tv_examname=v.findViewById(R.id.examnameid);
            tv_applicant=v.findViewById(R.id.applicantid);
            tv_time=v.findViewById(R.id.timeid);
            tv_question=v.findViewById(R.id.questionid);
            tv_start=v.findViewById(R.id.startnowid);
            tv_postby =v.findViewById(R.id.postedbyid);
            tv_price=v.findViewById(R.id.tv_price);
            tv_likecount=v.findViewById(R.id.tv_likeid);
            lay_like=v.findViewById(R.id.liketextid);
            tv_commentcount =v.findViewById(R.id.commentid);
            lay_share =v.findViewById(R.id.ly_shareid);
            layout=v.findViewById(R.id.layout);

            commentlay =v.findViewById(R.id.lay_comment);
            likeimage=v.findViewById(R.id.likeimageid);
        }
    }




    private void setOnlinetest(OnlineTestViewHolder holder, final int position)
    {
        try {

            // Overwrites the shared jsonobj field; the share listener overwrites it again on each
            // tap.
            jsonobj = new JSONObject(data.get(position).getJsonfield());

            // The comment section is hidden only when add_comment is "off". Like and share are
            // then centred in the freed space. Every bind first restores the layout's look, which a
            // recycled row may have changed.
            holder.commentlay.setVisibility(View.VISIBLE);
            holder.lay_share.setGravity(Gravity.CENTER_VERTICAL);
            holder.lay_like.setGravity(Gravity.CENTER_VERTICAL);
            if(jsonobj.has("add_comment"))
            {
                if(jsonobj.getString("add_comment").equalsIgnoreCase("off"))
                {
                    holder.commentlay.setVisibility(View.GONE);
                    holder.lay_share.setGravity(Gravity.CENTER);
                    holder.lay_like.setGravity(Gravity.CENTER);
                }
            }

            holder.text.setText("Premium Series");
            holder.tv_examname.setText(jsonobj.getString("testname"));
            // Server values are shown with a unit suffix, so a time of "30" shows as "30 Minutes".
            holder.tv_time.setText(jsonobj.getString("time")+" Minutes");
            holder.tv_question.setText(jsonobj.getString("question")+" Questions");
            holder.tv_postby.setText(jsonobj.getString("writer"));
            holder.tv_date.setText(Utility.ConvertDate(data.get(position).getTimestamp()));
            // A count of 0 shows only the label. A count of 5 shows "5" followed directly by the
            // like string, with no separator added here.
            if(data.get(position).getLikecount()>0){
                holder.tv_likecount.setText(data.get(position).getLikecount() +""+c.getResources().getString(R.string.like));
            } else
                holder.tv_likecount.setText(c.getResources().getString(R.string.like));

            holder.tv_commentcount.setText(data.get(position).getCommentcount()+" Comments");
            holder.tv_applicant.setText(data.get(position).getViewcount()+"");
            // Both typefaces are loaded from assets again on every bind.
            Typeface customFonts = Typeface.createFromAsset(c.getAssets(), "avenirnextdemibold.ttf");
            Typeface customFonts2 = Typeface.createFromAsset(c.getAssets(), "avenirnextmediumCn.ttf");
            holder.share_text.setTypeface(customFonts2);
            holder.tv_applicant.setTypeface(customFonts);
            holder.tv_postby.setTypeface(customFonts2);
            holder.tv_likecount.setTypeface(customFonts2);
            holder.tv_commentcount.setTypeface(customFonts2);
            holder.tv_start.setTypeface(customFonts);
            holder.tv_price.setTypeface(customFonts2);
            holder.text.setTypeface(customFonts);
            holder.text1.setTypeface(customFonts);
            holder.tv_examname.setTypeface(customFonts);
            holder.tv_time.setTypeface(customFonts2);
            holder.tv_question.setTypeface(customFonts2);

            // Rank takes priority, then a play count, then payment. For example, rank "3" with
            // candidate "120" shows "Rank 3/120"; rank "0" with play "1" shows "Result Pending".
            if(Integer.parseInt(jsonobj.getString("rank"))>0)
            {
                holder.tv_start.setText("Rank "+jsonobj.getString("rank")+"/"+jsonobj.getString("candidate"));

            }
            else if(Integer.parseInt(jsonobj.getString("play"))>0)
            {
                holder.tv_start.setText("Result Pending");

            }
            else {

                // checkPayment gets a fresh parse of jsonfield, not the shared jsonobj.
                if (Utility.checkPayment(c, new JSONObject(data.get(position).getJsonfield()))) {
                    holder.tv_start.setText("START NOW");

                }
                else if (Utility.checkdownload("" + data.get(position).getId())) {
                    holder.tv_start.setText("START NOW");
                    // A downloaded test counts as paid: the flag is written into jsonobj and saved
                    // back to the item. Later binds therefore take the checkPayment branch, and
                    // the price below is cleared.
                    jsonobj.put("user_payment", true);
                    data.get(position).setJsonfield(jsonobj + "");
                }
                else {
                    // Not paid: the layout's label, not a recycled row's rank or result.
                    holder.tv_start.setText("Start now");
                }
            }


            // A missing or non-boolean user_payment throws JSONException, so the price and the
            // like icon are left unset for this bind.
            if (jsonobj.getBoolean("user_payment")) {
                holder.tv_price.setText("");
            }
            else
            {
                // "free" is shown as it stands; any other value gets a currency prefix, so "49"
                // shows as "Rs. 49".
                if(jsonobj.getString("payment").equalsIgnoreCase("free")) {
                    holder.tv_price.setText(jsonobj.getString("payment"));
                }
                else{
                    holder.tv_price.setText("Rs. " + jsonobj.getString("payment"));
                }
            }

            // Only the exact status "like" gives the filled bulb and like colour; any other status
            // shows the unlit bulb in grey.
            if(data.get(position).getLikestatus().equals("like")){
                holder.likeimage.setImageResource(R.drawable.ic_bulb_filled);
                holder.tv_likecount.setTextColor(c.getResources().getColor(R.color.like_text_color));

            }
            else
            {
                holder.likeimage.setImageResource(R.drawable.ic_bulb_lightup);
                holder.tv_likecount.setTextColor(c.getResources().getColor(R.color.greytextcolor));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Listeners are attached outside the try block, so they are set even when parsing failed.
        // Each one captures the position passed to this bind.
        holder.lay_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Without a connection the tap only shows a toast, and no request is sent.
                if(!networkConnection.isConnectingToInternet()){

                    Toast.makeText(c,"No Internet Connection", Toast.LENGTH_LONG).show();
                    return;
                }
                // When the preference flag is false, the tap opens SplashScreen and finishes the
                // current screen, which requires c to be an Activity.
                if(pref.getboolean()){
                    volleylike_post(position);
                }else {
                    Intent i  = new Intent(c, SplashScreen.class);
                    c.startActivity(i);
                    ((Activity)c).finish();
                }

            }
        });

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opening the test is handed to Utility together with the item and a tag naming
                // this list.
                Utility.check_key(c, data.get(position),"premiumtest_all");
            }
        });

        holder.commentlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i  = new Intent(c, Comment_Common_homepage.class);
                // Comments are opened with post type "2" and the item's id.
                i.putExtra("posttype","2");
                i.putExtra("postid",data.get(position).getId());
                c.startActivity(i);

            }
        });
        holder.lay_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject jsonData=new JSONObject();
                try {
                    // Reparses the item because jsonobj may hold another row that was bound since
                    // this one.
                    jsonobj = new JSONObject(data.get(position).getJsonfield());
                    String des="";
                    // The share text boasts the rank when one exists and issues a plain challenge
                    // otherwise.
                    if(Integer.parseInt(jsonobj.getString("rank"))>0)
                    {
                        des="I have secured "+jsonobj.getString("rank")+"/"+jsonobj.getString("candidate")+" rank in this Quiz & challenge you to beat my score. Attempt this QUIZ and send me screenshot of your result.";
                    }
                    else
                    {
                        des="I am challenging you to attempt this QUIZ & beat my score. Let\u2019s we both attempt this & share our results by screenshots.";
                    }
                    jsonData.put("class","Online_Test");
                    jsonData.put("title",jsonobj.getString("testname"));
                    jsonData.put("description",des);
                    jsonData.put("image",Constants.URL+"newapi2_04/applogo.png");
                    jsonData.put("id",data.get(position).getId());

                }catch (JSONException e){
                    e.printStackTrace();
                }
                // Shares whatever fields were put before any JSON failure, possibly an empty
                // object.
                Utility.shareIntent(c,jsonData);
            }
        });
    }


    public void volleylike_post(int position){
        // The first like builds the request queue; later likes reuse it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(c);
        // A local object that shadows the jsonobj field, so sending a like leaves the bound data
        // alone.
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("id",data.get(position).getId());
            jsonobj.put("email", Constants.User_Email);
            jsonobj.put("admission_no",Constants.addmissionno);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // Posts the item id, user email and admission number to the like_post endpoint of
        // Constants.URL_LV.
        String url = Constants.URL_LV +"like_post";
        CommonUtils.Logg("likeapi",url+" , "+jsonobj.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                url,jsonobj,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {


                        try {
                            // "like" adds one to the count and "dislike" subtracts one but stops
                            // at zero, so 0 stays 0. Any other reply only shows a toast. Each
                            // branch updates the item at the position captured when the like was
                            // sent.
                            if (response.getString("scalar").equals("like")) {

                                int likecount = data.get(position).getLikecount();
                                likecount++;
                                data.get(position).setLikecount(likecount);
                                data.get(position).setLikestatus("like");
                                // Triggers a rebind of this row, which redraws the count, colour
                                // and bulb icon from the updated item.
                                notifyItemChanged(position);
                            } else if(response.getString("scalar").equals("dislike")){

                                int likecount = data.get(position).getLikecount();
                                if(likecount>0) {
                                    likecount--;
                                }
                                data.get(position).setLikecount(likecount);
                                data.get(position).setLikestatus("dislike");
                                notifyItemChanged(position);

                            }else{

                                Toast.makeText(c, "Not done", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or HTTP error shows a toast and leaves the item unchanged.
                Toast.makeText(c, "Network Problem", Toast.LENGTH_SHORT).show();
            }
        });
        // The request runs asynchronously, and its listeners are called after the reply arrives.
        requestQueue.add(jsonObjectRequest);
    }
    /**
     * A holder for null placeholder items that caches no views.
     */
    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {
        NativeExpressAdViewHolder(View view) {
            super(view);
        }
    }
}
