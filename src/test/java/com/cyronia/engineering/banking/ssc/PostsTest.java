/*
 * Drives the app's post screens end to end under Robolectric against TestBackend's HTTP server.
 * The screens covered are the home feed's paging, the post viewers, likes, comments and replies
 * with photos, paid posts, sharing, search, the file list, notifications and image zoom. Each test
 * logs in the same student, then builds activities, clicks their views and waits with
 * TestBackend.waitFor until the asynchronous server answers show. Static helpers create and bind
 * adapter rows directly, so rows are read without a layout pass. ask and serverState reach the
 * server directly, to seed data or to read what it stored. PostRulesTest and other test classes
 * reuse login, home, feedRow and text.
 */
package com.cyronia.engineering.banking.ssc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyronia.engineering.banking.ssc.fragment.Post_filter;
import com.cyronia.engineering.banking.ssc.newScreens.SplashScreen;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;
import com.cyronia.engineering.banking.ssc.utils.Utility;
import com.paytm.pgsdk.PaytmPGService;

import io.branch.referral.Branch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.Predicate;

/** Posts: the home feed, the post viewers, likes, comments, replies, paid posts, share, search. */
@RunWith(RobolectricTestRunner.class)
public class PostsTest {

    /**
     * The student's e-mail: it is sent with server requests and is the key of this user's wallet
     * in serverState's "wallets".
     */
    static final String AARAV = "aarav.mehta@example.org";

    /** Stores Aarav's login as Signup_LoginScreen does and as HomeActivity copies it on resume. */
    @Before
    public void setUp() {
        login();
    }

    /**
     * Starts the backend before any screen can contact it. It then writes the login both to
     * UserSharedPreferences and to the static Constants fields that screens read. The other
     * statics are reset because activities leave them set, so each test starts from the same state
     * whatever ran before.
     */
    static void login() {
        TestBackend.start();
        UserSharedPreferences p = UserSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
        p.setname("Aarav Mehta");
        p.setemail(AARAV);
        p.setaddmissiono("1001");
        p.setboolean(true);
        p.setLoginType(Constants.studentUser);
        Constants.User_Email = AARAV;
        Constants.addmissionno = "1001";
        Constants.checkrefresh = false;
        Constants.Check_adapter = "";
        Constants.Check_Branch_IO = false;
        Constants.imageFilePath = null;
        Constants.Point = "0";
        Utility.data = null;
        // Reset to false, the value under which paidPost expects the online payment to end in
        // "payment fail".
        PaytmPGService.testPaid = false;
    }

    // ---- helpers ----

    static void settle() {
        // Waits a fixed 1.5 s of wall-clock time. The condition only turns true once the time has
        // passed, so background work started by the last step can finish. It is used where a test
        // checks that nothing changed.
        long end = System.currentTimeMillis() + 1500;
        TestBackend.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Row i as the list's adapter makes and binds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView rv, int i) {
        // Creating and binding through the adapter needs no layout pass, so any position can be
        // read, visible or not. Each call makes a new holder, so clicks act only on the view
        // returned.
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    /** Row i's holder, once ready holds for it, bound again to row j, as the list does when it recycles a row. */
    @SuppressWarnings("unchecked")
    static View recycled(RecyclerView rv, int i, Predicate<View> ready, int j) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        // Waits until ready holds on row i's view, for example a picture loaded in the background.
        // The assert fails the test if the wait timed out. Rebinding the same holder to row j then
        // shows whether the adapter resets that state or leaves row i's behind.
        TestBackend.waitFor(() -> ready.test(h.itemView));
        assertTrue(ready.test(h.itemView));
        a.bindViewHolder(h, j);
        return h.itemView;
    }

    static int count(RecyclerView rv) {
        // No adapter yet counts as an empty list, so waits issued before the first load don't
        // throw.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The titles of the rows (posts: titleid; tests: examnameid); "" for the feed's header. */
    static List<String> titles(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count(rv); i++) {
            View v = row(rv, i);
            // Post rows carry titleid and test rows carry examnameid. A row with neither, the
            // feed's header at position 0, gives "", which is why the feed's expected title list
            // starts with "".
            out.add(v.findViewById(R.id.titleid) != null ? text(v, R.id.titleid) : v.findViewById(R.id.examnameid) != null ? text(v, R.id.examnameid) : "");
        }
        return out;
    }

    static int find(RecyclerView rv, String title) {
        // -1 when no row has this title; feedRow loops on that value.
        return titles(rv).indexOf(title);
    }

