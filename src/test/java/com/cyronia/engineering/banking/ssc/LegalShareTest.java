package com.cyronia.engineering.banking.ssc;

import static com.cyronia.engineering.banking.ssc.MentorsTest.next;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.cyronia.engineering.banking.ssc.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The legal pages. */
@RunWith(RobolectricTestRunner.class)
public class LegalShareTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** The page the screen's WebView was asked to load, as the server gives it. */
    private static String page(android.app.Activity act) throws Exception {
        String url = shadowOf((WebView) act.findViewById(R.id.webviewid)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(Constants.URL));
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
}
