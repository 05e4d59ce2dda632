/*
 * Turns the static JSON array Onlineexam.search_result into Home_getset items through item(). The
 * items are shown in a RecyclerView with Home_RecyclerViewAdapter2 in "onlineexam" mode, and an
 * empty view appears when nothing was parsed. item() is public and static, and it maps one JSON
 * object's keys onto a Home_getset with no other state.
 */
package com.cyronia.engineering.banking.ssc;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyronia.engineering.banking.ssc.adapter.Home_RecyclerViewAdapter2;
import com.cyronia.engineering.banking.ssc.getset.Home_getset;
import com.cyronia.engineering.banking.ssc.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The online tests found by Onlineexam's search (Onlineexam.search_result), drawn as the test list draws them.
 */
public class OnlineExam_filter extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_exam_filter);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Search Result");
        Utility.applyFontForToolbarTitle(toolbar, this);

        ArrayList<Home_getset> tests = new ArrayList<>();
        try {
            // The null check is part of the loop condition, so a missing search result leaves the
            // list empty. A JSONException on entry i ends the loop and keeps entries 0 to i-1.
            for (int i = 0; Onlineexam.search_result != null && i < Onlineexam.search_result.length(); i++) {
                tests.add(item(Onlineexam.search_result.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new Home_RecyclerViewAdapter2(this, tests, "onlineexam"));
        // Shown only when no test was parsed, whether the result was null, empty, or failed on its
        // first entry.
        findViewById(R.id.emptyview).setVisibility(tests.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** A test or post of a list answer, with the keys every list screen reads. */
    public static Home_getset item(JSONObject object) throws JSONException {
        // Each getter throws on a missing key or a wrong type, so one bad field drops the whole
        // item. getInt accepts a numeric string such as "5" but not "abc".
        Home_getset gt = new Home_getset();
        gt.setId(object.getInt("id"));
        gt.setTimestamp(object.getString("timestamp"));
        gt.setLikecount(object.getInt("likes"));
        gt.setCommentcount(object.getInt("comment"));
        gt.setViewcount(object.getInt("view"));
        gt.setUid(object.getString("uid"));
        gt.setPosttype(object.getString("posttype"));
        gt.setGroupid(object.getString("groupid"));
        gt.setFieldtype(object.getString("field_type"));
        gt.setJsonfield(object.getString("jsondata"));
        gt.setLikestatus(object.getString("likestatus"));
        gt.setPosturl(object.getString("posturl"));
        gt.setPostdescription(object.getString("post_description"));
        return gt;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
