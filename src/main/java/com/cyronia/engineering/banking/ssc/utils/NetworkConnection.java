/*
 * Reports whether the device has an active network connection.
 */
package com.cyronia.engineering.banking.ssc.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkConnection {

    private final Context context;

    public NetworkConnection(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives a null info, which counts as not connected.
        return info != null && info.isConnected();
    }
}
