// Stand-in for Flurry's FlurryAgent (the served one lacks onPageView): analytics events go to the Android log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Writes sessions, page views and events to the Android log instead of sending them to Flurry as
 * the library does; build only logs the key, and setReportLocation does nothing.
 */
public class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    public static class Builder {
        private int logLevel = Log.WARN;
        private boolean logEnabled;

        public Builder withLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder withLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public void build(Context context, String apiKey) {
            if (logEnabled) {
                Log.println(logLevel, TAG, "session key " + apiKey);
            }
        }
    }

    public static void onStartSession(Context context) {
        Log.i(TAG, "start session");
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "end session");
    }

    public static void onPageView() {
        Log.i(TAG, "page view");
    }

    public static void setReportLocation(boolean reportLocation) {
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i(TAG, eventId + " " + parameters);
    }
}
