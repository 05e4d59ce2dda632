/*
 * Lists the staff member's unsolved support entries, or shows a not-found label when there are
 * none. On view creation it binds the views, reads the saved user id and requests the support data
 * for that id with Retrofit. The request is skipped in favour of a retry dialog when there is no
 * connection. A "success" reply is passed to setUpUnsolvedData, which builds
 * SupportSystemUnsolvedAdapter from the whole model. Every other reply or failure only produces a
 * toast, so the list keeps whatever state it had.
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
import com.cyronia.engineering.banking.ssc.Staff.adapter.SupportSystemUnsolvedAdapter;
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

public class SupportUnsolvedFragment extends Fragment {
    RecyclerView recyclerView_unsolved;
    TextView txt_not_found;
    NetworkConnection nw;
    UserSharedPreferences playerpreferences;
    UserSharedPreferences preferences;
    /**
     * Taken from the shared-preferences instance once per view creation; the initial load and any
     * retry from the dialog both send it.
     */
    Integer id;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_support_unsolved, container, false);
        recyclerView_unsolved = view.findViewById(R.id.support_unsolved);
        txt_not_found = view.findViewById(R.id.tv_notfound);
        nw = new NetworkConnection(getActivity());
        playerpreferences = new UserSharedPreferences(getActivity(), "playerpreferences");
        preferences = UserSharedPreferences.getInstance(getActivity());
        id = preferences.getId();
        Log.e("id///", "" + id);
        // Runs last in setup because the request and its callback need nw, id and both views to be
        // assigned already.
        getSupportSystem();
        return view;
    }

    private void setUpUnsolvedData(SupportSystemModel unsolvedData) {
        // The branch is chosen by the size of the unsolved list alone. For example, a reply with 3
        // unsolved entries shows the list, and one with 0 hides the list and shows the not-found
        // text.
        if (unsolvedData.getUnsolved().size() > 0) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView_unsolved.setLayoutManager(linearLayoutManager);
            SupportSystemUnsolvedAdapter unsolvedAdapter = new SupportSystemUnsolvedAdapter(getActivity(), unsolvedData);
            recyclerView_unsolved.setAdapter(unsolvedAdapter);

        } else {
            recyclerView_unsolved.setVisibility(View.GONE);
            txt_not_found.setVisibility(View.VISIBLE);
        }
    }

    private void getSupportSystem() {
        if (!nw.isConnectingToInternet()) {
            internetconnection();
        } else {
            // Each call builds its own Retrofit instance on Constants.URL_LV with Gson conversion;
            // nothing is cached between retries.
            Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.URL_LV)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RetrofitObjectAPI retrofitObjectAPI = retrofit.create(RetrofitObjectAPI.class);
            final Call<SupportSystemModel> call = retrofitObjectAPI.getSupportSystem(id);
            // Logs a URL built from the base address and the id; the request itself is defined by
            // getSupportSystem in RetrofitObjectAPI.
            CommonUtils.Logg("urlapisupportsystem", Constants.URL_LV + "data?id=" + id);
            call.enqueue(new Callback<SupportSystemModel>() {
                @Override
                public void onResponse(Call<SupportSystemModel> call, Response<SupportSystemModel> response) {
                    // The callback may fire after the fragment is detached; stopping here keeps
                    // getActivity() from being used as a null context.
                    if (getActivity() == null) return;
                    if (response.isSuccessful()) {
                        // Case is ignored when comparing. A message other than "success" or "Not
                        // permission" leaves the screen unchanged.
                        if (response.body().getMessage().equalsIgnoreCase("success")) {
                            setUpUnsolvedData(response.body());
                        } else if (response.body().getMessage().equalsIgnoreCase("Not permission")) {
                            Toast.makeText(getActivity(), "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // An HTTP error status shows Retrofit's status message as a toast.
                        Toast.makeText(getActivity(), "" + response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SupportSystemModel> call, Throwable t) {
                    // A failure is logged and shown; the list stays unset.
                    Log.e("fail", String.valueOf(t.getMessage()));
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), "failure", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Offline dialog with no title and a transparent background. Tapping refresh dismisses it and
     * calls getSupportSystem, which checks the connection again and may show a fresh dialog.
     * Tapping cancel just closes it.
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
