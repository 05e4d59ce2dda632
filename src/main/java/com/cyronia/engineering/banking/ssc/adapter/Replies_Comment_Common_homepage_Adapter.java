/*
 * Shows reply comments from a JSONArray in a RecyclerView, one row per element. Each element keeps
 * "uid" and "timestamp" at top level and its display fields inside a nested JSON string under
 * "jsondata". Binding fills the row, loads the avatar and any attached image with Universal Image
 * Loader, and sets three taps: the avatar opens a profile, the image opens a zoom dialog, and
 * delete asks for confirmation. A confirmed delete POSTs to the server with Volley and, on the
 * success message, removes the element from the shared array and redraws the list. The fields
 * jsonobj, jsonfield, id and postid are scratch values that each bind or delete overwrites.
 */
package com.cyronia.engineering.banking.ssc.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.userprofile.UserProfile;
import com.cyronia.engineering.banking.ssc.utils.AnimateFirstDisplayListener;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.TouchImageView;
import com.cyronia.engineering.banking.ssc.utils.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Replies_Comment_Common_homepage_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  Context context;
  /**
   * Backing array held by reference; getItemCount reads its length and a successful delete removes
   * from it, so the list follows its current contents.
   */
  JSONArray data;
  /**
   * Scratch objects overwritten on every bind; click handlers re-read the array at their captured
   * position instead of trusting these.
   */
  JSONObject jsonobj, jsonfield;
  /**
   * Set only by volleydeletcomment from the chosen element, then sent as request parameters.
   */
  int id;
  String postid;
  private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
  /**
   * options is for the attached comment image, optionsuser for the avatar.
   */
  private DisplayImageOptions options, optionsuser;

  public Replies_Comment_Common_homepage_Adapter(Context context, JSONArray data) {

    this.context = context;
    this.data = data;

    // The attached image shows blankimage while loading, shows congrrr for an empty or failed URI,
    // is never cached in memory or on disk, and is scaled exactly to the view.
    options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.blankimage)
        .showImageForEmptyUri(R.drawable.congrrr)
        .showImageOnFail(R.drawable.congrrr)
        .cacheInMemory(false)
        .imageScaleType(ImageScaleType.EXACTLY)
        .cacheOnDisk(false)
        .considerExifParams(true)
        .build();

    // The avatar falls back to user_default while loading, on an empty URI and on failure.
    optionsuser = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.user_default)
        .showImageForEmptyUri(R.drawable.user_default)
        .showImageOnFail(R.drawable.user_default)
        .cacheInMemory(false)
        .cacheOnDisk(false)
        .considerExifParams(true)
        .build();
    // Once here, so that every bind can load or cancel an avatar.
    ImageLoader.getInstance()
        .init(ImageLoaderConfiguration.createDefault(context));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
    // There is only one view type, so type is ignored and every row uses the same layout.
    View v =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.replies_common_comment_list_item, parent, false);
    return new ViewHolder0(v);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder h, int pos) {
    setComment((ViewHolder0) h, pos);
  }

  @Override
  public int getItemCount() {
    return data.length();
  }

  /**
   * A missing key or a malformed "jsondata" string throws JSONException, which is only logged, so
   * the row can keep text or listeners from the recycled holder.
   */
  private void setComment(final ViewHolder0 h, final int pos) {
    try {
      final Typeface fontdemi =
          Typeface.createFromAsset(context.getAssets(), "avenirnextdemibold.ttf");
      Typeface fontMedium = Typeface.createFromAsset(context.getAssets(), "avenirnextmediumCn.ttf");

      jsonobj = data.getJSONObject(pos);
      jsonfield = new JSONObject(jsonobj.getString("jsondata"));
      // The raw "timestamp" string is turned into display text by Utility.getDate.
      String mydate = Utility.getDate(jsonobj.getString("timestamp"));

      h.tv_time.setTypeface(fontMedium);
      h.tv_collage.setTypeface(fontMedium);
      h.tv_uname.setTypeface(fontdemi);
      h.tv_comment.setTypeface(fontdemi);

      h.tv_time.setText(mydate);
      // Joins the two fields with a dash, so a collage of "ABC" and a section of "2" show as
      // "ABC-2".
      h.tv_collage.setText(jsonfield.getString("collage") + "-" + jsonfield.getString("section"));
      h.tv_uname.setText(jsonfield.getString("name"));

      // Only encoded spaces are decoded, so "good%20luck" shows as "good luck" and other escapes
      // stay as they are.
      String submittedcomment = jsonfield.getString("comment").replaceAll("%20", " ");
      h.tv_comment.setText(submittedcomment);

      // The delete control appears only on rows whose uid equals Constants.User_Email; both
      // branches set visibility because recycled holders keep their old state.
      if (Constants.User_Email.equals(jsonobj.getString("uid"))) {
        h.lay_delete.setVisibility(View.VISIBLE);
      } else {
        h.lay_delete.setVisibility(View.GONE);
      }

      // The literal string "null", compared ignoring case, means there is no avatar.
      if (!jsonfield.getString("userimage").equalsIgnoreCase("null")) {

        ImageLoader.getInstance().displayImage(jsonfield.getString("userimage"), h.userimg, optionsuser,
            animateFirstListener);
      } else {
        // Cancels any pending load on this recycled view so an older request cannot replace the
        // default image.
        ImageLoader.getInstance().cancelDisplayTask(h.userimg);
        h.userimg.setImageResource(R.drawable.user_default);
      }

      if (!jsonfield.getString("com_image").equalsIgnoreCase("null")) {

        ImageLoader.getInstance()
            .init(ImageLoaderConfiguration.createDefault(context));
        // com_image holds a relative path that is appended to Constants.URL_Image.
        ImageLoader.getInstance().displayImage(Constants.URL_Image + jsonfield.getString("com_image"), h.cimage,
            options, animateFirstListener);
        h.cimage.setVisibility(View.VISIBLE);
      } else {
        // Hidden when absent, so a recycled row does not show a previous comment's image.
        h.cimage.setVisibility(View.GONE);
      }

      /** imagedia-log processing */
      h.cimage.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          // Opens the dialog only when a drawable is present; imagedialog casts it to
          // BitmapDrawable.
          if (h.cimage.getDrawable() != null) {
            imagedialog(h.cimage);
          }
        }
      });

      /** navigate to user profile*/
      h.userimg.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          try {
            jsonobj = data.getJSONObject(pos);
            Intent myIntent = new Intent(context, UserProfile.class);
            // The row's uid is passed to the profile screen under the "email" extra.
            myIntent.putExtra("email", jsonobj.getString("uid"));
            context.startActivity(myIntent);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      });

      h.lay_delete.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // pos is the adapter position captured when this row was bound.
          deletcomment(pos);
        }
      });
    } catch (JSONException e) {

      Log.e("exception", "", e);
    }
  }

  /**
   * Shows a confirmation that cannot be dismissed by tapping outside or pressing back; only "Yes"
   * starts the server delete.
   */
  public void deletcomment(final int pos) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setMessage("You want to delete this comment");
    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        volleydeletcomment(pos);
      }
    });
    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
      }
    });
    builder.setCancelable(false);
    builder.show();
  }

  /**
   * Reads id and postid from the element at pos, then sends them with the current user's email and
   * admission number as a JSON POST body. A new request queue is built on every call.
   */
  public void volleydeletcomment(final int pos) {
    try {
      jsonobj = data.getJSONObject(pos);
      id = jsonobj.getInt("id");
      postid = jsonobj.getString("postid");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestQueue rq = Volley.newRequestQueue(context);

    JSONObject parameters = new JSONObject();

    try {
      parameters.put("id", id);
      parameters.put("postid", postid);
      parameters.put("email", Constants.User_Email);
      parameters.put("admission_no", Constants.addmissionno);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    String url = Constants.URL_LV + "replies_delete_common";
    CommonUtils.Logg("replies_delete_common", url + "," + parameters);

    JsonObjectRequest postrequest = new JsonObjectRequest(Request.Method.POST, url, parameters,
        new Response.Listener<JSONObject>() {
          @Override
          public void onResponse(JSONObject response) {
            CommonUtils.Logg("replies_delete_common", "" + response);

            try {
              // Success is recognised only by this exact "scalar" text; any other text shows "Try
              // Again", and a missing "scalar" throws an exception that is caught with no
              // feedback.
              if (response.getString("scalar").equals("Record deleted successfully")) {

                Toast.makeText(context, "Comment deleted", Toast.LENGTH_SHORT).show();
                // Removes the element at the position captured at bind time, then redraws the
                // whole list so later rows shift up by one.
                data.remove(pos);
                notifyDataSetChanged();

              } else {
                Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
              }
            } catch (JSONException e) {
            }

          }
        }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            // CommonUtils.volleyerror turns the failure into a message, which is shown as a toast.
            String errorString = CommonUtils.volleyerror(error);
            CommonUtils.toast(context, errorString);
          }
        });
    // Responses are not cached, and the timeout is 50000 ms with Volley's default retry count and
    // backoff.
    postrequest.setShouldCache(false);
    postrequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    rq.add(postrequest);
  }

  /** ImageDialog processing */
  public void imagedialog(ImageView img) {
    final Dialog dialog = new Dialog(context);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.imagedialog1);
    LinearLayout layout = dialog.findViewById(R.id.dialogimageid);
    ImageView cross = dialog.findViewById(R.id.crossid);

    Drawable d = img.getDrawable();
    Bitmap bm = ((BitmapDrawable) d).getBitmap();

    TouchImageView ib = new TouchImageView(context);
    ib.setImageBitmap(bm);
    ib.setMaxZoom(4f);
    ib.setMinimumWidth(Constants.Width);
    ib.setMinimumHeight(Constants.Height);
    layout.addView(ib);
    dialog.show();

    cross.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
  }

  /* ViewHolder for the all comments */
  public class ViewHolder0 extends RecyclerView.ViewHolder {
    /**
     * Views are found once per holder and reused on every bind of that holder.
     */
    TextView tv_uname, tv_collage, tv_time, tv_comment;
    ImageView cimage;
    CircleImageView userimg;
    LinearLayout lay_delete;

    public ViewHolder0(View v) {
      super(v);
      this.tv_uname = v.findViewById(R.id.usernameid);
      this.tv_collage = v.findViewById(R.id.collegeid);
      this.tv_time = v.findViewById(R.id.timeid);
      this.tv_comment = v.findViewById(R.id.commentid);
      this.cimage = v.findViewById(R.id.commentimageid);
      this.userimg = v.findViewById(R.id.userimage_id);
      this.lay_delete = v.findViewById(R.id.lay_delete);
    }
  }
}
