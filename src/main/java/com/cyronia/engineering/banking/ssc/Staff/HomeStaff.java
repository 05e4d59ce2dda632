/*
 * Home screen for staff. Cards on the main layout and entries in the navigation drawer header open
 * the feature screens; the back key asks for exit confirmation and the logout icon asks for logout
 * confirmation. onCreate registers the card clicks and calls navigationDrawer, which looks up the
 * header views that onResume and the menu icon later fill with the stored user name. That order
 * matters: onResume writes to txt_name, which is only set once navigationDrawer has run.
 */
package com.cyronia.engineering.banking.ssc.Staff;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.aboutus;
import com.cyronia.engineering.banking.ssc.contactus;
import com.cyronia.engineering.banking.ssc.databinding.ActivityHomeStaffBinding;
import com.cyronia.engineering.banking.ssc.newScreens.SplashScreen;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeStaff extends AppCompatActivity implements View.OnClickListener {

    ActivityHomeStaffBinding binding;
    UserSharedPreferences playerpreferences;
    /**
     * Looked up by id in navigationDrawer rather than read from the binding; used for opening and
     * closing the drawer.
     */
    DrawerLayout drawer_layout;
    UserSharedPreferences preferences;
    /**
     * txt_name is in the drawer header and gets the stored name on every resume and each time the
     * menu icon opens the drawer.
     */
    TextView txt_AboutUs, txt_contactus, txt_name;
    CircleImageView img_profile;
    LinearLayout AboutUsLayout, ContactUsLayout, lay_profile,
            lay_add_query, lay_view_query, layout_support_system,layout_apply_leaves,ll_issue;
    String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout is inflated through data binding; the cards, the menu and logout icons and
        // the navigation view are all reached through this binding.
        binding= DataBindingUtil.setContentView(this,R.layout.activity_home_staff);
        playerpreferences = new UserSharedPreferences(this, "playerpreferences");
        preferences = UserSharedPreferences.getInstance(this);

        binding.txtTitle.setText("Example School");

        binding.ivLogout.setOnClickListener(this);

        binding.addItemCardview.setOnClickListener(this);
        binding.applyLeavesCardview.setOnClickListener(this);
        binding.issueSubmissionCardview.setOnClickListener(this);
        binding.profileCardview.setOnClickListener(this);
        binding.attendanceCardview.setOnClickListener(this);
        binding.supportSystemCardview.setOnClickListener(this);

        // Must run before onResume, which uses txt_name; onCreate always completes before the
        // first onResume.
        navigationDrawer();
    }
    /**
     * Sets up the drawer toggle and inflates the header; the header holds the profile area and the
     * menu-like entries, so each entry is a LinearLayout with its own listener and not a menu
     * item.
     */
    public void navigationDrawer()
    {
        drawer_layout = findViewById(R.id.drawer_layout);
        // The two string resources are the accessibility descriptions for opening and closing the
        // drawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer_layout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer_layout.setDrawerListener(toggle);
        // Toolbar navigation taps flip the drawer: close it if it is visible, otherwise open it.
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer_layout.isDrawerVisible(GravityCompat.START)) {
                    drawer_layout.closeDrawer(GravityCompat.START);
                } else {
                    drawer_layout.openDrawer(GravityCompat.START);
                }
            }
        });

        // inflateHeaderView adds a new header each time it is called; calling it once from
        // onCreate keeps a single header whose views the fields below point to.
        View headerview = binding.navViewStaff.inflateHeaderView(R.layout.staff_header_layout);
        lay_profile = headerview.findViewById(R.id.lay_profile);
        img_profile = headerview.findViewById(R.id.profile);
        txt_contactus = headerview.findViewById(R.id.dr_contactus);
        txt_AboutUs = headerview.findViewById(R.id.dr_about_us);
        // The name view is looked up inside the profile block, not in the whole header.
        txt_name = lay_profile.findViewById(R.id.tv_nameid);
        AboutUsLayout = headerview.findViewById(R.id.aboutus_layout);
        ContactUsLayout = headerview.findViewById(R.id.contactus_layout);
        lay_add_query = headerview.findViewById(R.id.lay_add_query);
        lay_view_query = headerview.findViewById(R.id.layout_view_query);
        layout_support_system = headerview.findViewById(R.id.layout_support_system);
        layout_apply_leaves = headerview.findViewById(R.id.ll_apply_leave);
        ll_issue = headerview.findViewById(R.id.ll_issue);


        // Opening from the menu icon also re-reads the name, so the header shows the currently
        // stored name whenever the drawer is opened this way.
        binding.ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout.openDrawer(GravityCompat.START);
                userName = preferences.getName();
                Log.e("username", userName);
                txt_name.setText(userName);
            }
        });



        // About and contact entries open their screens without closing the drawer, unlike the
        // entries further down.
        AboutUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getApplicationContext(), aboutus.class);
                startActivity(intent);
            }
        });
        ContactUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), contactus.class);
                startActivity(intent);
            }
        });



        lay_add_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is closed before navigating, so it is already closed when the user
                // returns here.
                drawer_layout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(HomeStaff.this, AddItemQueryActivity.class));
            }
        });
        lay_view_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(HomeStaff.this, ViewQueryActivity.class));
            }
        });

        layout_support_system.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(HomeStaff.this, SupportSystemActivity.class));
            }
        });

        layout_apply_leaves.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(HomeStaff.this, ApplyLeavesActivity.class));
            }
        });

        ll_issue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(HomeStaff.this, IssueSubmissonActivity.class));
            }
        });
    }

    /**
     * Builds a full-screen dialog with a transparent background; Yes closes the app's task stack,
     * while the close icon and Cancel only dismiss.
     */
    private void showDialogExit()
    {
        final Dialog dailogExit = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        dailogExit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dailogExit.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dailogExit.setContentView(R.layout.dialog_exit);
        // The match-parent size is applied after the content is set so the window fills the
        // screen.
        dailogExit.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A tap outside the content area also dismisses.
        dailogExit.setCanceledOnTouchOutside(true);

        ImageView imgClose = dailogExit.findViewById(R.id.img_close);
        // textView134 and textView135 act as the Yes and Cancel buttons; the logout dialog's
        // layout uses the same ids.
        TextView txtYes = dailogExit.findViewById(R.id.textView134);
        TextView txtCancel = dailogExit.findViewById(R.id.textView135);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailogExit.dismiss();
            }
        });

        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailogExit.dismiss();
                // finishAffinity closes this activity and every activity below it in the task that
                // shares its affinity.
                finishAffinity();
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailogExit.dismiss();
            }
        });


        dailogExit.show();
    }

    /**
     * Same full-screen dialog setup as the exit dialog. Yes clears all stored preferences and then
     * opens SplashScreen in a cleared task, closing this screen. The other two buttons only dismiss.
     */
    private void showDialogLogout()
    {
        final Dialog dailogLogout = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        dailogLogout.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dailogLogout.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dailogLogout.setContentView(R.layout.dialog_logout);
        dailogLogout.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dailogLogout.setCanceledOnTouchOutside(true);

        ImageView imgClose = dailogLogout.findViewById(R.id.img_close);
        TextView txtYes = dailogLogout.findViewById(R.id.textView134);
        TextView txtCancel = dailogLogout.findViewById(R.id.textView135);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailogLogout.dismiss();
            }
        });

        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailogLogout.dismiss();
                // Preferences are cleared before SplashScreen starts, so the next screen no longer
                // finds the stored user data.
                preferences.Clear();
                Intent intent = new Intent(HomeStaff.this, SplashScreen.class);
                // NEW_TASK together with CLEAR_TASK makes SplashScreen the root of a fresh task,
                // dropping every screen of the current task so back cannot return to them.
                startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailogLogout.dismiss();
            }
        });


        dailogLogout.show();
    }


    @Override
    public void onBackPressed()
    {
        // The back key never leaves this screen directly; it always goes through the exit dialog.
        showDialogExit();
    }

    @Override
    public void onClick(View v)
    {
        // Each card opens its screen and keeps this activity underneath, so back from there
        // returns here.
        switch (v.getId())
        {
            case R.id.iv_logout:
                showDialogLogout();
                break;
            case R.id.add_item_cardview:
                startActivity(new Intent(this, AddItemQueryActivity.class));
                break;
            case R.id.apply_leaves_cardview:
                startActivity(new Intent(this, ApplyLeavesActivity.class));
                break;
            case R.id.issue_submission_cardview:
                startActivity(new Intent(this, IssueSubmissonActivity.class));
                break;
            case R.id.profile_cardview:
                startActivity(new Intent(this, StaffProfileActivity.class));
                break;
            case R.id.attendance_cardview:
                startActivity(new Intent(this,AttendanceActivity.class));
                break;
            case R.id.support_system_cardview:
                startActivity(new Intent(this,SupportSystemActivity.class));
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The preferences instance and the name are fetched again on every resume, so the drawer
        // header shows whatever name is stored at that moment.
        preferences = UserSharedPreferences.getInstance(this);
        userName = preferences.getName();
        Log.e("usernameee",userName);
        txt_name.setText(userName);
    }
}
