package com.syterel.com.android.migym.data.datamodels;

import android.content.Context;

/**
 * Holds the context for a location lookup and the provider, time and accuracy of the fix it found.
 */
public class LocationData {

    private Context context;

    private String provider;

    private long time;

    private float accuracy;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }
}
