/*
 * Counts resumes minus pauses across every activity of the app; get creates the instance once and
 * registers it on the application, and isForeground reads the count.
 */
package com.syterel.com.android.migym.Utility.misc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Tracks whether any of the app's activities is resumed, through the application's activity lifecycle callbacks.
 * The first get registers the one instance on the application.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    private static Foreground instance;
    /**
     * On a switch between activities the old one pauses before the new one resumes, so the count
     * is briefly 0.
     */
    private int resumed;

    /**
     * Registering on the application context keeps the callbacks for the life of the process,
     * whatever activity passes the context.
     */
    public static synchronized Foreground get(Context context) {
        if (instance == null) {
            instance = new Foreground();
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public boolean isForeground() {
        return resumed > 0;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumed--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
