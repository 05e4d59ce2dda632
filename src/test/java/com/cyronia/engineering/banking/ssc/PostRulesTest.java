/*
 * Checks two rules in Utility under Robolectric. The first is which viewer activity openPost
 * starts for a post, chosen by the post_type in its JSON or otherwise by its posturl. The second
 * is the paid/free gate that checkPayment applies, with the feed's price labels read from the same
 * keys. Each test first logs in through PostsTest.login, which starts TestBackend and resets the
 * static Constants and Utility.data that openPost reads.
 */
package com.cyronia.engineering.banking.ssc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyronia.engineering.banking.ssc.getset.Home_getset;
import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.Utility;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the post jobs rest on: the viewer chosen per post, the paid/free gate. */
@RunWith(RobolectricTestRunner.class)
public class PostRulesTest {

    @Before
    public void setUp() {
        PostsTest.login();
    }

    /** The viewer Utility.openPost starts for a post's post_type, or else for its posturl. */
    private static String viewer(Activity from, String jsondata, String posturl) {
        Home_getset post = new Home_getset();
        post.setId(7);
        post.setJsonfield(jsondata);
        post.setPosturl(posturl);
        // openPost reads the post from the static Utility.data, so it is set before the call. The
        // intent it starts must carry the post's id as "postid".
        Utility.data = post;
        Utility.openPost(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(7, started.getIntExtra("postid", 0));
        return started.getComponent().getClassName();
    }

    @Test
    public void viewerPerPostType() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // post_type wins over posturl: "WordPress" gives Webview_internal_link here, although the
        // posturl "news" alone would give Webview_plus_html, as the "NEWS" case below shows.
        assertEquals(Webview_internal_link.class.getName(), viewer(from, "{\"post_type\":\"WordPress\"}", "news"));
        assertEquals(Webview_plus_html.class.getName(), viewer(from, "{\"post_type\":\"news\"}", "https://newsportal.example/a"));
        assertEquals(News_Webview.class.getName(), viewer(from, "{\"post_type\":\"video\"}", "news"));
        // With no post_type, the posturl alone decides. The two https addresses open
        // Webview_internal_link, "NEWS" opens Webview_plus_html, and the third address falls
        // through to News_Webview.
        assertEquals(Webview_internal_link.class.getName(), viewer(from, "{}", "https://newsportal.example/a"));
        assertEquals(Webview_internal_link.class.getName(), viewer(from, "{}", "https://authorblog.example/b"));
        assertEquals(Webview_plus_html.class.getName(), viewer(from, "{}", "NEWS"));
        assertEquals(News_Webview.class.getName(), viewer(from, "{}", "https://school.example/c"));
        // None of the opens above finish the calling activity.
        assertFalse(from.isFinishing());

        // Opened from a related-posts strip, the new viewer takes the current one's place.
        Constants.Check_adapter = "News_related_post_adapter";
        // With Check_adapter naming the related-posts adapter, openPost finishes the caller and
        // clears the flag to "". Because the flag is cleared, the next ordinary open leaves its
        // caller running.
        viewer(from, "{}", "https://school.example/c");
        assertTrue(from.isFinishing());
        assertEquals("", Constants.Check_adapter);
    }

    @Test
    public void paidFreeGate() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // checkPayment is true when user_payment is true or payment is "Free". It is false only
        // for an unpaid post with a price, such as "30".
        assertTrue(Utility.checkPayment(from, new JSONObject("{\"user_payment\":true,\"payment\":\"30\"}")));
        assertTrue(Utility.checkPayment(from, new JSONObject("{\"user_payment\":false,\"payment\":\"Free\"}")));
        assertFalse(Utility.checkPayment(from, new JSONObject("{\"user_payment\":false,\"payment\":\"30\"}")));

        // The feed's price labels follow the same keys.
        HomeActivity home = PostsTest.home();
        RecyclerView feed = home.findViewById(R.id.recyclerView_homefrag);
        // The label is "Rs. " plus payment ("30" gives "Rs. 30") and "FREE" for a free post. The
        // "Olympiad papers" row hides the label altogether.
        assertEquals("Rs. 30", price(feed, "Board exam tips"));
        assertEquals("FREE", price(feed, "Library hours extended"));
        assertEquals(View.GONE, PostsTest.feedRow(feed, "Olympiad papers").findViewById(R.id.tv_price).getVisibility());
    }

    private static String price(RecyclerView feed, String title) {
        return PostsTest.text(PostsTest.feedRow(feed, title), R.id.tv_price);
    }
}
