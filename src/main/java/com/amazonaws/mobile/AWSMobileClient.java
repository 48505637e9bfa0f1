package com.amazonaws.mobile;

import android.content.Context;

import com.amazonaws.mobile.push.PushManager;

/**
 * Single holder of the AWS Mobile features used by the app, created once for the application.
 */
public class AWSMobileClient {

    private static AWSMobileClient instance;

    private final PushManager pushManager;

    private AWSMobileClient(final Context context) {
        pushManager = new PushManager(context);
    }

    /**
     * Null until initializeMobileClientIfNecessary has run.
     */
    public static AWSMobileClient defaultMobileClient() {
        return instance;
    }

    public static synchronized void initializeMobileClientIfNecessary(final Context context) {
        if (instance == null) {
            instance = new AWSMobileClient(context.getApplicationContext());
        }
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}
