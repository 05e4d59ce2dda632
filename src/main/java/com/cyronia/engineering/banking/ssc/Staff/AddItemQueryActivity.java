/*
 * Screen where a staff user builds an item request of one or more rows, picks a department,
 * attaches an image to each row and submits the lot. onCreate adds the first row through addView
 * and loads the departments. Each row loads its own stock list, and picking an item fills that
 * row's existing stock and rate, which the quantity and cost watchers use to show the shortfall
 * and its cost. The row widget fields are shared by all rows and point at one row at a time:
 * addView, bindRow and checkIfValidAndRead repoint them, and the file picker, the upload answer,
 * Reset and the watchers act on whichever row they point at. Submit runs checkValidation, then
 * checkIfValidAndRead, which rebuilds jsonArray from every row, and only then addItemQuery, which
 * sends it.
 */
package com.cyronia.engineering.banking.ssc.Staff;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.AddItemModel;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.DeptModel;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.PurposeImageModel;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.StockModel;
import com.cyronia.engineering.banking.ssc.databinding.ActivityAddItemQueryBinding;
import com.cyronia.engineering.banking.ssc.getset.RetrofitObjectAPI;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.GetPath;
import com.cyronia.engineering.banking.ssc.utils.NetworkConnection;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Handles clicks for back, Submit, Reset, Add and every row's file button, and item picks for the
 * department spinner and every row's item spinner. onClick and onItemSelected tell these apart by
 * view ID, and all rows share the same IDs.
 */
