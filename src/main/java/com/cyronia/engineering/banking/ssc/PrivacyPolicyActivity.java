/*
 * Shows the privacy policy page from the server in a WebView, with a dots indicator covering the
 * wait. The WebViewClient hides the dots once the page finishes loading, and the back image acts
 * like the system back press.
 */
package com.cyronia.engineering.banking.ssc;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.cyronia.engineering.banking.ssc.utils.Constants;

import pl.tajchert.waitingdots.DotsTextView;

/**
 * The privacy policy: the server's page in a WebView, with the dots until it has loaded, as
 * TermsNdConditions shows the terms.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        // Declared final so that the WebViewClient below can hide it from inside its callback.
        final DotsTextView dots = findViewById(R.id.dots);
        WebView wv = findViewById(R.id.webviewid);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // With a client set, link clicks load inside this WebView instead of going to a browser.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                dots.setVisibility(View.GONE);
            }
        });
        // The page is a path under the shared server base address.
        wv.loadUrl(Constants.URL + "sampleapp/privacy_policy.php");
    }
}
