/*
 * Robolectric tests for the online test flows, run against TestBackend. They cover the Onlineexam
 * list with paging, refresh and its filter dialog, the Premium tab of HomeActivity with wallet and
 * history, and topic search. They also cover the gates in Utility.check_key (key prompt, payment
 * by wallet or the Paytm gateway), the download and unzip of a test, Play_new's player and
 * Result_new's marks, follow, likes and comments. setUp resets static fields in Constants,
 * Onlineexam, Play_new, Utility and PaytmPGService, because a static can carry a value from one
 * test into the next. The row helpers scroll and idle the main looper so that view holders are
 * bound before their text is read.
 */
package com.cyronia.engineering.banking.ssc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.numberprogressbar.NumberProgressBar;

import com.android.volley.RequestQueue;
import com.cyronia.engineering.banking.ssc.fragment.Premium_Test_Fragment;
import com.cyronia.engineering.banking.ssc.adapter.PremiumTest_userHistory;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;
import com.cyronia.engineering.banking.ssc.utils.Utility;
import com.paytm.pgsdk.PaytmPGService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The online test jobs: the lists, the key and payment gates, the download, the player and the result. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTestsTest {

    @Before
    public void setUp() {
        TestBackend.start();
        login("1001", "aarav.mehta@example.org", "10", "A");
        // Constants.Point is the wallet balance the app holds. Negative_Ans "yes" and Ans_Status
        // "Yes" turn on negative marking and solutions, the values check_key leaves when a test's
        // jsondata does not turn them off.
        Constants.Point = "0";
        Constants.checksolution = false;
        Constants.Negative_Ans = "yes";
        Constants.Ans_Status = "Yes";
        Onlineexam.search_result = null;
        Play_new.h = null;
        Utility.data = null;
        // With testPaid false the gateway reports a failed payment, and a test sets it true to get
        // a successful one.
        PaytmPGService.testPaid = false;
    }

    /** Stores the student's login as Signup_LoginScreen does, and the values HomeActivity copies into Constants. */
    private static void login(String admissionNo, String email, String cls, String section) {
        UserSharedPreferences preferences = UserSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
        preferences.setemail(email);
        preferences.setaddmissiono(admissionNo);
        preferences.setclass(cls);
        preferences.setsection(section);
        preferences.setboolean(true);
        preferences.setLoginType(Constants.studentUser);
        Constants.User_Email = email;
        Constants.addmissionno = admissionNo;
    }

    /** Starts the activity that act started last, as Android would. */
    private static <T extends Activity> ActivityController<T> next(Activity act, Class<T> type) {
        Intent intent = shadowOf(act).getNextStartedActivity();
        // Fails here with a clear message when nothing was started, rather than with a
        // NullPointerException on getComponent.
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static RecyclerView list(Activity act) {
        return act.findViewById(R.id.recyclerView);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity act, int id) {
        return text(act.getWindow().getDecorView(), id);
    }

    /** The row at adapter position p, scrolled into view. */
    private static View row(RecyclerView list, int p) {
        // Scrolling first and idling the looper binds the row, since a RecyclerView only binds
        // holders for rows in view.
        list.scrollToPosition(p);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(p).itemView;
    }

    /** The text of view id in every row, in order. */
    private static String rows(RecyclerView list, int id) {
        StringBuilder texts = new StringBuilder();
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            // The texts are joined with ", " in adapter order, so an expected string such as
            // "Algebra Basics" also fixes the number of rows and their order.
            texts.append(p == 0 ? "" : ", ").append(text(row(list, p), id));
        }
        return texts.toString();
    }

    /** The row of the named test. */
    private static View row(RecyclerView list, String name) {
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            // row(list, p) is called again on a match because scrolling to later rows in the
            // search can recycle the view found earlier.
            if (text(row(list, p), R.id.examnameid).equals(name)) return row(list, p);
        }
        // The error lists every test name, so a renamed or missing test is visible in the failure.
        throw new AssertionError("no row " + name + " in " + rows(list, R.id.examnameid));
    }

    /** The online test list as HomeActivity's menu opens it, with its first page. */
    private static Onlineexam onlineTests() {
        Onlineexam act = Robolectric.buildActivity(Onlineexam.class, new Intent(RuntimeEnvironment.getApplication(), Onlineexam.class)).setup().get();
        // Waits for laid-out children, not just an adapter, so the first row can be read with
        // getChildAt(0).
        TestBackend.waitFor(() -> list(act).getAdapter() != null && list(act).getChildCount() > 0);
        return act;
    }

    @Test
    public void onlineTestListPagesAndRefreshes() throws Exception {
        Onlineexam act = onlineTests();
        assertEquals(10, list(act).getAdapter().getItemCount());
        assertEquals("Trigonometry Warm-up", text(list(act).getChildAt(0), R.id.examnameid));
        // The end of the ten asks for the next page, which is empty: the ten stay.
        int[] answered = {0};
        // Counts every request the activity's own Volley queue finishes, successful or not, so the
        // waits below can tell when one more page request has been answered.
        act.queue.addRequestEventListener((request, event) -> answered[0] += event == RequestQueue.RequestEvent.REQUEST_FINISHED ? 1 : 0);
        // Reaching row 9, the last of the ten, makes the screen ask for page 1. The page comes
        // back empty, so the index moves to 1 while the ten rows and the list stay visible.
        list(act).scrollToPosition(9);
        TestBackend.waitFor(() -> answered[0] == 1);
        assertEquals(1, act.index);
        assertEquals(View.VISIBLE, list(act).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.emptyview).getVisibility());
        assertEquals(10, list(act).getAdapter().getItemCount());
        // Pull to refresh loads the first page again.
        SwipeRefreshLayout swipe = act.findViewById(R.id.swipe_refresh_layout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        TestBackend.waitFor(() -> !swipe.isRefreshing());
        assertEquals(0, act.index);
        assertEquals(10, list(act).getAdapter().getItemCount());
        // After a second refresh the end of the list asks for page 1 once; then a failed page 1 keeps the ten.
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // After the 3rd answer (the second refresh), the scroll to the end sends the 4th request
        // for page 1, which proves the end of the list is armed again after a refresh.
        TestBackend.waitFor(() -> answered[0] == 3);
        MentorsTest.scrollToEnd(list(act));
        TestBackend.waitFor(() -> answered[0] >= 4);
        assertEquals(1, act.index);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The 5th answer is the third refresh, which again leaves the first page on screen for the
        // shared failing-page check.
        TestBackend.waitFor(() -> answered[0] == 5);
        JobsWorkshopsTest.aFailedLaterPageKeepsTheRows(act, act.queue, 10);
    }

    /** Picks a date in the date picker a tap on the view opens. */
    private static void pickDate(Dialog dialog, int id, int year, int month, int day) {
        dialog.findViewById(id).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so a call with 2024, 4, 1 picks 1 May 2024.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the filter dialog of the list (already set up by fill) and opens the search result. */
    private static OnlineExam_filter search(Onlineexam act, java.util.function.Consumer<Dialog> fill) {
        act.findViewById(R.id.cv_filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        fill.accept(filter);
        filter.findViewById(R.id.tv_submit).performClick();
        // The search result screen is started only after the filter request is answered, hence the
        // wait before next() consumes the intent.
        TestBackend.waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        OnlineExam_filter found = next(act, OnlineExam_filter.class).get();
        // Idling lets OnlineExam_filter bind its rows before the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return found;
    }

    @Test
    public void filterFindsTestsByNameOrByDates() {
        Onlineexam act = onlineTests();
        // The lower-case query "algebra" still finds "Algebra Basics", and no other test matches
        // it.
        OnlineExam_filter byName = search(act, d -> ((EditText) d.findViewById(R.id.et_testname)).setText("algebra"));
        assertEquals("Algebra Basics", rows(list(byName), R.id.examnameid));
        OnlineExam_filter byDates = search(act, d -> {
            ((RadioButton) d.findViewById(R.id.rb_date)).setChecked(true);
            pickDate(d, R.id.tv_datefrom, 2024, 4, 1);
            // 4, 31 is 31 May in the zero-based months, so the range covers all of May 2024.
            pickDate(d, R.id.tv_dateto, 2024, 4, 31);
        });
        assertEquals("Statistics Drill, Probability Basics, Linear Equations, Number Systems", rows(list(byDates), R.id.examnameid));
    }

    /** HomeActivity on its Premium tab, with the premium tests loaded. */
    private static ActivityController<HomeActivity> premiumTab() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ((ViewPager) home.get().findViewById(R.id.viewpager)).setCurrentItem(2);
        // premium() returns null until the fragment has a view, so the wait polls both the view
        // and its adapter.
        TestBackend.waitFor(() -> premium(home.get()) != null && premium(home.get()).getAdapter() != null);
        return home;
    }

    /** The list of the Premium tab. */
    private static RecyclerView premium(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof Premium_Test_Fragment && f.getView() != null) return f.getView().findViewById(R.id.recyclerView);
        }
        return null;
    }

    private static String wallet(HomeActivity home) {
        // The wallet label sits beside the list in the fragment's layout, so it is found through
        // the list's parent.
        return text((View) premium(home).getParent(), R.id.tv_wallet);
    }

    @Test
    public void premiumTabShowsRankPendingPriceAndHistory() {
        HomeActivity home = premiumTab().get();
        RecyclerView tests = premium(home);
        assertEquals("Wallet Rs. 100", wallet(home));
        assertEquals("Premium Weekly 2, Premium Weekly 1, Premium Mock Test 1", rows(tests, R.id.examnameid));
        // Each row's label follows that test's state: a result not out yet, a rank out of the
        // number who took it, or a test not taken.
        assertEquals("Result Pending, Rank 2/2, Start now", rows(tests, R.id.startnowid));
        assertEquals("free, , Rs. 50", rows(tests, R.id.tv_price));
        // A recycled row takes its own test's label, and the comment area Premium Weekly 2 turns off.
        View recycled = PostsTest.recycled(tests, 0, v -> v.findViewById(R.id.lay_comment).getVisibility() == View.GONE, 2);
        assertEquals("Start now", text(recycled, R.id.startnowid));
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.lay_comment).getVisibility());
        assertEquals(((LinearLayout) row(tests, 2).findViewById(R.id.ly_shareid)).getGravity(), ((LinearLayout) recycled.findViewById(R.id.ly_shareid)).getGravity());
        ((View) tests.getParent()).findViewById(R.id.tv_history).performClick();
        TestBackend.waitFor(() -> premium(home).getAdapter() instanceof PremiumTest_userHistory);
        assertEquals("Premium Weekly 2, Premium Weekly 1", rows(premium(home), R.id.examnameid));
        assertEquals("Result Pending, Rank 2/2", rows(premium(home), R.id.startnowid));
        assertEquals("Cashback 20", text(row(premium(home), 1), R.id.tv_cashback));
        // Recycled, the pending row and the ranked row each take their own size, cashback and comment area.
        float size = ((TextView) row(premium(home), 1).findViewById(R.id.startnowid)).getTextSize();
        View ranked = PostsTest.recycled(premium(home), 0, v -> true, 1), pending = PostsTest.recycled(premium(home), 1, v -> true, 0);
        // The delta of 0 demands exactly the same text size after recycling, with no tolerance.
        assertEquals(size, ((TextView) ranked.findViewById(R.id.startnowid)).getTextSize(), 0f);
        assertEquals(View.VISIBLE, ranked.findViewById(R.id.lay_comment).getVisibility());
        assertEquals(View.GONE, pending.findViewById(R.id.tv_cashback).getVisibility());
    }

    @Test
    public void topicSearchListsTheTopicsTestsAndPostsOfTheClassAndSection() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The topics menu item loads the topic list and shows it in a dialog, so the wait checks
        // for the dialog's list and not only for a dialog.
        shadowOf(home).clickMenuItem(R.id.menu_topics);
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rv_dialoglist) != null);
        RecyclerView topics = ShadowDialog.getLatestDialog().findViewById(R.id.rv_dialoglist);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Algebra, Geometry, Numbers, Probability, Statistics, Trigonometry", rows(topics, R.id.tv_topicname));
        View algebra = row(topics, 0);
        // Algebra's counts are 3 tests and 1 post, which match the rows opened below.
        assertEquals("3 Tests", text(algebra, R.id.tv_testcount));
        assertEquals("1 Posts", text(algebra, R.id.tv_postcount));
        algebra.findViewById(R.id.lay_testimageview).performClick();
        // next() consumes the tests screen's intent, so the second tap's intent is the next one in
        // the queue.
        Topic_Search_Data tests = next(home, Topic_Search_Data.class).get();
        TestBackend.waitFor(() -> list(tests).getAdapter() != null);
        assertEquals("Linear Equations, Premium Mock Test 1, Algebra Basics", rows(list(tests), R.id.examnameid));
        algebra.findViewById(R.id.lay_postimageview).performClick();
        Topic_Search_Data posts = next(home, Topic_Search_Data.class).get();
        TestBackend.waitFor(() -> list(posts).getAdapter() != null);
        assertEquals("Solving linear equations", rows(list(posts), R.id.titleid));
    }

    /** Taps the named test in the list and waits until the screen has started the next one. */
    private static void start(Activity act, RecyclerView list, String name) {
        row(list, name).findViewById(R.id.layout).performClick();
        // The screen starts the next activity only after asynchronous work such as a download, and
        // peek leaves the intent in the queue for next().
        TestBackend.waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
    }

    @Test
    public void freeTestDownloadsUnzipsAndPlays() {
        Onlineexam act = onlineTests();
        start(act, list(act), "Algebra Basics");
        NumberProgressBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.numberbar1);
        // The download dialog's bar ends at 100.
        assertEquals(100, bar.getProgress());
        // The zip for test 201 is unpacked into StudyApp/201 on external storage, and the player
        // reads questions.json from there.
        assertTrue(new java.io.File(Environment.getExternalStorageDirectory(), "StudyApp/201/questions.json").isFile());
        Intent intent = shadowOf(act).peekNextStartedActivity();
        assertEquals("1", intent.getStringExtra("type"));
        Play_new play = next(act, Play_new.class).get();
        // The player opens on question 1 of the test's 4.
        assertEquals("1/4", text(play, R.id.tv_questioncount));
        assertEquals("If 2x = 6, x is", text(play, R.id.tv_question));
    }

    @Test
    public void secretKeyIsAskedCheckedAndRemembered() {
        Onlineexam act = onlineTests();
        row(list(act), "Geometry Quiz").findViewById(R.id.layout).performClick();
        Dialog key = ShadowDialog.getLatestDialog();
        // Submitting an empty key only shows "Enter Key". A wrong key shows "Invalid Key" and
        // starts nothing.
        key.findViewById(R.id.tv_submit).performClick();
        assertEquals("Enter Key", ShadowToast.getTextOfLatestToast());
        ((EditText) key.findViewById(R.id.et_key)).setText("GEO24");
        key.findViewById(R.id.tv_submit).performClick();
        assertEquals("Invalid Key", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(act).peekNextStartedActivity());
        ((EditText) key.findViewById(R.id.et_key)).setText("geo42");
        // The accepted key closes the prompt and opens test 202 in the player.
        key.findViewById(R.id.tv_submit).performClick();
        TestBackend.waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        assertTrue(!key.isShowing());
        assertEquals("202", next(act, Play_new.class).get().testid);
        // Next time the test opens without the prompt.
        int dialogs = ShadowDialog.getShownDialogs().size();
        start(act, list(act), "Geometry Quiz");
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals("202", shadowOf(act).getNextStartedActivity().getStringExtra("testid"));
    }

    @Test
    public void paidTestIsPaidFromTheWalletAndTheNewBalanceShows() {
        ActivityController<HomeActivity> controller = premiumTab();
        HomeActivity home = controller.get();
        row(premium(home), "Premium Mock Test 1").findViewById(R.id.layout).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // The payment dialog shows the test's name, its Rs. 50 fee and the Rs. 100 balance before
        // any payment.
        assertEquals("Premium Mock Test 1 is Paid", text(pay.findViewById(R.id.layoutid), R.id.testnameid));
        assertEquals("Pay Rs. 50 using", text(pay.findViewById(R.id.layoutid), R.id.examfeesid));
        assertEquals("Wallet (Left Rs. 100)", text(pay.findViewById(R.id.layoutid), R.id.walletpointid));
        // Paying from the wallet shows "Success" and opens test 203.
        pay.findViewById(R.id.walletpointid).performClick();
        TestBackend.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertEquals("203", next(home, Play_new.class).get().testid);
        // Back on the tab: the balance the server kept, and the test paid for.
        controller.pause().resume();
        TestBackend.waitFor(() -> wallet(home).equals("Wallet Rs. 50"));
        assertEquals("Wallet Rs. 50", wallet(home));
        // A paid-for test shows no price.
        assertEquals("", text(row(premium(home), "Premium Mock Test 1"), R.id.tv_price));
    }

    @Test
    public void paidTestWithTooLittleInTheWalletOrPaidOnlineIsNotOpened() {
        // This student's wallet holds less than the Rs. 50 fee, so the wallet choice only shows a
        // toast.
        login("1003", "kabir.rao@example.org", "10", "B");
        HomeActivity home = premiumTab().get();
        row(premium(home), "Premium Mock Test 1").findViewById(R.id.layout).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.walletpointid).performClick();
        assertEquals("No enough amount in wallet, Please select Online Banking", ShadowToast.getTextOfLatestToast());
        // testPaid is still false from setUp, so the gateway reports a failure and no test is
        // opened.
        pay.findViewById(R.id.onlineid).performClick();
        TestBackend.waitFor(() -> "payment fail".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("payment fail", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).peekNextStartedActivity());
    }

    /** Algebra Basics from the online test list, downloaded and opened in the player. */
    private static ActivityController<Play_new> player() {
        Onlineexam act = onlineTests();
        start(act, list(act), "Algebra Basics");
        // The controller is returned, not the activity, so a caller can pause and resume the
        // player.
        return next(act, Play_new.class);
    }

    /** Submits the test and opens the result the player starts. */
    private static Result_new submit(Play_new play) {
        play.findViewById(R.id.tv_submit).performClick();
        TestBackend.waitFor(() -> shadowOf(play).peekNextStartedActivity() != null);
        return next(play, Result_new.class).get();
    }

    private static int tint(Activity act, int id) {
        // Reads the option's background colour, which requires that background to be a
        // ColorDrawable.
        return ((ColorDrawable) act.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void playedTestIsMarkedAndCheckSolutionShowsTheAnswers() {
        ActivityController<Play_new> player = player();
        Play_new play = player.get();
        // Question 1 is answered with b and question 2 with a. Question 3 is skipped by two taps
        // on next, and question 4 is answered with c.
        play.findViewById(R.id.lay_optionb).performClick();
        play.findViewById(R.id.tv_next).performClick();
        // Question 2 carries a picture, so its image view is shown.
        assertEquals(View.VISIBLE, play.findViewById(R.id.iv_question).getVisibility());
        play.findViewById(R.id.lay_optiona).performClick();
        play.findViewById(R.id.tv_next).performClick();
        play.findViewById(R.id.tv_next).performClick();
        play.findViewById(R.id.lay_optionc).performClick();
        Result_new result = submit(play);
        assertEquals("Algebra Basics", text(result, R.id.tv_title));
        // Two right, one wrong (-0.25), one left.
        assertEquals("1.75/4", text(result, R.id.tv_marks));
        // Accuracy is correct out of attempted: 2 / 3 = 66.67, shown cut down to 66.
        assertEquals("66", text(result, R.id.tv_accuracy));
        assertEquals("Correct: 2", text(result, R.id.tv_correct));
        assertEquals("Attempted: 3", text(result, R.id.tv_attempt));
        result.findViewById(R.id.tv_checksolution).performClick();
        // Check solution closes the result screen. Resuming the player then shows the test again
        // from question 1 in solution mode.
        assertTrue(result.isFinishing());
        player.pause().resume();
        assertEquals("1/4", text(play, R.id.tv_questioncount));
        assertEquals(View.VISIBLE, play.findViewById(R.id.lay_solution).getVisibility());
        assertEquals("2x = 6, so x = 6 / 2 = 3", text(play, R.id.tv_questionsolution));
        // A chosen right answer is tinted 0x33009900 (green), and a chosen wrong one 0x33ff0000
        // (red). On question 2, a was chosen and c is the right answer.
        assertEquals(0x33009900, tint(play, R.id.lay_optionb));
        play.findViewById(R.id.tv_next).performClick();
        assertEquals(0x33ff0000, tint(play, R.id.lay_optiona));
        assertEquals(0x33009900, tint(play, R.id.lay_optionc));
    }

    @Test
    public void resultFollowsTheMentorAndStartsARelatedTest() {
        Play_new play = player().get();
        Result_new result = submit(play);
        assertEquals("Neha Kapoor", text(result, R.id.tv_mentorname));
        // The result shows the test's mentor with a Follow button, which turns to "Following" once
        // the server has accepted the follow.
        assertEquals("Follow", text(result, R.id.tv_follwers));
        result.findViewById(R.id.tv_follwers).performClick();
        TestBackend.waitFor(() -> text(result, R.id.tv_follwers).equals("Following"));
        assertEquals("Following", text(result, R.id.tv_follwers));
        RecyclerView related = result.findViewById(R.id.rv_test);
        assertEquals("Linear Equations, Premium Mock Test 1", rows(related, R.id.tv_testname));
        // Tapping a related test finishes the player behind the result and starts test 207 with
        // type "2".
        row(related, 0).findViewById(R.id.layout).performClick();
        TestBackend.waitFor(() -> shadowOf(result).peekNextStartedActivity() != null);
        assertTrue(play.isFinishing());
        Intent intent = shadowOf(result).getNextStartedActivity();
        assertEquals("207", intent.getStringExtra("testid"));
        assertEquals("2", intent.getStringExtra("type"));
    }

    @Test
    public void resultIsLikedAndTakesTextAndPictureComments() throws Exception {
        Result_new result = submit(player().get());
        String like = result.getString(R.string.like);
        result.findViewById(R.id.lay_like).performClick();
        // The like count shows in brackets after the app's like string and goes from none to 1
        // once the server has answered.
        TestBackend.waitFor(() -> text(result, R.id.tv_likeid).equals(like + " (1)"));
        assertEquals(like + " (1)", text(result, R.id.tv_likeid));
        result.findViewById(R.id.lay_comment).performClick();
        ((EditText) result.findViewById(R.id.comtextid)).setText("Good practice");
        result.findViewById(R.id.postcomid).performClick();
        TestBackend.waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Comments (1)", text(result, R.id.tv_commentid));
        // A camera picture with the next comment.
        result.findViewById(R.id.iv_camera_id).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_upload_camera).performClick();
        Intent camera = shadowOf(result).getNextStartedActivity();
        // A camera would write its picture to Constants.imageFilePath, so a 40 by 30 PNG is
        // written there before the result is delivered.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (java.io.OutputStream out = new java.io.FileOutputStream(Constants.imageFilePath)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(result).receiveResult(camera, Activity.RESULT_OK, null);
        // Constants.st_base46 holds the picture prepared for upload, and the wait until it is
        // longer than 1 character shows the result has been handled.
        TestBackend.waitFor(() -> Constants.st_base46.length() > 1);
        ((EditText) result.findViewById(R.id.comtextid)).setText("My working");
        result.findViewById(R.id.postcomid).performClick();
        // A comment with a picture shows "Upload Successfully" instead of "Success" and brings the
        // count to 2.
        TestBackend.waitFor(() -> "Upload Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Comments (2)", text(result, R.id.tv_commentid));
        // A large gallery photo is compressed.
        result.findViewById(R.id.iv_camera_id).performClick();
        assertEquals(600, PostsTest.pickFromGallery(result));
    }

    /** Result_new as Play_new starts it after a test with these counts. */
    private static Result_new result(int correct, int wrong, int unattempt) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Result_new.class).putExtra("correct", correct)
                .putExtra("wrong", wrong).putExtra("unattempt", unattempt).putExtra("totalquestion", correct + wrong + unattempt)
                .putExtra("testname", "Algebra Basics").putExtra("response", "{}");
        return Robolectric.buildActivity(Result_new.class, intent).setup().get();
    }

    @Test
    public void marksAndAccuracyFollowTheNegativeMarkingAndTheAttempts() {
        // With negative marking, 1 right and 6 wrong give 1 - 6 × 0.25 = -0.5 out of 8. Accuracy
        // is 1 / 7 = 14.28, shown as 14.
        assertEquals("-0.5/8", text(result(1, 6, 1), R.id.tv_marks));
        assertEquals("14", text(result(1, 6, 1), R.id.tv_accuracy));
        Result_new none = result(0, 0, 5);
        // With nothing attempted the marks show as 0.0 out of 5 and the accuracy as 0, without
        // dividing by zero attempts.
        assertEquals("0.0/5", text(none, R.id.tv_marks));
        assertEquals("0", text(none, R.id.tv_accuracy));
        assertEquals("Attempted: 0", text(none, R.id.tv_attempt));
        // A test without negative marking and without solutions (as check_key copies them from its jsondata).
        Constants.Negative_Ans = "no";
        Constants.Ans_Status = "no";
        Result_new plain = result(3, 2, 0);
        // Without negative marking, 3 right and 2 wrong give 3 out of 5, written without a decimal
        // point, and an accuracy of 3 / 5 = 60. With Ans_Status "no" the check-solution button is
        // hidden.
        assertEquals("3/5", text(plain, R.id.tv_marks));
        assertEquals("60", text(plain, R.id.tv_accuracy));
        assertEquals(View.GONE, plain.findViewById(R.id.tv_checksolution).getVisibility());
    }

    /** A test item as the lists hold it. */
    private static com.cyronia.engineering.banking.ssc.getset.Home_getset test(int id, String jsondata) {
        com.cyronia.engineering.banking.ssc.getset.Home_getset item = new com.cyronia.engineering.banking.ssc.getset.Home_getset();
        item.setId(id);
        // Field type "2" marks the item as a test, and the jsondata fragment is wrapped together
        // with a test name into the item's JSON field.
        item.setFieldtype("2");
        item.setJsonfield("{\"testname\": \"Gate test\", " + jsondata + "}");
        return item;
    }

    @Test
    public void keyAndPaymentGatesDecideWhatATapOpens() {
        // OnlineExam_filter serves only as a host activity for check_key's dialogs and intents.
        Activity act = Robolectric.buildActivity(OnlineExam_filter.class).setup().get();
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Key "0", free: no prompt, no payment; a test without a zip on the server opens at once (type "4").
        Utility.check_key(act, test(999, "\"secret_key\": \"0\", \"payment\": \"free\", \"user_payment\": false, \"negative_marks\": \"no\", \"ans_status_new\": \"no\""), "homefragment");
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals("4", shadowOf(act).getNextStartedActivity().getStringExtra("type"));
        // check_key copied "no" for both flags from this test's jsondata.
        assertEquals("no", Constants.Negative_Ans);
        assertEquals("no", Constants.Ans_Status);
        // Paid for already: opens without the payment dialog.
        Utility.check_key(act, test(998, "\"payment\": \"50\", \"user_payment\": true"), "homefragment");
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals("998", shadowOf(act).getNextStartedActivity().getStringExtra("testid"));
        // The jsondata of test 998 has no negative_marks, and check_key puts back the "yes" that
        // the call for test 999 had turned to "no".
        assertEquals("yes", Constants.Negative_Ans);
        // A key not entered yet: the prompt.
        Utility.check_key(act, test(997, "\"secret_key\": \"K9\", \"payment\": \"free\", \"user_payment\": false"), "homefragment");
        // The latest dialog holds the key field, so the key prompt is what this tap opened.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.et_key));
        // Unpaid under Rs. 10: the payment dialog offers no wallet.
        Utility.check_key(act, test(996, "\"payment\": \"5\", \"user_payment\": false"), "homefragment");
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("Pay Rs. 5 using", text(pay.findViewById(R.id.layoutid), R.id.examfeesid));
        assertEquals(View.GONE, pay.findViewById(R.id.walletpointid).getVisibility());
        // Only the payment dialog is shown, and no activity is started.
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void walletPaymentTheServerRefusesLeavesTheBalance() {
        login("1003", "kabir.rao@example.org", "10", "B");
        Onlineexam act = onlineTests();
        // A balance the app holds from before (the server's is 20): the server's own balance decides.
        Constants.Point = "100";
        row(list(act), "Premium Mock Test 1").findViewById(R.id.layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.walletpointid).performClick();
        TestBackend.waitFor(() -> "Insufficient Balance".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Insufficient Balance", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(act).peekNextStartedActivity());
        // A freshly loaded Premium tab still shows the server's Rs. 20, so nothing was taken from
        // the wallet.
        assertEquals("Wallet Rs. 20", wallet(premiumTab().get()));
    }

    @Test
    public void onlinePaymentTheGatewayReportsPaidIsRecordedAndOpensTheTest() {
        // The gateway reports a successful payment for this test.
        PaytmPGService.testPaid = true;
        HomeActivity home = premiumTab().get();
        row(premium(home), "Premium Mock Test 1").findViewById(R.id.layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.onlineid).performClick();
        TestBackend.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals("203", next(home, Play_new.class).get().testid);
        // The server has it as paid: the test list offers it without a price.
        View paid = row(list(onlineTests()), "Premium Mock Test 1");
        assertEquals("", text(paid, R.id.tv_price));
        assertEquals("START NOW", text(paid, R.id.startnowid));
    }
}
