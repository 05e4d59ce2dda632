/*
 * Exercises the jobs and workshops list screens and their detail screens against the local test
 * server, using MentorsTest's helpers to count rows, lay lists out, scroll to the end and pull to
 * refresh. Each list loads 10 rows first, and scrolling to its end asks for the next page. Paging,
 * refreshes and failures are checked by counting the requests the activity's Volley queue
 * finishes. aFailedLaterPageKeepsTheRows is static, so the workshops test uses it too.
 */
package com.cyronia.engineering.banking.ssc;

import static com.cyronia.engineering.banking.ssc.MentorsTest.count;
import static com.cyronia.engineering.banking.ssc.MentorsTest.layout;
import static com.cyronia.engineering.banking.ssc.MentorsTest.next;
import static com.cyronia.engineering.banking.ssc.MentorsTest.pull;
import static com.cyronia.engineering.banking.ssc.MentorsTest.scrollToEnd;
import static com.cyronia.engineering.banking.ssc.MentorsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.cyronia.engineering.banking.ssc.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

/** The jobs and workshops lists (HomeActivity's menu entries) and their details. */
@RunWith(RobolectricTestRunner.class)
public class JobsWorkshopsTest {

    private Application app;

    @Before
    public void setUp() {
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        // The screens read the user from Constants, which is set here because HomeActivity is not
        // run.
        Constants.User_Email = MentorsTest.AARAV;
        Constants.addmissionno = "1001";
    }

    private static RecyclerView list(Activity act) {
        return act.findViewById(R.id.recyclerView);
    }

