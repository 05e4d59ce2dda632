/*
 * Checks the legal pages and the share-and-earn screen against the local test server. page reads
 * the URL that a screen's WebView last loaded, asserts it lies under Constants.URL, and fetches
 * that address itself, so the test sees the HTML the server gives there. The share test opens
 * share-and-earn from HomeActivity's menu and follows the chooser to the send Intent.
 */
package com.cyronia.engineering.banking.ssc;

import static com.cyronia.engineering.banking.ssc.MentorsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;

import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.UserSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The legal pages, and share and earn. */
@RunWith(RobolectricTestRunner.class)
public class LegalShareTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** The page the screen's WebView was asked to load, as the server gives it. */
    private static String page(android.app.Activity act) throws Exception {
        String url = shadowOf((WebView) act.findViewById(R.id.webviewid)).getLastLoadedUrl();
        // The URL doubles as the failure message, so a failed check shows where the WebView was
        // pointed.
        assertTrue(url, url.startsWith(Constants.URL));
        // Reads the whole body as UTF-8 text.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void legalButtonsOpenThePrivacyPolicyAndTheTermsFromTheServer() throws Exception {
        // HomeActivity's legal entry.
        Legal_Policy legal = Robolectric.buildActivity(Legal_Policy.class,
                new Intent(RuntimeEnvironment.getApplication(), Legal_Policy.class)).setup().get();
        legal.findViewById(R.id.btn_privacy_policy).performClick();
        assertTrue(page(next(legal, PrivacyPolicyActivity.class)).contains("<h2>Privacy policy</h2>"));
        legal.findViewById(R.id.btn_termsndconditions).performClick();
        assertTrue(page(next(legal, TermsNdConditions.class)).contains("<h2>Terms and conditions</h2>"));
    }

    @Test
    public void shareAndEarnFromTheHomeMenuSharesTheAppsInvite() throws Exception {
        // shareReady gives the mail target, which is picked from the chooser below.
        ResolveInfo mail = PostsTest.shareReady();
        // HomeActivity reads the user from the preferences, so they are set before it is built.
        UserSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).setemail(MentorsTest.AARAV);
        UserSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).setaddmissiono("1001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.shareid);
        Share_and_Earn share = next(home, Share_and_Earn.class);
        share.findViewById(R.id.btn_share).performClick();
        PostsTest.pick(PostsTest.shareSheet(), mail);
        // The send Intent is started after the mail target is picked, so the test waits until it
        // appears.
        TestBackend.waitFor(() -> shadowOf(share).peekNextStartedActivity() != null);
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Join me on Example School"));
        // The invite carries a link on the local test server's address.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("https://127.0.0.1:"));
    }
}
