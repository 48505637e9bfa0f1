/*
 * Process-wide holder for the display size, stored as strings; getInstance hands out the one
 * shared object.
 */
package com.syterel.com.android.migym.data.datamodels;

/**
 * Display width and height in dp, kept in a single shared instance.
 */
public class SystemDisplayDimensions {

    private static SystemDisplayDimensions instance;

    private String width;

    private String height;

    private SystemDisplayDimensions() {
    }

    /**
     * Synchronized so that two threads making the first call at the same time still get the same
     * object.
     */
    public static synchronized SystemDisplayDimensions getInstance() {
        if (instance == null) {
            instance = new SystemDisplayDimensions();
        }
        return instance;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
