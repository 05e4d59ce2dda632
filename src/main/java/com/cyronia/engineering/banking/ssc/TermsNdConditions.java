/*
 * Shows the app's terms page from the server in a WebView with JavaScript enabled. A waiting-dots
 * view stays on screen until a page-finished event hides it. The back image closes the screen
 * through onBackPressed.
 */
package com.cyronia.engineering.banking.ssc;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyronia.engineering.banking.ssc.utils.Constants;

import pl.tajchert.waitingdots.DotsTextView;

public class TermsNdConditions extends AppCompatActivity implements View.OnClickListener{

    ImageView img_back;
    DotsTextView dots;
    WebView wv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_nd_conditions);

        img_back = findViewById(R.id.img_back);
        dots = findViewById(R.id.dots);
        wv = findViewById(R.id.webviewid);

        img_back.setOnClickListener(this);

        wv.getSettings().setJavaScriptEnabled(true);
        // Callback keeps each link inside this WebView and hides the dots when loading ends.
        wv.setWebViewClient(new Callback());

        // The path is appended directly to Constants.URL, so that base must end with a slash.
        wv.loadUrl(Constants.URL + "sampleapp/terms&condition.php");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.img_back :
                onBackPressed();

                break;

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    private class Callback extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dots.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets this WebView load the clicked URL itself instead of passing it
            // to another app.
            return (false);
        }
    }
}
