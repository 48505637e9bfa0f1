/*
 * Reports connected only when an active network exists and is connected.
 */
package com.syterel.com.android.migym.Utility.networkutils;

import android.content.Context;
import android.net.NetworkInfo;

/** Whether the device has a connected network. */
public class CheckConnectivity {

    /**
     * Instance form of internetOn, with the same result.
     */
    public boolean checkNow(Context context) {
        return internetOn(context);
    }

    public static boolean internetOn(Context context) {
        NetworkInfo networkInfo = Connectivity.getNetworkInfo(context);
        return networkInfo != null && networkInfo.isConnected();
    }
}
