/*
 * Sets up the student's main screen as a ViewPager of four tab fragments, linked to a TabLayout,
 * and saves the selected tab index in Constants.viewpagercurrentitem. Each onResume re-reads the
 * student's identity from UserSharedPreferences into Constants before anything else uses it, then
 * refreshes the wallet. Menu items either start another screen or call a helper. The topics and
 * notifications helpers send their request through post() and show the answer through listDialog.
 * post() reads the student's identity from Constants only when Volley builds the request body.
 * Logout clears the preferences and restarts the app at SplashScreen in a fresh task.
 */
package com.cyronia.engineering.banking.ssc;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cyronia.engineering.banking.ssc.Challenge.Blocked_Users;
import com.cyronia.engineering.banking.ssc.Challenge.Challenge_frag;
import com.cyronia.engineering.banking.ssc.adapter.Notification_Adapter;
import com.cyronia.engineering.banking.ssc.adapter.TabsAdapter;
import com.cyronia.engineering.banking.ssc.adapter.Topic_Search_Adapter;
import com.cyronia.engineering.banking.ssc.fragment.Home_fragment;
import com.cyronia.engineering.banking.ssc.fragment.Post_filter;
import com.cyronia.engineering.banking.ssc.fragment.Premium_Test_Fragment;
import com.cyronia.engineering.banking.ssc.newScreens.SplashScreen;
import com.cyronia.engineering.banking.ssc.newScreens.SwitchProfile;
import com.cyronia.engineering.banking.ssc.newScreens.QueryForms.QueryForm;
import com.cyronia.engineering.banking.ssc.newScreens.QueryForms.QueryList;
import com.cyronia.engineering.banking.ssc.newScreens.adapters.NotesVideoAdapter;
import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The student's home: the Home, Challenges, Premium and Mentors tabs, and an options menu that
 * opens the other student screens. The stored login is the active student: its e-mail and
 * admission number are copied into Constants whenever this screen comes back (after a profile
 * switch too), and its wallet balance is loaded into Constants.Point.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate, which runs before the first onResume that reads it; logout() clears
     * it.
     */
    UserSharedPreferences preferences;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        preferences = UserSharedPreferences.getInstance(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.app_name));

        Constants.checkhome = true;
        // The saved tab index goes back to the first tab (Home) each time the screen is created,
        // matching the pager's starting page.
        Constants.viewpagercurrentitem = 0;
        // The fragments and titles are passed side by side, so tab i appears under titles[i];
        // adding a tab needs an entry in both arrays.
        final Fragment[] tabs = {new Home_fragment(), new Challenge_frag(), new Premium_Test_Fragment(), new Mantor_List()};
        final String[] titles = {"Home", "Challenges", "Premium", "Mentors"};
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new TabsAdapter(getSupportFragmentManager(), tabs, titles));
        // Keeps Constants.viewpagercurrentitem equal to the visible tab. For example, swiping to
        // Premium stores 2.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Constants.viewpagercurrentitem = position;
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    @Override
    protected void onResume() {
        // A switched profile reloads the feed for the new student.
        if (Constants.addmissionno != null && !Constants.addmissionno.equals(preferences.getaddmissiono())) {
            Constants.checkrefresh = true;
        }
        // Both values are re-read on every resume rather than once, because post() and every
        // request that reads Constants send whichever student is stored now.
        Constants.User_Email = preferences.getemail();
        Constants.addmissionno = preferences.getaddmissiono();
        super.onResume();
        // The student's wallet balance, which the payment dialogs show and check wherever a paid test or post opens.
        post("premiumtest", null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Constants.Point = new JSONObject(response).getString("wallet");
                } catch (JSONException e) {
                    CommonUtils.Logg("premiumtest", "" + e);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated home_menu visible.
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each id handled below falls through to the final return true. Any other id is passed to
        // the superclass.
        int id = item.getItemId();
        if (id == R.id.menu_onlinetests) {
            startActivity(new Intent(this, Onlineexam.class));
        } else if (id == R.id.menu_jobs) {
            startActivity(new Intent(this, Jobs_all.class));
        } else if (id == R.id.menu_workshops) {
            startActivity(new Intent(this, Workshoplist.class));
        } else if (id == R.id.menu_files) {
            startActivity(new Intent(this, File_download.class));
        } else if (id == R.id.menu_topics) {
            topics();
        } else if (id == R.id.menu_notes) {
            // NotesVideoAdapter opens row 0 as videos, 1 as assignments and 2 as notes.
            listDialog("Notes", new NotesVideoAdapter(this, new ArrayList<>(Arrays.asList("Videos", "Assignments", "Notes"))));
        } else if (id == R.id.menu_queries) {
            startActivity(new Intent(this, QueryList.class));
        } else if (id == R.id.menu_newquery) {
            startActivity(new Intent(this, QueryForm.class));
        } else if (id == R.id.menu_attendance) {
            startActivity(new Intent(this, StudentAttendanceActivity.class));
        } else if (id == R.id.menu_searchposts) {
            searchPosts();
        } else if (id == R.id.menu_question) {
            // The extra is the four-letter string "null", not a null reference.
            startActivity(new Intent(this, Post_question.class).putExtra("groupname", "null"));
        } else if (id == R.id.menu_notifications) {
            notifications();
        } else if (id == R.id.menu_groups) {
            startActivity(new Intent(this, Group_List_Activity.class).putExtra("class", "mainpg"));
        } else if (id == R.id.menu_blocked) {
            startActivity(new Intent(this, Blocked_Users.class));
        } else if (id == R.id.menu_profile) {
            // Opens the student's own profile by passing the current e-mail from Constants.
            startActivity(new Intent(this, Profile_common.class).putExtra("email", Constants.User_Email));
        } else if (id == R.id.menu_switchprofile) {
            startActivity(new Intent(this, SwitchProfile.class));
        } else if (id == R.id.menu_legal) {
            startActivity(new Intent(this, Legal_Policy.class));
        } else if (id == R.id.menu_logout) {
            logout();
        } else {
            // shareid is handled by Home_fragment.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * A dialog holding one list.
     */
    private void listDialog(String title, RecyclerView.Adapter adapter) {
        // Used for Notes, Topics and Notifications. The caller builds the adapter, and this method
        // only adds the title and the list.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.home_list_dialog);
        ((TextView) dialog.findViewById(R.id.tv_dialogtitle)).setText(title);
        RecyclerView list = dialog.findViewById(R.id.rv_dialoglist);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        dialog.show();
        // The layout is set after show(), so the dialog spans the screen's width while its height
        // follows the list.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The topics, each with its number of tests and posts: {"status": "true", "data": [...]}.
     */
    private void topics() {
        // The dialog opens only when the status contains "true". Any other status shows nothing
        // and logs nothing, and a missing "data" or bad JSON is only logged.
        post("gettopics", "2", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("status").contains("true")) {
                        listDialog("Topics", new Topic_Search_Adapter(HomeActivity.this, object.getJSONArray("data")));
                    }
                } catch (JSONException e) {
                    CommonUtils.Logg("gettopics", "" + e);
                }
            }
        });
    }

    /**
     * The student's notifications: {"data": [...]}.
     */
    private void notifications() {
        // No status is checked here: if "data" is missing or the body is not JSON, the
        // JSONException is logged and no dialog opens.
        post("get_notification", null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    listDialog("Notifications",
                            new Notification_Adapter(HomeActivity.this, new JSONObject(response).getJSONArray("data")));
                } catch (JSONException e) {
                    CommonUtils.Logg("get_notification", "" + e);
                }
            }
        });
    }

    /**
     * Posts the student's e-mail and admission number (and type, when given) to URL_LV + path.
     */
    private void post(String path, final String type, Response.Listener<String> listener) {
        // Every helper request is a POST to Constants.URL_LV + path. A network or server error
        // becomes a toast with the text from CommonUtils.volleyerror, and the listener is not
        // called.
        StringRequest request = new StringRequest(Request.Method.POST, Constants.URL_LV + path, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtils.toast(HomeActivity.this, CommonUtils.volleyerror(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the body, so email and admission_no are
                // read from Constants at send time, not when post() was called.
                Map<String, String> params = new HashMap<>();
                params.put("email", Constants.User_Email);
                params.put("admission_no", Constants.addmissionno);
                if (type != null) {
                    params.put("type", type);
                }
                return params;
            }
        };
        // Each call creates a new request queue for this single request.
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Asks for the words and dates (yyyy-MM-dd, either may be empty) and opens the matching posts.
     */
    private void searchPosts() {
        // No input is checked: empty fields reach Post_filter as empty strings.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.post_search_dialog);
        final EditText search = dialog.findViewById(R.id.et_search);
        final EditText from = dialog.findViewById(R.id.et_datefrom);
        final EditText to = dialog.findViewById(R.id.et_dateto);
        dialog.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the next screen starts, so it is not left on top
                // of this screen.
                dialog.dismiss();
                startActivity(new Intent(HomeActivity.this, Post_filter.class)
                        .putExtra("search", search.getText().toString())
                        .putExtra("date_from", from.getText().toString())
                        .putExtra("date_to", to.getText().toString()));
            }
        });
        dialog.show();
    }

    /**
     * Yes clears the stored login and opens SplashScreen in place of this screen.
     */
    private void logout() {
        // The dialog uses a full-screen theme and a transparent window background, so only the
        // dialog_logout layout draws the screen.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_logout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        // The close icon and textView135 only dismiss the dialog; textView134 is the only view
        // that logs out.
        dialog.findViewById(R.id.img_close).setOnClickListener(dismiss);
        dialog.findViewById(R.id.textView135).setOnClickListener(dismiss);
        dialog.findViewById(R.id.textView134).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The steps run in order: clear the stored login, then start SplashScreen with
                // NEW_TASK|CLEAR_TASK so the back stack is emptied and Back cannot return here,
                // then finish this screen.
                preferences.Clear();
                startActivity(new Intent(HomeActivity.this, SplashScreen.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
        });
        dialog.show();
    }
}
