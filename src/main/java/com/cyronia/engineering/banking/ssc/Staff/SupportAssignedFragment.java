/*
 * Loads the support items for the logged-in staff member and lists the assigned ones, or shows a
 * not-found text when there are none. onCreateView reads the staff id from UserSharedPreferences
 * and fires one Retrofit request. The reply's message text decides whether setUpData runs or a
 * toast is shown. When offline, a network alert offers a refresh that resends the same request.
 */
package com.cyronia.engineering.banking.ssc.Staff;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.SupportSystemModel;
import com.cyronia.engineering.banking.ssc.Staff.adapter.SupportSystemAdapter;
import com.cyronia.engineering.banking.ssc.getset.RetrofitObjectAPI;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.NetworkConnection;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SupportAssignedFragment extends Fragment {
    RecyclerView recyclerView_assigned;
    NetworkConnection nw;
    /**
     * Staff id read once in onCreateView and sent as the only request parameter.
     */
    Integer id;
    TextView txt_not_found;
    UserSharedPreferences preferences, playerpreferences;

    public SupportAssignedFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_support_assigned, container, false);
        recyclerView_assigned = view.findViewById(R.id.support_assigned);
        txt_not_found = view.findViewById(R.id.tv_notfound);
        nw = new NetworkConnection(getActivity());
        playerpreferences = new UserSharedPreferences(getActivity(), "playerpreferences");
        preferences = UserSharedPreferences.getInstance(getActivity());
        id = preferences.getId();
        Log.e("id>>", "" + id);

        getSupportSystem();
        return view;
    }

    private void setUpData(SupportSystemModel supportSystemModel) {
        // Only the size of the assigned list decides the branch; the adapter receives the whole
        // model, not just that list.
        if (supportSystemModel.getAssigned().size() > 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView_assigned.setLayoutManager(layoutManager);
            SupportSystemAdapter supportSystemAdapter = new SupportSystemAdapter(getActivity(), supportSystemModel);
            recyclerView_assigned.setAdapter(supportSystemAdapter);
        } else {
            // Hides the list and shows the not-found text in the same place.
            recyclerView_assigned.setVisibility(View.GONE);
            txt_not_found.setVisibility(View.VISIBLE);
        }
    }

    private void getSupportSystem() {
        if (nw.isConnectingToInternet()) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.URL_LV)
                    .addConverterFactory(GsonConverterFactory.create()).build();
            RetrofitObjectAPI retrofitObjectAPI = retrofit.create(RetrofitObjectAPI.class);
            Call<SupportSystemModel> call = retrofitObjectAPI.getSupportSystem(id);
            CommonUtils.Logg("urlapiassignedsupportsystem", Constants.URL_LV + "data?id=" + id);
            call.enqueue(new Callback<SupportSystemModel>() {
                @Override
                public void onResponse(Call<SupportSystemModel> call, Response<SupportSystemModel> response) {
                    // Leaves early when the fragment is no longer attached, because the toasts and
                    // the layout manager both need the activity.
                    if (getActivity() == null) return;
                    if (response.isSuccessful()) {
                        // The message is compared ignoring case. Any message other than these two
                        // leaves the screen unchanged and shows no toast.
                        if (response.body().getMessage().equalsIgnoreCase("success")) {

                            setUpData(response.body());
                        } else if (response.body().getMessage().equalsIgnoreCase("Not permission")) {
                            Toast.makeText(getActivity(), "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getActivity(), "" + response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SupportSystemModel> call, Throwable t) {
                    Log.e("fail", String.valueOf(t.getMessage()));
                    // The failure is logged before the attach check, so it is recorded even after
                    // the fragment is gone.
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), "failure", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            internetconnection();
        }
    }
    public void internetconnection() {
        Dialog svDialog = new Dialog(getActivity());
        svDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        svDialog.setContentView(R.layout.network_alert);
        svDialog.show();
        svDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ImageView iv_cancel = svDialog.findViewById(R.id.iv_cancel);
        TextView tv_refresh = svDialog.findViewById(R.id.tv_refresh);

        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                svDialog.dismiss();
                // Refresh resends the request, which opens this alert again if the device is still
                // offline.
                getSupportSystem();
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                svDialog.dismiss();
            }
        });
    }

}
