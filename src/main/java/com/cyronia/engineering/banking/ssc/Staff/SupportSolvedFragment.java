/*
 * Shows the signed-in staff member's solved support entries in a list, or a not-found label when
 * there are none. onCreateView binds the views, reads the stored user id from
 * UserSharedPreferences, and at once calls getSupportSystem. That method either opens a
 * no-connection dialog or sends an asynchronous Retrofit request for that id. A successful reply
 * whose message is "success" goes to setUpSolvedData, which fills the RecyclerView through
 * SupportSystemSolvedAdapter; other outcomes only show a toast. The dialog's refresh button calls
 * getSupportSystem again, so the connection check and the request repeat on every tap.
 */
package com.cyronia.engineering.banking.ssc.Staff;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.SupportSystemModel;
import com.cyronia.engineering.banking.ssc.Staff.adapter.SupportSystemSolvedAdapter;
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

public class SupportSolvedFragment extends Fragment {
    RecyclerView recyclerView_solved;
    TextView txt_not_found;
    NetworkConnection nw;
    UserSharedPreferences playerpreferences;
    UserSharedPreferences preferences;
    /**
     * User id read once in onCreateView; every request, refresh retries included, sends this same
     * value.
     */
    Integer id;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_support_solved, container, false);
        recyclerView_solved = view.findViewById(R.id.support_solved);
        txt_not_found = view.findViewById(R.id.tv_notfound);
        nw = new NetworkConnection(getActivity());
        playerpreferences = new UserSharedPreferences(getActivity(), "playerpreferences");
        preferences = UserSharedPreferences.getInstance(getActivity());
        id = preferences.getId();
        Log.e("id<<", "" + id);
        // Called only after the views and nw are assigned, because getSupportSystem and its
        // callback use both.
        getSupportSystem();
        return view;
    }

    private void setUpSolvedData(SupportSystemModel solvedData) {
        // Only the solved list decides the branch, yet the adapter receives the whole model. With
        // zero entries the list view is hidden and the not-found text is shown instead.
        if (solvedData.getSolved().size() > 0) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView_solved.setLayoutManager(linearLayoutManager);
            SupportSystemSolvedAdapter solvedAdapter = new SupportSystemSolvedAdapter(getActivity(), solvedData);
            recyclerView_solved.setAdapter(solvedAdapter);

        } else {
            recyclerView_solved.setVisibility(View.GONE);
            txt_not_found.setVisibility(View.VISIBLE);
        }
    }

    private void getSupportSystem() {
        if (!nw.isConnectingToInternet()){
            internetconnection();
        }    else {
        // A new Retrofit client with Gson conversion is built on each call, so each retry starts a
        // fresh request.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.URL_LV)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RetrofitObjectAPI retrofitObjectAPI = retrofit.create(RetrofitObjectAPI.class);
        final Call<SupportSystemModel> call = retrofitObjectAPI.getSupportSystem(id);
        CommonUtils.Logg("urlapisupportsystem", Constants.URL_LV + "data?id=" + id);
        call.enqueue(new Callback<SupportSystemModel>() {
            @Override
            public void onResponse(Call<SupportSystemModel> call, Response<SupportSystemModel> response) {
                // The reply can arrive after the fragment has left its activity; returning here
                // keeps a null context away from the toast and the adapter.
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    // Messages are matched ignoring case. A body whose message is neither
                    // "success" nor "Not permission" is dropped without any feedback.
                    if (response.body().getMessage().equalsIgnoreCase("success")) {
                        setUpSolvedData(response.body());
                    } else if (response.body().getMessage().equalsIgnoreCase("Not permission")) {
                        Toast.makeText(getActivity(), "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Non-2xx HTTP replies show the status message that Retrofit reports.
                    Toast.makeText(getActivity(), "" + response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SupportSystemModel> call, Throwable t) {
                // Network or conversion failures are logged and shown; the list stays empty.
                Log.e("fail", String.valueOf(t.getMessage()));
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "failure", Toast.LENGTH_SHORT).show();
            }
        });
    }}
    /**
     * Shows a titleless dialog and sets its transparent window background after show(). Refresh
     * dismisses it and retries, which opens a new dialog if the device is still offline. Cancel
     * only dismisses it, so the list stays unloaded.
     */
    public void internetconnection(){
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.network_alert);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView iv_cancel = dialog.findViewById(R.id.iv_cancel);
        TextView tv_refresh = dialog.findViewById(R.id.tv_refresh);

        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getSupportSystem();
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
