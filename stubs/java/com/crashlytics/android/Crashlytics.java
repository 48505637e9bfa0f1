// Stand-in for the Crashlytics SDK (not served): log lines go to the Android log.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public static void log(int priority, String tag, String msg) {
        android.util.Log.println(priority, tag, String.valueOf(msg));
    }
}
