package com.cyronia.engineering.banking.ssc.newScreens;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.cyronia.engineering.banking.ssc.R;

/**
 * Shows a PDF, started with the String extra "postid" (its URL). As in Pdf_view_Webview, the PDF
 * is shown through the Google Docs viewer in a WebView, so its URL must be reachable from that
 * service.
 */
public class pdfviewclass extends AppCompatActivity {

    WebView wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfviewclass);
        wv = findViewById(R.id.webViewid);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setBuiltInZoomControls(true);
        // Keeps the viewer's own links inside this WebView.
        wv.setWebViewClient(new WebViewClient());
        wv.loadUrl("http://docs.google.com/gview?embedded=true&url=" + getIntent().getStringExtra("postid"));
    }
}
