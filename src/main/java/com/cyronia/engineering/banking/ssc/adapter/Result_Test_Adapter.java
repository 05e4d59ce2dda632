/*
 * Shows a list of tests from an ArrayList whose elements are Home_getset objects; each carries a
 * JSON string with "testname", "question" and "time". Tapping a row runs Utility.check_key for
 * that item in "result" mode, then sends empty message 0 to Play_new.h if that handler is set.
 */
package com.cyronia.engineering.banking.ssc.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyronia.engineering.banking.ssc.Play_new;
import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.getset.Home_getset;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Result_Test_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Elements are cast to Home_getset during binding, so any other type fails with a
   * ClassCastException.
   */
  ArrayList<Object> data;
  Context context;
  Typeface font_medium, font_demi;
  SharedPreferences pref;
  SharedPreferences.Editor prefedit;
  JSONObject object,jsondata;

  public Result_Test_Adapter(Context context, ArrayList<Object> data) {
    this.context = context;
    this.data = data;
    // Opens the "myref" preferences in private mode when the adapter is built.
    pref = context.getSharedPreferences("myref", Context.MODE_PRIVATE);
    CommonUtils.Logg("datasize>>", data.size() + "   ");
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
    View v =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.result_test_adapter, parent, false);
    return new ViewHolder0(v);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder h, int pos) {
    setComment((ViewHolder0) h, pos);
  }

  @Override
  public int getItemCount() {
    return data.size();
  }

  /**
   * A malformed JSON string or a missing key throws JSONException, which is ignored, so the row
   * keeps the recycled holder's values.
   */
  private void setComment(final ViewHolder0 h, final int position) {
    try {
      Typeface fontdemi = Typeface.createFromAsset(context.getAssets(), "avenirnextdemibold.ttf");
      Typeface fontMedium = Typeface.createFromAsset(context.getAssets(), "avenirnextmediumCn.ttf");

      final Home_getset home = (Home_getset) data.get(position);
     jsondata = new JSONObject(home.getJsonfield());

      h.tv_testname.setText(jsondata.getString("testname"));
      // The counts are shown with fixed suffixes, so a question of "25" and a time of "30" show as
      // "25 Ques" and "30 Mins".
      h.tv_totalquestion.setText(jsondata.getString("question") + " Ques");
      h.tv_time.setText(jsondata.getString("time") + " Mins");

      h.tv_testname.setTypeface(fontdemi);
      h.tv_totalquestion.setTypeface(fontMedium);
      h.tv_time.setTypeface(fontMedium);

      h.layout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The item captured at bind time is passed with the "result" mode string.
          Utility.check_key(context,home,"result");

          // Play_new.h is a static handler that may be unset, so the message is sent only when it
          // exists.
          if (Play_new.h!=null)
            Play_new.h.sendEmptyMessage(0);
        }
      });

    } catch (JSONException e) {
    }
  }

  public class ViewHolder0 extends RecyclerView.ViewHolder {
    TextView tv_testname, tv_totalquestion, tv_time;
    LinearLayout layout;

    public ViewHolder0(View v) {
      super(v);
      this.tv_testname = v.findViewById(R.id.tv_testname);
      this.tv_totalquestion = v.findViewById(R.id.tv_totalquestion);
      this.tv_time = v.findViewById(R.id.tv_time);
      this.layout = v.findViewById(R.id.layout);
    }
  }
}
