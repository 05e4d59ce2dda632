/*
 * Drives the student's screens end to end under Robolectric against the backend that TestBackend
 * starts: the splash screen leads to login, login to the group list, and the group list to the
 * home hub. The helpers build on one another in that order (loginScreen, type, groupList, toggle,
 * home). Each one starts the next activity from the intent the previous screen fired, so later
 * tests reuse the whole path. Server answers are delivered on the main looper, so every wait goes
 * through TestBackend.waitFor, which idles that looper while it polls. setUp clears static login
 * and payment fields, because statics outlive a single test.
 */
package com.cyronia.engineering.banking.ssc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyronia.engineering.banking.ssc.Challenge.Blocked_Users;
import com.cyronia.engineering.banking.ssc.fragment.Post_filter;
import com.cyronia.engineering.banking.ssc.newScreens.NotesPDF;
import com.cyronia.engineering.banking.ssc.newScreens.NotesVideos;
import com.cyronia.engineering.banking.ssc.newScreens.Signup_LoginScreen;
import com.cyronia.engineering.banking.ssc.newScreens.SplashScreen;
import com.cyronia.engineering.banking.ssc.newScreens.SwitchProfile;
import com.cyronia.engineering.banking.ssc.newScreens.QueryForms.QueryForm;
import com.cyronia.engineering.banking.ssc.newScreens.QueryForms.QueryList;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;
import com.paytm.pgsdk.PaytmPGService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The student's way in: login, following groups, the home hub, switching profile and logout. */
@RunWith(RobolectricTestRunner.class)
public class StudentJobsTest {

    @Before
    public void setUp() {
        // Must run first: it resets the backend's data and sets the VM-name property that makes
        // Retrofit deliver its callbacks on the main thread, which every waitFor in this class
        // depends on.
        TestBackend.start();
        // Statics survive from one test to the next in the same class loader, so the email and
        // admission number that login writes are cleared here; later assertions on them then see
        // only this test's values.
        Constants.User_Email = null;
        Constants.addmissionno = null;
        Group_List_Activity.count = 0;
        // testPaid starts false in every test; the paid-group test relies on the payment then
        // ending in failure.
        PaytmPGService.testPaid = false;
    }

    /** Starts the activity that act started last, as Android would. */
    private static <T extends Activity> ActivityController<T> next(Activity act, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each start can be consumed only
        // once; a second call for the same start returns null and fails on getComponent.
        Intent intent = shadowOf(act).getNextStartedActivity();
        // Fails here if act started a different screen, rather than quietly building the wrong
        // activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the same intent keeps its extras, such as class=submit, visible to the new
        // activity's getIntent.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Every login in this class goes through the splash screen's student button, so each test also
     * checks that the splash screen routes there.
     */
    private static Signup_LoginScreen loginScreen() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        splash.findViewById(R.id.btn_student_login).performClick();
        return next(splash, Signup_LoginScreen.class).get();
    }