    /** Scrolls the list to its last row in a phone-sized frame. */
    static void scrollToEnd(RecyclerView rv) {
        // scrollToPosition alone has no effect until the list is measured and laid out. A
        // 1080x1920 pass lets the layout manager place the last row, and idling the main looper
        // runs whatever the screen posts on reaching the end.
        rv.scrollToPosition(count(rv) - 1);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Posts to the replacement server as the app does and reads its JSON answer. */
    static JSONObject ask(String url, String json) throws Exception {
        // Every call is a POST with a JSON body; feedPage sends an empty one. The whole answer is
        // read as UTF-8 and parsed as a JSON object. An HTTP error status makes getInputStream
        // throw, which fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream o = c.getOutputStream()) {
            o.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** The titles of the server's feed page (homedata with query parameters, as the feed asks). */
    static List<String> feedPage(int index) throws Exception {
        // The feed's parameters travel in the query string. Each item's "jsondata" is itself a
        // JSON string, so it is parsed a second time. Test items have "testname" instead of
        // "title".
        JSONArray data = ask(Constants.URL_LV + "homedata?email=" + AARAV + "&admission_no=1001&index=" + index, "").getJSONArray("data");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject json = new JSONObject(data.getJSONObject(i).getString("jsondata"));
            out.add(json.has("title") ? json.getString("title") : json.optString("testname"));
        }
        return out;
    }

    static HomeActivity home() {
        // More than one row means the first page has arrived, since the header alone is one row.
        HomeActivity act = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView feed = act.findViewById(R.id.recyclerView_homefrag);
        TestBackend.waitFor(() -> count(feed) > 1);
        return act;
    }

    /** The feed row of the post with this title, loading pages until it shows. */
    static View feedRow(RecyclerView feed, String title) {
        // Loads at most five more pages. Each round scrolls to the end and waits for the count to
        // grow past its earlier value. If the title is still absent afterwards, find gives -1 for
        // the final lookup.
        for (int pages = 0; find(feed, title) < 0 && pages < 5; pages++) {
            int before = count(feed);
            scrollToEnd(feed);
            TestBackend.waitFor(() -> count(feed) > before);
        }
        return row(feed, find(feed, title));
    }

    /** Taps a feed post by its title and returns what it started. */
    static Intent tapInFeed(HomeActivity act, String title) {
        // The click is on the row's newslayoutid, and idling the main looper runs its posted work.
        // The result is null when nothing was started, which paidPost uses to detect the payment
        // dialog.
        feedRow(act.findViewById(R.id.recyclerView_homefrag), title).findViewById(R.id.newslayoutid).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(act).getNextStartedActivity();
    }

    static <T extends Activity> T open(Intent intent, Class<T> type) {
        // Checks the target class before building, so a wrong viewer fails with a clear class-name
        // mismatch rather than a later cast or view error.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A viewer of the post, as Utility.openPost starts it, once its post has loaded. */
    static News_Webview newsViewer(int postid) {
        // Built with only a postid, as openPost's intent carries. A URL given to the WebView marks
        // that the post's data has arrived.
        News_Webview v = Robolectric.buildActivity(News_Webview.class,
                new Intent(RuntimeEnvironment.getApplication(), News_Webview.class).putExtra("postid", postid)).setup().get();
        TestBackend.waitFor(() -> shadowOf((WebView) v.findViewById(R.id.webViewid)).getLastLoadedUrl() != null);
        return v;
    }

    /** Lets the page finish loading (the WebView engine's part), which loads the comments. */
    static void pageFinished(Activity act, int webview) {
        WebView w = act.findViewById(webview);
        // Robolectric's WebView loads no pages, so the viewer's own WebViewClient is called by
        // hand with the last loaded URL. Idling the looper then runs the comment (and
        // related-post) loading it starts.
        shadowOf(w).getWebViewClient().onPageFinished(w, shadowOf(w).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes a picture as the camera does: the camera writes the file the app named. */
    static void takePicture(Activity act) throws Exception {
        // Expects the photo sheet to be the latest dialog, opened by a click on iv_camera_id. The
        // app must have set Constants.imageFilePath before starting the camera. A 40x30 PNG is
        // written there and RESULT_OK is delivered with no data. The wait ends once
        // Constants.st_base46 holds the encoded picture.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_upload_camera).performClick();
        Intent camera = shadowOf(act).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(Constants.imageFilePath)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(act).receiveResult(camera, Activity.RESULT_OK, null);
        TestBackend.waitFor(() -> Constants.st_base46.length() > 1);
    }

    /** Picks a 1200x900 photo in the gallery, which answers with a content address; the width of the picture to send. */
    static int pickFromGallery(Activity act) {
        // The content resolver serves a 1200x900 PNG for this address. st_base46 is cleared first
        // so the wait sees the new encoding, not one left by an earlier picture. The width is read
        // back by decoding the Base64 bitmap; galleryPhotosAreCompressed expects 600.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(act.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        Constants.st_base46 = "";
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_upload_gallery).performClick();
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
        TestBackend.waitFor(() -> Constants.st_base46.length() > 1);
        byte[] sent = Base64.decode(Constants.st_base46, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth();
    }

    static Replies_Common_Comment_homepage thread(String commentid) {
        return Robolectric.buildActivity(Replies_Common_Comment_homepage.class,
                new Intent(RuntimeEnvironment.getApplication(), Replies_Common_Comment_homepage.class).putExtra("commentid", commentid)).setup().get();
    }

    static JSONObject serverState() throws Exception {
        // The server object is found through a system property, and its public field "state" is
        // read reflectively. Its text is parsed as JSON, giving the stored likes, comments,
        // replies and wallets.
        Object server = System.getProperties().get("ssc.stubserver");
        return new JSONObject(server.getClass().getField("state").get(server).toString());
    }

    // ---- jobs ----

    /** The feed shows the server's pages in order, each once, whatever the number loaded. */
    static void assertPages(RecyclerView feed, List<String> all) {
        // The feed holds a header plus ten posts per page, so a partly loaded feed has 10k+1 rows
        // (21 is header plus two pages). Any other size is allowed only when every post shows.
        // Matching a prefix of all catches a page that is repeated, skipped or out of order.
        List<String> shown = titles(feed);
        assertTrue(shown.size() % 10 == 1 || shown.size() == all.size());
        assertEquals(all.subList(0, shown.size()), shown);
    }

    /** The feed: the first page, the next pages on scrolling, none again on coming back, refresh. */
    @Test
    public void feedPagesWithoutRepeats() throws Exception {
        // all keeps 1 + 10*page entries only while every page so far was full, so the loop stops
        // after the first short page. For example, pages of 10, 10 and 3 give 24 entries and stop
        // after page 2.
        List<String> all = new ArrayList<>();
        all.add("");
        for (int page = 0; all.size() == 1 + 10 * page; page++) {
            all.addAll(feedPage(page));
        }
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        RecyclerView feed = c.get().findViewById(R.id.recyclerView_homefrag);
        TestBackend.waitFor(() -> count(feed) > 1);
        assertPages(feed, all);

        scrollToEnd(feed);
        // 21 rows are the header plus two pages.
        TestBackend.waitFor(() -> count(feed) >= 21);
        assertPages(feed, all);

        // Leaving and returning runs the stop and resume paths again. settle gives any reload time
        // to land, and assertPages then rejects a page appended twice.
        c.pause().stop().restart().start().resume();
        settle();
        assertPages(feed, all);

        SwipeRefreshLayout swipe = c.get().findViewById(R.id.swipe_refresh_layout);
        // SwipeRefreshLayout keeps its listener in a private field, so it is read reflectively and
        // called as a pull-down would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // A refresh starts over, so the count drops below 21 once the old pages are replaced by
        // the first. Scrolling again must then add the second page exactly once.
        TestBackend.waitFor(() -> count(feed) < 21);
        assertPages(feed, all);
        scrollToEnd(feed);
        settle();
        assertPages(feed, all);
    }

    /** Each kind of post opens in its viewer, which shows its title, date, counts and page. */
    @Test
    public void postsOpenInTheirViewers() throws Exception {
        HomeActivity act = home();

        // The viewer class for each title comes from the post's kind, and open asserts it.
        Webview_plus_html news = open(tapInFeed(act, "Annual Day on 20 December"), Webview_plus_html.class);
        assertEquals("Annual Day on 20 December", text(news.getWindow().getDecorView(), R.id.headline));
        assertEquals("30-Jan-2024", text(news.getWindow().getDecorView(), R.id.date));
        // Post 30's one like is this user's own, so likeAndComment's first tap takes it to " Like
        // (0)".
        assertEquals(" Like (1)", text(news.getWindow().getDecorView(), R.id.tv_like));
        assertEquals("Comments (0)", text(news.getWindow().getDecorView(), R.id.tv_commentid));
        assertTrue(shadowOf((WebView) news.findViewById(R.id.webviewid)).getLastLoadDataWithBaseURL().data.contains("All classes perform"));
        likeAndComment(news, 30, " Like (0)");

        Webview_internal_link blog = open(tapInFeed(act, "Science fair winners"), Webview_internal_link.class);
        // This viewer loads post.php?id= from the app's server instead of HTML data. Its headline,
        // date and comments are checked only after pageFinished.
        assertEquals(Constants.URL + "post.php?id=29", shadowOf((WebView) blog.findViewById(R.id.webviewid)).getLastLoadedUrl());
        pageFinished(blog, R.id.webviewid);
        assertEquals("Science fair winners", text(blog.getWindow().getDecorView(), R.id.headline));
        assertEquals("29-Jan-2024", text(blog.getWindow().getDecorView(), R.id.date));
        assertEquals("Comments (0)", text(blog.getWindow().getDecorView(), R.id.tv_commentid));
        likeAndComment(blog, 29, " Like (1)");

        News_Webview other = open(tapInFeed(act, "Library hours extended"), News_Webview.class);
        TestBackend.waitFor(() -> shadowOf((WebView) other.findViewById(R.id.webViewid)).getLastLoadedUrl() != null);
        assertEquals(Constants.URL + "post.php?id=28", shadowOf((WebView) other.findViewById(R.id.webViewid)).getLastLoadedUrl());
        assertEquals(" Like (1)", text(other.getWindow().getDecorView(), R.id.tv_like));
        assertEquals("Comments (23)", text(other.getWindow().getDecorView(), R.id.tv_commentid));

        Pdf_view_Webview pdf = open(tapInFeed(act, "Class 10 syllabus"), Pdf_view_Webview.class);
        TestBackend.waitFor(() -> shadowOf((WebView) pdf.findViewById(R.id.webViewid)).getLastLoadedUrl() != null);
        // The PDF is loaded through a viewer address that ends in "url=" and the file's address.
        assertTrue(shadowOf((WebView) pdf.findViewById(R.id.webViewid)).getLastLoadedUrl().endsWith("url=" + Constants.URL + "pdf/syllabus.pdf"));
        assertEquals("Comments (0)", text(pdf.getWindow().getDecorView(), R.id.tv_commentid));

        // Started directly with a postid, as a link would start it.
        Meta_Data_Details meta = Robolectric.buildActivity(Meta_Data_Details.class,
                new Intent(act, Meta_Data_Details.class).putExtra("postid", 22)).setup().get();
        TestBackend.waitFor(() -> shadowOf((WebView) meta.findViewById(R.id.webViewid)).getLastLoadedUrl() != null);
        assertEquals(Constants.URL + "post.php?id=22", shadowOf((WebView) meta.findViewById(R.id.webViewid)).getLastLoadedUrl());
        assertEquals("Comments (0)", text(meta.getWindow().getDecorView(), R.id.tv_commentid));
    }

    /** Back on a post opened from a link, with no earlier page, goes to the home screen. */
    @Test
    public void backFromALinkedPostGoesHome() {
        // Check_Branch_IO marks posts as opened from a link; login resets it. Back then starts
        // HomeActivity and finishes the viewer instead of returning to an earlier screen.
        Constants.Check_Branch_IO = true;
        Activity meta = Robolectric.buildActivity(Meta_Data_Details.class,
                new Intent(RuntimeEnvironment.getApplication(), Meta_Data_Details.class).putExtra("postid", 22)).setup().get();
        for (Activity v : new Activity[]{meta, newsViewer(28)}) {
            v.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals(HomeActivity.class.getName(), shadowOf(v).getNextStartedActivity().getComponent().getClassName());
            assertTrue(v.isFinishing());
        }
    }

    /**
     * In a post viewer: Like moves the count by one, Like again moves it back, and the server's
     * likes follow; an empty comment is refused, a text and a picture comment are counted and listed
     * (the post has none before).
     */
    static void likeAndComment(Activity v, int postid, String toggled) throws Exception {
        View root = v.getWindow().getDecorView();
        // The second label is read before any tap, so the two taps must toggle the count and then
        // return it to where it started. After each tap, the server's post_likes entries for this
        // postid are counted, and the label must match that count.
        for (String likes : new String[]{toggled, text(root, R.id.tv_like)}) {
            v.findViewById(R.id.lay_like).performClick();
            TestBackend.waitFor(() -> text(root, R.id.tv_like).equals(likes));
            assertEquals(likes, text(root, R.id.tv_like));
            int stored = 0;
            JSONArray all = serverState().getJSONArray("post_likes");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getInt("postid") == postid) stored++;
            }
            assertEquals(likes, " Like (" + stored + ")");
        }

        v.findViewById(R.id.postcomid).performClick();
        // An empty field is refused with a toast before anything is sent.
        assertEquals("Please enter comment", ShadowToast.getTextOfLatestToast());
        RecyclerView list = v.findViewById(R.id.recyclerView);
        ((EditText) v.findViewById(R.id.comtextid)).setText("Well done");
        v.findViewById(R.id.postcomid).performClick();
        TestBackend.waitFor(() -> count(list) == 1);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertEquals("Comments (1)", text(root, R.id.tv_commentid));
        assertEquals("Well done", text(row(list, 0), R.id.commentid));

        // Permissions are granted so the camera icon opens the photo sheet without a permission
        // prompt.
        shadowOf(v.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        v.findViewById(R.id.iv_camera_id).performClick();
        takePicture(v);
        ((EditText) v.findViewById(R.id.comtextid)).setText("The model");
        v.findViewById(R.id.postcomid).performClick();
        TestBackend.waitFor(() -> count(list) == 2);
        assertEquals("Comments (2)", text(root, R.id.tv_commentid));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.commentimageid).getVisibility());
    }

    /** The news and blog viewers page through 25 comments: ten, twenty, then all. */
    @Test
    public void viewerCommentsPastTheSecondPage() throws Exception {
        // Seeds 25 comments on each of posts 29 and 30 with posttype "1" before the viewers open,
        // so their first load already sees them.
        for (int i = 1; i <= 25; i++) {
            for (int post : new int[]{29, 30}) {
                ask(Constants.URL_LV + "insert_common_comment", new JSONObject().put("postid", post).put("posttype", "1")
                        .put("comment", "Note " + i).put("email", AARAV).put("admission_no", "1001").toString());
            }
        }
        HomeActivity act = home();
        Activity news = open(tapInFeed(act, "Annual Day on 20 December"), Webview_plus_html.class);
        Activity blog = open(tapInFeed(act, "Science fair winners"), Webview_internal_link.class);
        pageFinished(blog, R.id.webviewid);
        for (Activity v : new Activity[]{news, blog}) {
            RecyclerView list = v.findViewById(R.id.recyclerView);
            // The first load shows 10, and each "more" adds up to 10 older ones: 10, 20, then 25.
            // Row 0 then holding "Note 1", the oldest, shows older comments go above the newer
            // ones.
            for (int n : new int[]{10, 20, 25}) {
                if (n > 10) v.findViewById(R.id.moreButton).performClick();
                TestBackend.waitFor(() -> count(list) == n);
                assertEquals(n, count(list));
            }
            assertEquals("Note 1", text(row(list, 0), R.id.commentid));
        }
    }

    /** Like, then unlike: the count moves by one each way and the server keeps it. */
    @Test
    public void likeAndUnlike() {
        // Post 28 starts with one like from someone else, so the tap gives 2. Each check builds a
        // fresh viewer so the count comes from the server, not from the tapped label.
        News_Webview v = newsViewer(28);
        assertEquals(" Like (1)", text(v.getWindow().getDecorView(), R.id.tv_like));
        v.findViewById(R.id.lay_like).performClick();
        TestBackend.waitFor(() -> text(v.getWindow().getDecorView(), R.id.tv_like).equals(" Like (2)"));
        assertEquals(" Like (2)", text(newsViewer(28).getWindow().getDecorView(), R.id.tv_like));
        v.findViewById(R.id.lay_like).performClick();
        TestBackend.waitFor(() -> text(v.getWindow().getDecorView(), R.id.tv_like).equals(" Like (1)"));
        assertEquals(" Like (1)", text(newsViewer(28).getWindow().getDecorView(), R.id.tv_like));
    }

    /** Comments: ten at a time, "more" past the second page, a text and a picture comment, login. */
    @Test
    public void comments() throws Exception {
        News_Webview v = newsViewer(28);
        pageFinished(v, R.id.webViewid);
        RecyclerView list = v.findViewById(R.id.recyclerView);
        // Post 28 has 23 comments. The first load shows the latest ten, 14 to 23, oldest on top.
        // "More" adds 4 to 13, then 1 to 3 for 23, and the footer hides once nothing older
        // remains.
        TestBackend.waitFor(() -> count(list) == 10);
        assertEquals("Comment 14", text(row(list, 0), R.id.commentid));
        v.findViewById(R.id.moreButton).performClick();
        TestBackend.waitFor(() -> count(list) == 20);
        assertEquals("Comment 4", text(row(list, 0), R.id.commentid));
        v.findViewById(R.id.moreButton).performClick();
        TestBackend.waitFor(() -> count(list) == 23);
        assertEquals("Comment 1", text(row(list, 0), R.id.commentid));
        assertEquals(View.GONE, v.findViewById(R.id.footer_layout).getVisibility());

        ((EditText) v.findViewById(R.id.comtextid)).setText("See you there");
        v.findViewById(R.id.postcomid).performClick();
        // After posting, the list reloads only its latest page: ten rows with the new comment last
        // at row 9, and the header count goes to 24.
        TestBackend.waitFor(() -> count(list) == 10 && text(row(list, 9), R.id.commentid).equals("See you there"));
        assertEquals("Comments (24)", text(v.getWindow().getDecorView(), R.id.tv_commentid));

        v.findViewById(R.id.iv_camera_id).performClick();
        takePicture(v);
        ((EditText) v.findViewById(R.id.comtextid)).setText("The notice board");
        v.findViewById(R.id.postcomid).performClick();
        TestBackend.waitFor(() -> count(list) == 10 && text(row(list, 9), R.id.commentid).equals("The notice board"));
        // A picture comment gives "Upload Successfully" rather than the text comment's "Success".
        // The image name the server stored must answer 200 under URL_Image, showing the upload
        // reached it.
        assertEquals("Upload Successfully", ShadowToast.getTextOfLatestToast());
        View last = row(list, 9);
        assertEquals(View.VISIBLE, last.findViewById(R.id.commentimageid).getVisibility());
        JSONArray stored = serverState().getJSONArray("post_comments");
        String image = stored.getJSONObject(stored.length() - 1).getString("image");
        assertEquals(200, ((HttpURLConnection) new URL(Constants.URL_Image + image).openConnection()).getResponseCode());

        // With the login flag cleared, posting sends the user to SplashScreen and finishes the
        // viewer.
        UserSharedPreferences.getInstance(v).setboolean(false);
        ((EditText) v.findViewById(R.id.comtextid)).setText("Hello");
        v.findViewById(R.id.postcomid).performClick();
        assertEquals(SplashScreen.class.getName(), shadowOf(v).getNextStartedActivity().getComponent().getClassName());
        assertTrue(v.isFinishing());
    }

    /** Replies: a comment's thread, a text reply, a photo reply, deleting one's own reply. */
    @Test
    public void replies() throws Exception {
        Replies_Common_Comment_homepage r = Robolectric.buildActivity(Replies_Common_Comment_homepage.class,
                new Intent(RuntimeEnvironment.getApplication(), Replies_Common_Comment_homepage.class).putExtra("commentid", "22")).setup().get();
        RecyclerView list = r.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> count(list) == 2);
        assertEquals("Comment 22", text(r.getWindow().getDecorView(), R.id.commentid));
        assertEquals("Thanks!", text(row(list, 0), R.id.commentid));
        // Comment 22 starts with two replies, and the first is not this user's, so its delete
        // control is hidden.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.lay_delete).getVisibility());

        ((EditText) r.findViewById(R.id.comtextid)).setText("See you");
        r.findViewById(R.id.postcomid).performClick();
        TestBackend.waitFor(() -> count(list) == 3);
        assertEquals("See you", text(row(list, 2), R.id.commentid));

        r.findViewById(R.id.iv_camera_id).performClick();
        takePicture(r);
        ((EditText) r.findViewById(R.id.comtextid)).setText("Photo");
        r.findViewById(R.id.postcomid).performClick();
        TestBackend.waitFor(() -> count(list) == 4);
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.commentimageid).getVisibility());

        // The second seeded reply is this user's own, so it can be deleted. After confirming, the
        // list shifts "See you" up to row 1 and the server holds three replies.
        row(list, 1).findViewById(R.id.lay_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> count(list) == 3);
        assertEquals("Comment deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("See you", text(row(list, 1), R.id.commentid));
        assertEquals(3, serverState().getJSONArray("post_replies").length());
    }

    /** Twelve replies: the latest ten with "more", then the two before; a new reply shows with the latest ten. */
    @Test
    public void olderReplies() throws Exception {
        // Brings comment 22 to twelve replies. The first load shows the latest ten with the
        // footer. "More" replaces the list with the two oldest, so the count drops to 2 rather
        // than growing, unlike comments. A new reply reloads the latest ten with it last.
        for (int i = 1; i <= 10; i++) {
            ask(Constants.URL_LV + "insert_common_comment_replies", new JSONObject().put("commentid", 22)
                    .put("comment", "Reply " + i).put("email", AARAV).put("admission_no", "1001").toString());
        }
        Replies_Common_Comment_homepage r = thread("22");
        RecyclerView list = r.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> count(list) == 10);
        assertEquals(View.VISIBLE, r.findViewById(R.id.footer_layout).getVisibility());
        r.findViewById(R.id.moreButton).performClick();
        TestBackend.waitFor(() -> count(list) == 2);
        assertEquals("Thanks!", text(row(list, 0), R.id.commentid));
        ((EditText) r.findViewById(R.id.comtextid)).setText("See you");
        r.findViewById(R.id.postcomid).performClick();
        TestBackend.waitFor(() -> count(list) == 10 && text(row(list, 9), R.id.commentid).equals("See you"));
        assertEquals("See you", text(row(list, 9), R.id.commentid));
    }

    /** Opened offline, the thread's network alert closes with its cancel icon and unblocks the screen. */
    @Test
    public void repliesOffline() {
        // With no active network the thread shows its offline alert. Its cancel icon must also
        // dismiss the activity's progress dialog, or the screen would stay blocked.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Replies_Common_Comment_homepage r = thread("22");
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_cancel).performClick();
        assertFalse(r.progress.isShowing());
    }

    /** A large gallery photo (a content address) is compressed before it is sent, in each comment form. */
    @Test
    public void galleryPhotosAreCompressed() {
        HomeActivity act = home();
        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The four comment forms: News_Webview, a reply thread, the HTML news viewer and the
        // internal-link viewer. Each must send the 1200-wide photo as 600 wide.
        Activity[] forms = {newsViewer(28), thread("22"), open(tapInFeed(act, "Annual Day on 20 December"), Webview_plus_html.class),
                open(tapInFeed(act, "Science fair winners"), Webview_internal_link.class)};
        for (Activity v : forms) {
            v.findViewById(R.id.iv_camera_id).performClick();
            assertEquals(600, pickFromGallery(v));
        }
    }

    /** The related posts of the viewer, once loaded. */
    static RecyclerView related(Webview_internal_link blog) {
        // Related posts load only after the page finishes, so pageFinished comes first.
        pageFinished(blog, R.id.webviewid);
        RecyclerView related = blog.findViewById(R.id.recyclerView_relatedpost);
        TestBackend.waitFor(() -> count(related) > 0);
        return related;
    }

    /** A related post opens in place of the viewer it is shown on, with its own date. */
    @Test
    public void relatedPostOpensInPlace() {
        Webview_internal_link blog = open(tapInFeed(home(), "Science fair winners"), Webview_internal_link.class);
        RecyclerView related = related(blog);
        // A row recycled for another post shows that post's picture and comment area.
        int annual = find(related, "Annual Day on 20 December"), noPicture = find(related, "Section B: factorising");
        // "Annual Day" has a picture and "Section B" has none. Once the picture has loaded into
        // the holder, rebinding to "Section B" must show the blankimage placeholder, not the
        // leftover picture.
        View row = recycled(related, annual, v -> ((ImageView) v.findViewById(R.id.imageid)).getDrawable() instanceof BitmapDrawable, noPicture);
        assertEquals(R.drawable.blankimage, shadowOf(((ImageView) row.findViewById(R.id.imageid)).getDrawable()).getCreatedFromResId());
        // ...also when it is rebound while the earlier post's picture is still loading.
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = related.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(related, a.getItemViewType(annual));
        a.bindViewHolder(h, annual);
        // Rebinds at once while the first picture may still be loading, then waits up to 2 s in
        // case it lands late. The placeholder must still be showing.
        a.bindViewHolder(h, noPicture);
        long until = System.currentTimeMillis() + 2000;
        TestBackend.waitFor(() -> ((ImageView) h.itemView.findViewById(R.id.imageid)).getDrawable() instanceof BitmapDrawable || System.currentTimeMillis() > until);
        assertEquals(R.drawable.blankimage, shadowOf(((ImageView) h.itemView.findViewById(R.id.imageid)).getDrawable()).getCreatedFromResId());
        // The reverse case: a holder whose comment area was hidden for "Section B" must show it
        // again when rebound to "Annual Day".
        row = recycled(related, noPicture, v -> v.findViewById(R.id.lay_comment).getVisibility() == View.GONE, annual);
        assertEquals(View.VISIBLE, row.findViewById(R.id.lay_comment).getVisibility());
        row(related, annual).findViewById(R.id.newslayoutid).performClick();
        // As in PostRulesTest's related-posts rule, the viewer finishes and Check_adapter is
        // cleared.
        assertTrue(blog.isFinishing());
        assertEquals("", Constants.Check_adapter);
        Webview_plus_html next = open(shadowOf(blog).getNextStartedActivity(), Webview_plus_html.class);
        assertEquals("Annual Day on 20 December", text(next.getWindow().getDecorView(), R.id.headline));
        assertEquals("30-Jan-2024", text(next.getWindow().getDecorView(), R.id.date));
    }

    /** A feed row's comments: the latest ten, the ten before, and a comment of the row's kind. */
    @Test
    public void feedRowComments() throws Exception {
        HomeActivity act = home();
        RecyclerView feed = act.findViewById(R.id.recyclerView_homefrag);
        // The row's comment area opens Comment_Common_homepage for the same 23-comment post, paged
        // as in comments().
        feedRow(feed, "Library hours extended").findViewById(R.id.lay_comment).performClick();
        Comment_Common_homepage c = open(shadowOf(act).getNextStartedActivity(), Comment_Common_homepage.class);
        RecyclerView list = c.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> count(list) == 10);
        assertEquals("Comment 14", text(row(list, 0), R.id.commentid));
        c.findViewById(R.id.moreButton).performClick();
        TestBackend.waitFor(() -> count(list) == 20);
        assertEquals("Comment 4", text(row(list, 0), R.id.commentid));

        ((EditText) c.findViewById(R.id.comtextid)).setText("Open on Sunday too?");
        c.findViewById(R.id.postcomid).performClick();
        TestBackend.waitFor(() -> count(list) == 10 && text(row(list, 9), R.id.commentid).equals("Open on Sunday too?"));
        JSONArray stored = serverState().getJSONArray("post_comments");
        // A comment from the feed row is stored with posttype "1".
        assertEquals("1", stored.getJSONObject(stored.length() - 1).getString("posttype"));
    }

    /** A paid post: the wallet pays (the server debits it) and the post opens; online fails. */
    @Test
    public void paidPost() throws Exception {
        HomeActivity act = home();
        // The wallet balance HomeActivity loads, with the Premium tab not shown.
        TestBackend.waitFor(() -> "100".equals(Constants.Point));
        // "Olympiad papers" opens straight away with no payment dialog.
        assertEquals(News_Webview.class.getName(), tapInFeed(act, "Olympiad papers").getComponent().getClassName());

        // A paid, unpaid post starts nothing and shows the payment dialog with its price.
        assertNull(tapInFeed(act, "Board exam tips"));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("Pay Rs. 30 using", text(pay.getWindow().getDecorView(), R.id.examfeesid));
        pay.findViewById(R.id.walletpointid).performClick();
        TestBackend.waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent opened = shadowOf(act).getNextStartedActivity();
        assertEquals(News_Webview.class.getName(), opened.getComponent().getClassName());
        assertEquals(26, opened.getIntExtra("postid", 0));
        // The wallet is debited on the server: 100 - 30 = 70.
        assertEquals(70, serverState().getJSONObject("wallets").getInt(AARAV));
        // Among related posts the paid one shows no price; its row recycled for a free post shows that post's price.
        RecyclerView related = related(open(tapInFeed(act, "Science fair winners"), Webview_internal_link.class));
        View row = recycled(related, find(related, "Board exam tips"), v -> v.findViewById(R.id.tv_price).getVisibility() == View.GONE, find(related, "Library hours extended"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_price).getVisibility());

        // With PaytmPGService.testPaid false, the online choice ends in "payment fail" and opens
        // nothing.
        assertNull(tapInFeed(act, "Career guide"));
        ShadowDialog.getLatestDialog().findViewById(R.id.onlineid).performClick();
        TestBackend.waitFor(() -> "payment fail".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    /** Share: the share sheet, then the chosen app gets the post's title and its link. */
    @Test
    public void share() throws Exception {
        ResolveInfo mail = shareReady();
        News_Webview v = newsViewer(28);
        v.findViewById(R.id.lay_shareid).performClick();
        pick(shareSheet(), mail);
        // The share text is built in the background, so the test waits until the chosen app is
        // started. The text must begin with the post's text and contain a link to the local test
        // server.
        TestBackend.waitFor(() -> shadowOf(v).peekNextStartedActivity() != null);
        Intent sent = shadowOf(v).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("The library stays open until 6 pm"));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("https://127.0.0.1:"));
    }

    /** Branch set up afresh, as at the app's start, and an e-mail app to share with. */
    static ResolveInfo shareReady() throws Exception {
        // Branch keeps one instance per process, made with an earlier test's Application: it
        // starts afresh with this one, as at the app's start.
        Method shutDown = Branch.class.getDeclaredMethod("shutDown");
        // shutDown is private and static, so it is called reflectively. Re-running
        // Application.onCreate then sets Branch up again with this test's Application.
        shutDown.setAccessible(true);
        shutDown.invoke(null);
        RuntimeEnvironment.getApplication().onCreate();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.google.android.email";
        mail.activityInfo.name = "com.google.android.email.Compose";
        mail.nonLocalizedLabel = "Email";
        // Registers an e-mail app for plain-text ACTION_SEND so the share sheet has an entry to
        // pick.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
        return mail;
    }

    /** The share sheet's list of apps, once it shows. */
    static ListView shareSheet() {
        // Waits for the latest dialog to contain a ListView anywhere in its view tree.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null);
        ListView apps = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertNotNull(apps);
        return apps;
    }

    /** Taps the app in the share sheet's list. */
    static void pick(ListView apps, ResolveInfo app) {
        int pos = 0;
        // Skips entries that are not ResolveInfo, have no activityInfo or belong to another
        // package, and stops at the first match for app's package.
        while (!(apps.getAdapter().getItem(pos) instanceof ResolveInfo) || ((ResolveInfo) apps.getAdapter().getItem(pos)).activityInfo == null
                || !((ResolveInfo) apps.getAdapter().getItem(pos)).activityInfo.packageName.equals(app.activityInfo.packageName)) {
            pos++;
        }
        apps.performItemClick(apps.getChildAt(pos), pos, pos);
    }

    static ListView findList(View v) {
        // Depth-first search that returns the first ListView found, or null if the tree has none.
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = findList(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    /** Search: words and dates from the home menu's dialog -> the matching posts. */
    @Test
    public void searchPosts() {
        HomeActivity act = home();
        shadowOf(act).clickMenuItem(R.id.menu_searchposts);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_search)).setText("notice");
        ((EditText) d.findViewById(R.id.et_datefrom)).setText("2024-01-05");
        ((EditText) d.findViewById(R.id.et_dateto)).setText("2024-01-15");
        d.findViewById(R.id.tv_search).performClick();
        Post_filter f = open(shadowOf(act).getNextStartedActivity(), Post_filter.class);
        RecyclerView list = f.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> count(list) > 0);
        // Words and both dates go through the dialog to Post_filter. These are the posts the
        // server matches, in the order shown.
        assertEquals(List.of("Notice 14", "Notice 12", "Notice 10", "Notice 8", "Notice 6"), titles(list));
    }

    /** Search opened offline, then pulled down once online: the answer, here nothing found, ends the spinner. */
    @Test
    public void searchOpenedOfflineThenRefreshedEndsItsSpinner() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network so it can be restored after the offline start.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Post_filter f = Robolectric.buildActivity(Post_filter.class, new Intent(RuntimeEnvironment.getApplication(), Post_filter.class)
                .putExtra("search", "no such post").putExtra("date_from", "").putExtra("date_to", "")).setup().get();
        // Opened offline, the screen shows a dialog with a refresh control.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_refresh));
        shadowOf(cm).setActiveNetworkInfo(online);
        SwipeRefreshLayout swipe = f.findViewById(R.id.swipe_refresh_layout);
        // Sets the spinner as a pull-down would, then runs the listener reflectively. The "nothing
        // found" answer must turn the spinner off.
        swipe.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        TestBackend.waitFor(() -> !swipe.isRefreshing());
        assertFalse(swipe.isRefreshing());
    }

    /** Useful stuff: the file posts, paged, and a refresh starting again. */
    @Test
    public void usefulStuff() {
        HomeActivity act = home();
        shadowOf(act).clickMenuItem(R.id.menu_files);
        File_download f = open(shadowOf(act).getNextStartedActivity(), File_download.class);
        RecyclerView list = f.findViewById(R.id.recyclerView);
        // The server has 13 file posts. The first load shows ten, and scrolling adds the last
        // three.
        TestBackend.waitFor(() -> count(list) >= 10);
        assertEquals("Class 10 syllabus", titles(list).get(0));
        MentorsTest.scrollToEnd(list);
        TestBackend.waitFor(() -> count(list) == 13);
        MentorsTest.layout(list);
        // After a layout pass the list is not back at its top, so appending the page kept the
        // scroll position.
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        assertEquals("Worksheet 1", titles(list).get(12));
        SwipeRefreshLayout swipe = f.findViewById(R.id.swipe_refresh_layout);
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        TestBackend.waitFor(() -> count(list) == 10);
        // A refresh starts again from ten rows, with no title repeated.
        assertEquals(10, new HashSet<>(titles(list)).size());
        // Hands the screen and its request queue to a check shared with JobsWorkshopsTest.
        JobsWorkshopsTest.aFailedLaterPageKeepsTheRows(f, f.queue, 10);
    }

    /** Notifications: the list from the home menu; tapping a reply opens its thread. */
    @Test
    public void notifications() {
        HomeActivity act = home();
        shadowOf(act).clickMenuItem(R.id.menu_notifications);
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rv_dialoglist) != null);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_dialoglist);
        // Two notifications; the first is a reply to this user's comment, and tapping it opens the
        // thread of comment 22.
        assertEquals(2, count(list));
        assertEquals("Kabir Rao replied to your comment", text(row(list, 0), R.id.tv_notification));
        row(list, 0).findViewById(R.id.layout).performClick();
        Intent thread = shadowOf(act).getNextStartedActivity();
        assertEquals(Replies_Common_Comment_homepage.class.getName(), thread.getComponent().getClassName());
        assertEquals("22", thread.getStringExtra("commentid"));
        // A row recycled for the read notification loses the unread grey.
        View read = recycled(list, 0, v -> true, 1);
        assertEquals(((CardView) row(list, 1).findViewById(R.id.card_view)).getCardBackgroundColor().getDefaultColor(),
                ((CardView) read.findViewById(R.id.card_view)).getCardBackgroundColor().getDefaultColor());
    }

    /** Zoom: a book image fills the screen. */
    @Test
    public void zoomBookImage() {
        Zoomimage z = Robolectric.buildActivity(Zoomimage.class,
                new Intent(RuntimeEnvironment.getApplication(), Zoomimage.class).putExtra("pic", "book1.png")).setup().get();
        ViewGroup frame = z.findViewById(R.id.relativeLayout3);
        ImageView image = (ImageView) frame.getChildAt(0);
        // The image view is sized to the screen width. The loaded "book1.png" bitmap is 60 wide,
        // and the close icon imageView10 finishes the activity.
        assertEquals(z.getWindowManager().getDefaultDisplay().getWidth(), image.getLayoutParams().width);
        TestBackend.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(60, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        z.findViewById(R.id.imageView10).performClick();
        assertTrue(z.isFinishing());
    }
}
