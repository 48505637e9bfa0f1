/*
 * Builds button backgrounds that darken while pressed or focused, either from the brand color or
 * from a color the caller gives. Both methods build the same three-state list and differ only in
 * where the base color comes from.
 */
package com.syterel.com.android.migym.View;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.syterel.com.android.migym.Utility.misc.Utilities;

public class MiGymViewFactory {

    private static final float PERCENT_DARKENED = 0.8f;

    /**
     * Returns a Drawable that is the standard MiGym Button, in the brand color from
     * {@link Utilities#brandColor()}.
     */
    public static Drawable createBrandedButtonDrawable() {
        int brandColor = Utilities.brandColor();
        // Each RGB channel is scaled by 0.8 and truncated, so (200, 100, 50) becomes (160, 80,
        // 40); Color.rgb makes the result fully opaque.
        int darkBrandColor = Color.rgb(
                (int) (Color.red(brandColor) * PERCENT_DARKENED),
                (int) (Color.green(brandColor) * PERCENT_DARKENED),
                (int) (Color.blue(brandColor) * PERCENT_DARKENED));
        ColorDrawable default_background = new ColorDrawable(brandColor);
        ColorDrawable pressed_background = new ColorDrawable(darkBrandColor);
        StateListDrawable background = new StateListDrawable();
        // A state list uses the first entry that matches, so the empty catch-all entry must be
        // added last or it would hide the darker shade.
        background.addState(new int[]{android.R.attr.state_pressed}, pressed_background);
        background.addState(new int[]{android.R.attr.state_focused}, pressed_background);
        background.addState(new int[]{}, default_background);
        return background;
    }

    /**
     * Returns a Drawable that is a generic MiGym Button.
     */
    public static Drawable createColoredButtonDrawable(int brandColor) {
        // Same darkening as the branded variant. A translucent input keeps its alpha in the
        // default state, while the darker shade is opaque.
        int darkBrandColor = Color.rgb(
                (int) (Color.red(brandColor) * PERCENT_DARKENED),
                (int) (Color.green(brandColor) * PERCENT_DARKENED),
                (int) (Color.blue(brandColor) * PERCENT_DARKENED));
        ColorDrawable default_background = new ColorDrawable(brandColor);
        ColorDrawable pressed_background = new ColorDrawable(darkBrandColor);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, pressed_background);
        background.addState(new int[]{android.R.attr.state_focused}, pressed_background);
        background.addState(new int[]{}, default_background);
        return background;
    }
}
