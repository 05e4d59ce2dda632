/*
 * Robolectric tests of how staff enter the app: the launcher, staff login, the home screen and
 * logout, all against a TestBackend started in each setUp. next() builds the activity that the
 * previous one started from its recorded intent, so the screens chain as they would on a device.
 * login() goes through SplashScreen and StaffLoginActivity with valid credentials and returns
 * HomeStaff. Successful logins leave the logged-in state in UserSharedPreferences, and the later
 * screens read the staff name from there.
 */
package com.cyronia.engineering.banking.ssc.Staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.StaffLoginModel;
import com.cyronia.engineering.banking.ssc.TestBackend;
import com.cyronia.engineering.banking.ssc.aboutus;
import com.cyronia.engineering.banking.ssc.contactus;
import com.cyronia.engineering.banking.ssc.getset.RetrofitObjectAPI;
import com.cyronia.engineering.banking.ssc.newScreens.SplashScreen;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The staff jobs of the start: the launcher, staff login, the staff home and logout. */
@RunWith(RobolectricTestRunner.class)
public class StaffJobsTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** Starts the activity that act started last, as Android would. */
    private static <T extends Activity> T next(Activity act, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start.
        // Null here means nothing was started.
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static StaffLoginActivity loginScreen() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        splash.findViewById(R.id.btn_staff_login).performClick();
        return next(splash, StaffLoginActivity.class);
    }

    private static void type(Activity act, String email, String password) {
        ((EditText) act.findViewById(R.id.et_email)).setText(email);
        ((EditText) act.findViewById(R.id.et_password)).setText(password);
        act.findViewById(R.id.btn_login).performClick();
    }

    private static HomeStaff login() {
        StaffLoginActivity login = loginScreen();
        type(login, "anita.sharma@school.example.org", "teach123");
        // The login screen finishes only after the server accepts the credentials, so the wait
        // covers the network round trip.
        TestBackend.waitFor(login::isFinishing);
        return next(login, HomeStaff.class);
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTheLoginChoiceAndSkipsItForLoggedInStaff() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_student_login).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_staff_login).getVisibility());

        // Logs in within the same test, so the second SplashScreen finds the stored login,
        // finishes at once and starts HomeStaff.
        login();
        splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertTrue(splash.isFinishing());
        assertEquals(HomeStaff.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void staffLoginOpensTheHomeWithTheStaffName() {
        HomeStaff home = login();
        // The name view sits in the menu, so the menu is opened before the text is read.
        home.findViewById(R.id.iv_menu).performClick();
        assertEquals("Anita Sharma", text(home, R.id.tv_nameid));
    }

    @Test
    public void loginSendsThePasswordInTheBodyNotInTheAddress() {
        // Builds the real request interface without sending anything. call.request() creates the
        // HTTP request so its URL can be inspected.
        Call<StaffLoginModel> call = new Retrofit.Builder().baseUrl(Constants.URL_LV).addConverterFactory(GsonConverterFactory.create())
                .build().create(RetrofitObjectAPI.class).staffLogin("anita.sharma@school.example.org", "teach123", null);
        // Checks only the URL: the password must travel in the request body.
        assertFalse(call.request().url().toString().contains("teach123"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndDoesNotLogIn() {
        StaffLoginActivity login = loginScreen();
        type(login, "anita.sharma@school.example.org", "wrong");
        // The error toast comes from the server's answer, so the test waits for the first toast to
        // appear.
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // getboolean reads the stored login flag. It is still false, so a later launch would ask
        // for login again.
        assertFalse(UserSharedPreferences.getInstance(login).getboolean());
    }

    @Test
    public void emptyFieldIsCheckedBeforeAnyRequest() {
        StaffLoginActivity login = loginScreen();
        type(login, "anita.sharma@school.example.org", "");
        // Checked right after the click with no wait, so the message must come from the screen's
        // own check and not from a request.
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());
        type(login, "", "teach123");
        assertEquals("Please enter e-mail", ShadowToast.getTextOfLatestToast());
        // Neither empty field led to another screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void staffHomeCardsOpenTheirScreens() {
        HomeStaff home = login();
        int[] cards = {R.id.apply_leaves_cardview, R.id.issue_submission_cardview, R.id.add_item_cardview,
                R.id.support_system_cardview, R.id.attendance_cardview};
        Class<?>[] screens = {ApplyLeavesActivity.class, IssueSubmissonActivity.class, AddItemQueryActivity.class,
                SupportSystemActivity.class, AttendanceActivity.class};
        // The two arrays are paired by index, so each card must open the screen at the same
        // position. The check consumes each intent before the next click.
        for (int i = 0; i < cards.length; i++) {
            home.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void staffHomeOpensProfileAboutUsAndContactUs() {
        HomeStaff home = login();
        home.findViewById(R.id.profile_cardview).performClick();
        StaffProfileActivity profile = next(home, StaffProfileActivity.class);
        // Name, role and classes come from the profile loaded for the logged-in staff, each with
        // its label prefix.
        assertEquals("Name: Anita Sharma", text(profile, R.id.tv_name));
        assertEquals("Role: Teacher", text(profile, R.id.tv_role));
        assertEquals("Classes: 10", text(profile, R.id.tv_classes));

        home.findViewById(R.id.aboutus_layout).performClick();
        assertEquals(home.getString(R.string.about_us_text), text(next(home, aboutus.class), R.id.txt_text));
        home.findViewById(R.id.contactus_layout).performClick();
        assertEquals(home.getString(R.string.contact_us_text), text(next(home, contactus.class), R.id.txt_text));
    }

    @Test
    public void logoutReturnsToTheStartWhichAsksForLoginAgain() {
        HomeStaff home = login();
        home.findViewById(R.id.iv_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // textView134 is the dialog's confirming view. The back test below clicks the same view.
        dialog.findViewById(R.id.textView134).performClick();
        SplashScreen splash = next(home, SplashScreen.class);
        assertTrue(home.isFinishing()); // back from the start does not return to it
        // Only the home screen finishes. The new start screen stays open and shows the login
        // choice again, because the login was cleared.
        assertFalse(splash.isFinishing());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_staff_login).getVisibility());
    }

    @Test
    public void backAsksBeforeLeaving() {
        HomeStaff home = login();
        home.onBackPressed();
        // Back does not close the home screen. It only opens the confirmation dialog.
        assertFalse(home.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.textView134).performClick();
        assertTrue(home.isFinishing());
    }
}
