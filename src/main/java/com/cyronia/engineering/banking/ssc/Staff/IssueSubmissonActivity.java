/*
 * Staff screen for raising an issue about a student and sending it to the server with an optional
 * photo. On creation it loads the issue types into a spinner. Typing an admission number fills in
 * name, class and section. The attach button opens a camera or gallery picker, and its result in
 * onActivityResult sets imagePath, which getSumbitRequest later reads to decide whether to send a
 * file part. Each network method checks connectivity first, shows the offline dialog instead when
 * there is none, and builds its own Retrofit client on Constants.URL_LV.
 */
package com.cyronia.engineering.banking.ssc.Staff;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.IssueTypeModel;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.PickUpRequestModel;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.StudentInfoModel;
import com.cyronia.engineering.banking.ssc.databinding.ActivityIssueSubmissonBinding;
import com.cyronia.engineering.banking.ssc.getset.RetrofitObjectAPI;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.GetPath;
import com.cyronia.engineering.banking.ssc.utils.NetworkConnection;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The activity is its own click listener for the submit, attach and back views, and onClick
 * dispatches on their view ids.
 */
public class IssueSubmissonActivity extends AppCompatActivity implements View.OnClickListener {
    NetworkConnection nw;
    ActivityIssueSubmissonBinding binding;
    UserSharedPreferences playerpreferences, preferences;
    /**
     * Filled by getIssueType; the spinner holds a placeholder at position 0, so entry n of this
     * list sits at spinner position n + 1.
     */
    List<IssueTypeModel.Datum> IssueTypeArr;
    /**
     * Staff id read once in onCreate and passed as the first argument of every submitRequest call.
     */
    Integer id;
    /**
     * Path of the attached image; null means no attachment, and getSumbitRequest then uses the
     * submitRequest overload without a file part.
     */
    private String imagePath;
    /**
     * File URI given to the camera app; it must still be set when the camera result arrives,
     * because the capture is found through it and not through the result intent.
     */
    private Uri mImageCaptureUri;
    /**
     * Same value as the local REQUEST_CAMERA in takePictureFromCamera, which is how
     * onActivityResult recognises a camera result.
     */
    private static final int TAKE_PICTURE = 100;
    private static final int PICK_GALLERY = 102;
    final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Shared scratch reference: the camera branch of onActivityResult and getSumbitRequest both
     * reassign it.
     */
    private File file = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_issue_submisson);
        nw = new NetworkConnection(IssueSubmissonActivity.this);
        playerpreferences = new UserSharedPreferences(IssueSubmissonActivity.this, "playerpreferences");
        // Shared preferences instance holding the logged-in staff data, separate from the named
        // "playerpreferences" store above.
        preferences = UserSharedPreferences.getInstance(IssueSubmissonActivity.this);
        id = preferences.getId();
        binding.btnSubmit.setOnClickListener(this);
        binding.button4.setOnClickListener(this);
        binding.imgBack.setOnClickListener(this);
        // Issue types are fetched once here; until the response arrives the spinner has no adapter
        // and no selected item.
        getIssueType();
        binding.etAddmissionno.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit that leaves the field non-empty starts a new lookup, so typing "123"
                // sends three requests, for 1, 12 and 123. Emptying the field sends none and
                // leaves the filled-in fields as they were.
                if (!binding.etAddmissionno.getText().toString().isEmpty()) {
                    getStudentInfo();
                }
            }
        });


        // Storage permissions are asked for up front; the camera and gallery handlers check again
        // before launching.
        if (!checkPermission()) {
            requestPermision();
        }

    }

    private void requestPermision() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
    }

    /**
     * Returns true only when both permissions are granted; the write permission is tested first
     * and either one missing gives false.
     */
    private boolean checkPermission() {
        int storageRead = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int storageWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (storageWrite != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else if (storageRead != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows a dialog with a camera and a gallery icon; each icon launches its picker when
     * permission is held, otherwise requests it, and dismisses the dialog either way.
     */
    public void profileBottomLayout() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.upload_pic_layout, null);

        ImageView camera = view.findViewById(R.id.camera);
        ImageView gallery = view.findViewById(R.id.gallery);
        AlertDialog.Builder builder = new AlertDialog.Builder(IssueSubmissonActivity.this);
        builder.setTitle("Upload Photo");
        builder.setView(view);
        final AlertDialog dialog = builder.show();
        builder.setCancelable(true);

        //cam
        camera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (checkPermission()) {
                    // The current time in milliseconds gives each capture a fresh file name.
                    // imagePath keeps any earlier photo until onActivityResult has the new one.
                    takePictureFromCamera(IssueSubmissonActivity.this, System.currentTimeMillis() + ".png");
                } else {
                    requestPermision();
                }
                // Dismissing even after only requesting permission means the user must tap attach
                // again once it is granted.
                dialog.dismiss();
            }
        });

        //gallery
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPermission()) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT, android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_GALLERY);
                } else {
                    requestPermision();
                }
                dialog.dismiss();
            }
        });

    }

    private void takePictureFromCamera(Context context, String imagePath) {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Intent photoPickerIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Matches TAKE_PICTURE, the code onActivityResult tests for the camera.
        int REQUEST_CAMERA = 100;
        try {
            // App-specific "temp" directory. onActivityResult reads the file from mImageCaptureUri.
            File pictureDirectory = this.getExternalFilesDir("temp");
            File pictureFile = new File(pictureDirectory, imagePath);
            mImageCaptureUri = Uri.fromFile(pictureFile);
            photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            photoPickerIntent.putExtra("return-data", true);
            startActivityForResult(photoPickerIntent, REQUEST_CAMERA);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the PERMISSION_REQUEST_CODE case is handled, and its outcome is only logged;
        // nothing is retried here.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    // Index 0 is expected to be the write permission and index 1 the read
                    // permission, the order requestPermision lists them in.
                    String permissionStorage = permissions[0];
                    String permissionRead = permissions[1];
                    if (permissionStorage.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && permissionRead.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera branch: the captured file is compressed with Compressor, and the compressed
        // copy's path becomes the attachment.
        if (requestCode == TAKE_PICTURE) {
            if (resultCode == RESULT_OK) {
                try {
                    // The camera app wrote to the EXTRA_OUTPUT file, so the path is read from
                    // mImageCaptureUri rather than from data.
                    file = new File(mImageCaptureUri.getPath());
                    String path = file.getPath();
                    Log.e("path", path);
                    Compressor compressor = new Compressor(this);
                    File compressedFile = compressor.compressToFile(new File(path));
                    Log.e("newPath", compressedFile.getPath());
                    // imagePath changes only after compression succeeds; an exception leaves any
                    // earlier attachment in place.
                    imagePath = compressedFile.getPath();
                    // Only the file name is shown, for example "1700000000000.png" for a capture
                    // named from the clock.
                    binding.textView62.setText(compressedFile.getName());

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else if (requestCode == PICK_GALLERY) {
            // data is null when the picker is cancelled without a choice, so nothing changes in
            // that case.
            if (resultCode == RESULT_OK && null != data) {
                try {
                    // GetPath turns the content URI into a file-system path; a null result leaves
                    // no attachment for submission. Gallery images are sent as they are, without
                    // the compression the camera branch applies.
                    imagePath = GetPath.getPath(this, data.getData());
                    Log.e("pathGallery", imagePath + "");
                    if (imagePath != null) {
                        File f = new File(imagePath);
                        Log.e("fileName", f.getName() + "");
                        binding.textView62.setText(f.getName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Checks the fields in order and shows a toast only for the first one that fails; the
     * description is not checked and may be empty.
     */
    private boolean checkValidation() {
        String addmissionno = binding.etAddmissionno.getText().toString();
        String name = binding.etName.getText().toString();
        String cls = binding.etClass.getText().toString();
        String section = binding.etSection.getText().toString();

        if (TextUtils.isEmpty(addmissionno)) {
            Toast.makeText(this, "Please enter your admission number.", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "Please enter your name.", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(cls)) {
            Toast.makeText(this, "Please enter class.", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(section)) {
            Toast.makeText(this, "Please enter section.", Toast.LENGTH_LONG).show();
        } else if (binding.spinnerIssuetype.getSelectedItem() == null || binding.spinnerIssuetype.getSelectedItem().toString().trim() == "Select Issue Type") {
            Toast.makeText(this, "Please enter issue type.", Toast.LENGTH_LONG).show();
        } else {
            return true;
        }


        return false;
    }

    /**
     * Offline, the dialog is shown and no request is made.
     */
    private void getIssueType() {
        if (!nw.isConnectingToInternet()) {

            internetconnection();
            return;
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.URL_LV)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RetrofitObjectAPI api = retrofit.create(RetrofitObjectAPI.class);

        Call<IssueTypeModel> call = api.getIssueType();

        call.enqueue(new retrofit2.Callback<IssueTypeModel>() {
            @Override
            public void onResponse(Call<IssueTypeModel> call, Response<IssueTypeModel> response) {
                if (response.isSuccessful()) {
                    // A successful response is assumed to have a body; the list is replaced on
                    // every successful load.
                    IssueTypeArr = response.body().getData();
                    ArrayList<String> issuetypelist = new ArrayList<String>();
                    // Placeholder first, so types [A, B] give the spinner [Select Issue Type, A,
                    // B], which checkValidation compares against.
                    issuetypelist.add("Select Issue Type");
                    for (int i = 0; i < IssueTypeArr.size(); i++) {
                        Log.e("dataaa", "" + IssueTypeArr.get(i).getType());
                        issuetypelist.add(IssueTypeArr.get(i).getType());
                    }
                    // A new adapter replaces the old one, so the selection resets to the
                    // placeholder.
                    ArrayAdapter<String> issuetypedataadapter = new ArrayAdapter<>(IssueSubmissonActivity.this, android.R.layout.simple_spinner_item, issuetypelist);
                    issuetypedataadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    binding.spinnerIssuetype.setAdapter(issuetypedataadapter);
                } else {
                    Toast.makeText(IssueSubmissonActivity.this, response.message() + "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<IssueTypeModel> call, Throwable t) {
                // Failure only shows a toast; the spinner keeps whatever adapter it had, or stays
                // empty on the first load.
                Toast.makeText(IssueSubmissonActivity.this, "failure", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Looks up the student for the admission number typed so far and copies name, section and
     * class into the form.
     */
    private void getStudentInfo() {
        if (!nw.isConnectingToInternet()) {

            internetconnection();
            return;
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.URL_LV)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RetrofitObjectAPI api = retrofit.create(RetrofitObjectAPI.class);

        // The field's text must parse as an int for Integer.valueOf; the lookup key is sent as a
        // number, not as the typed string.
        Call<StudentInfoModel> call = api.getStudentInfo(Integer.valueOf(binding.etAddmissionno.getText().toString()));

        // Logging only; the actual request URL comes from the RetrofitObjectAPI definition.
        CommonUtils.Logg("urlapistudentinfo", Constants.URL_LV + "data?std_roll=" + binding.etAddmissionno.getText().toString());

        call.enqueue(new retrofit2.Callback<StudentInfoModel>() {
            @Override
            public void onResponse(Call<StudentInfoModel> call, Response<StudentInfoModel> response) {
                if (response.isSuccessful()) {
                    StudentInfoModel studentInfoModel = response.body();
                    // A success with no data clears the three fields, so an unknown number does
                    // not keep the previous student's details.
                    if (studentInfoModel.getData() != null) {
                        binding.etName.setText(studentInfoModel.getData().getStudentName());
                        binding.etSection.setText(studentInfoModel.getData().getStudentSection());
                        binding.etClass.setText(studentInfoModel.getData().getStudentClass());
                    } else {
                        binding.etName.setText("");
                        binding.etSection.setText("");
                        binding.etClass.setText("");
                    }


                } else {
                    Toast.makeText(IssueSubmissonActivity.this, response.message() + "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<StudentInfoModel> call, Throwable t) {
                // Failure is only logged; the form fields keep their values.
                Log.e("fail", String.valueOf(t.getMessage()));
            }
        });

    }

    /**
     * Sends the validated form, plus the attached image as a multipart part when imagePath is set.
     */
    private void getSumbitRequest() {

        if (!nw.isConnectingToInternet()) {

            internetconnection();
            return;
        }
        // Stays null when nothing is attached, which selects the submitRequest overload without a
        // file part below.
        MultipartBody.Part part = null;
        if (imagePath != null) {
            file = new File(imagePath);
            Log.e("Register", file.getName() + "");

            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("multipart/form-data"), file);

            // The part goes under the form field "file", named after the last path segment of
            // imagePath.
            part = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.URL_LV)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RetrofitObjectAPI api = retrofit.create(RetrofitObjectAPI.class);

        // Arguments are positional and must follow the order of RetrofitObjectAPI.submitRequest:
        // id, admission number, issue type, name, section, class, image, description (and the
        // photo's part, when one was picked).
        Call<PickUpRequestModel> call = part == null ? api.submitRequest(id, binding.etAddmissionno.getText().toString(), binding.spinnerIssuetype.getSelectedItem().toString(),
                binding.etName.getText().toString(), binding.etSection.getText().toString(), binding.etClass.getText().toString(), imagePath,
                binding.etDescription.getText().toString())
                : api.submitRequest(id, binding.etAddmissionno.getText().toString(), binding.spinnerIssuetype.getSelectedItem().toString(),
                binding.etName.getText().toString(), binding.etSection.getText().toString(), binding.etClass.getText().toString(), imagePath,
                binding.etDescription.getText().toString(), part);

        // Logging only; it shows the form values and is not the request that is sent.
        CommonUtils.Logg("issueraised", Constants.URL_LV + "data?id=" + id + "data?std_roll=" + binding.etAddmissionno.getText().toString() + "data?issueType=" +
                binding.spinnerIssuetype.getSelectedItem().toString() + "data?name=" + binding.etName.getText().toString() + "data?section=" + binding.etSection.getText().toString() +
                "data?class=" + binding.etClass.getText().toString() + "data?image" + imagePath + "data?description=" + binding.etDescription.getText().toString());

        call.enqueue(new retrofit2.Callback<PickUpRequestModel>() {
            @Override
            public void onResponse(Call<PickUpRequestModel> call, Response<PickUpRequestModel> response) {
                if (response.isSuccessful()) {

                    // Success opens the request list and marks the caller with this extra; this
                    // activity is not finished, so back returns to the filled form.
                    startActivity(new Intent(IssueSubmissonActivity.this, ViewRequestActivity.class).putExtra("calledFromStaff", ViewRequestActivity.class.getSimpleName()));
                    // The server's message from the response body is shown; a successful response
                    // is assumed to carry a body.
                    Toast.makeText(IssueSubmissonActivity.this, response.body().getMessage() + "", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(IssueSubmissonActivity.this, response.message() + "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PickUpRequestModel> call, Throwable t) {
                // Failure is only logged; the user gets no toast and the form stays as filled.
                Log.e("fail", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Offline dialog shared by all three network methods. Refresh reruns getIssueType only, so a
     * student lookup or a submission must be started again by the user.
     */
    public void internetconnection() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.network_alert);

        dialog.show();

        // Transparent window background so only the layout's own drawing shows; it is set after
        // show(), once the dialog's window is in use.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        final ImageView iv_cancel = dialog.findViewById(R.id.iv_cancel);

        final TextView tv_refresh = dialog.findViewById(R.id.tv_refresh);

        tv_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                getIssueType();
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
    public void onClick(View view) {

        // Dispatches on the ids of the three views registered in onCreate; other ids are ignored.
        switch (view.getId()) {
            case R.id.btn_submit:
                // The request is sent only when every required field passes validation.
                if (checkValidation()) {
                    getSumbitRequest();
                }

                break;
            case R.id.button4:
                profileBottomLayout();
                break;
            case R.id.img_back:
                onBackPressed();
                break;
        }
    }

}