public class AddItemQueryActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    ActivityAddItemQueryBinding binding;
    /**
     * Request code that ties the chooser started by the file button to the branch in
     * onActivityResult that uploads the picked image.
     */
    private static final int PICK_GALLERY = 102;
    NetworkConnection nw;
    UserSharedPreferences playerpreferences;
    UserSharedPreferences preferences;
    ProgressDialog progress;
    /**
     * Filled by the last successful getDepartment. Entry i sits at spinner position i + 1 because
     * position 0 holds the placeholder.
     */
    List<DeptModel.Datum> departmentArr;
    /**
     * Filled by the most recent successful getStock answer and used for every row's spinner. Entry
     * i is spinner position i + 1, and each new answer replaces the list for all rows.
     */
    List<StockModel.Datum> stockArr;
    /**
     * These row widget fields, with btn_file, the text views, spinner_item_name and the purchase
     * views below, refer to one row at a time. Whichever of addView, bindRow or
     * checkIfValidAndRead ran last decides which row that is.
     */
    EditText et_quantity, et_cost, et_purpose, et_justification;
    Button btn_file;
    TextView tv_choose_file, tv_existing_quantity, tv_rate;
    /**
     * Image name returned by the latest successful upload.
     */
    String purposeImage;
    /**
     * File of the latest upload, whichever row it was for. The image check in checkIfValidAndRead
     * logs its name.
     */
    File file;
    Spinner spinner_item_name;
    Integer id;
    /**
     * Existing stock and rate from the latest item pick, taken from stockArr.
     */
    String quantity = "", rate = "";
    /**
     * Rebuilt from the rows on each checkIfValidAndRead call and then turned into jsonArray.
     */
    ArrayList<AddItemModel.item> itemModels = new ArrayList<>();
    ImageView img_close;
    ArrayList<String> img = new ArrayList<>();
    ArrayList<String> newImage = new ArrayList<>();
    /**
     * Request payload with one JSON object per row. checkIfValidAndRead replaces it and
     * addItemQuery reads it.
     */
    JSONArray jsonArray = new JSONArray();
    TextView text_purchased, et_purchased, txt_finalcost, et_final_cost;
    /**
     * Shortfall and its total cost from the last watcher run on any row.
     */
    Integer last_purchase;
    Integer final_cost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_item_query);
        binding.imgBack.setOnClickListener(this);
        nw = new NetworkConnection(this);
        progress = new ProgressDialog(this);
        playerpreferences = new UserSharedPreferences(this, "playerpreferences");

        // id is sent with the request in addItemQuery. Role and date fill the header labels.
        preferences = UserSharedPreferences.getInstance(this);
        String role = preferences.getRole();
        id = preferences.getId();
        String date = preferences.getDate();
        Log.e("role-->", role);
        Log.e("id===>>", id + "");
        Log.e("date-->", date);
        // With no stored date, the date label keeps the text it has from the layout.
        if (date != null) {
            binding.textView31.setText(date);
        }
        binding.textView33.setText(role);
        binding.button3.setOnClickListener(this);
        binding.button2.setOnClickListener(this);
        binding.txtAdd.setOnClickListener(this);

        // addView starts the first row's stock request. A second request here would reset the
        // row's pick if its answer came after the pick.
        addView();
        getDepartment();

    }

    /**
     * Asks for both storage permissions under request code 101.
     */
    private void requestPermision() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
    }

    /**
     * The image picker opens only when both read and write are already granted.
     */
    private boolean checkPermission() {
        int read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return write == PackageManager.PERMISSION_GRANTED && read == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the gallery pick is handled. A pick whose result is not OK, or that brings no data,
        // does nothing.
        if (requestCode == PICK_GALLERY) {
            if (resultCode == RESULT_OK) {
                if (null != data) { // checking empty selection
                    try {
                        // GetPath turns the content URI into a file path. Any exception from it or
                        // from starting the upload is printed and the pick is dropped. A null path
                        // is still passed on.
                        String path = GetPath.getPath(this, data.getData());
                        Log.e("path", path + "");
                        uploadPurposeImage(path);

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }
        }
    }

    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();

        return cursor.getString(column_index);
    }

    /**
     * Runs before the row checks. It shows a toast and returns false unless the department test
     * passes and the justification box has text. When both fail, only the department toast is
     * shown.
     */
    private boolean checkValidation() {
        String justification = binding.editTextTextPersonName2.getText().toString();
        String spinner_department = binding.textView35.getSelectedItem().toString().trim();

        if (spinner_department == "Select Department") {
            Toast.makeText(this, "Please select department", Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(justification)) {

            return true;
        } else
            Toast.makeText(this, "Please enter justification", Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * Loads department names into the department spinner behind a placeholder. It registers this
     * activity as the spinner's listener only after the list has arrived, so no department pick is
     * handled before departmentArr is set. When offline it shows the retry dialog instead.
     */
    private void getDepartment() {
        if (nw.isConnectingToInternet()) {

            // Each request builds its own Retrofit client with the same base URL and Gson
            // converter.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.URL_LV)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RetrofitObjectAPI api = retrofit.create(RetrofitObjectAPI.class);
            Call<DeptModel> call = api.getDepartment();
            call.enqueue(new Callback<DeptModel>() {
                @Override
                public void onResponse(Call<DeptModel> call, Response<DeptModel> response) {
                    if (response.isSuccessful()) {
                        departmentArr = response.body().getData();
                        // Example: departments A and B give the entries placeholder, A, B, so
                        // spinner position 2 maps to departmentArr index 1.
                        List<String> categories = new ArrayList<String>();
                        categories.add("Select Department");
                        for (int i = 0; i < departmentArr.size(); i++) {
                            Log.e("dataaa", departmentArr.get(i).getDeptName() + "");
                            categories.add(departmentArr.get(i).getDeptName());
                        }
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AddItemQueryActivity.this, android.R.layout.simple_spinner_item, categories);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        binding.textView35.setAdapter(dataAdapter);
                        binding.textView35.setOnItemSelectedListener(AddItemQueryActivity.this);
                    } else {
                        Toast.makeText(AddItemQueryActivity.this, response.message() + "", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<DeptModel> call, Throwable t) {
                    Toast.makeText(AddItemQueryActivity.this, "failure", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            internetconnection();
        }

    }

    /**
     * Fills one row's item spinner with a placeholder and then the item names. The row is the one
     * spinner_item_name points at when the call is made.
     */
    private void getStock() {
        if (nw.isConnectingToInternet()) {

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.URL_LV)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RetrofitObjectAPI api = retrofit.create(RetrofitObjectAPI.class);
            Call<StockModel> call = api.getStock();
            // Capturing the field now keeps the answer tied to the row that asked, even if addView
            // or bindRow repoint the field before the response arrives.
            final Spinner spinner = spinner_item_name;
            call.enqueue(new Callback<StockModel>() {
                @Override
                public void onResponse(Call<StockModel> call, Response<StockModel> response) {
                    if (response.isSuccessful()) {
                        // Every answer replaces stockArr for all rows, and onItemSelected maps any
                        // row's position into this latest list.
                        stockArr = response.body().getData();
                        List<String> categories = new ArrayList<String>();
                        categories.add("Select Item Name");
                        for (int i = 0; i < stockArr.size(); i++) {
                            Log.e("dataaa", stockArr.get(i).getItemName() + "");
                            categories.add(stockArr.get(i).getItemName());
                        }
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AddItemQueryActivity.this, android.R.layout.simple_spinner_item, categories);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(dataAdapter);
                        spinner.setOnItemSelectedListener(AddItemQueryActivity.this);
                    } else {
                        Toast.makeText(AddItemQueryActivity.this, response.message() + "", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<StockModel> call, Throwable t) {
                    Toast.makeText(AddItemQueryActivity.this, "failure", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            internetconnection();
        }

    }

    /**
     * Uploads one file as the multipart part named file. On success it writes the returned image
     * name into the bound row's file label, and that label is what marks the row as having an
     * image. The user can't dismiss the progress dialog; it is closed on success, on an error
     * response and on failure.
     */
    private void uploadPurposeImage(String filePath) {
        if (nw.isConnectingToInternet()) {
            progress.setTitle("Loading");
            progress.setMessage("Wait while loading...");
            progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
            progress.show();
            MultipartBody.Part body = null;
            // With a null path no part is built, and null is passed to uploadImage.
            if (filePath != null) {
                file = new File(filePath);
                Log.e("Register", file.getName() + "");
                // create RequestBody instance from file
                RequestBody requestFile =
                        RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // MultipartBody.Part is used to send also the actual file name
                body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            }
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.URL_LV)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RetrofitObjectAPI api = retrofit.create(RetrofitObjectAPI.class);
            Call<PurposeImageModel> call = api.uploadImage(body);
            // This only writes a log line; the logged text is not the request that is sent.
            CommonUtils.Logg("urlapipurposeImage", Constants.URL_LV + "data" + "?" + "image=" + body);
            call.enqueue(new Callback<PurposeImageModel>() {
                @Override
                public void onResponse(Call<PurposeImageModel> call, Response<PurposeImageModel> response) {
                    if (response.isSuccessful()) {
                        progress.dismiss();
                        Log.e("response", response.body().getPath() + "");
                        Log.e("response", response.body().getImage() + "");
                        purposeImage = response.body().getImage();
                        // The label written here belongs to whichever row the shared fields point
                        // at when the answer arrives. The file button's bindRow sets that row, but
                        // an edit in another row before the answer arrives moves it.
                        tv_choose_file.setText(purposeImage);
                        // img collects returned image names in upload order. The label set above
                        // is what checkIfValidAndRead checks and sends as the row's image.
                        img.add(purposeImage);
                        Log.e("imgArr", img.size() + " - " + purposeImage + " - " + img.get(img.size() - 1));
                        Log.e("response msg", response.body().getMessage() + "");
                        Toast.makeText(AddItemQueryActivity.this, response.body().getMessage() + "", Toast.LENGTH_SHORT).show();

                    } else {
                        progress.dismiss();
                        Log.e("msg", response.message() + "");
                        Toast.makeText(AddItemQueryActivity.this, response.message() + "", Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(Call<PurposeImageModel> call, Throwable t) {
                    progress.dismiss();
                    // A failure is only logged; no toast is shown.
                    Log.e("onFailure", t.getMessage() + "");
                }
            });
        } else
            internetconnection();
    }

    /**
     * Sends the user id, the row array as JSON text, the justification, the department spinner's
     * text and the department head text. It relies on jsonArray having just been rebuilt by
     * checkIfValidAndRead. On success it opens the confirmation dialog.
     */
    private void addItemQuery() {
        if (nw.isConnectingToInternet()) {

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.URL_LV)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RetrofitObjectAPI api = retrofit.create(RetrofitObjectAPI.class);
            // Concatenating with an empty string sends the array's toString form, a JSON text such
            // as [{"item_name":...}].
            Call<AddItemModel> productCall = api.addItem(id, "" + jsonArray, binding.editTextTextPersonName2.getText().toString(), binding.textView35.getSelectedItem().toString(),
                    binding.editTextTextPersonName6.getText().toString());
            // This only writes a log line; the call above is what carries the data.
            CommonUtils.Logg("urlapihomefragment", Constants.URL_LV + "data" + "?" + "id=" + id + "&" + "item=" + jsonArray + "&" + "justification=" + binding.editTextTextPersonName2.getText().toString() + "&" + "department=" + binding.textView35.getSelectedItem().toString() + "&" + "departmentHead=" + binding.editTextTextPersonName6.getText().toString());

            productCall.enqueue(new Callback<AddItemModel>() {
                @Override
                public void onResponse(Call<AddItemModel> call, Response<AddItemModel> response) {
                    if (response.isSuccessful()) {
                        showDialogAlert();
                        Log.e("msg", response.body().getMessage() + "");
                        Toast.makeText(AddItemQueryActivity.this, response.body().getMessage() + "", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.e("errorrr", response.message() + "");
                        Toast.makeText(AddItemQueryActivity.this, response.message() + "", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<AddItemModel> call, Throwable t) {
                    Log.e("fail", t + "");
                    Toast.makeText(AddItemQueryActivity.this, "failure", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            internetconnection();
        }
    }

    /**
     * Full-screen confirmation. Its done label closes the dialog and starts ViewQueryActivity.
     * finish is not called, so this activity stays on the back stack.
     */
    private void showDialogAlert() {
        final Dialog dailogLogout = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        dailogLogout.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dailogLogout.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dailogLogout.setContentView(R.layout.dialog_alert);
        dailogLogout.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dailogLogout.setCanceledOnTouchOutside(true);
        TextView dailogbtn_done = dailogLogout.findViewById(R.id.textView135);
        dailogbtn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailogLogout.dismiss();
                Intent intent = new Intent(AddItemQueryActivity.this, ViewQueryActivity.class);
                startActivity(intent);
            }
        });
        dailogLogout.show();
    }

    /**
     * Reads every row in order into itemModels and jsonArray and returns whether all rows passed.
     * A failing field clears the flag but the loop goes on, so every row is still read and
     * appended. A missing quantity, cost, purpose or item name shows a toast, while a missing
     * existing stock, rate, image, shortfall or final cost fails silently.
     */
    private boolean checkIfValidAndRead() {
        itemModels.clear();
        jsonArray = new JSONArray();
        boolean validationPassed = true;
        Log.e("checkIfValidAndRead:", binding.itemLayout.getChildCount() + " ");
        for (int i = 0; i < binding.itemLayout.getChildCount(); i++) {
            Log.e("checkIfValidAndRead:", binding.itemLayout.getChildCount() + " ");
            View item = binding.itemLayout.getChildAt(i);
            // The shared fields are repointed at each row in turn, so after the loop they point at
            // the last row.
            spinner_item_name = item.findViewById(R.id.editTextTextPersonName);
            et_quantity = item.findViewById(R.id.editTextNumber);
            et_cost = item.findViewById(R.id.editTextNumber2);
            et_purpose = item.findViewById(R.id.editTextTextPersonName3);
            tv_choose_file = item.findViewById(R.id.textView46);
            btn_file = item.findViewById(R.id.button4);
            tv_existing_quantity = item.findViewById(R.id.textView48);
            tv_rate = item.findViewById(R.id.textView50);
            text_purchased = item.findViewById(R.id.textView51);
            et_purchased = item.findViewById(R.id.textView52);
            txt_finalcost = item.findViewById(R.id.textView53);
            et_final_cost = item.findViewById(R.id.textView54);

            AddItemModel.item row = new AddItemModel.item();
            if (!et_quantity.getText().toString().equals("")) {
                row.setQuantity(et_quantity.getText().toString());
                Log.e("Quantity", et_quantity.getText().toString() + " - " + i);
            } else {
                Toast.makeText(AddItemQueryActivity.this, "Please enter quantity", Toast.LENGTH_LONG).show();
                validationPassed = false;
            }
            if (!et_cost.getText().toString().equals("")) {
                row.setCost(et_cost.getText().toString());
                Log.e("Cost", et_cost.getText().toString() + " - " + i);
            } else {
                Toast.makeText(AddItemQueryActivity.this, "Please enter cost", Toast.LENGTH_LONG).show();
                validationPassed = false;
            }
            if (!et_purpose.getText().toString().equals("")) {
                row.setPurpose(et_purpose.getText().toString());
                Log.e("Purpose", et_purpose.getText().toString() + " - " + i);
            } else {
                Toast.makeText(AddItemQueryActivity.this, "Please enter purpose", Toast.LENGTH_LONG).show();
                validationPassed = false;
            }
            // Position 0 is the placeholder, so only a real item pick counts.
            if (spinner_item_name.getSelectedItemPosition() != 0) {
                row.setItemName(spinner_item_name.getSelectedItem().toString());
                Log.e("ItemName", spinner_item_name.getSelectedItem().toString() + " - " + i);
            } else {
                Toast.makeText(AddItemQueryActivity.this, "Select Item name", Toast.LENGTH_LONG).show();
                validationPassed = false;
            }
            if (!tv_existing_quantity.getText().toString().equals("")) {
                row.setExistingStock(tv_existing_quantity.getText().toString());
                Log.e("existingQuantity", tv_existing_quantity.getText().toString() + " - " + i);
            } else {
                validationPassed = false;
            }
            if (!tv_rate.getText().toString().equals("")) {
                row.setNeedPurchase(tv_rate.getText().toString());
                Log.e("rate", tv_rate.getText().toString() + " - " + i);
            } else {
                validationPassed = false;
            }
            // A row counts as having an image once its label text differs from "No file chosen".
            // Only a successful uploadPurposeImage writes that label.
            if (!tv_choose_file.getText().toString().equals("No file chosen")) {
                row.setImage(tv_choose_file.getText().toString());
                Log.e("Image", tv_choose_file.getText() + " - " + i);
                Log.e("file", file.getName() + " - " + i);
            } else {
                validationPassed = false;
            }
            // Only the quantity and cost watchers write the shortfall and final cost texts, and
            // only while quantity exceeds existing stock. A row whose quantity never went above
            // its stock therefore fails these two checks.
            if (!et_purchased.getText().toString().equals("")) {
                row.setLastPurchase(et_purchased.getText().toString());
                Log.e("last_purchase", et_purchased.getText().toString() + " - " + i);
            } else {
                validationPassed = false;
            }
            if (!et_final_cost.getText().toString().equals("")) {
                row.setFinalCost(et_final_cost.getText().toString());
                Log.e("finalCost", et_final_cost.getText().toString() + " - " + i);
            } else {
                validationPassed = false;
            }

            itemModels.add(row);
        }
        Log.e("checkI size", itemModels.size() + " -");
        // Rows that failed a check are still turned into objects here, so the array always has one
        // entry per row.
        for (int k = 0; k < itemModels.size(); k++) {
            JSONObject rowData = new JSONObject();
            try {
                rowData.put("item_name", itemModels.get(k).getItemName());
                rowData.put("quantity", itemModels.get(k).getQuantity());
                rowData.put("cost", itemModels.get(k).getCost());
                rowData.put("purpose", itemModels.get(k).getPurpose());
                rowData.put("image", itemModels.get(k).getImage());
                rowData.put("existing_stock", itemModels.get(k).getExistingStock());
                rowData.put("last_purchase", itemModels.get(k).getLastPurchase());
                rowData.put("need_purchase", itemModels.get(k).getNeedPurchase());
                rowData.put("final_cost", itemModels.get(k).getFinalCost());


            } catch (JSONException e) {
            }
            jsonArray.put(rowData);
            Log.e("JSONArray", String.valueOf(jsonArray));
        }


        // jsonArray is rebuilt even when this returns false, but onClick sends it only on true.
        return validationPassed;
    }

    /**
     * Inflates one item row, points the shared fields at it, starts its stock request, wires its
     * watchers and close icon, and appends it to itemLayout.
     */
    private void addView() {
        // The row is inflated without a parent and joins itemLayout only at the end of this
        // method.
        final View itemView = getLayoutInflater().inflate(R.layout.add_item_view, null, false);

        img_close = itemView.findViewById(R.id.imageView15);
        spinner_item_name = itemView.findViewById(R.id.editTextTextPersonName);
        et_quantity = itemView.findViewById(R.id.editTextNumber);
        et_cost = itemView.findViewById(R.id.editTextNumber2);
        et_purpose = itemView.findViewById(R.id.editTextTextPersonName3);
        tv_choose_file = itemView.findViewById(R.id.textView46);
        btn_file = itemView.findViewById(R.id.button4);
        tv_existing_quantity = itemView.findViewById(R.id.textView48);
        tv_rate = itemView.findViewById(R.id.textView50);
        text_purchased = itemView.findViewById(R.id.textView51);
        et_purchased = itemView.findViewById(R.id.textView52);
        txt_finalcost = itemView.findViewById(R.id.textView53);
        et_final_cost = itemView.findViewById(R.id.textView54);

        // Every row's file button reports to onClick under the same ID, and onClick finds the row
        // from the button.
        btn_file.setOnClickListener(this);
        // Each row needs its own adapter: the response goes to this row's spinner.
        getStock();
        et_quantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The shared fields are repointed first, since they may refer to another row.
                // itemView is this watcher's own row.
                bindRow(itemView);
                // Example: quantity 12 with existing stock 5 gives a shortfall of 7, and with a
                // cost of 30 the final cost is 7 * 30 = 210.
                if (!et_quantity.getText().toString().isEmpty() && !tv_existing_quantity.getText().toString().isEmpty()) {
                    if (Integer.parseInt(et_quantity.getText().toString()) > Integer.parseInt(tv_existing_quantity.getText().toString())) {
                        last_purchase = Integer.parseInt(et_quantity.getText().toString()) - Integer.parseInt(tv_existing_quantity.getText().toString());
                        text_purchased.setVisibility(View.VISIBLE);
                        et_purchased.setVisibility(View.VISIBLE);
                        txt_finalcost.setVisibility(View.VISIBLE);
                        et_final_cost.setVisibility(View.VISIBLE);
                        if (!et_cost.getText().toString().isEmpty()) {
                            final_cost = last_purchase * Integer.parseInt(et_cost.getText().toString());
                        }
                        et_purchased.setText(String.valueOf(last_purchase));
                        // Without a cost there is no final cost yet (the cost watcher fills it).
                        et_final_cost.setText(et_cost.getText().toString().isEmpty() ? "" : String.valueOf(final_cost));
                        Log.e("last_purchase", String.valueOf(last_purchase));
                        Log.e("final_cost", String.valueOf(final_cost));
                    } else {
                        text_purchased.setVisibility(View.GONE);
                        et_purchased.setVisibility(View.GONE);
                        txt_finalcost.setVisibility(View.GONE);
                        et_final_cost.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Recomputes the final cost (shortfall times cost, as the quantity watcher does) when the
        // cost changes, but only while the requested quantity exceeds existing stock.
        et_cost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                bindRow(itemView);
                if (!et_quantity.getText().toString().isEmpty() && !et_cost.getText().toString().isEmpty() && !tv_existing_quantity.getText().toString().isEmpty()) {
                    if (Integer.parseInt(et_quantity.getText().toString()) > Integer.parseInt(tv_existing_quantity.getText().toString())) {


                        // Example: quantity 8, existing stock 3 and cost 40 give (8 - 3) * 40 =
                        // 200. If quantity is at or below stock, the final cost text is left
                        // unchanged.
                        final_cost = (Integer.parseInt(et_quantity.getText().toString()) - Integer.parseInt(tv_existing_quantity.getText().toString())) * Integer.parseInt(et_cost.getText().toString());

                        et_final_cost.setText(String.valueOf(final_cost));

                    }
                }
                Log.e("approximateCost", et_cost.getText().toString());
                Log.e("finalCost", String.valueOf(final_cost));

            }
        });
        // Only a row added to an empty layout hides its close icon, so that first row can't be
        // removed; later rows can.
        if (binding.itemLayout.getChildCount() == 0) {
            img_close.setVisibility(View.GONE);
        }
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((LinearLayout) itemView.getParent()).removeView(itemView);
            }
        });

        binding.itemLayout.addView(itemView);

    }

    /**
     * Points the shared row fields at the item row that holds v, so that a pick, an edit or an
     * upload acts on its own row.
     */
    private void bindRow(View v) {
        // A removed row (Reset after closing it) has no parent and stays as it is.
        while (v.getParent() instanceof View && v.getParent() != binding.itemLayout) {
            // Each step moves up one level until the parent is itemLayout. A view that is already
            // a direct child stays as it is.
            v = (View) v.getParent();
        }
        // findViewById searches v and its descendants, so every lookup stays inside this row.
        spinner_item_name = v.findViewById(R.id.editTextTextPersonName);
        et_quantity = v.findViewById(R.id.editTextNumber);
        et_cost = v.findViewById(R.id.editTextNumber2);
        et_purpose = v.findViewById(R.id.editTextTextPersonName3);
        tv_choose_file = v.findViewById(R.id.textView46);
        btn_file = v.findViewById(R.id.button4);
        tv_existing_quantity = v.findViewById(R.id.textView48);
        tv_rate = v.findViewById(R.id.textView50);
        text_purchased = v.findViewById(R.id.textView51);
        et_purchased = v.findViewById(R.id.textView52);
        txt_finalcost = v.findViewById(R.id.textView53);
        et_final_cost = v.findViewById(R.id.textView54);
    }

    /**
     * One handler serves the department spinner and every row's item spinner, told apart by ID.
     * Position 0 is the placeholder and is ignored, so picking it leaves the earlier values on
     * screen.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.e("parent", parent.getId() + "");
        if (parent.getId() == R.id.textView35) {
            if (position != 0) {
                // Example: position 3 reads departmentArr index 2, and that department's head
                // fills the head box sent with the request.
                String dept_head = departmentArr.get(position - 1).getDeptHead();
                Log.e("deptHead", dept_head);
                binding.textView45.setVisibility(View.VISIBLE);
                binding.editTextTextPersonName6.setVisibility(View.VISIBLE);
                binding.editTextTextPersonName6.setText(dept_head);
            }
        } else if (parent.getId() == R.id.editTextTextPersonName) {
            if (position != 0) {
                // parent is the picked spinner itself, so bindRow climbs from it to its own row.
                bindRow(parent);
                quantity = stockArr.get(position - 1).getQuantity();
                rate = stockArr.get(position - 1).getCost();
                // Fills the picked spinner's row. The quantity watcher compares against this
                // existing-stock value.
                tv_existing_quantity.setText(quantity);
                tv_rate.setText(rate);
                Log.e("quantity--->", quantity);
                Log.e("ratee--->", rate);


            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Offline notice shown by every network method. Refresh retries the department list and the
     * stock list, the stock list only for the row spinner_item_name points at; it does not retry
     * an upload or a submit. Cancel just closes the dialog.
     */
    public void internetconnection() {
        final Dialog dialog = new Dialog(AddItemQueryActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.network_alert);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable((new ColorDrawable(Color.TRANSPARENT)));
        ImageView cancel = dialog.findViewById(R.id.iv_cancel);
        TextView tv_refresh = dialog.findViewById(R.id.tv_refresh);
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getDepartment();
                getStock();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.button2:
                // The department and justification checks come first. The rows are read only if
                // those pass, and the request is sent only if every row passes.
                if (checkValidation()) {
                    if (checkIfValidAndRead()) {
                        addItemQuery();
                    }
                }

                break;
            case R.id.button3:
                // Reset clears the justification and the text fields of the currently bound row
                // only. The item spinner, the file label and the other rows are untouched.
                et_quantity.setText("");
                et_cost.setText("");
                et_purpose.setText("");
                binding.editTextTextPersonName2.setText("");
                tv_existing_quantity.setText("");
                tv_rate.setText("");
                et_purchased.setText("");
                et_final_cost.setText("");
                break;
            case R.id.button4:
                // Repoints the shared fields to the tapped button's row, so the upload answer
                // lands in that row's label.
                bindRow(v);
                if (checkPermission()) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT, android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_GALLERY);
                } else requestPermision();
                break;
            case R.id.txt_add:
                // Each Add appends a new row that loads its own stock list.
                addView();

                break;
        }
    }
}
