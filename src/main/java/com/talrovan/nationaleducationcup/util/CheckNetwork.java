/*
 * Asks ConnectivityManager for the active network to tell whether the device is online.
 */
package com.talrovan.nationaleducationcup.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetwork {

    /**
     * True when the active network is available and connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, for example in airplane mode, and
        // gives false before the other checks run.
        return info != null && info.isAvailable() && info.isConnected();
    }
}
