/*
 * Header TextView set up the same way as FontTextView: each of the three constructors loads the
 * app font, bold and white, after super, overriding XML attributes or style. onDraw adds nothing
 * to TextView's drawing.
 */
package com.syterel.com.android.migym.Utility.customutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.syterel.com.migym.memberme.R;

public class HeaderFontTextView extends TextView {

    public HeaderFontTextView(Context context){
        super(context);
        // Fonts loaded with ResourcesCompat.getFont are cached by the framework, so creating many
        // of these views does not reload the font file each time.
        setTypeface(ResourcesCompat.getFont(context,R.font.migym_font), Typeface.BOLD);
        setTextColor(Color.WHITE);
    }

    public HeaderFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(ResourcesCompat.getFont(context,R.font.migym_font), Typeface.BOLD);
        setTextColor(Color.WHITE);
    }

    public HeaderFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(ResourcesCompat.getFont(context,R.font.migym_font), Typeface.BOLD);
        setTextColor(Color.WHITE);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
    }
}
