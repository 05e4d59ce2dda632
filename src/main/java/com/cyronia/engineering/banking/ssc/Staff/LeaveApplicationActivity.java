/*
 * Lets a staff user file a leave request: one of three leave types, a start and end date, a
 * subject, a description and an optional image, all sent in one asynchronous call. Clicks on the
 * eight registered controls all land in onClick, which opens a date picker, switches the type,
 * opens the camera/gallery chooser or, once checkValidation passes, calls getApplyLeave. The
 * chosen image reaches the upload through the imagePath field, set in onActivityResult, and the
 * leave type through the type field. Storage permission is asked for on start and checked again
 * before the camera or gallery opens. A successful response closes the screen.
 */
package com.cyronia.engineering.banking.ssc.Staff;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.ApplyLeaveModel;
import com.cyronia.engineering.banking.ssc.databinding.ActivityLeaveApplicationBinding;
import com.cyronia.engineering.banking.ssc.getset.RetrofitObjectAPI;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.GetPath;
import com.cyronia.engineering.banking.ssc.utils.NetworkConnection;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The activity is its own click listener, so every registered view is handled by the one switch in
 * onClick.
 */
public class LeaveApplicationActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * User id read from the shared preferences in onCreate and sent as the first field of every
     * request made from this screen.
     */
    Integer id;
    /**
     * Defaults to sick leave, so a request sent without tapping any tile goes out as sick_leave;
     * the casual and earn tiles replace it with casual_leave or earn_leave.
     */
    String type = "sick_leave";
    NetworkConnection nw;
    ActivityLeaveApplicationBinding binding;
    UserSharedPreferences preferences;
    UserSharedPreferences playerpreferences;
    /**
     * Request code that onRequestPermissionsResult compares against before logging the outcome.
     */
    final int PERMISSION_REQUEST_CODE = 200;
    /**
     * TAKE_PICTURE and PICK_GALLERY tell the camera result and the gallery result apart in
     * onActivityResult.
     */
    private static final int TAKE_PICTURE = 100;
    private static final int PICK_GALLERY = 102;
    /**
     * Holds the attachment's File: the compressed camera image or the gallery file. getApplyLeave
     * rebuilds it from imagePath before uploading.
     */
    private File pictureFile = null;
    /**
     * File Uri the camera app writes into; it has to stay set until onActivityResult reads its
     * path back.
     */
    private Uri mImageCaptureUri;
    /**
     * Set to today's date each time a picker opens.
     */
    private int mYear, mMonth, mDay;
    private int eYear, eMonth, eDay;
    /**
     * Holds the full path once a picture is ready, and null when no attachment is chosen (opening
     * the camera leaves it as it was). getApplyLeave attaches a file only when it is non-null.
     */
    private String imagePath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data binding inflates the layout and gives typed access to every view used below.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_leave_application);
        playerpreferences = new UserSharedPreferences(this, "playerpreferences");
        preferences = UserSharedPreferences.getInstance(this);
        // Read once here, so a change in preferences while the screen is open is not picked up.
        id = preferences.getId();
        nw = new NetworkConnection(this);

        binding.llSick.setOnClickListener(this);
        binding.llEarn.setOnClickListener(this);
        binding.llCasual.setOnClickListener(this);
        binding.txtStartDate.setOnClickListener(this);
        binding.txtEndDate.setOnClickListener(this);
        binding.imgBack.setOnClickListener(this);
        binding.btnApplyLeave.setOnClickListener(this);
        binding.imgAdd.setOnClickListener(this);

        // Asks right away when either storage permission is missing; the form still works if the
        // user refuses, but the attachment icons will ask again.
        if (!checkPermission()) {
            requestPermision();
        }
    }

    /**
     * Opens a date picker on today's date and writes the chosen day into the start date field as
     * yyyy-MM-dd.
     */
    void startdatePicker() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        final DecimalFormat mFormat = new DecimalFormat("00");

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based, hence the +1, and DecimalFormat("00")
                        // pads to two digits: monthOfYear 2 and dayOfMonth 5 give "-03-05".
                        binding.txtStartDate.setText(year + "-" + mFormat.format(Double.valueOf(monthOfYear + 1)) + "-" + mFormat.format(Double.valueOf(dayOfMonth)));

                    }
                }, mYear, mMonth, mDay);
        // The minimum is one second before now, so every earlier day is disabled while today stays
        // selectable.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Same picker as startdatePicker, but the chosen day goes into the end date field.
     */
    void enddatePicker() {
        final Calendar c = Calendar.getInstance();
        eYear = c.get(Calendar.YEAR);
        eMonth = c.get(Calendar.MONTH);
        eDay = c.get(Calendar.DAY_OF_MONTH);
        final DecimalFormat mFormat = new DecimalFormat("00");

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        binding.txtEndDate.setText(year + "-" + mFormat.format(Double.valueOf(monthOfYear + 1)) + "-" + mFormat.format(Double.valueOf(dayOfMonth)));
                    }
                }, mYear, mMonth, mDay);
        // Days before today are disabled here as well.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Checks subject, start date, end date and description in that order and shows a toast for the
     * first empty one only. Returns true only when all four have text; text made only of spaces
     * counts as filled, since TextUtils.isEmpty checks length alone.
     */
    private boolean checkValidation() {
        boolean ret = true;
        final String subject = binding.etSubject.getText().toString();
        final String description = binding.etDescription.getText().toString();
        final String startDate = binding.txtStartDate.getText().toString();
        final String endDate = binding.txtEndDate.getText().toString();
        if (TextUtils.isEmpty(subject)) {
            ret = false;
            Toast.makeText(LeaveApplicationActivity.this, getString(R.string.enter_subject), Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(startDate)) {
            ret = false;
            Toast.makeText(LeaveApplicationActivity.this, getString(R.string.enter_start_date), Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(endDate)) {
            ret = false;
            Toast.makeText(LeaveApplicationActivity.this, getString(R.string.enter_end_date), Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(description)) {
            ret = false;
            Toast.makeText(LeaveApplicationActivity.this, getString(R.string.enter_description), Toast.LENGTH_LONG).show();
        }

        return ret;
    }

    /**
     * Gives the chosen tile the bg_leave drawable and white text, turns the other two white with
     * black text, sets type, and clears all four form fields, so switching type drops whatever was
     * typed. The match ignores case; any other value changes nothing.
     */
    private void changeLeaveBackgroundColour(String leaveType) {
        if (leaveType.equalsIgnoreCase("sick")) {
            type = "sick_leave";
            binding.llSick.setBackground(getDrawable(R.drawable.bg_leave));
            binding.txtSick.setTextColor(Color.WHITE);

            binding.llCasual.setBackgroundColor(Color.WHITE);
            binding.txtCasual.setTextColor(Color.BLACK);

            binding.llEarn.setBackgroundColor(Color.WHITE);
            binding.txtEarn.setTextColor(Color.BLACK);

            binding.etSubject.setText("");
            binding.txtStartDate.setText("");
            binding.txtEndDate.setText("");
            binding.etDescription.setText("");


        } else if (leaveType.equalsIgnoreCase("casual")) {
            type = "casual_leave";
            binding.llSick.setBackgroundColor(Color.WHITE);
            binding.txtSick.setTextColor(Color.BLACK);

            binding.llCasual.setBackground(getDrawable(R.drawable.bg_leave));
            binding.txtCasual.setTextColor(Color.WHITE);

            binding.llEarn.setBackgroundColor(Color.WHITE);
            binding.txtEarn.setTextColor(Color.BLACK);

            binding.etSubject.setText("");
            binding.txtStartDate.setText("");
            binding.txtEndDate.setText("");
            binding.etDescription.setText("");

        } else if (leaveType.equalsIgnoreCase("earn")) {
            type = "earn_leave";
            binding.llSick.setBackgroundColor(Color.WHITE);
            binding.txtSick.setTextColor(Color.BLACK);

            binding.llCasual.setBackgroundColor(Color.WHITE);
            binding.txtCasual.setTextColor(Color.BLACK);

            binding.llEarn.setBackground(getDrawable(R.drawable.bg_leave));
            binding.txtEarn.setTextColor(Color.WHITE);

            binding.etSubject.setText("");
            binding.txtStartDate.setText("");
            binding.txtEndDate.setText("");
            binding.etDescription.setText("");
        }
    }

    /**
     * One system prompt asks for write and read storage, in that order.
     */
    private void requestPermision() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
    }

    /**
     * True only when both read and write storage are granted; either one missing gives false.
     */
    private boolean checkPermission() {
        int read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return write == PackageManager.PERMISSION_GRANTED && read == PackageManager.PERMISSION_GRANTED;
    }

    private void takePictureFromCamera(Context context, String imageName) {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // The picture lands in the app's external files "temp" folder under imageName.
            // onActivityResult reads the same path from mImageCaptureUri.
            File f = new File(getExternalFilesDir("temp"), imageName);
            mImageCaptureUri = Uri.fromFile(f);
            // With EXTRA_OUTPUT the camera app writes the full image into that file, and
            // onActivityResult reads it from there.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, TAKE_PICTURE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog with a camera icon and a gallery icon. Each icon starts its picker when both
     * permissions are held or asks for them otherwise, and the dialog closes in both cases.
     */
    public void profileBottomLayout() {

        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.upload_pic_layout, null);
        ImageView camera = layout.findViewById(R.id.camera);
        ImageView gallery = layout.findViewById(R.id.gallery);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Upload Photo");
        builder.setView(layout);
        final AlertDialog dialog = builder.show();
        builder.setCancelable(true);

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkPermission()) {
                    // The current time in milliseconds names the file, so each tap gets a new
                    // name.
                    takePictureFromCamera(LeaveApplicationActivity.this, System.currentTimeMillis() + ".png");
                } else {
                    requestPermision();
                }
                dialog.dismiss();
            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkPermission()) {
                    // Any app that can return an image may answer; its result comes back under
                    // PICK_GALLERY.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_GALLERY);
                } else {
                    requestPermision();
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0) {
                if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                        permissions[1].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        Log.e("granted", "WRITE_EXTERNAL_STORAGE \n READ_EXTERNAL_STORAGE");
                    } else {
                        Log.e("denied", "WRITE_EXTERNAL_STORAGE \n READ_EXTERNAL_STORAGE");
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera path: the image is read back from mImageCaptureUri, compressed with Compressor
        // into a new file, previewed, and imagePath is pointed at that file.
        if (requestCode == TAKE_PICTURE) {
            if (resultCode == RESULT_OK) {
                try {
                    // For a file Uri the path is the absolute file path on disk.
                    String path = mImageCaptureUri.getPath();
                    Log.e("path", path);
                    File imagefile = new File(path);
                    Compressor compressor = new Compressor(this);
                    pictureFile = compressor.compressToFile(imagefile);
                    Log.e("newPath", pictureFile.getName());
                    // the upload reads imagePath, so point it at the compressed file
                    imagePath = pictureFile.getPath();
                    binding.imgFile.setImageURI(Uri.fromFile(pictureFile));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == PICK_GALLERY) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    try {
                        imagePath = GetPath.getPath(this, data.getData());
                        Log.e("pathGallery", "" + imagePath);
                        if (imagePath != null) {
                            pictureFile = new File(imagePath);
                            Log.e("fileName", "" + pictureFile.getName());
                            binding.imgFile.setImageURI(Uri.fromFile(pictureFile));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    //--------------------------------------------- api function  ----------------------------------------------------------------------

    private void getApplyLeave() {
        // Without a network it shows the retry dialog instead; that dialog's refresh button calls
        // this method again.
        if (!nw.isConnectingToInternet()) {
            internetconnection();
        } else {
            MultipartBody.Part body = null;
            // The image is added as the form part "file", under its own file name, only when
            // imagePath is set. Otherwise the applyLeave overload without a file part is called.
            if (imagePath != null) {
                pictureFile = new File(imagePath);
                Log.e("Register", "" + pictureFile.getName());
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), pictureFile);
                body = MultipartBody.Part.createFormData("file", pictureFile.getName(), requestFile);

            }
            // A new Retrofit client is built for each call, against Constants.URL_LV with a Gson
            // converter.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.URL_LV)
                    .addConverterFactory(GsonConverterFactory.create()).build();
            RetrofitObjectAPI api = retrofit.create(RetrofitObjectAPI.class);
            Call<ApplyLeaveModel> call = null;
            if (body != null) {
                // Sends the id, type and the four form fields, in the order applyLeave takes them,
                // from the fields as they are at this moment.
                call = api.applyLeave(id, type, binding.etSubject.getText().toString(), binding.txtStartDate.getText().toString(), binding.txtEndDate.getText().toString(), binding.etDescription.getText().toString(), body);
            } else {
                call = api.applyLeave(id, type, binding.etSubject.getText().toString(), binding.txtStartDate.getText().toString(), binding.txtEndDate.getText().toString(), binding.etDescription.getText().toString());
            }
            CommonUtils.Logg("urlapplyLeave", Constants.URL_LV + "data?id=> " + id + "data?type=> " + type + "data?subject=> " + binding.etSubject.getText().toString()
                    + "data?startDate=> " + binding.txtStartDate.getText().toString() + "data?endDate=> " + binding.txtEndDate.getText().toString()
                    + "data?description=> " + binding.etDescription.getText().toString() + "data?file=> " + body);
            // Runs asynchronously; Retrofit on Android delivers the callback on the main thread,
            // so views and toasts can be used directly in it.
            call.enqueue(new Callback<ApplyLeaveModel>() {
                @Override
                public void onResponse(Call<ApplyLeaveModel> call, Response<ApplyLeaveModel> response) {
                    // A successful HTTP status closes the screen and shows the server's message.
                    if (response.isSuccessful()) {
                        finish();
                        Toast.makeText(LeaveApplicationActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // On an HTTP error the form stays filled, so the user can press apply
                        // again.
                        Toast.makeText(LeaveApplicationActivity.this, "" + response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ApplyLeaveModel> call, Throwable t) {
                    // A network failure is only logged; the user sees no message.
                    Log.e("fail", String.valueOf(t.getMessage()));
                }
            });
        }
    }

    //---------------------------------------------------- calling dialog function  ---------------------------------------------------------------
    public void internetconnection() {
        // No-network dialog: refresh closes it and calls getApplyLeave again, which brings the
        // dialog back if there is still no connection; cancel only closes it.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.network_alert);
        dialog.show();
        // A transparent window background leaves only the layout's own background visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView cancel = dialog.findViewById(R.id.iv_cancel);
        TextView refresh = dialog.findViewById(R.id.tv_refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                getApplyLeave();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    //--------------------------------------------  override function and implements class call -----------------------------------------------
    @Override
    public void onClick(View view) {
        // Central handler for all eight registered views.
        switch (view.getId()) {
            case R.id.txt_start_date:
                startdatePicker();
                break;
            case R.id.txt_end_date:
                enddatePicker();
                break;
            case R.id.ll_sick:
                // type is also set inside changeLeaveBackgroundColour, so both paths agree.
                type = "sick_leave";
                changeLeaveBackgroundColour("sick");
                break;
            case R.id.ll_casual:
                type = "casual_leave";
                changeLeaveBackgroundColour("casual");
                break;
            case R.id.ll_earn:
                type = "earn_leave";
                changeLeaveBackgroundColour("earn");
                break;
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.img_add:
                profileBottomLayout();
                break;
            case R.id.btn_apply_leave:
                // The request goes out only when all four fields are filled; otherwise
                // checkValidation has already shown a toast.
                if (checkValidation())
                    getApplyLeave();
        }
    }
}