    /** Taps row i of the list (its card), as a finger does. */
    private static void tap(Activity act, int i) {
        // Lays the list out before scrolling and again after, so a holder exists for row i;
        // without the second layout findViewHolderForAdapterPosition gives null.
        layout(list(act));
        list(act).scrollToPosition(i);
        layout(list(act));
        list(act).findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.newslayoutid).performClick();
    }

    @Test
    public void jobsListAddsEachPageBelowAndAJobShowsItsDetailsLikesCommentsAndShare() throws Exception {
        // Readies a share target for the share sheet opened at the end of the test.
        PostsTest.shareReady();
        Jobs_all jobs = Robolectric.buildActivity(Jobs_all.class, new Intent(app, Jobs_all.class)).setup().get();
        TestBackend.waitFor(() -> count(jobs) == 10);
        // The first page holds 10 jobs; scrolling to the end loads a second page of one job,
        // making 11.
        scrollToEnd(list(jobs));
        TestBackend.waitFor(() -> count(jobs) == 11);
        assertEquals(11, count(jobs));

        // The oldest job, on the second page, has no description: its website shows.
        tap(jobs, 10);
        Job_details clerk = next(jobs, Job_details.class);
        assertEquals("Junior clerk", text(clerk.getWindow().getDecorView(), R.id.tv_jobtitle));
        // A job without a description loads its website as a URL, while the coach's description
        // below is loaded as HTML data.
        assertEquals("https://jobs.example.org/clerk", shadowOf((WebView) clerk.findViewById(R.id.webview)).getLastLoadedUrl());

        tap(jobs, 0);
        Job_details coach = next(jobs, Job_details.class);
        View root = coach.getWindow().getDecorView();
        assertEquals("Sports coach (part-time)", text(root, R.id.tv_jobtitle));
        assertEquals("District Sports Council", text(root, R.id.tv_post));
        assertTrue(shadowOf((WebView) coach.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("Apply before"));
        assertEquals("0 Like", text(root, R.id.tv_like));
        coach.findViewById(R.id.liketextid).performClick();
        // The like count changes only after the server answers.
        TestBackend.waitFor(() -> text(root, R.id.tv_like).equals("1 Like"));
        assertEquals("1 Like", text(root, R.id.tv_like));

        coach.findViewById(R.id.lay_comment).performClick();
        Intent comments = shadowOf(coach).getNextStartedActivity();
        assertEquals(Comment_Common_homepage.class.getName(), comments.getComponent().getClassName());
        // The comments screen gets post type "3" and the job's numeric id.
        assertEquals("3", comments.getStringExtra("posttype"));
        assertEquals(834, comments.getIntExtra("postid", 0));

        coach.findViewById(R.id.ly_shareid).performClick();
        PostsTest.shareSheet();
    }

    /** Scrolls act's list to its end while the server answers 404, and checks its rows stay. */
    static void aFailedLaterPageKeepsTheRows(Activity act, RequestQueue queue, int rows) {
        AtomicBoolean answered = new AtomicBoolean();
        // The flag is set when any request finishes, failed ones included.
        queue.addRequestFinishedListener(request -> answered.set(true));
        String base = Constants.URL_LV;
        // The later page is requested at a path the server answers with 404. The request must pick
        // up this URL during scrollToEnd, since the finally block restores the base before the
        // answer comes, even if scrolling throws.
        Constants.URL_LV = Constants.URL + "gone/";
        try {
            scrollToEnd(list(act));
        } finally {
            Constants.URL_LV = base;
        }
        TestBackend.waitFor(answered::get);
        assertTrue(answered.get());
        assertEquals(View.VISIBLE, list(act).getVisibility());
        // After the failure the list still shows and keeps exactly rows rows.
        assertEquals(rows, count(act));
    }

    @Test
    public void jobsListKeepsItsPlaceAndRowsAndARefreshedListAsksForOnePagePerScroll() throws Exception {
        Jobs_all jobs = Robolectric.buildActivity(Jobs_all.class, new Intent(app, Jobs_all.class)).setup().get();
        TestBackend.waitFor(() -> count(jobs) == 10);
        // A one-element array, so the listener lambda can change the count.
        int[] answered = {0};
        jobs.queue.addRequestFinishedListener(request -> answered[0]++);
        scrollToEnd(list(jobs));
        TestBackend.waitFor(() -> answered[0] == 1);
        assertEquals(11, count(jobs));
        layout(list(jobs));
        // After the second page loads, the first visible row is past 0, so the list kept its
        // scroll position.
        assertTrue(((LinearLayoutManager) list(jobs).getLayoutManager()).findFirstVisibleItemPosition() > 0);
        // Two refreshes, then the end of the list: one request, for page 1.
        for (int n = 2; n <= 3; n++) {
            pull(jobs.findViewById(R.id.swipe_refresh_layout));
            // Copies n into an effectively final local for the lambda.
            int refreshed = n;
            TestBackend.waitFor(() -> answered[0] == refreshed);
        }
        scrollToEnd(list(jobs));
        TestBackend.waitFor(() -> answered[0] >= 4);
        // After the two refreshes a single scroll asked for page 1 only, so index is 1 and the
        // list again holds 11 rows.
        assertEquals(1, jobs.index);
        assertEquals(11, count(jobs));
        pull(jobs.findViewById(R.id.swipe_refresh_layout));
        // The fifth request is one more refresh, leaving the first page of 10 for the failing
        // later page.
        TestBackend.waitFor(() -> answered[0] == 5);
        aFailedLaterPageKeepsTheRows(jobs, jobs.queue, 10);
    }

    @Test
    public void workshopsListOpensAnEvent() {
        Workshoplist list = Robolectric.buildActivity(Workshoplist.class, new Intent(app, Workshoplist.class)).setup().get();
        TestBackend.waitFor(() -> count(list) == 10);
        tap(list, 0);
        Workshopdetail event = next(list, Workshopdetail.class);
        View root = event.getWindow().getDecorView();
        // The event's fields arrive after a request, so the test waits for the title before
        // reading the rest.
        TestBackend.waitFor(() -> text(root, R.id.topicname).equals("Career counselling day"));
        assertEquals("Career counselling day", text(root, R.id.topicname));
        assertEquals("Main hall", text(root, R.id.locationtext));
        assertEquals("2024-08-17", text(root, R.id.timetext));
        assertEquals("9876500109", text(root, R.id.phonenoid));
        assertEquals("A hands-on session: career counselling day.", text(root, R.id.descriptiontext).trim());
    }

    @Test
    public void aFailedLaterPageKeepsTheWorkshops() {
        Workshoplist act = Robolectric.buildActivity(Workshoplist.class, new Intent(app, Workshoplist.class)).setup().get();
        TestBackend.waitFor(() -> count(act) == 10);
        aFailedLaterPageKeepsTheRows(act, act.queue, 10);
    }

    @Test
    public void anEmptyLaterPageKeepsTheListAndARefreshOfflineStopsTheSpinner() throws Exception {
        Workshoplist act = Robolectric.buildActivity(Workshoplist.class, new Intent(app, Workshoplist.class)).setup().get();
        TestBackend.waitFor(() -> count(act) == 10);
        AtomicBoolean answered = new AtomicBoolean();
        act.queue.addRequestFinishedListener(request -> answered.set(true));
        // The workshops' second page is empty, so scrolling ends with the list still showing its
        // 10 rows.
        scrollToEnd(list(act));
        TestBackend.waitFor(answered::get);
        assertTrue(answered.get());
        assertEquals(View.VISIBLE, list(act).getVisibility());
        assertEquals(10, count(act));

        // With no network the pull stops the spinner at once, with no request, and shows a dialog
        // with a refresh button.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SwipeRefreshLayout swipe = act.findViewById(R.id.swipe_refresh_layout);
        swipe.setRefreshing(true);
        pull(swipe);
        assertFalse(swipe.isRefreshing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_refresh));
    }
}
