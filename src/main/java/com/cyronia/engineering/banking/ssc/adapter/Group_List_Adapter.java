/*
 * Shows a list of groups, each row with a title, follower count, optional premium price, image and
 * a follow button. A button tap starts a payment through Transaction for an unpaid premium group.
 * Otherwise it posts a follow or unfollow request with Volley. The reply is written back into the
 * shared gettr_settr items, both status and count, and notifyDataSetChanged then redraws the rows
 * from that data. A row tap opens Group_Profile, but only when the adapter was built with
 * "mainpg", and only after the same payment check.
 */
package com.cyronia.engineering.banking.ssc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pnikosis.materialishprogress.ProgressWheel;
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

public class Group_List_Adapter extends BaseAdapter {

    /**
     * Held by reference from the constructor, so the follow status and member counts written in
     * the reply handler change the caller's list items as well.
     */
    ArrayList<gettr_settr> dtopics;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private DisplayImageOptions options;
    ImageLoader imageLoader;
    Context cs;
    String mem, groupname, check_clas;
    UserSharedPreferences playerid;
    /**
     * Reassigned on every getView call, so a network reply writes through whichever handler
     * instance was created last.
     */
    DatabaseHandler dbh;

    /**
     * Row taps act only when checkclass equals "mainpg" in any case; other values give a list
     * whose rows ignore taps but whose follow buttons still work.
     */
    public Group_List_Adapter(Context c, ArrayList<gettr_settr> dtopics, String checkclass) {
        this.dtopics = dtopics;
        cs = c;
        check_clas = checkclass;
        playerid = new UserSharedPreferences(cs, "playerid");
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton; each adapter instance calls init on it with a
        // default configuration.
        imageLoader.init(ImageLoaderConfiguration.createDefault(cs));
        // Corners are rounded with radius 6, a blank image shows while loading, and a fallback
        // image covers both failures and empty URIs; images are cached on disk only, not in
        // memory.
        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(6))
                .showImageOnLoading(R.drawable.blankimage).showImageOnFail(R.drawable.congrrr)
                .showImageForEmptyUri(R.drawable.congrrr).cacheInMemory(false).cacheOnDisk(true)
                .considerExifParams(true).build();
    }


    public int getCount() {
        return dtopics.size();
    }


    /**
     * The adapter never hands out items or ids; every listener reads dtopics by position directly.
     */
    public Object getItem(int position) {
        return null;
    }


    public long getItemId(int position) {
        return 0;
    }


    /**
     * A new row is inflated on every call and convertView is ignored, so each redraw rebuilds the
     * button's look purely from the item's current status.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        Context css = parent.getContext();
        Typeface mfont = Typeface.createFromAsset(css.getAssets(), "avenirnextdemibold.ttf");
        Typeface mfontmed = Typeface.createFromAsset(css.getAssets(), "avenirnextmediumCn.ttf");
        LayoutInflater inflater = (LayoutInflater) css.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.discussionadapter, parent, false);
        final TextView title = rowView.findViewById(R.id.dismainid);
        TextView members = rowView.findViewById(R.id.discusscountid);
        TextView tvprice = rowView.findViewById(R.id.tv_price);
        ImageView image = rowView.findViewById(R.id.imageView1);
        final ProgressWheel progress_wheel = rowView.findViewById(R.id.progress_wheel);
        dbh = new DatabaseHandler(cs);

        final TextView follow = rowView.findViewById(R.id.followid);
        final LinearLayout layout = rowView.findViewById(R.id.layoutid);
        follow.setTypeface(mfont);
        title.setText(dtopics.get(position).getTopic());
        members.setText(dtopics.get(position).getMember() + " aspirants following");
        members.setTypeface(mfontmed);
        title.setTypeface(mfont);
        // The payment text must parse as an integer: "0" hides the price, while "199" shows
        // "Premium:  Rs. 199".
        if (Integer.valueOf(dtopics.get(position).getPayment()) > 0) {
            tvprice.setVisibility(View.VISIBLE);
            tvprice.setText("Premium:  Rs. " + dtopics.get(position).getPayment());
        } else {
            tvprice.setVisibility(View.GONE);
        }


        // No image request is made when the field is empty or the literal text "null" in any case.
        // The non-short-circuit | still evaluates both tests. Otherwise "abc.jpg" loads from
        // Constants.URL_Image plus "groupimage/abc.jpg".
        if (!((dtopics.get(position).getImage().equalsIgnoreCase("null")) | (dtopics.get(position).getImage().equalsIgnoreCase("")))) {
            imageLoader.displayImage(Constants.URL_Image + "groupimage/" + dtopics.get(position).getImage(), image, options, animateFirstListener);
        }

        // A status of "follow" means the user already follows, so the button offers "Unfollow" in
        // the blue outline style; any other status keeps the layout's default look.
        if (dtopics.get(position).getStartdate().equalsIgnoreCase("follow")) {
            follow.setText("Unfollow");
            follow.setTextColor(cs.getResources().getColor(R.color.blue_color));
            follow.setBackground(cs.getResources().getDrawable(R.drawable.background_strok_blue));
        }

        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupname = dtopics.get(position).getTopic();

                // For a group not followed with price 50: payment_status "no" starts a Transaction
                // and sends no follow request, and any other status sends "follow". An already
                // followed group always sends "unfollow".
                if (dtopics.get(position).getStartdate().equalsIgnoreCase("unfollow")) {
                    if (Integer.valueOf(dtopics.get(position).getPayment()) > 0) {
                        if (dtopics.get(position).getPayment_status().equalsIgnoreCase("no")) {
                            new Transaction(cs, "9", String.valueOf(dtopics.get(position).getId()), Integer.valueOf(dtopics.get(position).getPayment())).PAYMENT_REQUEST(cs);
                        } else {
                            // The spinner replaces the button while the request runs. Only
                            // notifyDataSetChanged after a reply or an error re-inflates the row
                            // and brings the button back.
                            progress_wheel.setVisibility(View.VISIBLE);
                            follow.setVisibility(View.GONE);
                            volley_follow(dtopics.get(position).getId(), "follow", position);
                        }
                    } else {
                        progress_wheel.setVisibility(View.VISIBLE);
                        follow.setVisibility(View.GONE);
                        volley_follow(dtopics.get(position).getId(), "follow", position);
                    }
                } else {
                    progress_wheel.setVisibility(View.VISIBLE);
                    follow.setVisibility(View.GONE);
                    volley_follow(dtopics.get(position).getId(), "unfollow", position);
                }
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same payment gate as the follow button, so an unpaid premium group gets
                // a payment request instead of its profile screen.
                if (check_clas.equalsIgnoreCase("mainpg")) {
                    if (dtopics.get(position).getStartdate().equalsIgnoreCase("unfollow")) {
                        if (Integer.valueOf(dtopics.get(position).getPayment()) > 0) {
                            if (dtopics.get(position).getPayment_status().equalsIgnoreCase("no")) {
                                new Transaction(cs, "9", String.valueOf(dtopics.get(position).getId()), Integer.valueOf(dtopics.get(position).getPayment())).PAYMENT_REQUEST(cs);
                            } else {
                                Intent intent = new Intent(css, Group_Profile.class);
                                // Passes the title as shown and the id as a string, which are the
                                // extras Group_Profile is opened with here.
                                intent.putExtra("groupname", title.getText());
                                intent.putExtra("pid", String.valueOf(dtopics.get(position).getId()));

                                css.startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(css, Group_Profile.class);
                            intent.putExtra("groupname", title.getText());
                            intent.putExtra("pid", String.valueOf(dtopics.get(position).getId()));

                            css.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(css, Group_Profile.class);
                        intent.putExtra("groupname", title.getText());
                        intent.putExtra("pid", String.valueOf(dtopics.get(position).getId()));

                        css.startActivity(intent);
                    }
                }
            }
        });
        return rowView;
    }

    /**
     * Builds a new RequestQueue for each tap. pos is the list index taken at tap time and must
     * still point to the same group when the reply arrives.
     */
    private void volley_follow(final int groupId, final String check, final int pos) {
        String url = Constants.URL + "newapi2_04/update_group.php?";
        CommonUtils.Logg("url", url);
        RequestQueue queue = Volley.newRequestQueue(cs);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        try {

                            JSONObject jo = new JSONObject(response);
                            // The server's "scalar" value, not the requested check, decides the
                            // new state. For example, "Follow" with member "12" stores "13" and
                            // status "follow" in both the list and the local database.
                            if (jo.getString("scalar").equals("Follow")) {

                                mem = dtopics.get(pos).getMember();
                                // The member count must be numeric text; only JSONException is
                                // caught around this block.
                                int count = Integer.valueOf(mem) + 1;
                                dbh.unfollowgroup(groupId, "follow");
                                dtopics.get(pos).setStartdate("follow");
                                dtopics.get(pos).setMember("" + count);
                                notifyDataSetChanged();


                            } else if (jo.getString("scalar").equals("Unfollow")) {
                                mem = dtopics.get(pos).getMember();
                                // Mirrors the follow branch: for example, "12" becomes "11", and
                                // the status becomes "unfollow".
                                int count = Integer.valueOf(mem) - 1;
                                dbh.unfollowgroup(groupId, "unfollow");
                                dtopics.get(pos).setStartdate("unfollow");
                                dtopics.get(pos).setMember("" + count);
                                notifyDataSetChanged();


                            } else {
                                // Any other scalar leaves the item unchanged; the redraw only
                                // restores the button in place of the spinner.
                                Toast.makeText(cs, "Server Issue", Toast.LENGTH_SHORT).show();
                                notifyDataSetChanged();
                            }

                        } catch (JSONException e) {

                            // An unparseable reply is dropped without a message, and the redraw
                            // still puts the button back.
                            notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Redrawing from the unchanged list puts the button back in place of the spinner.
                Toast.makeText(cs, "Network Problem", Toast.LENGTH_SHORT).show();
                notifyDataSetChanged();
            }
        }) {



            // Sent as POST form fields: the group id, the requested action, the email in
            // Constants.User_Email and the stored player id.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", groupId + "");
                params.put("check", check);
                params.put("email", Constants.User_Email);
                params.put("playerid", playerid.getplayerid());
                return params;
            }

        };

        // Volley's arguments are timeout, retry count and backoff multiplier. This allows two
        // attempts, 30000 ms then 60000 ms, so the same POST can reach the server twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));

        queue.add(stringRequest);

    }
}
