/*
 * Text field that switches between a valid and an invalid background. Validity is either set
 * directly or found by matching the whole text against a regular expression. Both backgrounds are
 * loaded once in setup. Each validity change runs updateValidity, which swaps the background,
 * recolors the valid background's border and reapplies the side padding. It also offers helpers to
 * show or hide the soft keyboard.
 */
package com.syterel.com.android.migym.View;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.migym.memberme.R;

import java.util.regex.Pattern;

public class MiGymEditText extends EditText {

    private float sidePadding;

    private Drawable validDrawable;
    private Drawable invalidDrawable;
    /**
     * Starts true in setup, so a new field shows the valid background until it is checked.
     */
    private boolean valid;

    /**
     * Constructor intended for programmer.
     */
    public MiGymEditText(Context context) {
        super(context);
        setup(context);
    }

    /**
     * Constructor intended for use in a layout file.
     */
    public MiGymEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    /**
     * Constructor intended for use in a layout file.
     */
    public MiGymEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    /**
     * Call if this {@link EditText}'s validity state can be determined without regex matching, for
     * instance confirming a password.
     */
    public void setValidity(boolean isValid) {
        this.valid = isValid;
        updateValidity();
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Tests the text for a regex match and sets the validity accordingly. A broken pattern
     * throws.
     */
    public boolean isValidatedByRegexString(String pattern) {
        return isValidatedByPattern(Pattern.compile(pattern));
    }

    /**
     * Tests the text for a {@link Pattern} match and sets the validity accordingly.
     */
    public boolean isValidatedByPattern(Pattern pattern) {
        // matches() needs the whole text to fit: "\\d+" accepts "123" but rejects "12a", and an
        // empty field passes only patterns that allow empty input.
        if (pattern.matcher(getText().toString()).matches()) {
            valid = true;
        } else {
            valid = false;
        }
        updateValidity();
        return valid;
    }

    public void requestFocusAndKeyboard() {
        // The keyboard is requested only if the view is showing and actually took focus;
        // SHOW_IMPLICIT marks the request as not explicitly made by the user.
        if (isShown() && requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }


    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    private void setup(Context context) {
        valid = true;
        Resources resources = context.getResources();

        sidePadding = resources.getDimension(R.dimen.edittext_padding);
        validDrawable = Utilities.getDrawable(context, R.drawable.migym_edit_text_bg_valid);
        invalidDrawable = Utilities.getDrawable(context, R.drawable.migym_edit_text_bg_invalid);

        updateValidity();
    }

    private void updateValidity() {
        if (valid) {
            setEditTextBackground(validDrawable);
            // Reads the theme color from the gym config on every switch to valid and updates the
            // border of the shared valid drawable in place.
            setBackground();
        } else {
            setEditTextBackground(invalidDrawable);
        }
        // Setting a background drawable can replace the view's padding with the drawable's own, so
        // the side padding is applied again afterwards and vertical padding is set to zero.
        setPadding((int) sidePadding, 0, (int) sidePadding, 0);
    }

    @SuppressWarnings("deprecation")
    private void setEditTextBackground(Drawable drawable) {
        if (Build.VERSION.SDK_INT >= GymConstants.SDK_VERSION_JELLYBEAN) {
            setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }
    }

    /**
     * Requires the valid background to be a layer list holding a gradient shape under that layer
     * id, otherwise the casts throw. The stroke is 2 px wide.
     */
    private void setBackground() {
        GradientDrawable shape = (GradientDrawable) ((LayerDrawable) validDrawable).
                findDrawableByLayerId(R.id.selectable_kachel_shape);
        shape.setStroke(2, GymConfig.getInstance().getTheme_text_color());
    }

    @Override
    protected boolean verifyDrawable(Drawable drawable) {
        // Accepts whichever of the two backgrounds is current, so invalidation and scheduling
        // callbacks from it reach this view; any other drawable goes to the default check.
        if (valid && drawable.equals(validDrawable)) {
            return true;
        }
        if (!valid && drawable.equals(invalidDrawable)) {
            return true;
        }
        return super.verifyDrawable(drawable);
    }
}
