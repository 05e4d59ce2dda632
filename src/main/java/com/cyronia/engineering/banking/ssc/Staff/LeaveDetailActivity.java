/*
 * Shows one leave request as read-only text. On creation it takes the leave id from the intent,
 * fetches that leave from the server, and fills the screen's text fields from the response. Status
 * codes 0, 1 and 2 are shown as Pending, Approved and Cancelled, the creation timestamp is cut
 * down to its date, and an attachment is shown as a link built from a server address and the file
 * name. With no network a retry dialog runs the fetch again; the back icon is the only other
 * control.
 */
package com.cyronia.engineering.banking.ssc.Staff;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.LeaveDetailModel;
import com.cyronia.engineering.banking.ssc.Staff.adapter.LeaveRequestAdapter;
import com.cyronia.engineering.banking.ssc.databinding.ActivityLeaveDetailBinding;
import com.cyronia.engineering.banking.ssc.getset.RetrofitObjectAPI;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.NetworkConnection;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LeaveDetailActivity extends AppCompatActivity implements View.OnClickListener {
    ActivityLeaveDetailBinding binding;
    NetworkConnection nw;
    /**
     * Leave id as text from the intent; it stays null unless the caller is LeaveRequestAdapter.
     */
    String leave_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_leave_detail);
        nw = new NetworkConnection(this);
        binding.imgBack.setOnClickListener(this);

        // leave_id is read only when the caller is LeaveRequestAdapter. The id extra arrives as a
        // string and is turned into an Integer when the request is built.
        if (getIntent().getStringExtra("calledFrom") != null && getIntent().getStringExtra("calledFrom").equalsIgnoreCase(LeaveRequestAdapter.class.getSimpleName())) {
            leave_id = getIntent().getStringExtra("id");
        }
        // Runs on every creation of the screen, so the details are fetched fresh each time it
        // opens.
        getLeaveDetail();
    }

    //--------------------------------------------------- api function -------------------------------------------------------------------------

    private void getLeaveDetail() {
        // With no network the retry dialog appears instead, and its refresh button calls this
        // method again.
        if (!nw.isConnectingToInternet()) {
            internetconnection();
        } else {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.URL_LV)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RetrofitObjectAPI api = retrofit.create(RetrofitObjectAPI.class);
            // The string id becomes an Integer for the request, so "42" is sent as 42.
            Call<LeaveDetailModel> call = api.getLeaveDetail(Integer.valueOf(leave_id));
            CommonUtils.Logg("urlLeaveDetail", Constants.URL_LV + "data?id=" + leave_id);
            call.enqueue(new Callback<LeaveDetailModel>() {
                @Override
                public void onResponse(Call<LeaveDetailModel> call, Response<LeaveDetailModel> response) {
                    if (response.isSuccessful()) {
                        // If anything throws while the fields are filled, filling stops at that
                        // point: the fields set so far keep their values and the rest keep their
                        // layout text.
                        try {
                            binding.tvLeaveType.setText(response.body().getData().getLeaveType());

                            binding.tvUsername.setText(response.body().getData().getUserdetail().getName());
                            binding.tvSubject.setText(response.body().getData().getSubject());
                            binding.tvStartDate.setText(response.body().getData().getStartDate());
                            binding.tvEndDate.setText(response.body().getData().getEndDate());
                            binding.tvDescription.setText(response.body().getData().getDescription());
                            // Maps 0, 1 and 2 to their labels; any other status leaves tvStatus as
                            // it was.
                            if (response.body().getData().getStatus() == 0) {

                                binding.tvStatus.setText("Pending");

                            } else if (response.body().getData().getStatus() == 1) {
                                binding.tvStatus.setText("Approved");
                            } else if (response.body().getData().getStatus() == 2) {
                                binding.tvStatus.setText("Cancelled");
                            }
                            String givenDateString = response.body().getData().getCreatedAt();
                            // createdAt is expected as yyyy-MM-dd HH:mm:ss, and only its
                            // yyyy-MM-dd part is shown, so a time of 14:05:09 is dropped. If
                            // parsing fails, date stays null, formatting it throws, and the outer
                            // catch skips the attachment and remark as well.
                            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date = null;
                            try {
                                date = sdf.parse(givenDateString);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String createddate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                            binding.tvCreatedAt.setText(createddate);
                            String file;
                            // The attachment link is the server address, then
                            // "/images/leaverelated/", then the file name. When the response has
                            // no server address, the app's image base is used instead. The link is
                            // shown as text only, and only when the leave has a file.
                            if (response.body().getData().getFile() == null) {
                                binding.tvAttachement.setText("");
                            } else if (response.body().getData().getServerIp() != null) {
                                String filepath = response.body().getData().getServerIp() + "/images/leaverelated/";
                                file = filepath + response.body().getData().getFile();
                                Log.e("file1", file);
                                binding.tvAttachement.setText(file);

                            } else {
                                String filepath = Constants.URL_Image + "images/leaverelated/";
                                file = filepath + response.body().getData().getFile();
                                Log.e("file2", file);
                                binding.tvAttachement.setText(file);
                            }
                            binding.tvRemark.setText(response.body().getData().getRemark());
                        } catch (Exception e) {

                        }
                    } else {
                        // On an HTTP error only the status message is shown, and the fields keep
                        // their layout text.
                        Toast.makeText(LeaveDetailActivity.this, "" + response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<LeaveDetailModel> call, Throwable t) {
                    // A network failure is only logged; the user sees no message.
                    Log.e("fail", String.valueOf(t.getMessage()));
                }
            });
        }
    }

    //---------------------------------------------------- calling dialog function  ---------------------------------------------------------------
    public void internetconnection() {
        // Same no-network dialog as the leave form, but refresh closes it and runs getLeaveDetail
        // again, while cancel only closes it.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.network_alert);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView cancel = dialog.findViewById(R.id.iv_cancel);
        TextView refresh = dialog.findViewById(R.id.tv_refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                getLeaveDetail();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    //---------------------------------------------- override function and implement class call -------------------------------------------------

    @Override
    public void onClick(View view) {
        // The back icon is the only registered view, so this is its only case.
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
        }
    }
}
