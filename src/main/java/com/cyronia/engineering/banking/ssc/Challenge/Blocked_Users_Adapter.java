/*
 * Lists blocked users from a JSONArray, one row each with name, college, avatar and an unblock
 * button. Tapping unblock opens a confirmation dialog through unblock_alert, and its yes button
 * calls VolleyUnblock. VolleyUnblock posts user_id and opponent_id and, when the server answers
 * status "true", removes the matching row from data and redraws the list. The data array is shared
 * state: the activity's later pages are appended into it, and unblocking removes from it.
 */
package com.cyronia.engineering.banking.ssc.Challenge;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Blocked_Users_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Holds the array passed in by the activity. addItem appends to it and a successful unblock
     * removes from it, so getItemCount follows these changes once notifyDataSetChanged runs.
     */
    JSONArray data;
    Context context;
    Typeface font_medium;
    Typeface font_demi;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Shared scratch field that binding and the unblock click both overwrite, so it holds
     * whichever row was read last.
     */
    JSONObject object;
    RequestQueue requestQueue;
    /**
     * The typefaces are read from the enclosing adapter's fields, so holders must be created only
     * after the constructor has loaded them.
     */
    public class ViewHolder1 extends RecyclerView.ViewHolder {
        LinearLayout layout;
        TextView  tv_unblock,tv_college,tv_username;
        CircleImageView imageView;

        public ViewHolder1(View view) {
            super(view);
            tv_unblock=view.findViewById(R.id.tv_unblock);
            tv_college=view.findViewById(R.id.tv_college);
            tv_username=view.findViewById(R.id.tv_username);
            imageView=view.findViewById(R.id.iv_challenge);
            tv_username.setTypeface(font_demi);
            tv_unblock.setTypeface(font_medium);
            tv_college.setTypeface(font_medium);

        }
    }
    public Blocked_Users_Adapter(Context con, JSONArray data) {
        this.context=con;
        this.data=data;
        // Loading, empty and failed images all show the default avatar. Images are cached on disk
        // but not in memory.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_default)
                .showImageForEmptyUri(R.drawable.user_default)
                .showImageOnFail(R.drawable.user_default)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        font_medium = Typeface.createFromAsset(con.getAssets(), "avenirnextmediumCn.ttf");
        font_demi = Typeface.createFromAsset(con.getAssets(), "avenirnextdemibold.ttf");
    }
    /**
     * Appends each object of load to data, silently skipping any entry that is not a JSON object.
     * The caller must then call notifyDataSetChanged, as the activity does.
     */
    public void addItem(final JSONArray load){

        for(int i=0;i<load.length();i++){
            try {
                data.put(load.getJSONObject(i));
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View postView = inflater.inflate(R.layout.blocked_user_adapter, parent, false);

        return new ViewHolder1(postView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setBlockedUser((ViewHolder1) holder, position);

    }

    @Override
    public int getItemCount() {
        return data.length();
    }
    public void setBlockedUser(final ViewHolder1 holder, final int position){
        // The shared loader is fetched and initialised with the default configuration on every
        // bind, before it is used.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        try {
            // A missing "name", "college" or "image" key throws, and the rest of the bind is
            // skipped.
            object = this.data.getJSONObject(position);
            holder.tv_username.setText(object.getString("name"));
            holder.tv_college.setText(object.getString("college"));

            // Only image values longer than four characters are loaded; shorter ones are treated
            // as no image and keep the default avatar, not another row's photo.
            imageLoader.displayImage(null, holder.imageView, options);
            if(object.getString("image").length()>4){
                ImageLoader.getInstance().displayImage(object.getString("image"), holder.imageView, options, animateFirstListener);

            }
            // The click reads the row at the position captured when this holder was bound. It then
            // asks for confirmation using that row's opponent_id and name.
            holder.tv_unblock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        object=data.getJSONObject(position);
                        unblock_alert(object.getString("opponent_id"),object.getString("name"),position);

                    } catch (JSONException e) {
                    }

                }
            });

        } catch (JSONException e) {
        }
    }
    public void VolleyUnblock(final String opp_id,final int position)
    {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
        String url= (Constants.URL_LV+"unblockuser").replace(" ","%20");
        CommonUtils.Logg("name",url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CommonUtils.Logg("response",response);
                try{

                    // An empty response is ignored. Status "true", in any case, removes the row,
                    // and "false" shows the server's message. Any other status, or a body that
                    // fails to parse, leaves the list unchanged without notice.
                    if(response.length()>0) {
                        JSONObject obj = new JSONObject(response);
                        if(obj.getString("status").equalsIgnoreCase("true")){

                            // The row is found again by opponent_id: position, captured at
                            // bind, is stale once another row has gone meanwhile. After removing
                            // the row, notifyDataSetChanged rebinds every row, so the positions
                            // captured by the click listeners match the shorter array again.
                            for (int i = 0; i < data.length(); i++)
                                if (data.getJSONObject(i).getString("opponent_id").equals(opp_id)) data.remove(i);
                            notifyDataSetChanged();
                        }
                        else if(obj.getString("status").equalsIgnoreCase("false")){
                            CommonUtils.toast(context,obj.getString("message"));
                        }

                    }


                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors are shown as a toast built by CommonUtils.volleyerror.
                CommonUtils.toast(context, CommonUtils.volleyerror(error));

            }
        }){
            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String,String> map = new HashMap<String,String>();
                map.put("user_id",Constants.User_Email);
                map.put("opponent_id",opp_id);
                CommonUtils.Logg("map",map.toString());
                return map;
            }
        };
        // Uses the same 20000 ms timeout and default retries as the list request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Shows a custom confirmation that names the user. Cancel only closes the dialog. Yes queues
     * the unblock request and closes the dialog at once, without waiting for the reply.
     */
    public void unblock_alert(final String opp_id,final String name,final int position){
        final Dialog dialog=new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ubblock_user_alert);
        dialog.show();
        // The window background is made transparent so only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        final TextView text=dialog.findViewById(R.id.text);
        final TextView yes=dialog.findViewById(R.id.tv_yes);
        final TextView no=dialog.findViewById(R.id.tv_cancel);
        text.setText("Do you want to unblock "+name);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VolleyUnblock(opp_id,position);
                dialog.dismiss();
            }

        });
    }
}
