/*
 * Shows the students of one class in a RecyclerView, with a search box that narrows the list
 * through the server. The class list comes from UserSharedPreferences. With exactly one stored
 * class the list loads at once; otherwise a full-screen radio-button dialog sets selected_class
 * and loads on Update. The full-list and search requests each build their own Retrofit client
 * against Constants.URL_LV, and every successful reply rebuilds the adapter through setData. When
 * offline, both paths open the same network alert, whose refresh reloads the full list for
 * selected_class instead of repeating the search.
 */
package com.cyronia.engineering.banking.ssc.Staff;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.StudentListModel;
import com.cyronia.engineering.banking.ssc.Staff.adapter.StudentListAdapter;
import com.cyronia.engineering.banking.ssc.databinding.FragmentStaffListBinding;
import com.cyronia.engineering.banking.ssc.getset.RetrofitObjectAPI;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.NetworkConnection;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class StudentListFragment extends Fragment {
    /**
     * Holds the last full list fetched for the class. It starts as an empty ArrayList, so a search
     * that runs before any list has loaded can clear it without a null check.
     */
    List<StudentListModel.Datum> studentList;
    StudentListAdapter studentListAdapter;
    FragmentStaffListBinding binding;
    /**
     * The radio button most recently checked in the class dialog, looked up by its id in the
     * change listener.
     */
    RadioButton rb;
    List<String> studentClass;
    /**
     * The class that every list, search and refresh request uses. It is null until it is set, and
     * it changes as soon as a radio button is checked, even if the dialog is then closed without
     * pressing Update.
     */
    String selected_class;
    NetworkConnection nw;
    UserSharedPreferences preferences, playerpreferences;
    public StudentListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Set Layout to this Fragment
        binding = FragmentStaffListBinding.inflate(inflater, container, false);
        studentList = new ArrayList<>();
        nw = new NetworkConnection(getActivity());
        playerpreferences = new UserSharedPreferences(getActivity(), "playerpreferences");
        preferences = UserSharedPreferences.getInstance(getActivity());
        // The size of this list decides whether the dialog is needed.
        studentClass = preferences.getStudentClass();
        Log.e("studentClass", "" + studentClass);
        // Exactly one class skips the dialog. Zero classes also open it, but then it has no
        // buttons, so Update can only show the "select" toast.
        if (studentClass.size() == 1) {
            selected_class = studentClass.get(0);
            getStudentList(selected_class);
        } else {
            classDailog();
        }
        // Each text change sends its own search request for the current selected_class, and that
        // response replaces the adapter unless the text has changed since.
        binding.searchView.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before,
                                      int count) {
                // When user changed the Text
                getStudentSearch(cs.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return binding.getRoot();
    }

    /**
     * Creates a new adapter and resets the layout manager on every call instead of updating the
     * old adapter, so the list passed in becomes the only data shown.
     */
    private void setData(List<StudentListModel.Datum> data) {
        studentListAdapter = new StudentListAdapter(getActivity(), data);
        binding.recycleView.setHasFixedSize(true);
        binding.recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recycleView.setAdapter(studentListAdapter);
    }

    /**
     * The parameter shadows the field; every caller here passes the field's current value.
     */
    private void getStudentList(String selected_class) {
        if (nw.isConnectingToInternet()) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.URL_LV)
                    .addConverterFactory(GsonConverterFactory.create()).build();
            RetrofitObjectAPI retrofitObjectAPI = retrofit.create(RetrofitObjectAPI.class);
            Call<StudentListModel> call = retrofitObjectAPI.getStudentList(selected_class);
            CommonUtils.Logg("studentList", Constants.URL_LV + "studentData?" + selected_class);
            call.enqueue(new Callback<StudentListModel>() {
                @Override
                public void onResponse(Call<StudentListModel> call, Response<StudentListModel> response) {
                    if (response.isSuccessful()) {
                        // Keeps the fetched list in the field so that a later search has something
                        // to clear.
                        studentList = response.body().getData();

                        setData(studentList);

                    } else {
                        Toast.makeText(getActivity(), "" + response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<StudentListModel> call, Throwable t) {
                    Log.e("fail", String.valueOf(t.getMessage()));
                }
            });
        } else {
            internetconnection();
        }
    }

    private void getStudentSearch(String search_name) {
        if (nw.isConnectingToInternet()) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.URL_LV)
                    .addConverterFactory(GsonConverterFactory.create()).build();
            RetrofitObjectAPI retrofitObjectAPI = retrofit.create(RetrofitObjectAPI.class);
            // The search uses the field selected_class, not a parameter, so it runs against
            // whichever class was last checked. Emptying the box sends a search with an empty name
            // rather than reloading the full list.
            Call<StudentListModel> call = retrofitObjectAPI.getStudentSearch(selected_class, search_name);
            CommonUtils.Logg("studentListSearch", Constants.URL_LV + "selectedClass?" + selected_class + "studentData?" + search_name);
            call.enqueue(new Callback<StudentListModel>() {
                @Override
                public void onResponse(Call<StudentListModel> call, Response<StudentListModel> response) {
                    // An earlier search's late answer must not replace the current one.
                    if (!search_name.equals(binding.searchView.getText().toString())) return;
                    if (response.isSuccessful()) {
                        // Empties the stored full list; the search results go straight to a new
                        // adapter and are not kept in studentList.
                        studentList.clear();
                        setData(response.body().getData());

                    } else {
                        Toast.makeText(getActivity(), "" + response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<StudentListModel> call, Throwable t) {
                    Log.e("fail", String.valueOf(t.getMessage()));
                }
            });
        } else {
            internetconnection();
        }
    }

    private void classDailog() {
        //Open dialog for selecting the class
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black);
        // requestFeature has to run before setContentView, which Android requires before any
        // content is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // The transparent background lets the layout's own shape show over the black full-screen
        // theme.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.select_class_dialog);
        dialog.setCancelable(true);

        RadioGroup radioGroup = dialog.findViewById(R.id.radioGroup);
        ImageView img_close = dialog.findViewById(R.id.img_close);
        Button btnUpdate = dialog.findViewById(R.id.btnUpdate);
        //dynamically adding radio button to get class
        for (int i = 0; i < studentClass.size(); i++) {
            RadioButton radioButton = new RadioButton(getActivity());
            radioButton.setText(studentClass.get(i));
            // Each button's id is its index in studentClass, so the first class gets id 0. That is
            // still distinct from View.NO_ID (-1), so checking it counts as a selection at the
            // Update check.
            radioButton.setId(i);
            radioGroup.addView(radioButton, new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //listening change event for selection
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id maps back to the button added in the loop; its text, not the
                // index, becomes selected_class.
                rb = dialog.findViewById(checkedId);
                selected_class = rb.getText().toString();

            }

        });

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // NO_ID means nothing in the group has been checked yet, so no request is sent and
                // the dialog stays open.
                if (radioGroup.getCheckedRadioButtonId() == View.NO_ID) {
                    Toast.makeText(getActivity(), "Please select any one class", Toast.LENGTH_SHORT).show();
                } else {
                    getStudentList(selected_class);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
    /**
     * Offline alert. Refresh closes the dialog and reloads the selected class's list.
     */
    public void internetconnection() {
        Dialog svDialog = new Dialog(getActivity());
        svDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        svDialog.setContentView(R.layout.network_alert);
        svDialog.show();
        svDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ImageView iv_cancel = svDialog.findViewById(R.id.iv_cancel);
        TextView tv_refresh = svDialog.findViewById(R.id.tv_refresh);

        // Refresh always reloads the full list, even when the alert was raised by a search.
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                svDialog.dismiss();
                getStudentList(selected_class);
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
