/*
 * Cross-fades the shown text of a text view that uses the app font: the view fades fully out over
 * 500 ms, swaps in the new text when that fade ends, then fades back in over 500 ms. One fade-out
 * animation is built per view and reused, and it holds its own fade-in animation. The text to show
 * is kept on the fade-out object between the call and its end callback.
 */
package com.syterel.com.android.migym.View;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.syterel.com.migym.memberme.R;

/**
 * A {@link TextView} that fades out, changes text, and then fades in the new text.
 */
public class FadingTextView extends TextView {

    /**
     * Created once in setupAnimations and reused for every fade, so a new call overwrites any text
     * still pending from an earlier one.
     */
    FadeOutAndInAnimation fadingAnimation;

    public FadingTextView(Context context) {
        super(context);
        setTypeface(ResourcesCompat.getFont(context, R.font.migym_font));
        setupAnimations();
    }

    public FadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(ResourcesCompat.getFont(context, R.font.migym_font));
        setupAnimations();
    }

    public FadingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(ResourcesCompat.getFont(context, R.font.migym_font));
        setupAnimations();
    }

    private void setupAnimations() {
        fadingAnimation = new FadeOutAndInAnimation();

    }

    /**
     * Passing null fades out and back in with the text unchanged.
     */
    public void startFadeAnimation(String newText) {
        fadingAnimation.setNewText(newText);
        startAnimation(fadingAnimation);
    }

    private class FadeOutAndInAnimation extends AlphaAnimation implements Animation.AnimationListener {

        private int OUT_DURATION = 500;
        private String newText = null;
        private FadeInAnimation inAnimation;


        public FadeOutAndInAnimation() {
            super(1, 0);
            setDuration(OUT_DURATION);
            setAnimationListener(this);
            inAnimation = new FadeInAnimation();
        }

        public void setNewText(String newText) {
            this.newText = newText;
        }

        @Override
        public void onAnimationStart(Animation arg0) { }

        @Override
        public void onAnimationRepeat(Animation arg0) { }

        /**
         * Runs against the outer view: the text is swapped only while fully transparent, then the
         * fade-in starts from zero alpha.
         */
        @Override
        public void onAnimationEnd(Animation arg0) {
            if (newText != null)
                setText(newText);
            startAnimation(inAnimation);
        }

    }

    private class FadeInAnimation extends AlphaAnimation {

        private int IN_DURATION = 500;

        public FadeInAnimation() {
            super(0, 1);
            setDuration(IN_DURATION);
        }

    }


}
