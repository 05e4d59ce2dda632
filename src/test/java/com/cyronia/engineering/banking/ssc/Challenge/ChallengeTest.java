/*
 * Drives HomeActivity and the challenge screens under Robolectric, with TestBackend started before
 * each test and the login written to preferences and Constants first. A test then builds a screen,
 * waits for its list, taps views in its rows and checks labels, counts and visibilities. Each
 * screen it goes to is taken from the intent the current one started: started waits for and takes
 * that intent, and open checks its target class and builds the activity from it, so a chain of
 * screens is followed one start at a time.
 */
package com.cyronia.engineering.banking.ssc.Challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.cyronia.engineering.banking.ssc.HomeActivity;
import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.TestBackend;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * The challenge jobs from the Challenges tab (seed: Aarav 1001 and Kabir 1003 challenge each other;
 * the list's order is c8, c9, c10, c5, c4, c7, c3, c2, c1, c11 | c12, c6, c13), then the rules:
 * which row shows which action, and who won.
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {

    /**
     * login pairs roll 1001 with Aarav's address and 1003 with Kabir's.
     */
    private static final String AARAV = "aarav.mehta@example.org", KABIR = "kabir.rao@example.org";
    private Application app;
    private HomeActivity home;

    @Before
    public void setUp() {
        // Started before any screen is built, because each screen loads its lists from this
        // backend.
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** Stores the student's login as Signup_LoginScreen does. */
    private void login(String roll, String email) {
        // Writes the same preferences file every UserSharedPreferences instance reads, so a screen
        // built afterwards sees this student as logged in.
        UserSharedPreferences preferences = UserSharedPreferences.getInstance(app);
        preferences.setemail(email);
        preferences.setaddmissiono(roll);
        preferences.setLoginType(Constants.studentUser);
        preferences.setboolean(true);
        Constants.User_Email = email;
        Constants.addmissionno = roll;
    }

    /** HomeActivity on its Challenges tab once the first page has arrived. */
    private Challenge_frag challenges(String roll, String email) {
        login(roll, email);
        // setup() takes the activity through create, start and resume; page 1 of the pager is the
        // Challenges tab.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        Challenge_frag frag = null;
        // If several fragments match, the last one in the manager's list is the one kept.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof Challenge_frag) frag = (Challenge_frag) f;
        }
        // frag is reassigned inside the loop, so the lambda below needs this final copy.
        Challenge_frag tab = frag;
        // A non-null adapter marks the arrival of the first page.
        TestBackend.waitFor(() -> tab.list.getAdapter() != null);
        return tab;
    }

    private static View row(RecyclerView list, int pos) {
        // A holder exists only for a laid-out position, so the list is scrolled first and the
        // helper waits until that row has been bound.
        list.scrollToPosition(pos);
        TestBackend.waitFor(() -> list.findViewHolderForAdapterPosition(pos) != null);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int count(RecyclerView list) {
        // Gives -1 before any adapter is set, so waits on a count can run before the first load
        // without throwing.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails on a start of the wrong screen here, before that screen is built.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private Intent started(Activity from) {
        // peek waits without taking the intent; getNextStartedActivity then takes it, so the next
        // call sees only a later start.
        TestBackend.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // Calls the refresh listener kept in SwipeRefreshLayout's private field, which runs the
        // refresh that a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void challengesTabListsSentAndReceivedPagedWithRefresh() throws Exception {
        Challenge_frag tab = challenges("1001", AARAV);
        // The first page holds 10 rows, c8 through c11 in the order given above.
        assertEquals(10, count(tab.list));
        assertEquals("Kabir Rao Has Challenged You In Physics (0:2)", text(row(tab.list, 0), R.id.tv_challengername));
        assertEquals("You Challenged Kabir Rao In Physics (0:0)", text(row(tab.list, 3), R.id.tv_challengername));
        // Bringing the first page's last row into view loads the next page: 10 plus c12, c6 and
        // c13 gives 13.
        row(tab.list, 9);
        TestBackend.waitFor(() -> count(tab.list) == 13);
        assertEquals(13, count(tab.list));
        // A refresh drops the later pages, leaving only the first page's 10 rows.
        pull(tab.swipeRefreshLayout);
        TestBackend.waitFor(() -> count(tab.list) == 10);
        assertEquals(10, count(tab.list));
    }

    @Test
    public void newChallengePicksTopicAndOpponentAndPlays() {
        Challenge_frag tab = challenges("1003", KABIR);
        // The topic list opens as a fragment with the tag "dialog" once its topics have come.
        tab.floatingActionMenu.performClick();
        TestBackend.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        ChallengeSubject topics = (ChallengeSubject) home.getSupportFragmentManager().findFragmentByTag("dialog");
        // Three topics arrive; row 2 is one whose name view is hidden.
        TestBackend.waitFor(() -> count(topics.recyclerView) == 3);
        assertEquals(View.GONE, row(topics.recyclerView, 2).findViewById(R.id.tv_sub_name).getVisibility()); // History: no questions
        assertEquals("Physics", text(row(topics.recyclerView, 0), R.id.tv_sub_name));
        // Picking Physics starts the opponent list.
        row(topics.recyclerView, 0).findViewById(R.id.layout).performClick();

        Challenge_Users users = open(Challenge_Users.class, started(home));
        // The wait covers both rows and their status text: the first reads "online", the second a
        // last-seen time ending in "ago".
        TestBackend.waitFor(() -> count(users.list) == 2 && text(row(users.list, 0), R.id.tv_online).equals("online")
                && text(row(users.list, 1), R.id.tv_online).endsWith("ago"));
        assertEquals("Aarav Mehta", text(row(users.list, 0), R.id.tv_opponentname));
        assertEquals("9-B", text(row(users.list, 1), R.id.tv_college));
        ((EditText) users.findViewById(R.id.et_search)).setText("Aar");
        TestBackend.waitFor(() -> count(users.list) == 1);
        assertEquals("Aarav Mehta", text(row(users.list, 0), R.id.tv_opponentname));
        row(users.list, 0).findViewById(R.id.layout).performClick();

        // Picking an opponent starts the game and finishes the opponent list.
        Challenge play = open(Challenge.class, started(users));
        assertTrue(users.isFinishing());
        assertEquals("1/3", text(play.getWindow().getDecorView(), R.id.tv_questioncount));
        assertEquals("What is the SI unit of force?", text(play.getWindow().getDecorView(), R.id.tv_question));
        // One right answer, one wrong and one skipped end the three questions and start the
        // waiting screen.
        play.findViewById(R.id.lay_optionb).performClick(); // right
        play.findViewById(R.id.lay_optiona).performClick(); // wrong
        play.findViewById(R.id.tv_next).performClick();     // skipped
        Waiting_for_Opponent waiting = open(Waiting_for_Opponent.class, started(play));
        assertEquals(1, Play_Challenge.user_count);
        assertEquals("Waiting for Aarav Mehta to play Physics", text(waiting.getWindow().getDecorView(), R.id.tv_waiting));
    }

    /** The topics that come after the tab has gone (the screen turned) open nothing and do not crash. */
    @Test
    public void topicsAfterTheTabHasGoneAreDropped() {
        Challenge_frag tab = challenges("1003", KABIR);
        tab.floatingActionMenu.performClick();
        // The latest dialog is the one shown while the topics load; the tab is removed before they
        // come.
        Dialog progress = ShadowDialog.getLatestDialog();
        home.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        TestBackend.waitFor(() -> !progress.isShowing());
        // The progress dialog closes and no topic dialog is added once the tab is gone.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    /** A search typed before the last one's answer came: the list shows the last search. */
    @Test
    public void quickSearchesShowTheLastOne() {
        login("1003", KABIR);
        Challenge_Users users = Robolectric.buildActivity(Challenge_Users.class).setup().get();
        TestBackend.waitFor(() -> count(users.list) == 2);
        EditText search = users.findViewById(R.id.et_search);
        search.setText("Aar");
        // The second search is typed before the first one's answer, so only "Diy" may decide what
        // the list shows.
        search.setText("Diy");
        TestBackend.waitFor(() -> count(users.list) == 1 && text(row(users.list, 0), R.id.tv_opponentname).equals("Diya Mehta"));
        assertEquals("Diya Mehta", text(row(users.list, 0), R.id.tv_opponentname));
    }

    @Test
    public void receivedChallengeAcceptedPlaysRejectedAndIgnoredGoAway() throws Exception {
        Challenge_frag tab = challenges("1001", AARAV);
        // Accepting starts the game with the challenge as JSON in the "data" extra; c8 carries
        // challenge id 8.
        row(tab.list, 0).findViewById(R.id.tv_accept).performClick(); // c8: Kabir got 2 of 3
        Intent intent = started(home);
        assertEquals("8", new JSONObject(intent.getStringExtra("data")).getString("challenge_id"));
        Challenge play = open(Challenge.class, intent);
        // Kabir had 2 of 3 right, so "You Won" here means these three answers are all right,
        // giving 3 to 2.
        play.findViewById(R.id.lay_optionb).performClick();
        play.findViewById(R.id.lay_optionc).performClick();
        play.findViewById(R.id.lay_optiona).performClick();
        Challenge_Result_List result = open(Challenge_Result_List.class, started(play));
        TestBackend.waitFor(() -> count(result.list) == 3);
        assertEquals("You Won", text(result.getWindow().getDecorView(), R.id.tv_win_status));

        // The accepted c8 keeps row 0, so the reject of row 1 takes c9 and leaves 9 rows.
        row(tab.list, 1).findViewById(R.id.tv_reject).performClick(); // c9
        TestBackend.waitFor(() -> count(tab.list) == 9);
        assertEquals(9, count(tab.list));
        // Row 1 is now c10; ignoring it leaves 8 rows, with c8 still first.
        row(tab.list, 1).findViewById(R.id.tv_change).performClick(); // c10: ignore
        TestBackend.waitFor(() -> count(tab.list) == 8);
        assertEquals(8, count(tab.list));
        assertEquals("Kabir Rao Has Challenged You In Physics (0:2)", text(row(tab.list, 0), R.id.tv_challengername));
    }

    /** A reject and an ignore sent together: each answer takes away its own row. */
    @Test
    public void rejectAndIgnoreTogetherTakeAwayTheirOwnRows() throws Exception {
        Challenge_frag tab = challenges("1001", AARAV);
        // Both rows are taken before either tap, so the second tap still hits c9 although c8's row
        // is about to go.
        View c8 = row(tab.list, 0), c9 = row(tab.list, 1);
        c8.findViewById(R.id.tv_reject).performClick();
        c9.findViewById(R.id.tv_change).performClick();
        TestBackend.waitFor(() -> count(tab.list) == 8);
        // With c8 and c9 gone, c10 is first; a removal by the row's place at tap time would have
        // left another challenge there.
        assertEquals(10, tab.adapter.data.getJSONObject(0).getInt("id"));
    }

    @Test
    public void finishedChallengeShowsResultPerQuestionAndEachReview() {
        Challenge_frag tab = challenges("1001", AARAV);
        // Aarav answered a, c, b in c2 and had 1 right; Kabir answered b, c, a and had 3.
        View lost = row(tab.list, 7); // c2: Aarav a,c,b (1 right), Kabir b,c,a (3)
        assertEquals("You Lost", text(lost, R.id.tv_change));
        lost.findViewById(R.id.tv_change).performClick();
        Challenge_Result_List result = open(Challenge_Result_List.class, started(home));
        TestBackend.waitFor(() -> count(result.list) == 3);
        View decor = result.getWindow().getDecorView();
        assertEquals("You Lost", text(decor, R.id.tv_win_status));
        assertEquals("1 : 3", text(decor, R.id.tv_score));
        View first = row(result.list, 0);
        // On question 1 Aarav's a is marked wrong and Kabir's b right.
        assertEquals(R.drawable.ic_cancel, shadowOf(((ImageView) first.findViewById(R.id.imageView_lu)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_checked, shadowOf(((ImageView) first.findViewById(R.id.imageView_opp)).getDrawable()).getCreatedFromResId());
        first.findViewById(R.id.iv_seeresponse).performClick();

        Intent intent = started(result);
        // The review opens for the question of the tapped row, question 1.
        assertEquals(1, intent.getIntExtra("question_id", 0));
        See_Response_Question review = open(See_Response_Question.class, intent);
        // The review shows two fragments: the question with its right answer first, then the
        // user's own answer.
        TestBackend.waitFor(() -> review.getSupportFragmentManager().getFragments().size() == 2);
        View right = review.getSupportFragmentManager().getFragments().get(0).getView();
        View mine = review.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals("What is the SI unit of force?", text(right, R.id.tv_question));
        // Option b, the right one, has one background colour in the first fragment; the user's
        // option a has another in the second.
        assertEquals(Color.parseColor("#33009900"), ((ColorDrawable) right.findViewById(R.id.lay_optionb).getBackground()).getColor());
        assertEquals(Color.parseColor("#33ff0000"), ((ColorDrawable) mine.findViewById(R.id.lay_optiona).getBackground()).getColor());
    }

    @Test
    public void challengeTheOpponentHasNotPlayedShowsTheWaitingScreen() {
        Challenge_frag tab = challenges("1001", AARAV);
        // Aarav answered b, c, d in c4 and had 2 right, which the waiting screen shows as "2/3".
        View c4 = row(tab.list, 4); // Aarav b,c,d: 2 right
        assertEquals("Waiting", text(c4, R.id.tv_change));
        c4.findViewById(R.id.tv_change).performClick();
        Waiting_for_Opponent waiting = open(Waiting_for_Opponent.class, started(home));
        assertEquals("Your score: 2/3", text(waiting.getWindow().getDecorView(), R.id.tv_score));
        assertEquals("Waiting for Kabir Rao to play Physics", text(waiting.getWindow().getDecorView(), R.id.tv_waiting));
    }

    @Test
    public void blockedUsersListAndUnblockAfterConfirmation() {
        login("1003", KABIR);
        Blocked_Users blocked = Robolectric.buildActivity(Blocked_Users.class).setup().get();
        // Kabir starts with one blocked user.
        TestBackend.waitFor(() -> count(blocked.nlist) == 1);
        View diya = row(blocked.nlist, 0);
        assertEquals("Diya Mehta", text(diya, R.id.tv_username));
        diya.findViewById(R.id.tv_unblock).performClick();
        // Unblocking asks for confirmation in a dialog naming the user; only its yes button
        // removes the row.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to unblock Diya Mehta", text(confirm.getWindow().getDecorView(), R.id.text));
        confirm.findViewById(R.id.tv_yes).performClick();
        TestBackend.waitFor(() -> count(blocked.nlist) == 0);
        assertEquals(0, count(blocked.nlist));

        // A fresh screen with no blocked users shows a toast instead of rows.
        Robolectric.buildActivity(Blocked_Users.class).setup();
        TestBackend.waitFor(() -> "You have no blocked users".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("You have no blocked users", ShadowToast.getTextOfLatestToast());
    }

    /** Two users unblocked before either answer comes: each answer takes away its own row; no row shows another's photo. */
    @Test
    public void twoUsersUnblockedTogetherBothGo() throws Exception {
        Challenge_frag tab = challenges("1003", KABIR);
        // Ignoring c5 from Aarav blocks him, so the challenge list loses a row and the blocked
        // list grows to two.
        row(tab.list, 3).findViewById(R.id.tv_change).performClick(); // c5 from Aarav ignored: he is blocked
        TestBackend.waitFor(() -> count(tab.list) == 9);
        Blocked_Users blocked = Robolectric.buildActivity(Blocked_Users.class).setup().get();
        TestBackend.waitFor(() -> count(blocked.nlist) == 2);
        // Puts a photo in row 0's data and rebinds to check row 1 shows none; the notify then
        // rebinds both rows from the changed data.
        photoThenNone(blocked.nlist, blocked.adapter.data, "image", R.id.iv_challenge);
        blocked.adapter.notifyDataSetChanged();
        // Both rows are taken before the first confirmation, so each answer must remove its own
        // user's row.
        View diya = row(blocked.nlist, 0), aarav = row(blocked.nlist, 1);
        diya.findViewById(R.id.tv_unblock).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        aarav.findViewById(R.id.tv_unblock).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        TestBackend.waitFor(() -> count(blocked.nlist) == 0);
        assertEquals(0, count(blocked.nlist));
    }

    // The rules.

    /** Label, Accept and Reject visibility of each row; what a tap on the label opens. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void eachRowShowsItsStatusAndActions() {
        Challenge_frag tab = challenges("1001", AARAV);
        row(tab.list, 9);
        TestBackend.waitFor(() -> count(tab.list) == 13);
        String pending = "Ignore Challenge From This User";
        // Labels by position after the second page: three pending rows, then one row of each
        // finished state, then two expired ones.
        String[] labels = {pending, pending, pending, "Your Turn", "Waiting", "Rejected", "Draw", "You Lost", "You Won",
                "You Lost", "Rejected", "Expired", "Expired"};
        int v = View.VISIBLE, i = View.INVISIBLE, g = View.GONE;
        // Pending rows show Accept and Reject, finished rows hide them but keep their space,
        // expired rows remove them from the layout.
        int[] buttons = {v, v, v, i, i, i, i, i, i, i, i, g, g};
        for (int pos = 0; pos < labels.length; pos++) {
            View r = row(tab.list, pos);
            assertEquals("row " + pos, labels[pos], text(r, R.id.tv_change));
            assertEquals("row " + pos, buttons[pos], r.findViewById(R.id.tv_accept).getVisibility());
            assertEquals("row " + pos, buttons[pos], r.findViewById(R.id.tv_reject).getVisibility());
        }
        // Your Turn opens the game, Waiting the waiting screen, and Draw and a loss the result
        // list; each started call takes one of these starts.
        Class<?>[] opens = {Challenge.class, Waiting_for_Opponent.class, Challenge_Result_List.class, Challenge_Result_List.class};
        int[] at = {3, 4, 6, 9};
        for (int k = 0; k < at.length; k++) {
            row(tab.list, at[k]).findViewById(R.id.tv_change).performClick();
            assertEquals(opens[k].getName(), started(home).getComponent().getClassName());
        }
        for (int pos : new int[]{5, 10, 11, 12}) { // rejected and expired ones do nothing
            row(tab.list, pos).findViewById(R.id.tv_change).performClick();
        }
        // Running the main looper's pending work lets any start these taps posted take place
        // before the check that none did.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivity());
        // These taps also leave all 13 rows in place.
        assertEquals(13, count(tab.list));
    }

    /** A row without a photo shows the default avatar, also in a holder that showed a photo (both lists). */
    @Test
    public void rowWithoutPhotoShowsNoOtherRowsPhoto() throws Exception {
        Challenge_frag tab = challenges("1003", KABIR);
        photoThenNone(tab.list, tab.adapter.data, "opponent_image", R.id.iv_challenge);
        Challenge_Users users = Robolectric.buildActivity(Challenge_Users.class).setup().get();
        TestBackend.waitFor(() -> count(users.list) == 2);
        photoThenNone(users.list, users.adapter.data, "image", R.id.iv_opponent);
    }

    @SuppressWarnings("unchecked")
    private static void photoThenNone(RecyclerView list, JSONArray rows, String key, int id) throws Exception {
        // The photo is written straight into the adapter's data, then holder 0 is bound to it
        // until a bitmap shows.
        rows.getJSONObject(0).put(key, Constants.URL + "images/mentors/mentor.png");
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        ImageView photo = holder.itemView.findViewById(id);
        list.getAdapter().onBindViewHolder(holder, 0);
        TestBackend.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
        // The same holder is bound to row 1, which has no photo; after idle it must show no
        // bitmap, neither its old one nor a late load.
        list.getAdapter().onBindViewHolder(holder, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!(photo.getDrawable() instanceof BitmapDrawable));
    }

    /** Who won is decided by the right answers, the same from either side; both played with as many is a draw. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void winnerHasMoreRightAnswersFromEitherSide() {
        Challenge_frag tab = challenges("1003", KABIR);
        // The pair in brackets reads as the viewer's right answers, then the opponent's: 1:3 is a
        // loss for Kabir.
        assertEquals("You Lost", text(row(tab.list, 8), R.id.tv_change));
        assertEquals("Aarav Mehta Has Challenged You In Physics (1:3)", text(row(tab.list, 8), R.id.tv_challengername));
        assertEquals("You Won", text(row(tab.list, 7), R.id.tv_change));
        assertEquals("Draw", text(row(tab.list, 6), R.id.tv_change));
        assertEquals("You Won", text(row(tab.list, 9), R.id.tv_change));
        // 2:1 from Kabir's side is a win, from Kabir's own challenge as from Aarav's.
        assertEquals("You Challenged Aarav Mehta In Chemistry (2:1)", text(row(tab.list, 9), R.id.tv_challengername));
    }
}
