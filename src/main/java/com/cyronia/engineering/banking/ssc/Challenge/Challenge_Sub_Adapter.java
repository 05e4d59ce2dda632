/*
 * Shows a list of topics held in a JSON array as RecyclerView rows, styled with a bundled font.
 * Each entry's "questions" value is compared as text, and only entries whose value is not "0" get
 * a visible name and a tap handler. Tapping a visible row starts Challenge_Users with that topic's
 * "id" and "topic_name" as the "id" and "subject" extras.
 */
package com.cyronia.engineering.banking.ssc.Challenge;

import android.app.Dialog;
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
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Challenge_Sub_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	Context context;
	JSONArray data;
	Typeface font_medium,font_demi;
	/**
	 * Shared by every binding and overwritten on each, so it only ever holds the most recently
	 * bound or clicked entry.
	 */
	JSONObject object;
	Dialog dialog;



	public Challenge_Sub_Adapter(Context context,Dialog dialog, JSONArray data) {
		this.context = context;
		this.data = data;
		this.dialog=dialog;



		// Both fonts must be loaded here, before any holder exists, because the inner ViewHolder
		// reads font_demi in its constructor.
		font_medium = Typeface.createFromAsset(context.getAssets(),"avenirnextmediumCn.ttf");
		font_demi = Typeface.createFromAsset(context.getAssets(),"avenirnextdemibold.ttf");
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.challenge_sub_adapter, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		
		setTopic((ViewHolder) holder, position);

	}

	@Override
	public int getItemCount() {
		// One row per array entry, hidden topics included, so a hidden topic still takes a
		// position and keeps later positions aligned with the array.
		return data.length();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		TextView tv_topicname;
		LinearLayout layout;

		public ViewHolder(View itemView) {
			super(itemView);
			tv_topicname = itemView.findViewById(R.id.tv_sub_name);
			layout = itemView.findViewById(R.id.layout);
			tv_topicname.setTypeface(font_demi);


		}
	}
	private void setTopic(final ViewHolder holder, final int position) {

		try {
			CommonUtils.Logg("data",this.data.getJSONObject(position).getString("questions"));
		  // topics without questions are hidden
		  if(!this.data.getJSONObject(position).getString("questions").equals("0")) {
			  object = this.data.getJSONObject(position);
			  holder.tv_topicname.setVisibility(View.VISIBLE);
			  holder.tv_topicname.setText(object.getString("topic_name"));

			  holder.layout.setOnClickListener(new View.OnClickListener() {
				  @Override
				  public void onClick(View v) {
					  try {
						  // The entry is read again by position because the shared field may have
						  // been overwritten by later bindings since this row was bound.
						  object = data.getJSONObject(position);

						  Intent in = new Intent(context, Challenge_Users.class);
						  in.putExtra("id", object.getString("id"));
						  in.putExtra("subject", object.getString("topic_name"));
						  context.startActivity(in);
					  } catch (JSONException e) {

					  }
				  }
			  });

		}else{
			  // Only the name view is hidden; the row itself still exists in the list.
			  holder.tv_topicname.setVisibility(View.GONE);
		  }
		} catch (JSONException e) {

		}
	}
}
