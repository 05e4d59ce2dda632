/*
 * Shows a list of topics from a JSONArray whose objects hold "topic_name", "tests" and
 * "postcount". Each row has two tap areas that open Topic_Search_Data with the topic name: the
 * tests area sends fieldtype "2" and the posts area sends fieldtype "1". addItem appends more
 * topics to the same array.
 */
package com.cyronia.engineering.banking.ssc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.Topic_Search_Data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Topic_Search_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  Context context;
  JSONArray data;
  JSONObject object;

  /**
   * Appends each object of list to the end of data in order, skipping elements that are not JSON
   * objects. It does not notify the adapter, so callers must refresh the view for the new rows to
   * appear.
   */
  public void addItem(JSONArray list) {
    for (int i = 0; i < list.length(); i++) {
      try {
        data.put(list.getJSONObject(i));
      } catch (JSONException e) {
      }
    }
  }

  public Topic_Search_Adapter(Context context, JSONArray data) {
    this.context = context;
    this.data = data;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
    View v =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.topics_search_item, parent, false);
    return new ViewHolder0(v);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder h, int pos) {
    setComment((ViewHolder0) h, pos);
  }

  @Override
  public int getItemCount() {
    // The count follows the array's length, including items appended by addItem.
    return data.length();
  }

  /**
   * Any missing key throws JSONException, which is ignored, leaving the recycled holder's text and
   * listeners in place.
   */
  private void setComment(final ViewHolder0 h, final int position) {
    try {
      Typeface fontdemi = Typeface.createFromAsset(context.getAssets(), "avenirnextdemibold.ttf");
      h.tv_topicname.setTypeface(fontdemi);
      Typeface fontMedium = Typeface.createFromAsset(context.getAssets(), "avenirnextmediumCn.ttf");
      h.tv_testcount.setTypeface(fontMedium);
      h.tv_postcount.setTypeface(fontMedium);

      // object is a shared scratch field; the click handlers re-read the element at the captured
      // position instead of using it.
      object = data.getJSONObject(position);

      h.tv_topicname.setText(object.getString("topic_name"));
      // Numbers get fixed suffixes, so a tests value of "12" and a postcount of "40" show as "12
      // Tests" and "40 Posts".
      h.tv_testcount.setText(object.getString("tests") + " Tests");
      h.tv_postcount.setText(object.getString("postcount") + " Posts");

      h.lay_test.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          try {
            object = data.getJSONObject(position);
            Intent intent = new Intent(context, Topic_Search_Data.class);
            intent.putExtra("topic", object.getString("topic_name"));
            // fieldtype "2" marks the tests view; the posts handler below sends "1" to the same
            // activity.
            intent.putExtra("fieldtype", "2");
            context.startActivity(intent);

          } catch (JSONException e) {
          }
        }
      });
      h.lay_post.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          try {
            object = data.getJSONObject(position);
            Intent intent = new Intent(context, Topic_Search_Data.class);
            intent.putExtra("topic", object.getString("topic_name"));
            // The same topic is opened with fieldtype "1" for its posts.
            intent.putExtra("fieldtype", "1");
            context.startActivity(intent);

          } catch (JSONException e) {
          }
        }
      });

    } catch (JSONException e) {
    }
  }

  public class ViewHolder0 extends RecyclerView.ViewHolder {
    TextView tv_topicname, tv_testcount, tv_postcount;
    LinearLayout layout, lay_test, lay_post;

    public ViewHolder0(View v) {
      super(v);
      this.tv_topicname = (TextView) v.findViewById(R.id.tv_topicname);
      this.tv_testcount = (TextView) v.findViewById(R.id.tv_testcount);
      this.tv_postcount = (TextView) v.findViewById(R.id.tv_postcount);
      this.layout = (LinearLayout) v.findViewById(R.id.layout);
      // The two tap areas come from separate container IDs in the row layout.
      this.lay_test = (LinearLayout) v.findViewById(R.id.lay_testimageview);
      this.lay_post = (LinearLayout) v.findViewById(R.id.lay_postimageview);
    }
  }
}
