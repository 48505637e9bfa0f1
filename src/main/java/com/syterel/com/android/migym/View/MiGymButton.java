/*
 * Button in the app font whose background and text colors come from the brand settings or from the
 * caller. The chosen colors are kept in fields so that enabling can restore them. On Jellybean and
 * later the background is a state list that darkens while pressed or focused, and older versions
 * get a flat color. Disabling swaps in a flat, darker shade of the stored color.
 */
package com.syterel.com.android.migym.View;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.widget.Button;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.migym.memberme.R;

/**
 * A button in the brand colors. On Jellybean+ it darkens while pressed or focused.
 */
public class MiGymButton extends Button {

    private static final float DARKENED_PERCENT = 0.8f;

    /**
     * Last background color set through this class; setEnabled(true) rebuilds the background from
     * it and setEnabled(false) darkens it.
     */
    private int backgroundColor;

    private int textColor;

    public MiGymButton(Context context) {
        super(context);
        setTypeface(ResourcesCompat.getFont(context, R.font.migym_font));
        setBrandedBackgroundAndTextColors();
    }

    public MiGymButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(ResourcesCompat.getFont(context, R.font.migym_font));
        setBrandedBackgroundAndTextColors();
    }

    public MiGymButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setTypeface(ResourcesCompat.getFont(context, R.font.migym_font));
        setBrandedBackgroundAndTextColors();
    }

    /**
     * Stores the brand and title colors so a later setEnabled call can restore them.
     */
    private void setBrandedBackgroundAndTextColors() {
        backgroundColor = Utilities.brandColor();
        textColor = Utilities.getTitleTextColor();
        if (Build.VERSION.SDK_INT < GymConstants.SDK_VERSION_JELLYBEAN) {
            setBackgroundColor(Utilities.brandColor());
        } else {
            setBackground(MiGymViewFactory.createBrandedButtonDrawable());
        }
        setTextColor(Utilities.getTitleTextColor());
    }

    /**
     * Stores both colors, so re-enabling repaints with these rather than the brand colors. Below
     * Jellybean the background becomes the tertiary color.
     */
    public void setBackgroundAndTextColor(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        if (Build.VERSION.SDK_INT < GymConstants.SDK_VERSION_JELLYBEAN) {
            setBackgroundColor(Utilities.getTertiaryColor());
        } else {
            setBackground(MiGymViewFactory.createColoredButtonDrawable(backgroundColor));
        }

        if (textColor == Color.WHITE) {
            setTextColor(Color.WHITE);
            this.textColor = Color.WHITE;
        } else {
            setTextColor(textColor);
            this.textColor = textColor;
        }
    }

    /**
     * True takes the theme text color from the gym config, false uses black; both are stored for
     * re-enabling.
     */
    public void setBackgroundAndTextColorIsWhite(int backgroundColor, boolean isWhiteText) {
        this.backgroundColor = backgroundColor;
        if (Build.VERSION.SDK_INT < GymConstants.SDK_VERSION_JELLYBEAN) {
            setBackgroundColor(Utilities.getTertiaryColor());
        } else {
            setBackground(MiGymViewFactory.createColoredButtonDrawable(backgroundColor));
        }

        if (isWhiteText) {
            textColor = GymConfig.getInstance().getTheme_text_color();
            setTextColor(textColor);
        } else {
            textColor = Color.BLACK;
            setTextColor(textColor);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A button that began with the branded drawable gets an equivalent colored drawable built
        // from the stored brand color.
        if (enabled) {
            setBackgroundAndTextColor(backgroundColor, textColor);
        } else {
            // A flat color, so a disabled button shows no pressed or focused change; the text
            // color stays as it is.
            setBackgroundColor(getDarkenedBackgroundColor());
        }
    }

    /**
     * Enable the button by calling setEnabled(true);
     */
    public void enable() {
        setEnabled(true);
    }

    /**
     * Disable the button by calling setEnabled(false);
     */
    public void disable() {
        setEnabled(false);
    }

    /**
     * Lowers only the HSV value by 20% and keeps hue and saturation: pure red at value 1.0 drops
     * to 0.8, about RGB 204, 0, 0. HSVToColor returns a fully opaque color.
     */
    private int getDarkenedBackgroundColor() {
        float[] colors = new float[3];
        Color.colorToHSV(backgroundColor, colors);
        colors[2] = colors[2] * DARKENED_PERCENT;
        return Color.HSVToColor(colors);
    }
}
