/*
 * Robolectric tests that drive the mentors tab of HomeActivity, a mentor's Mentor_common page with
 * follow and unfollow, the logged-in student's Profile_common with its edit link into
 * StudentProfile, and another user's UserProfile, all answered by TestBackend. setUp starts the
 * backend and stores a logged-in student in both UserSharedPreferences and Constants before each
 * test. Each test then builds a screen, polls TestBackend.waitFor until an asynchronous load has
 * filled a view, and only then asserts. The static helpers (next, text, count, pull, layout,
 * scrollToEnd) are shared with other test classes, and OnlineTestsTest reuses scrollToEnd.
 */
package com.cyronia.engineering.banking.ssc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.cyronia.engineering.banking.ssc.Mentors_Champions.Mentor_common;
import com.cyronia.engineering.banking.ssc.newScreens.StudentProfile;
import com.cyronia.engineering.banking.ssc.userprofile.UserProfile;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** The mentors tab, a mentor's profile with follow, a user's profile and the student's own profile. */
@RunWith(RobolectricTestRunner.class)
public class MentorsTest {

    /**
     * The logged-in student's email, used by setUp and passed as the "email" extra when the test
     * needs Profile_common to treat the profile as the student's own.
     */
    static final String AARAV = "aarav.mehta@example.org";
    private Application app;

    @Before
    public void setUp() {
        // Called first in every test, before any screen is built.
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        // Aarav (1001) logged in, stored as Signup_LoginScreen stores him.
        UserSharedPreferences preferences = UserSharedPreferences.getInstance(app);
        preferences.setname("Aarav Mehta");
        preferences.setclass("10");
        preferences.setsection("A");
        preferences.setemail(AARAV);
        preferences.setaddmissiono("1001");
        preferences.setdob("2008-04-12");
        preferences.setboolean(true);
        preferences.setLoginType(Constants.studentUser);
        // Screens built directly, without HomeActivity, still read these two Constants, so they
        // are set here as well as in the preferences.
        Constants.User_Email = AARAV;
        Constants.addmissionno = "1001";
    }

    /** Starts the activity that act started last, as Android would. */
    static <T extends Activity> T next(Activity act, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call on
        // the same activity returns the activity it started after that one.
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the returned screen is visible and has sent
        // its first requests.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int count(Activity act) {
        RecyclerView list = act.findViewById(R.id.recyclerView);
        // Returns 0 while the screen has no adapter yet, so callers can poll this from waitFor
        // before the first response has arrived.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Runs the listener the screen gave its SwipeRefreshLayout, as a pull does. */
    static void pull(View swipe) throws Exception {
        // SwipeRefreshLayout has no public getter for its refresh listener, so the private field
        // is read by reflection and onRefresh is called directly, which runs the screen's reload
        // without a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Gives the list a phone screen's size and lays it out. */
    static void layout(RecyclerView list) {
        // Without a measured, laid-out size the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition returns null, so 480 by 800 pixels stands in for a
        // phone screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /** Scrolls the list to its end, as a swipe does. */
    static void scrollToEnd(RecyclerView list) {
        layout(list);
        // 100000 pixels is far past the height of any loaded page, so the scroll stops at the last
        // row and trips the screen's end-of-list load.
        list.scrollBy(0, 100000);
    }

    private Mentor_common mentor(Intent intent) {
        Mentor_common act = Robolectric.buildActivity(Mentor_common.class, intent).setup().get();
        // Waits for the mentor's post list, not just the header, so callers can count rows at
        // once.
        TestBackend.waitFor(() -> count(act) > 0);
        return act;
    }

    @Test
    public void mentorsTabPagesRefreshesAndOpensAMentorWhoseFollowStays() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.viewpager);
        // Index 3 of the home pager holds the Mantor_List fragment, which the pager only creates
        // once that page is current.
        pager.setCurrentItem(3);
        View tab = ((Mantor_List) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Mantor_List).findFirst().get()).getView();
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        // The first page holds 10 mentors. Scrolling to the end asks for the next page, which adds
        // 2, giving 12, and hides the progress wheel.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        scrollToEnd(list);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(View.GONE, tab.findViewById(R.id.progress_wheel).getVisibility());
        // A pull reloads only the first page, so the list drops back from 12 to 10 rather than
        // growing.
        pull(tab.findViewById(R.id.swipe_refresh_layout));
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(10, list.getAdapter().getItemCount());
        // The reload replaces the rows, so the list is laid out again before the first view holder
        // is read.
        layout(list);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Neha Kapoor", text(first, R.id.tv_name));
        assertEquals("Followers 2", text(first, R.id.tv_follower));
        // A row recycled for a mentor without a photo shows the default picture, not the last mentor's photo.
        View recycled = PostsTest.recycled(list, 0, v -> shadowOf(((ImageView) v.findViewById(R.id.iv_user)).getDrawable()).getCreatedFromResId() != R.drawable.user_default, 2);
        assertEquals(R.drawable.user_default, shadowOf(((ImageView) recycled.findViewById(R.id.iv_user)).getDrawable()).getCreatedFromResId());
        // The row's tap starts Mentor_common with the mentor's email as the "email" extra, and a
        // second Mentor_common is later built from this same intent.
        first.findViewById(R.id.layout).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals("mentor.neha@example.org", open.getStringExtra("email"));

        Mentor_common profile = mentor(open);
        assertEquals("Neha Kapoor", text(profile.getWindow().getDecorView(), R.id.tv_username));
        // The freshly loaded header writes "Followers: 2" with a colon. After a follow tap the
        // screen rewrites it as "Followers 3" without one, which the assertions below keep apart.
        assertEquals("Followers: 2", text(profile.getWindow().getDecorView(), R.id.tv_follwers));
        assertEquals("Follow", text(profile.getWindow().getDecorView(), R.id.tv_follower));
        assertEquals(10, count(profile));
        // The edit link stays hidden because the mentor's email differs from the logged-in AARAV.
        assertEquals(View.GONE, profile.findViewById(R.id.tv_editprofle).getVisibility());
        // The footer loads the next 10 posts, so the count goes from 10 to 20.
        profile.findViewById(R.id.footer_layout).performClick();
        TestBackend.waitFor(() -> count(profile) == 20);
        assertEquals(20, count(profile));

        profile.findViewById(R.id.tv_follower).performClick();
        TestBackend.waitFor(() -> text(profile.getWindow().getDecorView(), R.id.tv_follower).equals("Following"));
        assertEquals("Followers 3", text(profile.getWindow().getDecorView(), R.id.tv_follwers));
        // A new Mentor_common built from the same intent shows "Following" and 3 followers, which
        // proves the follow was kept by the server and not only on the first screen.
        Mentor_common again = mentor(open);
        assertEquals("Following", text(again.getWindow().getDecorView(), R.id.tv_follower));
        assertEquals("Followers: 3", text(again.getWindow().getDecorView(), R.id.tv_follwers));
        // Unfollowing from the second screen takes the count from 3 back to 2.
        again.findViewById(R.id.tv_follower).performClick();
        TestBackend.waitFor(() -> text(again.getWindow().getDecorView(), R.id.tv_follower).equals("Follow"));
        assertEquals("Followers 2", text(again.getWindow().getDecorView(), R.id.tv_follwers));
    }

