/*
 * Shows the details of one query, which the caller passes as a serialized ViewQueryModel.Datum
 * under the "data" extra. onCreate copies the header fields into text views. It then parses five
 * string fields, each holding a JSON array, and hands the arrays to ViewQueryDetailsAdapter for
 * the RecyclerView. The back arrow calls onBackPressed, which returns to the screen that opened
 * this one.
 */
package com.cyronia.engineering.banking.ssc.Staff;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.ViewQueryModel;
import com.cyronia.engineering.banking.ssc.Staff.adapter.ViewQueryDetailsAdapter;

import org.json.JSONArray;
import org.json.JSONException;

public class ViewQueryDetails extends AppCompatActivity implements View.OnClickListener {
    TextView txt_department, txt_department_head, txt_person_requires, txt_request_date,
            txt_person_approved, txt_approved_date, txt_admin_approved_date, txt_justification;
    RecyclerView recylerViewQueryDetails;
    /**
     * Set from the intent in onCreate; if the "data" extra is missing it stays null, and the first
     * getter call on it throws NullPointerException.
     */
    ViewQueryModel.Datum viewQuery;
    ImageView img_back;
    String purposeImage, itemName, quantity, cost, purpose;
    JSONArray purposeImageArr, itemArr, quantityArr, costArr, purposeArr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_query_details);
        recylerViewQueryDetails = findViewById(R.id.recyclerView2);
        txt_department = findViewById(R.id.txt_department);
        txt_department_head = findViewById(R.id.txt_department_head);
        txt_person_requires = findViewById(R.id.txt_person_requires);
        txt_request_date = findViewById(R.id.txt_request_date);
        txt_person_approved = findViewById(R.id.txt_person_approved);
        txt_approved_date = findViewById(R.id.txt_approved_date);
        txt_admin_approved_date = findViewById(R.id.txt_admin_approved_date);
        txt_justification = findViewById(R.id.txt_justification);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        getIntent().getExtras();
        viewQuery = (ViewQueryModel.Datum) getIntent().getSerializableExtra("data");
        String department = viewQuery.getDepartment();
        String departmentHead = viewQuery.getDepartmentHead();
        String justification = viewQuery.getJustification();
        // String.valueOf turns a null date or person into the text "null", and that text is what
        // the views then show.
        String approvalDate = String.valueOf(viewQuery.getApprovalDate());
        String personApproved = String.valueOf(viewQuery.getApprovedPerson());
        String adminApproved = String.valueOf(viewQuery.getApprovalDate());
        itemName = viewQuery.getItemName();
        quantity = viewQuery.getQuantity();
        purpose = viewQuery.getPurpose();
        purposeImage = viewQuery.getPurposeImage();
        cost = viewQuery.getCost();
        txt_department.setText(department);
        txt_department_head.setText(departmentHead);
        txt_justification.setText(justification);
        txt_person_approved.setText(personApproved);
        txt_approved_date.setText(approvalDate);
        txt_admin_approved_date.setText(adminApproved);
        Log.e("PurposeImage", viewQuery.getPurposeImage());
        Log.e("ItemName", viewQuery.getItemName());
        Log.e("Quantity", viewQuery.getQuantity());
        Log.e("cost", viewQuery.getCost());
        Log.e("Purpose", viewQuery.getPurpose());
        // Each field holds a JSON array string; items line up by index
        try {
            // Parsing stops at the first bad string: arrays built before it keep their values, and
            // the rest stay null when setUpData runs. For example, item names ["Pen","Desk"] with
            // quantities ["3","1"] pair Desk with 1 at index 1.
            purposeImageArr = new JSONArray(viewQuery.getPurposeImage());
            itemArr = new JSONArray(viewQuery.getItemName());
            quantityArr = new JSONArray(viewQuery.getQuantity());
            costArr = new JSONArray(viewQuery.getCost());
            purposeArr = new JSONArray(viewQuery.getPurpose());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setUpData();

    }

    /**
     * Builds the adapter once from the five parsed arrays. Because they are parsed only in
     * onCreate, the list does not change while the screen is open.
     */
    private void setUpData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recylerViewQueryDetails.setLayoutManager(layoutManager);
        ViewQueryDetailsAdapter viewQueryDetailsAdapter = new ViewQueryDetailsAdapter(this, purposeImageArr, itemArr, quantityArr, costArr, purposeArr);
        recylerViewQueryDetails.setAdapter(viewQueryDetailsAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            // Unlike the back arrow in ViewQueryActivity, this returns to the caller instead of
            // starting a new screen.
            onBackPressed();
        }
    }
}
