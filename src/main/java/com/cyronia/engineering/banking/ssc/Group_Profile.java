/*
 * Sets up a group's profile screen. onCreate stores the group name and pid from the extras in
 * statics and titles the toolbar. It then asks get_group_admin_post for the group's first page
 * only to read its groupstatus. Either answer of that request calls tabs(), which builds the admin
 * posts, admin tests and member posts fragments in a ViewPager; those fragments read pid,
 * groupname and groupstatus. The toolbar's up arrow finishes the screen.
 */
package com.cyronia.engineering.banking.ssc;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.cyronia.engineering.banking.ssc.adapter.TabsAdapter;
import com.cyronia.engineering.banking.ssc.fragment.Group_Admin_Post;
import com.cyronia.engineering.banking.ssc.fragment.Group_Admin_Test;
import com.cyronia.engineering.banking.ssc.fragment.Group_User_Post;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;

/**
 * A group's profile, started with the extras "groupname" and "pid": the admin posts, admin tests
 * and member posts tabs, which read the statics.
 */
public class Group_Profile extends AppCompatActivity {

    /**
     * Shared with the tab fragments, which read them rather than arguments; each onCreate
     * overwrites them with the group being opened.
     */
    public static String pid, groupname, groupstatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        groupname = getIntent().getStringExtra("groupname");
        pid = getIntent().getStringExtra("pid");
        // Reset so a status from the group opened before does not reach these tabs; it stays "" if
        // the request fails.
        groupstatus = "";
        getSupportActionBar().setTitle(groupname);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Group_User_Post shows its posting bar for a public group only, so the tabs wait for the
        // group's status, which the group's first page of admin posts carries.
        String url = Constants.URL + "newapi2_04/get_group_admin_post.php?email=" + Constants.User_Email + "&index=0&tab_pos=0&groupid=" + pid;
        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.POST, url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optString gives "" when the key is absent.
                groupstatus = response.optString("groupstatus");
                tabs();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request still shows the tabs, with groupstatus left "".
                tabs();
            }
        }));
    }

    private void tabs() {
        final Fragment[] tabs = {new Group_Admin_Post(), new Group_Admin_Test(), new Group_User_Post()};
        // Tabs and titles match by index.
        final String[] titles = {"Posts", "Tests", "Members"};
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new TabsAdapter(getSupportFragmentManager(), tabs, titles));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen; every item also goes on to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