    @Test
    public void aMentorsPageFailingAfterTheHomeScreenClosedShowsNothing() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ((ViewPager) home.get().findViewById(R.id.viewpager)).setCurrentItem(3);
        View tab = home.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Mantor_List).findFirst().get().getView();
        TestBackend.waitFor(() -> ((RecyclerView) tab.findViewById(R.id.recyclerView)).getAdapter() != null);
        // URL_LV is pointed at a path the backend does not serve while the pull sends its request,
        // and it is restored in finally so that later tests get the real base even if pull throws.
        String base = Constants.URL_LV;
        Constants.URL_LV = Constants.URL + "gone/";
        try {
            pull(tab.findViewById(R.id.swipe_refresh_layout));
        } finally {
            Constants.URL_LV = base;
        }
        Thread.sleep(500); // the server answers 404 while the home screen closes
        // The activity is destroyed while the failing reply is still pending, and idling the main
        // looper then runs that reply's callback on the dead screen. The test passes only if that
        // callback throws nothing.
        home.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.get().isDestroyed());
    }

    @Test
    public void ownProfileShowsPhoneEditLinkAndOlderPosts() {
        // HomeActivity's profile entry.
        Profile_common own = Robolectric.buildActivity(Profile_common.class,
                new Intent(app, Profile_common.class).putExtra("email", AARAV)).setup().get();
        // The email extra equals the logged-in student's, so this is the student's own profile,
        // which shows the phone row and the edit link.
        TestBackend.waitFor(() -> count(own) > 0);
        View root = own.getWindow().getDecorView();
        assertEquals("Aarav Mehta", text(root, R.id.tv_username));
        // "Class 10 A" joins the class and section stored in setUp.
        assertEquals("Class 10 A", text(root, R.id.tv_collage));
        assertEquals("9876500011", text(root, R.id.tv_phone));
        assertEquals(View.VISIBLE, own.findViewById(R.id.lay_phone).getVisibility());
        assertEquals(10, count(own));
        // The second page of the student's own posts holds one post, so the count goes from 10 to
        // 11.
        own.findViewById(R.id.footer_layout).performClick();
        TestBackend.waitFor(() -> count(own) == 11);
        assertEquals(11, count(own));
        own.findViewById(R.id.tv_editprofle).performClick();
        // StudentProfile fills its fields from the values setUp stored in UserSharedPreferences.
        StudentProfile mine = next(own, StudentProfile.class);
        View me = mine.getWindow().getDecorView();
        assertEquals("Aarav Mehta", text(me, R.id.tv_name));
        assertEquals("Admission no. 1001", text(me, R.id.tv_admission));
        assertEquals("Class 10 A", text(me, R.id.tv_class));
        assertEquals("Date of birth 2008-04-12", text(me, R.id.tv_dob));
        assertEquals(AARAV, text(me, R.id.tv_email));
    }

    @Test
    public void anotherUsersProfileHidesPhoneAndEditLink() {
        // An avatar's tap (Replies_Comment_Common_homepage_Adapter).
        UserProfile other = Robolectric.buildActivity(UserProfile.class,
                new Intent(app, UserProfile.class).putExtra("email", "kabir.rao@example.org")).setup().get();
        // The wait is on the username rather than on rows, because this user's post list stays
        // empty and count would never pass 0.
        TestBackend.waitFor(() -> text(other.getWindow().getDecorView(), R.id.tv_username).length() > 0);
        assertEquals("Kabir Rao", text(other.getWindow().getDecorView(), R.id.tv_username));
        assertEquals(View.GONE, other.findViewById(R.id.lay_phone).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.tv_editprofle).getVisibility());
        assertTrue(count(other) == 0);
    }
}
