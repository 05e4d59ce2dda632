/*
 * Lists item queries fetched from the server for staff. onCreate binds the data-binding layout,
 * wires the back arrow to onClick and calls getItem. getItem either shows the no-connection dialog
 * or requests the query list with no parameters. A successful reply goes to setUpData, which
 * builds ViewQueryAdapter from the whole model, and the body's message is shown as a toast;
 * failures are only logged.
 */
package com.cyronia.engineering.banking.ssc.Staff;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.ViewQueryModel;
import com.cyronia.engineering.banking.ssc.Staff.adapter.ViewQueryAdapter;
import com.cyronia.engineering.banking.ssc.databinding.ActivityViewQueryBinding;
import com.cyronia.engineering.banking.ssc.getset.RetrofitObjectAPI;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.NetworkConnection;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ViewQueryActivity extends AppCompatActivity implements View.OnClickListener {
    ActivityViewQueryBinding binding;
    NetworkConnection nw;
    List<ViewQueryModel.Datum> datumList;
    ViewQueryAdapter viewQueryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DataBindingUtil sets the content view and also returns the generated binding, whose
        // imgBack and recyclerView fields take the place of findViewById.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_view_query);
            nw=new NetworkConnection(this);
        binding.imgBack.setOnClickListener(this);
        getItem();
    }
    private void setUpData(ViewQueryModel viewQuery) {
        // A null body leaves the list with no layout manager or adapter, so nothing is drawn.
        if (viewQuery != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            binding.recyclerView.setLayoutManager(layoutManager);
            viewQueryAdapter = new ViewQueryAdapter(this,viewQuery);
            binding.recyclerView.setAdapter(viewQueryAdapter);


        }
    }
    private void getItem() {
        if (!nw.isConnectingToInternet()){
            internetconnection();
        }
        else {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.URL_LV).addConverterFactory(
                GsonConverterFactory.create()).build();
        RetrofitObjectAPI api = retrofit.create(RetrofitObjectAPI.class);
        // Unlike the support screens, this request sends no user id; the logged value is only the
        // base URL.
        Call<ViewQueryModel> call = api.viewItemQuery();
        CommonUtils.Logg("urlviewqueryapi", Constants.URL_LV);
       call.enqueue(new Callback<ViewQueryModel>() {
            @Override
            public void onResponse(Call<ViewQueryModel> call, Response<ViewQueryModel> response) {
                if (response.isSuccessful()) {
                    setUpData(response.body());
                    Toast.makeText(ViewQueryActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(ViewQueryActivity.this, "" + response.message(), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<ViewQueryModel> call, Throwable t) {
                    // A failure leaves the screen empty and tells the user nothing; only the log
                    // records the message.
                    Log.e("failure",String.valueOf(t.getMessage()));
            }
        });
    }}
    /**
     * Refresh dismisses the dialog and calls getItem again, which repeats the connection check.
     * Cancel dismisses it and leaves the list empty.
     */
    public void internetconnection(){
        final Dialog dialog = new Dialog(this);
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
                getItem();
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener. It starts HomeStaff as a new
        // activity, and this code does not call finish on the current one.
        if (v.getId()==R.id.img_back)
        {
            startActivity(new Intent(ViewQueryActivity.this,HomeStaff.class));
        }
    }
}
