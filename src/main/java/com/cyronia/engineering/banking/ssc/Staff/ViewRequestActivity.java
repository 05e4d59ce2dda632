/*
 * Loads the issues raised by the logged-in staff member and lists them. onCreate asks
 * getStaffViewRequest for the stored staff id. On success, the reply's list goes into a new
 * RequestAdapter on the RecyclerView; otherwise a toast shows the HTTP reason or "failure". Each
 * row uses the support_item layout.
 */
package com.cyronia.engineering.banking.ssc.Staff;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.ViewRequestModel;
import com.cyronia.engineering.banking.ssc.databinding.ActivityViewRequestBinding;
import com.cyronia.engineering.banking.ssc.getset.RetrofitObjectAPI;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The issues the logged-in staff member has raised. IssueSubmissonActivity opens it after a submit,
 * with the extra calledFromStaff.
 */
public class ViewRequestActivity extends AppCompatActivity {
    ActivityViewRequestBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_view_request);
        binding.imgBack.setOnClickListener(v -> onBackPressed());
        // The layout manager is set before the reply arrives, so the list can draw as soon as the
        // adapter is attached.
        binding.viewRequestRecyler.setLayoutManager(new LinearLayoutManager(this));
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.URL_LV)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // The staff id saved at login selects whose issues are returned.
        Call<ViewRequestModel> call = retrofit.create(RetrofitObjectAPI.class)
                .getStaffViewRequest(UserSharedPreferences.getInstance(this).getId());
        call.enqueue(new Callback<ViewRequestModel>() {
            @Override
            public void onResponse(Call<ViewRequestModel> call, Response<ViewRequestModel> response) {
                if (response.isSuccessful()) {
                    // The adapter is attached only here, so the list stays empty until a
                    // successful reply arrives.
                    binding.viewRequestRecyler.setAdapter(new RequestAdapter(response.body().getData()));
                } else {
                    // message() is the HTTP reason phrase; adding "" turns a null reason into the
                    // text "null".
                    Toast.makeText(ViewRequestActivity.this, response.message() + "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ViewRequestModel> call, Throwable t) {
                // Runs on a network or parsing failure.
                Toast.makeText(ViewRequestActivity.this, "failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** One row per raised issue: type and student, reason, attached file. */
    static class RequestAdapter extends RecyclerView.Adapter<RequestAdapter.Holder> {
        /**
         * The reply's list, used as given and read by position.
         */
        final List<ViewRequestModel.Datum> list;

        RequestAdapter(List<ViewRequestModel.Datum> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself.
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.support_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ViewRequestModel.Datum d = list.get(position);
            // For example, type "Leave", name "Student One" and admission number "A12" show as
            // "Leave: Student One (A12)".
            holder.title.setText(d.getType() + ": " + d.getName() + " (" + d.getAdmissionNo() + ")");
            holder.text.setText(d.getReason());
            // A null file shows as blank text instead of "null".
            holder.extra.setText(d.getFile() == null ? "" : d.getFile());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Holds the three text views, looked up once per row, so binding does not search the view
         * tree again.
         */
        static class Holder extends RecyclerView.ViewHolder {
            final TextView title, text, extra;

            Holder(View v) {
                super(v);
                title = v.findViewById(R.id.txt_item_title);
                text = v.findViewById(R.id.txt_item_text);
                extra = v.findViewById(R.id.txt_item_extra);
            }
        }
    }
}
