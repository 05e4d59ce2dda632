/*
 * Drives the group screens in Robolectric against the local test server: the group list, a group's
 * profile with its three tabs, and the question, link and comment forms. Each test builds an
 * activity from an Intent, follows the activity it starts with next, and waits on
 * TestBackend.waitFor for server answers. Posted data is checked by reading it back from the
 * server with newestMemberPost, and list contents by laying the RecyclerView out by hand in rows
 * and row. setUp resets the static fields in Constants, Group_List_Activity and the payment
 * service before every test, because they outlive each activity and several tests assert on them.
 */
package com.cyronia.engineering.banking.ssc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.cyronia.engineering.banking.ssc.fragment.Group_Admin_Post;
import com.cyronia.engineering.banking.ssc.fragment.Group_Admin_Test;
import com.cyronia.engineering.banking.ssc.fragment.Group_User_Post;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;
import com.google.android.material.tabs.TabLayout;
import com.paytm.pgsdk.PaytmPGService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** a group's profile and tabs, posting questions, links and comments, following from the group list. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    /**
     * Runs before every test; static fields keep their values between tests in one JVM, so each
     * one a test depends on is reset here.
     */
    @Before
    public void setUp() {
        // The server must be running before any activity is built.
        TestBackend.start();
        // Every test starts as the same student; a test that needs another member calls login
        // again, which overwrites both the preferences and Constants.
        login("Aarav Mehta", "aarav.mehta@example.org", "1001");
        // The image test waits for this encoded image to grow longer than one character, so an
        // image left by an earlier test would end that wait before the new photo is encoded.
        Constants.st_base46 = "";
        // The paid-group test expects this counter to read 1 after its two follow taps, so it has
        // to start from zero.
        Group_List_Activity.count = 0;
        // The paid-group test relies on the payment service reporting that the user has not paid.
        PaytmPGService.testPaid = false;
        // Grants the storage and camera permissions so the forms' camera and gallery steps can go
        // ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** What the student login stores, and what HomeActivity copies into Constants. */
    private static void login(String name, String email, String admissionNo) {
        // Writes the same user to the preferences and to Constants, because these tests build
        // screens directly and never pass through HomeActivity.
        UserSharedPreferences prefs = UserSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.setname(name);
        prefs.setemail(email);
        prefs.setaddmissiono(admissionNo);
        Constants.User_Email = email;
        Constants.addmissionno = admissionNo;
    }

    /**
     * Takes the Intent the activity last started, fails unless it targets type, and builds that
     * activity from the same Intent so its extras reach the new screen. Each started Intent can be
     * taken only once, so a second call for the same start gets null and fails.
     */
    private static <T extends Activity> T next(Activity act, Class<T> type) {
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A group's profile, started as a row of the group list starts it. */
    private static Group_Profile profile(String name, String id) {
        // "groupname" becomes the action bar title and "pid" the group id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Group_Profile.class).putExtra("groupname", name).putExtra("pid", id);
        return Robolectric.buildActivity(Group_Profile.class, intent).setup().get();
    }

    /** Selects a tab of the profile and gives its page once its first answer has come. */
    private static View tab(Group_Profile profile, int position) {
        // A tab can be selected only after the profile has given the pager its adapter.
        TestBackend.waitFor(() -> ((ViewPager) profile.findViewById(R.id.viewpager)).getAdapter() != null);
        ((TabLayout) profile.findViewById(R.id.tabs)).getTabAt(position).select();
        // Position 0 is the admin posts, 1 the admin tests and 2 the member posts; any other
        // position throws an index error here.
        Class<?> type = new Class<?>[]{Group_Admin_Post.class, Group_Admin_Test.class, Group_User_Post.class}[position];
        for (Fragment f : profile.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                View page = f.getView();
                // The page counts as ready when the list has an adapter or the no-data text is
                // shown, so an empty group does not leave this wait running.
                TestBackend.waitFor(() -> ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter() != null
                        || page.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
                return page;
            }
        }
        // Reached only when no attached fragment is of the chosen class.
        throw new AssertionError("no tab " + position);
    }

    /** The texts of view id in the page's rows, once the list holds count rows. */
    private static List<String> rows(View page, int count, int id) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Waits for exactly count rows; the assert that follows reports the real count if the wait
        // ends without reaching it.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        assertEquals(count, list.getAdapter().getItemCount());
        // An exact 1000 by 20000 size gives the list room to lay out every row as a child. Rows
        // that did not fit would be missing from the texts returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        List<String> texts = new ArrayList<>();
        // Children are read from the top, so index 0 is the newest row; a child without a TextView
        // of id fails with a null pointer.
        for (int i = 0; i < list.getChildCount(); i++) texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return texts;
    }

    /** Pulls the page's list down (shows the spinner and runs the listener the tab gave its SwipeRefreshLayout). */
    private static void refresh(View page) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener and has no getter,
        // so the listener is read by reflection. Turning the spinner on first lets tests watch the
        // tab turn it off.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout) page.findViewById(R.id.swipe_refresh_layout)).setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.findViewById(R.id.swipe_refresh_layout))).onRefresh();
    }

    /** A member's comment in the group, sent as Post_comment_ingroup sends it. */
    private static void comment(String groupid, String text) throws Exception {
        // The text goes into the query unencoded, so callers pass only characters that are safe in
        // a URL, such as "Comment7".
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("ssc.server") + "v3/upload_comment.php?groupid=" + groupid
                + "&comment=" + text + "&email=kabir.rao@example.org&username=Kabir&collage=&uimage=").openConnection();
        c.setRequestMethod("POST");
        // Any answer other than 200 fails the test at once, before the screens are checked.
        assertEquals(200, c.getResponseCode());
    }

    private static void type(Activity act, int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    /** Posts the filled question form and closes the confirmation with submit. */
    private static void post(Post_question form) {
        // The confirmation dialog appears only when the form is valid; the final assert checks
        // that submit closed the form.
        form.findViewById(R.id.postquestionid).performClick();
        // Checks for tv_submit as well as for a dialog, because the latest dialog can still be an
        // earlier one, such as the image chooser.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        assertTrue(form.isFinishing());
    }

    /** The newest member post of a group as the server keeps it. */
    private static JSONObject newestMemberPost(String groupid) throws Exception {
        // tab_pos=2 selects the member posts and index=0 the first page, whose first entry is the
        // newest post.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("ssc.server")
                + "newapi2_04/get_group_admin_post.php?email=x&index=0&tab_pos=2&groupid=" + groupid).openConnection();
        c.setRequestMethod("POST");
        // The "\\A" delimiter makes next() return the whole body as one token.
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(in.next()).getJSONArray("data").getJSONObject(0);
        }
    }

    /** The group list's row at position, laid out. */
    private static View row(Group_List_Activity groups, int position) {
        RecyclerView list = groups.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> list.getAdapter() != null);
        // A 5000-pixel height lays out the first rows; findViewHolderForAdapterPosition gives null
        // for a row that is not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aGroupFromTheHubListOpensItsProfileWithThreeTabs() {
        // The "mainpg" extra opens the list as the hub's entry does; row 0 is the first group.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Group_List_Activity.class).putExtra("class", "mainpg");
        Group_List_Activity groups = Robolectric.buildActivity(Group_List_Activity.class, intent).setup().get();
        row(groups, 0).findViewById(R.id.layoutid).performClick();
        Group_Profile profile = next(groups, Group_Profile.class);
        assertEquals("Class 10 Mathematics", profile.getSupportActionBar().getTitle());

        // The admin posts tab shows its first page of 10 and a footer to load older posts.
        View posts = tab(profile, 0);
        assertEquals("Pair of linear equations: graphical method", rows(posts, 10, R.id.titleid).get(0));
        assertEquals("Load Previous..", ((TextView) posts.findViewById(R.id.moreButton)).getText().toString());
        assertEquals("Geometry practice test", rows(tab(profile, 1), 2, R.id.examnameid).get(0));
        View members = tab(profile, 2);
        assertEquals("Does anyone have notes on the section formula?", rows(members, 1, R.id.titleid).get(0));
        // Only the member tab shows the bar for posting questions, links and comments.
        assertEquals(View.VISIBLE, members.findViewById(R.id.lay_postcomment).getVisibility());
    }

    @Test
    public void questionsWithAndWithoutAnImageShowInTheMemberPosts() throws Exception {
        Group_Profile profile = profile("Class 10 Mathematics", "1");
        View members = tab(profile, 2);
        // The first question has only two options and no image, and option a is marked as the
        // answer.
        members.findViewById(R.id.post_question).performClick();
        Post_question form = next(profile, Post_question.class);
        type(form, R.id.questionid, "What is the sum of the roots of x^2 - 5x + 6?");
        type(form, R.id.optiona_id, "5");
        type(form, R.id.optionb_id, "6");
        form.findViewById(R.id.answera_id).performClick();
        post(form);
        // The question's fields are stored as a JSON string inside the post, so they are parsed a
        // second time; the name comes from the login in setUp.
        JSONObject sent = new JSONObject(newestMemberPost("1").getString("jsondata"));
        assertEquals("Aarav Mehta", sent.getString("name"));
        assertEquals("a", sent.getString("ans"));

        members.findViewById(R.id.post_question).performClick();
        Post_question withImage = next(profile, Post_question.class);
        type(withImage, R.id.questionid, "Which figure is shown?");
        type(withImage, R.id.optiona_id, "Circle");
        type(withImage, R.id.optionb_id, "Square");
        // Opens a third option field before option c is typed.
        withImage.findViewById(R.id.addmoreoptionlayid).performClick();
        type(withImage, R.id.optionc_id, "Triangle");
        withImage.findViewById(R.id.addimageid).performClick();
        // The camera choice starts an activity for a result and records the file path in
        // Constants.imageFilePath.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_upload_camera).performClick();
        Intent camera = shadowOf(withImage).getNextStartedActivityForResult().intent;
        // Writes a 40 by 30 PNG to that path, as a camera app would, before the result is
        // delivered.
        try (FileOutputStream photo = new FileOutputStream(Constants.imageFilePath)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
        }
        shadowOf(withImage).receiveResult(camera, Activity.RESULT_OK, null);
        // The form encodes the photo in the background; posting before this would send the
        // question without its image.
        TestBackend.waitFor(() -> Constants.st_base46.length() > 1);
        post(withImage);

        refresh(members);
        // Three rows are the group's one earlier member post plus the two new questions.
        rows(members, 3, R.id.titleid);
        RecyclerView list = members.findViewById(R.id.recyclerView);
        // Newest first: the question with an image is row 0 and shows it, and the text question is
        // row 1 with its image view gone.
        assertEquals("Which figure is shown?", ((TextView) list.getChildAt(0).findViewById(R.id.titleid)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.imageid).getVisibility());
        assertEquals("What is the sum of the roots of x^2 - 5x + 6?", ((TextView) list.getChildAt(1).findViewById(R.id.titleid)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.imageid).getVisibility());
    }

    /** Offline the form still takes a picture; a question the server refuses can be sent again, its large gallery photo compressed. */
    @Test
    public void aRefusedQuestionCanBeSentAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Post_question.class).putExtra("groupname", "Class 10 Mathematics").putExtra("id", "1");
        // Keeps the current network info so it can be restored after the offline step.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Even with no network, tapping add image shows the picture dialog.
        Robolectric.buildActivity(Post_question.class, intent).setup().get().findViewById(R.id.addimageid).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(cm).setActiveNetworkInfo(online);

        Post_question form = Robolectric.buildActivity(Post_question.class, intent).setup().get();
        // A question of one space gets past the form's own check, but the server refuses it.
        type(form, R.id.questionid, " ");
        type(form, R.id.optiona_id, "Circle");
        type(form, R.id.optionb_id, "Square");
        form.findViewById(R.id.addimageid).performClick();
        assertEquals(600, PostsTest.pickFromGallery(form));
        form.findViewById(R.id.postquestionid).performClick();
        // After the refusal the button reads "Post" again and stays clickable, so the same form
        // can send once more.
        TestBackend.waitFor(() -> "Something is wrong can't post comment".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Post", ((TextView) form.findViewById(R.id.postquestiontextid)).getText().toString());
        assertTrue(form.findViewById(R.id.postquestionid).isClickable());
        type(form, R.id.questionid, "Which figure is shown?");
        post(form);
        // The newest member post is the resent question, so the refused attempt left no post
        // behind.
        assertEquals("Which figure is shown?", new JSONObject(newestMemberPost("1").getString("jsondata")).getString("title"));
    }

    @Test
    public void aQuestionFromOutsideAGroupGoesToThePickedFollowedPublicGroup() throws Exception {
        // Kabir follows the public group "Scholarship Guidance" (5).
        login("Kabir Rao", "kabir.rao@example.org", "1003");
        // The literal string "null" as groupname makes the form ask which group to post to.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Post_question.class).putExtra("groupname", "null");
        Post_question form = Robolectric.buildActivity(Post_question.class, intent).setup().get();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.grouplistid) != null);
        ListView picker = ShadowDialog.getLatestDialog().findViewById(R.id.grouplistid);
        // The picker lists the user's followed public groups; this member follows exactly one.
        assertEquals(1, picker.getAdapter().getCount());
        // Picking a group sets the title and makes group 5 the target, which the server read at
        // the end confirms.
        picker.performItemClick(null, 0, 0);
        assertEquals("Scholarship Guidance", form.getSupportActionBar().getTitle());
        type(form, R.id.questionid, "Last date for the merit scholarship?");
        type(form, R.id.optiona_id, "June");
        type(form, R.id.optionb_id, "July");
        post(form);
        assertEquals("Last date for the merit scholarship?", new JSONObject(newestMemberPost("5").getString("jsondata")).getString("title"));
    }

    @Test
    public void aLinkAndACommentShowInTheMemberPosts() throws Exception {
        Group_Profile profile = profile("Science Club", "2");
        View members = tab(profile, 2);
        // The Science Club has no member posts yet, so the no-data text shows before anything is
        // posted.
        assertEquals(View.VISIBLE, members.findViewById(R.id.tv_nodata).getVisibility());
        members.findViewById(R.id.post_link).performClick();
        Post_link_in_group link = next(profile, Post_link_in_group.class);
        type(link, R.id.et_post, "https://example.org/section-formula-notes");
        link.findViewById(R.id.tv_post).performClick();
        // The link and comment screens close only after the server accepts the post, so waiting
        // for them to finish waits for the post.
        TestBackend.waitFor(link::isFinishing);
        members.findViewById(R.id.post_comment).performClick();
        Post_comment_ingroup comment = next(profile, Post_comment_ingroup.class);
        type(comment, R.id.et_post, "Thanks, that helps!");
        comment.findViewById(R.id.tv_post).performClick();
        TestBackend.waitFor(comment::isFinishing);
        assertEquals("Posted", ShadowToast.getTextOfLatestToast());

        refresh(members);
        // After the refresh the newest post comes first: the comment, then the link.
        List<String> titles = rows(members, 2, R.id.titleid);
        assertEquals("Thanks, that helps!", titles.get(0));
        assertEquals("https://example.org/section-formula-notes", titles.get(1));
        assertEquals(View.GONE, members.findViewById(R.id.tv_nodata).getVisibility());
    }

    @Test
    public void aPaidGroupRowGoesToThePaymentAndTheFollowButtonsStillAnswer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Group_List_Activity.class).putExtra("class", "mainpg");
        Group_List_Activity groups = Robolectric.buildActivity(Group_List_Activity.class, intent).setup().get();
        // "Board Exam Preparation" costs Rs. 499 and Aarav has not paid.
        row(groups, 2).findViewById(R.id.followid).performClick();
        Dialog payment = ShadowDialog.getLatestDialog();
        TestBackend.waitFor(() -> !payment.isShowing());
        // Tapping that unpaid row starts no screen, and its button still reads "Follow".
        row(groups, 2).findViewById(R.id.layoutid).performClick();
        assertNull(shadowOf(groups).getNextStartedActivity());
        assertEquals("Follow", ((TextView) row(groups, 2).findViewById(R.id.followid)).getText().toString());

        row(groups, 0).findViewById(R.id.followid).performClick();
        // The free group at row 0 is followed once the server answers and its button reads
        // "Unfollow"; the counter ends at 1 after both taps.
        TestBackend.waitFor(() -> ((TextView) row(groups, 0).findViewById(R.id.followid)).getText().toString().equals("Unfollow"));
        assertEquals("Unfollow", ((TextView) row(groups, 0).findViewById(R.id.followid)).getText().toString());
        assertEquals(1, Group_List_Activity.count);
    }

    @Test
    public void aQuestionNeedsItsTextAndTwoFilledOptionsAndPostsOnlyTheShownOnes() throws Exception {
        Group_Profile profile = profile("Class 10 Mathematics", "1");
        tab(profile, 2).findViewById(R.id.post_question).performClick();
        Post_question form = next(profile, Post_question.class);
        type(form, R.id.optiona_id, "3");
        type(form, R.id.optionb_id, "4");
        // With no question text the form refuses at once with a toast.
        form.findViewById(R.id.postquestionid).performClick();
        assertEquals("Please fill all the fields", ShadowToast.getTextOfLatestToast());

        type(form, R.id.questionid, "How many sides has a square?");
        type(form, R.id.optionb_id, "");
        // Clears the first toast so the next assert sees a new one.
        ShadowToast.reset();
        form.findViewById(R.id.postquestionid).performClick();
        assertEquals("Please fill all the fields", ShadowToast.getTextOfLatestToast());

        // A third option, answered and then removed, is not posted.
        type(form, R.id.optionb_id, "4");
        // A third option is added, chosen as the answer and then deleted, and b is chosen last, so
        // the post carries only a and b with b as the answer.
        form.findViewById(R.id.addmoreoptionlayid).performClick();
        type(form, R.id.optionc_id, "5");
        form.findViewById(R.id.answerc_id).performClick();
        form.findViewById(R.id.deletec_id).performClick();
        form.findViewById(R.id.answerb_id).performClick();
        post(form);
        JSONObject sent = new JSONObject(newestMemberPost("1").getString("jsondata"));
        assertEquals("4", sent.getString("b"));
        assertFalse(sent.has("c"));
        assertEquals("b", sent.getString("ans"));
    }

    @Test
    public void eachTabHidesLoadPreviousWhileARefreshReloadsAndAnEmptyAnswerEndsTheSpinner() throws Exception {
        // Ten comments make a full page of 10 in group 3's member tab, which the loop reads at
        // position 2.
        for (int i = 1; i <= 10; i++) comment("3", "Comment" + i);
        Group_Profile profile = profile("Class 10 Mathematics", "1");
        // The tests tab shows each test's name in examnameid; the two post tabs use titleid.
        int[] rowText = {R.id.titleid, R.id.examnameid, R.id.titleid};
        for (int position = 0; position <= 2; position++) {
            // Position 0 reads group 1; positions 1 and 2 read group 3, whose tests tab and, after
            // the comments, member tab hold 10 rows each.
            if (position == 1) profile = profile("Board Exam Preparation", "3");
            View page = tab(profile, position), footer = page.findViewById(R.id.footer_layout);
            rows(page, 10, rowText[position]);
            // A full page shows the load-older footer. A refresh hides it at once, and it comes
            // back when the reloaded 10 rows arrive.
            assertEquals(View.VISIBLE, footer.getVisibility());
            refresh(page);
            assertEquals(View.GONE, footer.getVisibility());
            TestBackend.waitFor(() -> footer.getVisibility() == View.VISIBLE);
            rows(page, 10, rowText[position]);
        }

        // Group 2's member tab is empty, so its refresh gets an empty answer, and the spinner must
        // still stop.
        View empty = tab(profile("Science Club", "2"), 2);
        SwipeRefreshLayout swipe = empty.findViewById(R.id.swipe_refresh_layout);
        refresh(empty);
        TestBackend.waitFor(() -> !swipe.isRefreshing());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void loadPreviousAppendsTheOlderPostsRefreshStartsAgainAndAnEmptyGroupSaysSo() throws Exception {
        View posts = tab(profile("Class 10 Mathematics", "1"), 0);
        rows(posts, 10, R.id.titleid);
        // Tapping the footer appends the older page: 2 posts, 12 rows in all, the oldest at index
        // 11, and the footer then hides.
        posts.findViewById(R.id.footer_layout).performClick();
        List<String> titles = rows(posts, 12, R.id.titleid);
        assertEquals("Quadratic equations: roots and discriminant", titles.get(11));
        assertEquals(View.GONE, posts.findViewById(R.id.footer_layout).getVisibility());

        // A refresh goes back to the first page of 10 and shows the footer again.
        refresh(posts);
        rows(posts, 10, R.id.titleid);
        assertEquals(View.VISIBLE, posts.findViewById(R.id.footer_layout).getVisibility());

        View empty = tab(profile("Science Club", "2"), 0);
        // A group with no admin posts shows the no-post text in place of a list.
        assertEquals("Sorry! No Post Found In This Group", ((TextView) empty.findViewById(R.id.tv_nodata)).getText().toString());
    }
}
