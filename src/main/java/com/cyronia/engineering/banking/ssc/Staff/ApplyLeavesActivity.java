/*
 * Shows the signed-in staff member's leave balances and their list of leave requests, both fetched
 * from a remote service by the user id kept in stored preferences. onCreate starts two independent
 * asynchronous requests, gettingLeaves for the allotted and consumed counts and viewLeaves for the
 * request list, and pull-to-refresh repeats both. The two loaders share the swipe-refresh spinner:
 * their callbacks turn it off, and when there is no connection each loader turns it off itself and
 * opens the offline dialog. The add icon opens the leave application form.
 */
package com.cyronia.engineering.banking.ssc.Staff;

import android.app.Dialog;
import android.content.Intent;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.LeaveGettingModel;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.ViewLeavesModel;
import com.cyronia.engineering.banking.ssc.Staff.adapter.LeaveRequestAdapter;
import com.cyronia.engineering.banking.ssc.databinding.ActivityApplyLeavesBinding;
import com.cyronia.engineering.banking.ssc.getset.RetrofitObjectAPI;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.NetworkConnection;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApplyLeavesActivity extends AppCompatActivity implements View.OnClickListener
{
    ActivityApplyLeavesBinding binding;
    /**
     * Checked at the start of each loader; a request is only built when it reports a connection.
     */
    NetworkConnection nw;
    UserSharedPreferences playerpreferences;
    UserSharedPreferences preferences;
    /**
     * Read once in onCreate and passed to both requests, so a different stored id is only picked
     * up when the activity is created again.
     */
    Integer id;
    LeaveRequestAdapter leaveRequestAdapter;
    /**
     * Holds the most recent offline dialog so internetconnection can tell whether one is already
     * on screen.
     */
    Dialog offlineDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_apply_leaves);

        nw = new NetworkConnection(ApplyLeavesActivity.this);
        playerpreferences = new UserSharedPreferences(this, "playerpreferences");
        preferences = UserSharedPreferences.getInstance(this);
        id = preferences.getId();

        binding.imgBack.setOnClickListener(this);
        binding.ivAdd.setOnClickListener(this);

        // A pull runs both loaders again; the spinner the layout turns on is cleared by whichever
        // paths below call setRefreshing(false).
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                viewLeaves();
                gettingLeaves();
            }
        });
        // Both calls only enqueue work and return at once, so the two responses can arrive in
        // either order; each one writes to its own views.
        gettingLeaves();
        viewLeaves();
    }

    private void gettingLeaves()
    {
        if (!nw.isConnectingToInternet())
        {
            // No request is sent on this path, so no callback will clear the spinner; it has to be
            // cleared here.
            binding.swipeRefreshLayout.setRefreshing(false);
            internetconnection();

        } else
        {
            // A new Retrofit instance is built on every call, with Gson turning the JSON body into
            // LeaveGettingModel.
            Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.URL_LV)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RetrofitObjectAPI retrofitObjectAPI = retrofit.create(RetrofitObjectAPI.class);
            Call<LeaveGettingModel> call = retrofitObjectAPI.gettingLeaves(id);
            CommonUtils.Logg("urlapigettingLeaves", Constants.URL_LV + "data?id=" + id);
            // enqueue runs the request off the main thread; Retrofit on Android delivers
            // onResponse and onFailure on the main thread, so the views can be updated directly.
            call.enqueue(new Callback<LeaveGettingModel>()
            {
                @Override
                public void onResponse(Call<LeaveGettingModel> call, Response<LeaveGettingModel> response)
                {
                    // isSuccessful is true only for HTTP status codes 200 to 299; other codes go
                    // to the else branch with the reason phrase.
                    if (response.isSuccessful())
                    {
                        // Any exception while reading the body, such as a null body, null data or
                        // a null count being unboxed, is only printed; the labels keep whatever
                        // text they had before.
                        try
                        {
                            LeaveGettingModel model = response.body();
                            Integer casualLeave = model.getData().getCasualLeave();
                            Integer annualLeave = model.getData().getAnnualLeave();
                            Integer sickLeave = model.getData().getSickLeave();
                            // Allotted counts are shown with a suffix, for example 12 becomes "12
                            // Leaves".
                            binding.txtCasualLeave.setText(casualLeave + " Leaves");
                            binding.txtAnnualLeave.setText(annualLeave + " Leaves");
                            binding.txtSickLeave.setText(sickLeave + " Leaves");


                            Integer consumedCasual = model.getData().getCousumeCasualLeave();
                            Integer consumedAnnual = model.getData().getCousumeAnnualLeave();
                            Integer consumedSick = model.getData().getCousumeSickLeave();

                            // remaining = allotted - consumed
                            Integer remainingCasual = casualLeave - consumedCasual;
                            // Example: an allotted count of 12 with 5 consumed gives 7. A consumed
                            // count above the allotted one gives a negative number, which is shown
                            // as is.
                            Integer remainingAnnual = annualLeave - consumedAnnual;
                            Integer remainingSick = sickLeave - consumedSick;


                            // Remaining counts are shown as bare numbers, without the " Leaves"
                            // suffix.
                            binding.remCasualLeave.setText(String.valueOf(remainingCasual));
                            binding.remAnnualLeave.setText(String.valueOf(remainingAnnual));
                            binding.remSickLeave.setText(String.valueOf(remainingSick));
                            binding.swipeRefreshLayout.setRefreshing(false);
                        } catch (Exception ex)
                        {
                            ex.printStackTrace();

                        }
                    } else
                    {
                        binding.swipeRefreshLayout.setRefreshing(false);
                        // Shows the HTTP reason phrase; the empty-string prefix turns a null
                        // message into the text "null" instead of passing null.
                        Toast.makeText(ApplyLeavesActivity.this, "" + response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<LeaveGettingModel> call, Throwable t)
                {
                    // Reached on network errors or when the body can't be converted; only the
                    // spinner is cleared and no message is shown.
                    binding.swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Builds a new adapter over the given list on every load and replaces the old one, so a
     * refresh shows exactly the latest list rather than adding to it.
     */
    private void setData(List<ViewLeavesModel.Datum> datumList)
    {
        leaveRequestAdapter = new LeaveRequestAdapter(this, datumList);
        binding.requestRecylerview.setHasFixedSize(true);
        binding.requestRecylerview.setLayoutManager(new LinearLayoutManager(this));
        binding.requestRecylerview.setAdapter(leaveRequestAdapter);
    }

    /**
     * Same connection check and request setup as gettingLeaves, but for the list of leave requests
     * shown in the RecyclerView.
     */
    private void viewLeaves()
    {
        if (!nw.isConnectingToInternet())
        {
            binding.swipeRefreshLayout.setRefreshing(false);
            internetconnection();

        } else
        {
            Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.URL_LV)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RetrofitObjectAPI retrofitObjectAPI = retrofit.create(RetrofitObjectAPI.class);
            Call<ViewLeavesModel> call = retrofitObjectAPI.viewLeaves(id);
            CommonUtils.Logg("urlapiviewLeaves", Constants.URL_LV + "data?id=" + id);
            call.enqueue(new Callback<ViewLeavesModel>()
            {
                @Override
                public void onResponse(Call<ViewLeavesModel> call, Response<ViewLeavesModel> response)
                {
                    if (response.isSuccessful())
                    {
                        ViewLeavesModel viewLeavesModel = response.body();
                        // The list from the body goes straight to setData; any filtering or
                        // ordering is the adapter's or the server's.
                        setData(viewLeavesModel.getData());
                        binding.swipeRefreshLayout.setRefreshing(false);
                    } else
                    {
                        binding.swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(ApplyLeavesActivity.this, "" + response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ViewLeavesModel> call, Throwable t)
                {
                    // String.valueOf prints "null" when the throwable has no message.
                    Log.e("fail", String.valueOf(t.getMessage()));
                    binding.swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Offline prompt. Retry turns the spinner on before calling both loaders, so each callback (or
     * a loader that finds no connection) has a spinner to clear.
     */
    public void internetconnection()
    {
        // Both loaders come here when offline; one prompt is enough.
        if (offlineDialog != null && offlineDialog.isShowing()) return;
        // Kept both locally, for the button listeners, and in the field, for the showing check at
        // the top.
        final Dialog dialog = offlineDialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.network_alert);
        dialog.show();
        // The transparent background is set after show, on the dialog's window, so only the custom
        // layout's own shapes are visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView iv_cancel = dialog.findViewById(R.id.iv_cancel);

        TextView tv_refresh = dialog.findViewById(R.id.tv_refresh);
        tv_refresh.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                binding.swipeRefreshLayout.setRefreshing(true);
                // Dismissing before the loaders run means that, if there is still no connection,
                // the guard at the top sees no dialog showing and a fresh prompt opens.
                dialog.dismiss();
                gettingLeaves();
                viewLeaves();

            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closing only dismisses; no reload is started and the lists keep their last
                // content.
                dialog.dismiss();

            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.iv_add:
                // Nothing here reloads on return from the form; only pull-to-refresh or the
                // offline retry fetches the lists again.
                startActivity(new Intent(this, LeaveApplicationActivity.class));
                break;
        }
    }
}
