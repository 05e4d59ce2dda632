package com.cyronia.engineering.banking.ssc;

import android.app.Application;
import android.net.Uri;

import com.cyronia.engineering.banking.ssc.utils.Constants;

import io.branch.referral.Branch;

/**
 * Sets up Branch, whose links Utility.shareIntent shares, when the app starts. Its link service
 * is reached at the server's HTTPS port, the one after Constants.URL's (Branch calls only HTTPS
 * addresses); the key is the manifest's io.branch.sdk.BranchKey.
 */
public class SscApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Uri server = Uri.parse(Constants.URL);
        Branch.setAPIUrl("https://" + server.getHost() + ":" + (server.getPort() + 1) + "/");
        // No wait for the Play Store's install referrer, which this app does not read.
        Branch.setPlayStoreReferrerCheckTimeout(0);
        Branch.getAutoInstance(this);
    }
}
