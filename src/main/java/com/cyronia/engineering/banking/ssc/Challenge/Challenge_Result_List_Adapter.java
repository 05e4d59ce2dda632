/*
 * Lists a challenge's questions, each row showing a cross or tick for the user's answer and the
 * opponent's answer. The row count comes from que_arr, and the answer arrays are read at the same
 * position. Tapping a row's response icon opens See_Response_Question with that question id, the
 * challenge id and type "challenge".
 */
package com.cyronia.engineering.banking.ssc.Challenge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyronia.engineering.banking.ssc.R;

import org.json.JSONArray;
import org.json.JSONException;

public class Challenge_Result_List_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    Typeface font_medium, font_demi;
    /**
     * Parallel arrays indexed by row: que_arr holds question ids, and user_arr and opp_arr hold
     * the two players' answer codes. Both answer arrays need at least as many entries as que_arr.
     */
    JSONArray user_arr,opp_arr,que_arr;
    String challenge_id;

    public class ViewHolder0 extends RecyclerView.ViewHolder {
        LinearLayout layout;
        TextView tv_que_no;
        ImageView iv_ans_lu,iv_ans_opp,iv_seeresponse;

        public ViewHolder0(final View view) {
            super(view);

            this.iv_ans_lu = view.findViewById(R.id.imageView_lu);
            this.iv_ans_opp = view.findViewById(R.id.imageView_opp);
            this.tv_que_no = view.findViewById(R.id.tv_question_no);
            this.iv_seeresponse = view.findViewById(R.id.iv_seeresponse);
            tv_que_no.setTypeface(font_medium);


        }
    }


    public Challenge_Result_List_Adapter(Context context, JSONArray que_arr, JSONArray user_arr, JSONArray opp_arr, String challenge_id) {
        this.context = context;
        this.que_arr = que_arr;
        this.user_arr=user_arr;
        this.opp_arr=opp_arr;
        this.challenge_id=challenge_id;
        font_medium = Typeface.createFromAsset(context.getAssets(), "avenirnextmediumCn.ttf");
        font_demi = Typeface.createFromAsset(context.getAssets(), "avenirnextdemibold.ttf");
    }






    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.challenge_result_list_item, parent, false);
        return
                new ViewHolder0(view);

    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setResult((ViewHolder0) holder, position);

    }

    @Override
    public int getItemCount() {

                return  que_arr.length();

    }

    private void setResult(final ViewHolder0 holder, final int position) {

            try {
                // Codes "W" and "U", in any case, show a cross; any other code shows a tick. For
                // example, "u" gives a cross and "C" gives a tick.
                if(user_arr.getString(position).equalsIgnoreCase("W")| user_arr.getString(position).equalsIgnoreCase("U"))
                    holder.iv_ans_lu.setImageResource(R.drawable.ic_cancel);
                else
                    holder.iv_ans_lu.setImageResource(R.drawable.ic_checked);

                if(opp_arr.getString(position).equalsIgnoreCase("W")| opp_arr.getString(position).equalsIgnoreCase("U"))
                    holder.iv_ans_opp.setImageResource(R.drawable.ic_cancel);
                else
                    holder.iv_ans_opp.setImageResource(R.drawable.ic_checked);
            // Rows are numbered from 1, so position 0 shows "1". If reading an answer code throws,
            // this number is not set for the row.
            holder.tv_que_no.setText((position+1)+"");
            } catch (JSONException e) {
            }

        holder.iv_seeresponse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent see_que=new Intent(context,See_Response_Question.class);
                    // The question id must be an integer. Otherwise the exception is swallowed and
                    // no screen opens.
                    see_que.putExtra("question_id",que_arr.getInt(position));
                    see_que.putExtra("challenge_id",challenge_id);
                    see_que.putExtra("type","challenge");
                    context.startActivity(see_que);
                } catch (JSONException e) {
                }

            }
        });

    }
}
