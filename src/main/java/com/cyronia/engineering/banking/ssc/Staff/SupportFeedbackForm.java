/*
 * Collects a status, a written response and an optional gallery image for the support item whose
 * id arrives in the launching Intent, and posts them with Retrofit. The spinner listener turns the
 * chosen label into status_id, and onActivityResult turns the picked image into a file path. Save
 * validates the form before getSupportFeedback builds the request, which adds a multipart file
 * part only when a path is set. A successful reply closes the activity; when offline, a network
 * alert offers to retry the send.
 */
package com.cyronia.engineering.banking.ssc.Staff;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.SupportFeedbackModel;
import com.cyronia.engineering.banking.ssc.getset.RetrofitObjectAPI;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.GetPath;
import com.cyronia.engineering.banking.ssc.utils.NetworkConnection;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SupportFeedbackForm extends AppCompatActivity implements View.OnClickListener
        , AdapterView.OnItemSelectedListener {
    Button btn_feedback_save, btn_feedback_reset, btn_chooseFile;
    TextView txt_choosen_file;

    /**
     * Spinner labels in display order. Index 0 is the placeholder, which maps to no status.
     */
    String[] feedback = {"Select Status", "Process", "Solved", "Unsolved"};
    Spinner spinner_feedback;
    /**
     * id comes from the Intent, and status_id from the spinner listener; status_id stays null
     * until one of the three real labels is chosen.
     */
    Integer id, status_id;
    EditText edt_response;
    ImageView img_back;
    NetworkConnection nw;
    CardView feedback_cardview;
    /**
     * Request code matched in onActivityResult to recognise the gallery pick.
     */
    private static final int PICK_GALLERY = 102;
    /**
     * Filesystem path of the picked image. Reset clears it, and it is sent as a text field as well
     * as being used to build the file part.
     */
    String path;
    File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_feedback_form);
        nw = new NetworkConnection(SupportFeedbackForm.this);
        btn_feedback_save = findViewById(R.id.btn_save);
        btn_feedback_reset = findViewById(R.id.btn_reset);
        edt_response = findViewById(R.id.edt_response);
        feedback_cardview = findViewById(R.id.feedback_cardview);
        // The status spinner and the choose-file views use these generic layout ids;
        // onItemSelected checks the same textView3 id.
        spinner_feedback = findViewById(R.id.textView3);
        btn_chooseFile = findViewById(R.id.button4);
        txt_choosen_file = findViewById(R.id.textView46);
        img_back = findViewById(R.id.img_back);
        btn_feedback_save.setOnClickListener(this);
        btn_feedback_reset.setOnClickListener(this);
        btn_chooseFile.setOnClickListener(this);
        img_back.setOnClickListener(this);
        // Falls back to 0 when the Intent carries no "id" extra.
        id = getIntent().getIntExtra("id", 0);
        Log.e("id--->", "" + id);
        feedbackSpinner();
    }

    private void feedbackSpinner() {
        // Setting the adapter makes the spinner report the placeholder first. That label matches
        // none of the three in onItemSelected, so status_id stays unset.
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, feedback);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_feedback.setAdapter(spinnerArrayAdapter);
        spinner_feedback.setOnItemSelectedListener(this);
    }
    private void requestPermision() {
        // Asks for both storage permissions under request code 101. No result handler is shown
        // here, so the picker opens on the next tap after permission is granted.
        ActivityCompat.requestPermissions(SupportFeedbackForm.this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
    }
    private boolean checkPermission() {
        int read = ContextCompat.checkSelfPermission(SupportFeedbackForm.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int write = ContextCompat.checkSelfPermission(SupportFeedbackForm.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both permissions must be granted; if either is missing the button asks for them instead
        // of opening the picker.
        return read == PackageManager.PERMISSION_GRANTED && write == PackageManager.PERMISSION_GRANTED;
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or a different request code falls through without touching path or the
        // label.
        if (requestCode == PICK_GALLERY && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            } else {
                try {
                    // GetPath resolves the content Uri to a file path; only a non-null result
                    // creates the File and shows its name.
                    path=GetPath.getPath(this, data.getData());
                    Log.e("path",""+path);
                    if(path!=null) {
                        file = new File(path);
                        Log.e("fileName", "" + file.getName());
                        txt_choosen_file.setText(file.getName());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }


    /**
     * Shows a toast for the first missing field, checking status before response, and returns true
     * only when neither check fires.
     */
    private boolean checkValidationFeedback() {
        String responseText = edt_response.getText().toString();
        String feedback_status = spinner_feedback.getSelectedItem().toString().trim();
        boolean flag = false;
        if (feedback_status == "Select Status") {
            Toast.makeText(SupportFeedbackForm.this, "Please select status", Toast.LENGTH_LONG).show();
        }else if (TextUtils.isEmpty(responseText)) {
            Toast.makeText(SupportFeedbackForm.this, "Please enter response", Toast.LENGTH_LONG).show();
        }  else {
            flag = true;
        }
        return flag;
    }

    private void getSupportFeedback() {
        if (nw.isConnectingToInternet()) {
            // Stays null when no image was chosen, which selects the overload without a file part.
            MultipartBody.Part fileToUpload = null;
            if (path != null) {
                file = new File(path);
                Log.e("Register", "" + file.getName());
                // The picked file is wrapped as a multipart body and sent under the form field
                // name "file", together with its own file name.
                RequestBody rBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                fileToUpload = MultipartBody.Part.createFormData("file", file.getName(), rBody);
            }
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.URL_LV)
                    .addConverterFactory(GsonConverterFactory.create()).build();
            RetrofitObjectAPI retrofitObjectAPI = retrofit.create(RetrofitObjectAPI.class);
            // Both overloads send id, status_id, the response text and path; only the second adds
            // the image part.
            Call<SupportFeedbackModel> call = fileToUpload == null ? retrofitObjectAPI.getSupportFeedback(id, status_id, edt_response.getText().toString(), path)
                    : retrofitObjectAPI.getSupportFeedback(id, status_id, edt_response.getText().toString(), path, fileToUpload);
            CommonUtils.Logg("urlapifeedback", Constants.URL_LV + "homedata?id=" + id + "&spinner=" + status_id + "&response" + edt_response.getText().toString() + "&image" + path);
            call.enqueue(new Callback<SupportFeedbackModel>() {
                @Override
                public void onResponse(Call<SupportFeedbackModel> call, Response<SupportFeedbackModel> response) {
                    if (response.isSuccessful()) {
                        // Closes the form on any successful HTTP reply, whatever message the body
                        // carries, then shows that message.
                        finish();
                        Toast.makeText(SupportFeedbackForm.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(SupportFeedbackForm.this, "" + response.message(), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<SupportFeedbackModel> call, Throwable t) {
                    Toast.makeText(SupportFeedbackForm.this, "failure", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            internetconnection();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reset:
                // Reset does not touch status_id. Selecting the placeholder leaves status_id at its
                // last value.
                spinner_feedback.setSelection(0);
                edt_response.setText("");
                txt_choosen_file.setText("No file chosen");
                // Clearing path means the next save builds no file part, even though the File
                // object from the last pick remains.
                path = null;

                break;
            case R.id.btn_save:
                if (checkValidationFeedback()) {
                    getSupportFeedback();

                }
                break;
            case R.id.button4:
                if (checkPermission())
                {
                    // Opens any image picker through a chooser, and the result comes back under
                    // PICK_GALLERY.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_GALLERY);


                }
                else
                {
                    requestPermision();

                }
                break;
            case R.id.img_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
        // Reacts only to the status spinner, which this activity registers as its sole selection
        // source.
        if (adapterView.getId() == R.id.textView3) {
            if (spinner_feedback.getSelectedItem().toString().equalsIgnoreCase("Process")) {
                // Labels map to server codes: "Process" gives 5, "Solved" gives 2, and "Unsolved"
                // gives 3, because equalsIgnoreCase matches it to "UnSolved".
                status_id = 5;

            } else if (spinner_feedback.getSelectedItem().toString().equalsIgnoreCase("Solved")) {
                status_id = 2;


            } else if (spinner_feedback.getSelectedItem().toString().equalsIgnoreCase("UnSolved")) {
                status_id = 3;


            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    public void internetconnection() {
        Dialog svDialog = new Dialog(SupportFeedbackForm.this);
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
                // Retry resends the form with its current values without running the validation
                // again.
                getSupportFeedback();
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
