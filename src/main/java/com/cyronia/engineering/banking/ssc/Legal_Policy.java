/*
 * Shows a legal screen with two buttons, one starting the privacy policy activity and one starting
 * the terms and conditions activity, both routed through the one onClick. When the activity is
 * destroyed it removes the app's cache directory tree through deleteCache and the recursive
 * deleteDir. internetconnection builds a no-title alert dialog from the network_alert layout. Its
 * refresh control only closes the dialog, and its cancel control also finishes the activity.
 */
package com.cyronia.engineering.banking.ssc;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyronia.engineering.banking.ssc.utils.CommonUtils;
import com.cyronia.engineering.banking.ssc.utils.NetworkConnection;

import java.io.File;

public class Legal_Policy extends AppCompatActivity implements View.OnClickListener{

    NetworkConnection networkConnection;
    Button btn_privacy, btn_terms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.legal_policy);
        networkConnection = new NetworkConnection(this);

        btn_privacy = findViewById(R.id.btn_privacy_policy);
        btn_terms = findViewById(R.id.btn_termsndconditions);
        // Both buttons share this activity as their listener, so onClick tells them apart by view
        // id.
        btn_privacy.setOnClickListener(this);
        btn_terms.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonUtils.Logg("call_onDestroy()","Call onDestroy()");
        // Clears the cache after the superclass teardown; deleteCache swallows any exception, so
        // cleanup cannot stop the destroy.
        deleteCache(this);
    }

    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) { }
    }

    /**
     * Deletes depth first because File.delete removes a directory only when it is empty. The first
     * child that cannot be deleted makes the whole call return false and leaves the remaining
     * entries in place. A null path, or one that is neither a file nor a directory, also returns
     * false.
     */
    public boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if(dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    public void internetconnection(final int tag) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.network_alert);
        dialog.show();

        // The transparent window background lets only the layout's own drawing show around the
        // dialog content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView iv_cancel = dialog.findViewById(R.id.iv_cancel);
        TextView tv_refresh = dialog.findViewById(R.id.tv_refresh);


        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancel also finishes this activity, unlike refresh, which only dismisses the
                // dialog.
                finish();
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_privacy_policy:
                Intent privacy = new Intent(this, PrivacyPolicyActivity.class);
                startActivity(privacy);
                break;

            case R.id.btn_termsndconditions:
                Intent conditions = new Intent(this, TermsNdConditions.class);
                startActivity(conditions);
                break;
        }

    }

    private class Callback extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load each navigated URL itself instead of handing
            // it to another app.
            return (false);
        }
    }
}
