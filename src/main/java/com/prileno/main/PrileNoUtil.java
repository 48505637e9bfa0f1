/*
 * Launches a URL in a Custom Tab whose toolbar takes toolbarColor and whose close button is the
 * system close icon tinted with titleColor, falling back to a plain view intent when no browser
 * offers Custom Tabs.
 */
package com.prileno.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;

/**
 * Opens web pages in a Custom Tab styled with the app's toolbar and title colours.
 */
public class PrileNoUtil {

    private final Activity activity;
    private final int toolbarColor;
    private final int titleColor;

    public PrileNoUtil(Activity activity, int toolbarColor, int titleColor) {
        this.activity = activity;
        this.toolbarColor = toolbarColor;
        this.titleColor = titleColor;
    }

    /**
     * Falls back to the default browser when no installed browser supports Custom Tabs.
     */
    public void openCustomChromeTab(String url) {
        Uri uri = Uri.parse(url);
        // With no package list given, the support library looks for a browser that supports Custom
        // Tabs and returns null when none does.
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return;
        }
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setToolbarColor(toolbarColor)
                .setShowTitle(true)
                .setCloseButtonIcon(getCloseButtonIcon())
                .build();
        // Pinning the intent to the package just found makes the tab open in that browser instead
        // of asking the user to choose one.
        customTabsIntent.intent.setPackage(packageName);
        customTabsIntent.launchUrl(activity, uri);
    }

    private Bitmap getCloseButtonIcon() {
        // mutate() gives this drawable its own state, so the colour filter doesn't tint the shared
        // system icon wherever else it is drawn.
        Drawable drawable = ContextCompat.getDrawable(activity, android.R.drawable.ic_menu_close_clear_cancel).mutate();
        // SRC_IN keeps the icon's shape and fills it with titleColor.
        drawable.setColorFilter(titleColor, PorterDuff.Mode.SRC_IN);
        // The bitmap takes the icon's intrinsic size, and the bounds set below make the drawable
        // fill it exactly.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
