package com.syterel.com.android.migym.Utility.networkutils;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.widget.NestedScrollView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syterel.com.migym.memberme.R;

/** Offline banner shown at the top of a screen's layout. */
public class NetworkUtil {

    private static final int ALERT_DURATION_MILLIS = 3000;

    /**
     * When offline, puts a "no network" banner at the top of the given layout for three seconds,
     * or until tapped. A backgroundColor of -1 means dark grey; text is white by default, as -1 is
     * Color.WHITE. Nothing is shown when online or when the view is not a layout.
     */
    public static void showAlertIfOffline(View view, Activity activity, int backgroundColor, int textColor) {
        if (!(view instanceof ViewGroup) || CheckConnectivity.internetOn(activity)) {
            return;
        }
        // A scroll view hosts a single child, so the banner goes into that child.
        final ViewGroup viewGroup = view instanceof ScrollView || view instanceof NestedScrollView
                ? (ViewGroup) ((ViewGroup) view).getChildAt(0) : (ViewGroup) view;
        final TextView alertView = new TextView(activity);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics());
        alertView.setPadding(padding, padding, padding, padding);
        alertView.setGravity(Gravity.CENTER);
        alertView.setText(R.string.no_network);
        alertView.setTextColor(textColor);
        alertView.setBackgroundColor(backgroundColor == -1 ? Color.DKGRAY : backgroundColor);

        final Runnable removeAlert = new Runnable() {
            @Override
            public void run() {
                viewGroup.removeView(alertView);
            }
        };
        alertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeAlert.run();
            }
        });
        // A LinearLayout makes room for the banner; other layouts draw the banner over it.
        viewGroup.addView(alertView, viewGroup instanceof LinearLayout ? 0 : -1,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        alertView.postDelayed(removeAlert, ALERT_DURATION_MILLIS);
    }
}
