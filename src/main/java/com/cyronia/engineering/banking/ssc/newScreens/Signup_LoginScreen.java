/*
 * Finishes a student sign-in. It shows the name and photo passed as intent extras, asks for an
 * admission number and date of birth, and posts them to student_login with the passed email and a
 * stored player id. Tapping the date field opens a picker that writes the date as year-month-day;
 * tapping submit checks both fields and connectivity before volley() sends the request. A reply
 * whose status contains 200 stores the user's details, sibling data and login type in preferences,
 * and replaces this screen with Group_List_Activity. Without a connection, volley() shows the
 * offline dialog from internetconnection() instead.
 */
package com.cyronia.engineering.banking.ssc.newScreens;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyronia.engineering.banking.ssc.Group_List_Activity;
import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.utils.AnimateFirstDisplayListener;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.NetworkConnection;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Signup_LoginScreen extends AppCompatActivity  implements View.OnClickListener{
    NetworkConnection nw;
    ProgressDialog progress;
    Boolean loginFlag;
   TextView et_dob,nametxt,submit;
    ImageView userphoto;
    /**
     * preferences is the shared user store written on login; playerpreferences is a separate store
     * named playerpreferences, read only for the player id.
     */
    UserSharedPreferences preferences,playerpreferences;
    EditText et_addmissionno;
    private DisplayImageOptions options;
    String name="";
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Image URL and email come from the launching intent; uemail is sent with the login.
     */
    String photo,uemail;
    /**
     * Today's date, used as the picker's starting value.
     */
    private int mYear, mMonth, mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup__login_screen);
        nw = new NetworkConnection(Signup_LoginScreen.this);
        playerpreferences=new UserSharedPreferences(this,"playerpreferences");
    nametxt=findViewById(R.id.textView2);
        userphoto=findViewById(R.id.imageView1);
        et_addmissionno=findViewById(R.id.et_addmissionno);
        et_dob=findViewById(R.id.et_dob);
        et_dob.setOnClickListener(this);
        preferences = UserSharedPreferences.getInstance(this);
        photo=getIntent().getStringExtra("googleimage");
        name=getIntent().getStringExtra("googlename");
        uemail=getIntent().getStringExtra("googleemail");

        // Shows blankimage while loading and congrrr for an empty URI or a failed load; images are
        // cached on disk but not in memory.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.blankimage)
                .showImageForEmptyUri(R.drawable.congrrr)
                .showImageOnFail(R.drawable.congrrr).cacheInMemory(false)
                .cacheOnDisk(true).considerExifParams(true).build();
        // Capitalises the first letter, so "abc" becomes "Abc"; a one-letter name is left
        // unchanged.
        if(name.length()>1){
            name=name.substring(0,1).toUpperCase() + name.substring(1);
        }
       nametxt.setText(name);
        // The loader is initialised with its default configuration before displayImage, which
        // needs an initialised ImageLoader.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        ImageLoader.getInstance().displayImage(photo, userphoto,options,animateFirstListener);

        submit=findViewById(R.id.textView5);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
