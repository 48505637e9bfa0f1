/*
 * Application subclass whose onCreate stores itself in a static field, initializes the Facebook
 * SDK, passes that context to Foreground.get, starts Crashlytics through Fabric and installs an
 * HTTP response cache; getContext hands the stored context to other code.
 */
package com.syterel.com.android.migym;

import android.content.Context;
import android.net.http.HttpResponseCache;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.syterel.com.android.migym.Utility.misc.Foreground;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.IOException;

public class MiGymApplication extends MultiDexApplication {

    /**
     * Null until onCreate runs, so getContext returns null before then.
     */
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        FacebookSdk.sdkInitialize(this);

        Foreground.get(mContext);

        // Set up Crashlytics
        Fabric.with(this, new Crashlytics());

        // The cache gets 10 * 1024 * 1024 = 10,485,760 bytes in an "https" folder under the cache
        // directory; an IOException is only logged, so startup continues without the cache.
        try {
            // Enable response caching
            HttpResponseCache.install(new File(mContext.getCacheDir(), "https"),
                    10 * 1024 * 1024);

        } catch (IOException e) {
            Log.i("ContentValues", "HTTP response cache installation failed:" + e);
        }
    }

    public static Context getContext() {
        return mContext;
    }

    public void getAppDetails(Context activity) {
    }
}
