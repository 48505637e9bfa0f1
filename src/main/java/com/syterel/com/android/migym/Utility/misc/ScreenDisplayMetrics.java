/*
 * A process-wide static holder for the display metrics, the screen width and height, and a style
 * sheet string. Each getter returns the value its setter last stored, and until a setter runs, the
 * fields hold null or 0, so setters must be called before these values are read.
 */
package com.syterel.com.android.migym.Utility.misc;

import android.util.DisplayMetrics;

public class ScreenDisplayMetrics {
    /**
     * The setter stores the given object reference, and later changes made to that object show
     * through the getter.
     */
    private static DisplayMetrics displayMetrics;
    private static int screenWidth;
    private static int screenHeight;
    private static String styleSheet;

    public static String getStyleSheet() {
        return styleSheet;
    }

    public static void setStyleSheet(String styleSheet) {
        ScreenDisplayMetrics.styleSheet = styleSheet;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static void setScreenWidth(int screenWidth) {
        ScreenDisplayMetrics.screenWidth = screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static void setScreenHeight(int screenHeight) {
        ScreenDisplayMetrics.screenHeight = screenHeight;
    }

    public static DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }

    public static void setDisplayMetrics(DisplayMetrics displayMetrics) {
        ScreenDisplayMetrics.displayMetrics = displayMetrics;
    }
}
