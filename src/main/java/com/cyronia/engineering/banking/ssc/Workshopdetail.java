/*
 * Shows one event post fetched from the server by the integer id passed in the launching intent's
 * "postid" extra. onCreate sets up the toolbar, image options and views, then calls get_Post. When
 * offline, get_Post opens a retry dialog; otherwise it posts the id and the stored user email to
 * the server behind a blocking progress dialog. The reply's "data" array goes to setData, which
 * unpacks a nested JSON string into the text views and starts the image download. Destroying the
 * activity deletes the app cache directory, and Back can route to HomeActivity depending on a
 * global flag.
 */
package com.cyronia.engineering.banking.ssc;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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
import com.cyronia.engineering.banking.ssc.utils.AnimateFirstDisplayListener;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.NetworkConnection;
import com.cyronia.engineering.banking.ssc.utils.Utility;

import java.io.File;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Workshopdetail extends AppCompatActivity {
    TextView title,location,link,cost,time,description,register,descritext,phonetext;
    ScrollView sv;
    Intent detail1;
    NetworkConnection nw;
    /**
     * Kept as a field so the offline dialog's refresh button can request the same post again.
     */
    int postid;
    ImageView locationim,linkim,costim,timeim,workim,sapim1,sapim2,phoneimage;
    ProgressDialog progress;
    /**
     * amount, image and phone_no are filled by setData from the last reply.
     */
    String email,imgurl,phone_no,st_title,image,username,date,collag,comment,amount,orderId;
    Context c;
    LinearLayout layout1;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workshopdetail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Event");
        Utility.applyFontForToolbarTitle(toolbar,this);
        TextView toolbar_title = findViewById(R.id.headertextid);
        toolbar_title.setVisibility(View.GONE);
        nw =new NetworkConnection(Workshopdetail.this);

        // blankimage shows while loading and congrrr for an empty or failed URL; images are cached
        // on disk but not in memory, and EXIF orientation is applied.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.blankimage)
                .showImageForEmptyUri(R.drawable.congrrr).showImageOnFail(R.drawable.congrrr).cacheInMemory(false)
                .cacheOnDisk(true).considerExifParams(true).build();

        // nextInt(9999999) yields 0 to 9999998, so orderId is a decimal string of one to seven
        // digits; adding 0 leaves the value unchanged.
        orderId = String.valueOf(new Random().nextInt(9999999) + 0);

        layout1=findViewById(R.id.layout1);

        sv = findViewById(R.id.scrollview1);

        title = findViewById(R.id.topicname);
        location = findViewById(R.id.locationtext);
        link = findViewById(R.id.linktext);
        cost = findViewById(R.id.paymenttext);
        time = findViewById(R.id.timetext);
        descritext = findViewById(R.id.descriptiontext);
        description = findViewById(R.id.topicdescri);
        register=findViewById(R.id.registerid);
        phonetext=findViewById(R.id.phonenoid);

        locationim = findViewById(R.id.locationimage);
        linkim = findViewById(R.id.linkimage);
        costim = findViewById(R.id.paymentimage);
        timeim = findViewById(R.id.timeimage);
        workim = findViewById(R.id.workshopimage);
        sapim1 = findViewById(R.id.sepraterimage);
        sapim2 = findViewById(R.id.sepraterimage2);
        phoneimage = findViewById(R.id.phoneimageid);
        // Must run after the findViewById calls above, because it sets fonts directly on those
        // fields.
        setTypeface();
        detail1 = getIntent();
        // A missing extra gives 0, which is still sent to the server as postid=0.
        postid = detail1.getIntExtra("postid", 0);
        // Read once from global state here and reused by every get_Post call, including retries.
        email = Constants.User_Email;
        get_Post(postid);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonUtils.Logg("call_onDestroy()","Call onDestroy()");
        // Clears the app's whole cache directory, not only files written by this screen.
        deleteCache(Workshopdetail.this);
    }

    /**
     * Any exception from the recursive delete is caught and ignored, so destruction carries on
     * even when a cache entry can't be removed.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) { }
    }

    /**
     * Deletes depth-first, removing each child before its parent, because File.delete removes only
     * empty directories. The first child that fails stops the walk and returns false, leaving that
     * directory and any unvisited siblings in place. A null path, or one that is neither a file
     * nor a directory, returns false.
     */
    public boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        }
        else if(dir!= null && dir.isFile())
            return dir.delete();
        else {
            return false;
        }
    }

    public void setData(JSONArray data) {
        try {
                // Only the first array element is used; the post's fields sit in its "jsondata"
                // value, a JSON string parsed a second time into its own object. Views are set in
                // order, so a missing key throws here, and the views before it keep their new
                // values while those after it are left unchanged.
                JSONObject post_data = data.getJSONObject(0);
                JSONObject jsonobject=new JSONObject(post_data.getString("jsondata"));
                    // "fees" feeds both amount and the cost label.
                    amount=jsonobject.getString("fees"); //this is post amount
                    title.setText(jsonobject.getString("title"));
                    location.setText(jsonobject.getString("location"));
                    link.setText(jsonobject.getString("link"));
                    cost.setText(jsonobject.getString("fees"));
                    time.setText(jsonobject.getString("date"));
                    // post_description is HTML rendered into descritext; the description view is
                    // never set by this method.
                    descritext.setText(Html.fromHtml(post_data.getString("post_description")));
                    image=jsonobject.getString("image");
                    phone_no=jsonobject.getString("phone");
                    phonetext.setText(phone_no);
                // A name of zero or one character skips the download, so workim keeps what the
                // layout shows. Otherwise the name is appended to the workshopimage/ path under
                // Constants.URL_Image.
                if(image.length()>1)
                {
                    // The shared loader is given the default configuration just before the display
                    // call that needs it.
                    ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
                    ImageLoader.getInstance()
                            .displayImage(Constants.URL_Image + "workshopimage/" + image, workim,
                                    options, animateFirstListener);
                }


        } catch (JSONException e) {
        }
    }

    //function to get a post by its post id

    public void get_Post(int postid)
    {
        // Offline, nothing is requested; the dialog's refresh button calls this method again with
        // the postid field.
        if (!nw.isConnectingToInternet()) {
            internetconnection();
        } else {
            // Shown with a custom layout on a transparent background and made non-cancellable. A
            // success, a network error or a reply without "data" each dismiss it.
            progress = ProgressDialog.show(this, null, null, true);
            progress.setContentView(R.layout.progressdialog);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            progress.show();
            // A new Volley queue on the application context is created on each call.
            RequestQueue queue = Volley
                    .newRequestQueue(getApplicationContext());
            JSONObject jsonobj = new JSONObject();

            // postid and email travel in the query string; the request itself is a POST carrying
            // an empty JSON object.
            String url = Constants.URL + "newapi2_04/getPost.php?postid="
                    + postid+"&email="+email;
            JsonObjectRequest jsonobjectreq = new JsonObjectRequest(
                    Request.Method.POST, url, jsonobj,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                JSONArray feedArray = response
                                        .getJSONArray("data");
                                // setData runs before dismiss, so the fields are filled while the
                                // spinner is still up; a reply without a "data" array throws on
                                // the line above and only dismisses the dialog.
                                setData(feedArray);
                                progress.dismiss();
                            } catch (JSONException e) {
                                progress.dismiss();
                            }


                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.dismiss();
                }
            });

            queue.add(jsonobjectreq);


        }
    }
    @Override
    public void onBackPressed() {
        // With Constants.Check_Branch_IO set, Back starts HomeActivity and finishes this screen
        // instead of returning to the previous one.
        if (Constants.Check_Branch_IO)
        {
            Intent it_main = new Intent(Workshopdetail.this, HomeActivity.class);
            startActivity(it_main);
            finish();
        }
        else
        {
            super.onBackPressed();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With a single case there is nothing to fall through to; home finishes the activity, and
        // the item still reaches super.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * The demi-bold face goes to the headline, register button and description; the condensed
     * medium face goes to the detail lines and phone number. Both are loaded from assets on every
     * call.
     */
    private void setTypeface()
    {
        Typeface tf = Typeface.createFromAsset(getAssets(),
                "avenirnextdemibold.ttf");
        title.setTypeface(tf);
        register.setTypeface(tf);
        description.setTypeface(tf);

        Typeface tfme = Typeface.createFromAsset(getAssets(),
                "avenirnextmediumCn.ttf");

        location.setTypeface(tfme);
        link.setTypeface(tfme);
        cost.setTypeface(tfme);
        time.setTypeface(tfme);
        descritext.setTypeface(tfme);
        phonetext.setTypeface(tfme);
    }
    /**
     * Shows a title-less alert on a transparent background using the network_alert layout. Refresh
     * retries the same post; cancel only closes the dialog and leaves the views as they are.
     */
    public void internetconnection()
    {
        final Dialog dialog = new Dialog(Workshopdetail.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.network_alert);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        ImageView cancel = dialog.findViewById(R.id.iv_cancel);
        TextView refresh = dialog.findViewById(R.id.tv_refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                get_Post(postid);

            }

        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
