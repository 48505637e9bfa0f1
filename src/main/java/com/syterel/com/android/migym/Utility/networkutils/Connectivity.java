/*
 * Reads the active network from ConnectivityManager and turns it into text for the feedback mail.
 */
package com.syterel.com.android.migym.Utility.networkutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** Describes the active network for the feedback mail. */
public class Connectivity {

    static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no connectivity service or no active network.
        return connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
    }

    /**
     * "Not connected", "WiFi", or the mobile network type with its speed, e.g. "Mobile LTE (fast)".
     */
    public static String isConnectedFast(Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        if (networkInfo == null || !networkInfo.isConnected()) {
            return "Not connected";
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WiFi";
        }
        // Other network types, such as Ethernet, report the system's type name.
        if (networkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
            return networkInfo.getTypeName();
        }
        // For example an EDGE connection gives "Mobile EDGE (slow)".
        return "Mobile " + networkInfo.getSubtypeName() + (isFastMobileType(networkInfo.getSubtype()) ? " (fast)" : " (slow)");
    }

    private static boolean isFastMobileType(int subType) {
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            // Unknown counts as slow; any subtype not listed, including newer ones, counts as
            // fast.
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return false;
            default:
                return true;
        }
    }
}