// Handles two views: submit at textView5 and the date field at et_dob.
switch (view.getId()){
    case R.id.textView5:
        // An empty field fails the check, but text made only of spaces passes.
        if(et_addmissionno.getText().toString().length()<1||et_dob.getText().toString().length()<1){
            Toast.makeText(getApplicationContext(),"Please fill blanks field",Toast.LENGTH_LONG).show();
        }else{
            // Connectivity is checked here and again inside volley().
            if(nw.isConnectingToInternet())
            {
                volley();
            }
            else
            {
                Toast.makeText(getApplicationContext(),"No Internet Connection",Toast.LENGTH_LONG).show();
                return;
            }
        }

        break;
    case R.id.et_dob:
        datePicker();
        break;
}
    }

    //================Date Picker
    void datePicker(){
        final Calendar now = Calendar.getInstance();
        mYear = now.get(Calendar.YEAR);
        mMonth = now.get(Calendar.MONTH);
        mDay = now.get(Calendar.DAY_OF_MONTH);

        final DecimalFormat mFormat= new DecimalFormat("00");
        DatePickerDialog mDatePicker= new DatePickerDialog(Signup_LoginScreen.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // month is zero-based, so month index 2 with day 5 becomes "03" and "05" through
                // the "00" pattern, as in year-03-05.
                et_dob.setText(year + "-" + mFormat.format(Double.valueOf(month + 1)) + "-" + mFormat.format(Double.valueOf(day)));

            }
        }, mYear, mMonth, mDay);

        mDatePicker.show();
    }
    //============= student login request
    private void volley() {

        // When offline, the dialog gets 0, so its refresh button only closes it and sends nothing.
        if (!nw.isConnectingToInternet()){
            internetconnection(0);
            return;}
        // A custom-layout spinner with a transparent background that the user cannot cancel; it is
        // dismissed in the response or error handler.
        progress = ProgressDialog.show(this, null, null, true);
        progress.setContentView(R.layout.progressdialog);
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(false);
        progress.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        progress.show();
        // A new queue is built from the application context on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        final String loginUrl = Constants.URL_LV+"student_login";
        // Spaces in the URL are encoded as %20 before sending.
        final String url = loginUrl.replace(" ", "%20");
        CommonUtils.Logg("login url", url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The dialog is closed first, so it goes away even if parsing throws.
                            progress.dismiss();
                            JSONObject json = new JSONObject(response);
                            Log.e("submit res",response);
                            // getJSONArray throws when sibling is missing, so the handler stops
                            // here, before the toast and before anything is saved.
                            Log.e("json",""+json.getJSONArray("sibling"));
                            Toast.makeText(Signup_LoginScreen.this, json.getString("message"), Toast.LENGTH_LONG).show();

                            // This is a substring test: any status text containing 200 counts as
                            // success; otherwise only the server's message toast appears.
                            if (json.getString("status").contains("200")) {
                                progress.dismiss();
                                // Each value is read with getString, which throws for a missing
                                // key and stops the saving part way through.
                                preferences.setname(json.getString("name"));
                                preferences.setclass(json.getString("class"));
                                preferences.setsection(json.getString("section"));
                                preferences.setemail(json.getString("email"));
                                preferences.setaddmissiono(json.getString("admission_no"));
                                // The email and admission number are also kept in static Constants
                                // fields for use elsewhere in the process.
                                Constants.User_Email = json.getString("email");
                                Constants.addmissionno = json.getString("admission_no");
                                preferences.setdob(json.getString("dob"));
                                preferences.setsiblingdata(json.getString("sibling"));
                                preferences.setboolean(true);
                                // Marks the session as a student login using
                                // Constants.studentUser.
                                preferences.setLoginType(Constants.studentUser);
                                ArrayList<String> list = new ArrayList<String>();
                                JSONArray jsonArray = json.getJSONArray("sibling");
                                if (jsonArray != null) {
                                    // setStdRoll is called on each pass with the same growing
                                    // list, so the last call holds every std_roll; with an empty
                                    // array it is not called at all.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String std_roll = jsonArray.getJSONObject(i).optString("std_roll");
                                        Log.e("std_roll", std_roll);
                                        list.add(std_roll);
                                        preferences.setStdRoll(list);
                                    }
                                }
                                    // finish() removes the login screen, so back from the next
                                    // screen does not return here.
                                    Intent in = new Intent(Signup_LoginScreen.this, Group_List_Activity.class);
                                    in.putExtra("class", "submit");
                                    startActivity(in);
                                    finish();

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.dismiss();
                // The message returned by CommonUtils.volleyerror is shown as a toast.
                CommonUtils.toast(Signup_LoginScreen.this,CommonUtils.volleyerror(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Form fields are read at send time: the typed admission number and date, the
                // intent email and the stored player id.
                Map<String, String> map = new HashMap<>();
                map.put("admission_no", et_addmissionno.getText().toString());
                map.put("dob",et_dob.getText().toString());
                map.put("email",uemail);
                map.put("player_id", playerpreferences.getplayerid());
                Log.e("player_id", playerpreferences.getplayerid());

                CommonUtils.Logg("params login", map.toString());
                return map;
            }
        };
        // Caching is off, so every attempt goes to the server.
        stringRequest.setShouldCache(false);
        // The initial timeout is 20 s, as other screens use. One retry, so a failed attempt is
        // posted a second time. The backoff multiplier is 1.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        requestQueue.add(stringRequest);
    }

    /**
     * retryOnRefresh decides what refresh does: 1 calls volley() again, any other value only closes
     * the dialog.
     */
    public void internetconnection(final int retryOnRefresh) {
        // A title-less dialog with the network_alert layout; both refresh and cancel close it.
        final Dialog dialog = new Dialog(Signup_LoginScreen.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.network_alert);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView iv_cancel = dialog.findViewById(R.id.iv_cancel);
        TextView tv_refresh = dialog.findViewById(R.id.tv_refresh);

        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(retryOnRefresh==1)
                volley();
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
