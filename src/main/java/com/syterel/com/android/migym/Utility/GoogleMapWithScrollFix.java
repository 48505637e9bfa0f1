/*
 * Lays a transparent, full-size overlay over the map fragment's view that calls a registered
 * listener when a touch goes down or comes up. Every touch is still passed on to the map, so the
 * overlay only observes.
 */
package com.syterel.com.android.migym.Utility;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

public class GoogleMapWithScrollFix extends SupportMapFragment {


    /**
     * A callback with no arguments that fires on both press and release, so a caller can't tell
     * the two apart.
     */
    public interface OnTouchListener {
        void onTouch();
    }

    private OnTouchListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup parent, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, parent, savedInstanceState);

        // The overlay is added as the last child of the map's root view, so it is drawn above the
        // map and is offered each touch first.
        TouchableWrapper frameLayout = new TouchableWrapper(getActivity());

        // transparent overlay on top of the map that reports touches to the listener
        frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        ((ViewGroup) layout).addView(frameLayout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        return layout;
    }

    public void setListener(OnTouchListener listener) {
        mListener = listener;
    }

    public class TouchableWrapper extends FrameLayout {

        public TouchableWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // setListener must have been called before the first touch, because the
                    // listener is used here without a null check.
                    mListener.onTouch();
                    break;
                case MotionEvent.ACTION_UP:
                    mListener.onTouch();
                    break;
            }
            // Returning the superclass result leaves the event unconsumed by this empty layout, so
            // the map beneath still receives it and keeps panning and zooming.
            return super.dispatchTouchEvent(event);
        }
    }

}
