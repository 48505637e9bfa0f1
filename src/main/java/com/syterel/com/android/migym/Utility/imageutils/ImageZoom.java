/*
 * Scales the view itself with setScaleX and setScaleY as a pinch goes on, clamping the total scale
 * to between 1 and MAX_SCALE and keeping it across gestures.
 */
package com.syterel.com.android.migym.Utility.imageutils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that can be pinched to zoom between its normal size and MAX_SCALE times it. While two
 * fingers are down the parent pager does not take the gesture.
 */
public class ImageZoom extends ImageView {

    private static final float MAX_SCALE = 3f;

    private final ScaleGestureDetector scaleGestureDetector;
    private float scale = 1f;

    public ImageZoom(Context context) {
        super(context);
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Pivoting at the fingers' focus makes the image grow around the point being
                // pinched.
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor multiplies the running scale before the clamp: at 2.5 a factor of 1.5
                // gives 3.75, cut to 3.
                scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1 && getParent() != null) {
            // Stops a parent such as a ViewPager from taking a pinch as a swipe.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returning true keeps every event of the gesture coming to this view.
        return true;
    }
}
