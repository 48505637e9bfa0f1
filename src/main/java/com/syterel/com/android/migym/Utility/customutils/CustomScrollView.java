/*
 * ScrollView that takes a touch gesture from its children only when the finger moves more
 * vertically than horizontally, so children that scroll sideways keep horizontal drags; the fading
 * edge is switched off.
 */
package com.syterel.com.android.migym.Utility.customutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

   private GestureDetector mGestureDetector;

   public CustomScrollView(Context context, AttributeSet attrs) {
      super(context, attrs);
      mGestureDetector = new GestureDetector(context, new YScrollDetector());
      setFadingEdgeLength(0);
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {
      // Both checks must agree: super decides whether the drag counts as a scroll, and the
      // detector's onScroll returns true only for mostly vertical movement.
      return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
   }

   // Return false if we're scrolling in the x direction  
   class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
         // Example: distanceX 5 and distanceY 12 gives true and the scroll view intercepts; 12 and
         // 5 gives false.
         if (Math.abs(distanceY) > Math.abs(distanceX)) {
            return true;
         }
         return false;
      }
   }
}