    /** Types the admission number, picks the birth date in the date picker and submits. */
    private static void type(Signup_LoginScreen login, String admissionNo, int year, int month, int day) {
        ((EditText) login.findViewById(R.id.et_addmissionno)).setText(admissionNo);
        // The birth date is entered through the picker dialog that this tap opens, not by typing
        // into the field.
        login.findViewById(R.id.et_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so (2008, 3, 12) is 12 April 2008 for student
        // 1001.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the positive-button click posted to the main looper, such as the
        // dialog's dismissal, before the submit tap.
        shadowOf(Looper.getMainLooper()).idle();
        // textView5 is the submit control; the login request is answered asynchronously, so
        // callers wait for its result.
        login.findViewById(R.id.textView5).performClick();
    }

    /** Aarav (1001, with his sister Diya) logs in; the group list opens with its groups loaded. */
    private static Group_List_Activity groupList() {
        Signup_LoginScreen login = loginScreen();
        type(login, "1001", 2008, 3, 12);
        // A successful login finishes the login screen, so isFinishing signals that the server's
        // answer has been handled.
        TestBackend.waitFor(login::isFinishing);
        Group_List_Activity groups = next(login, Group_List_Activity.class).get();
        // The first layout also asks for page 2 (the footer shows until it is answered).
        TestBackend.waitFor(() -> row(groups, 0) != null && !groups.findViewById(R.id.footer_layout).isShown());
        return groups;
    }

    private static TextView row(Group_List_Activity groups, int position, int id) {
        return row(groups, position).findViewById(id);
    }

    private static View row(Group_List_Activity groups, int position) {
        // findViewHolderForAdapterPosition returns null for positions not yet laid out, so row
        // returns null and waitFor conditions can poll it without throwing.
        RecyclerView.ViewHolder holder = ((RecyclerView) groups.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Taps a group's Follow/Unfollow button and waits for the answer. */
    private static void toggle(Group_List_Activity groups, int position, String expected) {
        // The label is read only after waitFor has idled the looper at least once and the button
        // is visible, so the server's answer to the click has been applied.
        row(groups, position, R.id.followid).performClick();
        TestBackend.waitFor(() -> row(groups, position, R.id.followid).getVisibility() == View.VISIBLE);
        // expected is the label after the toggle: a followed group reads Unfollow and an
        // unfollowed one Follow.
        assertEquals(expected, row(groups, position, R.id.followid).getText().toString());
    }

    /** The student home after login and following the first group. */
    private static ActivityController<HomeActivity> home() {
        Group_List_Activity groups = groupList();
        // A group must be followed before continuing: with none, the same menu item shows an alert
        // instead of starting home, as the no-group test shows.
        toggle(groups, 0, "Unfollow");
        // On the group list the shareid menu item acts as the continue step: it starts
        // HomeActivity.
        shadowOf(groups).clickMenuItem(R.id.shareid);
        return next(groups, HomeActivity.class);
    }

    @Test
    public void studentLoginOpensTheGroupList() {
        Signup_LoginScreen login = loginScreen();
        // The login screen's textView2 shows which role's button opened it.
        assertEquals("Student", ((TextView) login.findViewById(R.id.textView2)).getText().toString());
        type(login, "1001", 2008, 3, 12);
        TestBackend.waitFor(login::isFinishing);
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(Group_List_Activity.class.getName(), intent.getComponent().getClassName());
        // The group list is started with class=submit after login; the reload in
        // followTwoGroupsUnfollowOneAndContinueHome passes the same extra.
        assertEquals("submit", intent.getStringExtra("class"));
        // Login writes the student's email and admission number into Constants; setUp nulls both,
        // so these values can only come from this login.
        assertEquals("aarav.mehta@example.org", Constants.User_Email);
        assertEquals("1001", Constants.addmissionno);
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongBirthDate() {
        Signup_LoginScreen login = loginScreen();
        ((EditText) login.findViewById(R.id.et_addmissionno)).setText("1001");
        // Submitting with an admission number but no birth date is refused on the spot with a
        // toast, before any request.
        login.findViewById(R.id.textView5).performClick();
        assertEquals("Please fill blanks field", ShadowToast.getTextOfLatestToast());

        // The 13th instead of the 12th: the backend answers that the birth date does not match.
        type(login, "1001", 2008, 3, 13);
        // The toast still shows the blank-field warning until the server answers, so the wait
        // watches for the text to change.
        TestBackend.waitFor(() -> !"Please fill blanks field".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Date of birth does not match", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused login starts no screen and leaves the getboolean preference false.
        assertFalse(UserSharedPreferences.getInstance(login).getboolean());
    }

    @Test
    public void followTwoGroupsUnfollowOneAndContinueHome() {
        Group_List_Activity groups = groupList();
        assertEquals("Class 10 Mathematics", row(groups, 0, R.id.dismainid).getText().toString());
        toggle(groups, 0, "Unfollow");
        toggle(groups, 1, "Unfollow");
        // Follow row 0, follow row 1, then unfollow row 0: only row 1 stays followed, which the
        // reload below checks.
        toggle(groups, 0, "Follow");
        // Both rows report two followers once the three toggles have been answered.
        assertEquals("2 aspirants following", row(groups, 0, R.id.discusscountid).getText().toString());
        assertEquals("2 aspirants following", row(groups, 1, R.id.discusscountid).getText().toString());
        shadowOf(groups).clickMenuItem(R.id.shareid);
        next(groups, HomeActivity.class);

        // The follows are the server's: a new start goes straight home and lists Science Club followed.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The login and the follow are remembered, so a fresh splash screen starts home rather
        // than login or the group list.
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        groups = Robolectric.buildActivity(Group_List_Activity.class, new Intent().putExtra("class", "submit")).setup().get();
        // groups is reassigned above, so it is not effectively final and cannot be captured by the
        // lambda; this final copy can.
        Group_List_Activity reloaded = groups;
        TestBackend.waitFor(() -> row(reloaded, 1) != null);
        // Row 0 reads Follow and row 1 Unfollow: the reloaded list shows the follows fetched anew
        // rather than state kept by the earlier activity.
        assertEquals("Follow", row(groups, 0, R.id.followid).getText().toString());
        assertEquals("Unfollow", row(groups, 1, R.id.followid).getText().toString());
    }

    @Test
    public void continueWithNoGroupFollowedShowsTheAlertAndTheStartReturnsToTheList() {
        Group_List_Activity groups = groupList();
        shadowOf(groups).clickMenuItem(R.id.shareid);
        // With nothing followed, continue starts no activity and shows a dialog whose tv_refresh
        // view is visible.
        assertNull(shadowOf(groups).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_refresh).isShown());

        // A restart after a login with no group followed returns to the group list with the same
        // class=submit extra.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(Group_List_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("submit", intent.getStringExtra("class"));
    }

    @Test
    public void aPaidGroupGoesToThePaymentWhichStaysUnpaid() {
        Group_List_Activity groups = groupList();
        // Row 2 is the priced group; its label reads Premium: Rs. 499.
        assertEquals("Premium:  Rs. 499", row(groups, 2, R.id.tv_price).getText().toString());
        // Tapping Follow on the priced group leads to the payment, which ends with the
        // payment-fail toast because setUp left testPaid false.
        row(groups, 2, R.id.followid).performClick();
        TestBackend.waitFor(() -> "payment fail".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("payment fail", ShadowToast.getTextOfLatestToast());
        // The failed payment leaves the group unfollowed.
        assertEquals("Follow", row(groups, 2, R.id.followid).getText().toString());
        // The list still answers taps after the payment.
        toggle(groups, 0, "Unfollow");
    }

    /** A row recycled for a group without a picture shows the blank image, not the last group's picture. */
    @Test
    public void aRecycledRowOfAGroupWithoutPictureShowsTheBlankImage() {
        RecyclerView list = groupList().findViewById(R.id.recyclerView);
        // getCreatedFromResId reports which drawable resource an ImageView was given, which is how
        // the predicate tells a loaded picture from blankimage.
        View row = PostsTest.recycled(list, 0, v -> shadowOf(((ImageView) v.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId() != R.drawable.blankimage, 3);
        assertEquals("Sports and Games", ((TextView) row.findViewById(R.id.dismainid)).getText().toString());
        assertEquals(R.drawable.blankimage, shadowOf(((ImageView) row.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void homeEntriesOpenTheirScreens() {
        HomeActivity home = home().get();
        // entries and screens are parallel arrays: the menu item at index i must start screens[i],
        // so adding a menu entry means adding to both at the same index.
        int[] entries = {R.id.menu_onlinetests, R.id.menu_jobs, R.id.menu_workshops, R.id.menu_files, R.id.menu_queries,
                R.id.menu_newquery, R.id.menu_attendance, R.id.menu_question, R.id.menu_groups, R.id.menu_blocked,
                R.id.menu_profile, R.id.menu_switchprofile, R.id.menu_legal, R.id.shareid};
        Class<?>[] screens = {Onlineexam.class, Jobs_all.class, Workshoplist.class, File_download.class, QueryList.class,
                QueryForm.class, StudentAttendanceActivity.class, Post_question.class, Group_List_Activity.class,
                Blocked_Users.class, Profile_common.class, SwitchProfile.class, Legal_Policy.class, Share_and_Earn.class};
        for (int i = 0; i < entries.length; i++) {
            // Each click's intent is taken off the queue in the same pass, so a check cannot see
            // an earlier iteration's start.
            shadowOf(home).clickMenuItem(entries[i]);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        // The Notes entry opens a three-row dialog: row 0 opens the videos screen, rows 1 and 2
        // the PDF screen.
        Class<?>[] notes = {NotesVideos.class, NotesPDF.class, NotesPDF.class};
        for (int i = 0; i < notes.length; i++) {
            // The dialog is reopened for each row because the tap starts a screen; its rows load
            // from the server, so each pass waits for all three.
            shadowOf(home).clickMenuItem(R.id.menu_notes);
            RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_dialoglist);
            TestBackend.waitFor(() -> list.getChildCount() == 3);
            list.getChildAt(i).performClick();
            assertEquals(notes[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        shadowOf(home).clickMenuItem(R.id.menu_searchposts);
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.et_search)).setText("exam");
        // The typed text reaches Post_filter as the search extra, checked below.
        search.findViewById(R.id.tv_search).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Post_filter.class.getName(), intent.getComponent().getClassName());
        assertEquals("exam", intent.getStringExtra("search"));
    }

    @Test
    public void switchProfileMakesTheSiblingTheActiveStudent() {
        ActivityController<HomeActivity> home = home();
        shadowOf(home.get()).clickMenuItem(R.id.menu_switchprofile);
        // Home is paused before the switch screen starts and resumed after it finishes, the
        // lifecycle Android would run while the switch screen covers it.
        home.pause();
        SwitchProfile profiles = next(home.get(), SwitchProfile.class).get();
        RecyclerView list = profiles.findViewById(R.id.recyclerView);
        // Two profiles are listed: the logged-in student and the sibling in row 1.
        TestBackend.waitFor(() -> list.getChildCount() == 2);
        assertEquals("Diya Mehta", ((TextView) list.getChildAt(1).findViewById(R.id.tvname)).getText().toString());
        list.getChildAt(1).performClick();
        // Picking a profile finishes the switch screen at once.
        assertTrue(profiles.isFinishing());

        home.resume();
        // After the resume, the active admission number is the sibling's 1002 and the saved name
        // is the sibling's.
        assertEquals("1002", Constants.addmissionno);
        assertEquals("Diya Mehta", UserSharedPreferences.getInstance(profiles).getname());
    }

    @Test
    public void logoutReturnsToTheStartWhichAsksForLoginAgain() {
        HomeActivity home = home().get();
        shadowOf(home).clickMenuItem(R.id.menu_logout);
        // textView134 in the logout dialog confirms; home then finishes and starts the splash
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.textView134).performClick();
        assertTrue(home.isFinishing());
        SplashScreen splash = next(home, SplashScreen.class).get();
        // The cleared login keeps the splash screen open rather than moving on, and its student
        // button leads to login again.
        assertFalse(splash.isFinishing());
        splash.findViewById(R.id.btn_student_login).performClick();
        assertEquals(Signup_LoginScreen.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
