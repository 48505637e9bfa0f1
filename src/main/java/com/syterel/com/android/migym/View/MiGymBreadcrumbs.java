/*
 * Draws a row of equal squares spread across the view's inner width, joined by thin bars, with one
 * square highlighted. The caller sets the count and the highlighted position, onSizeChanged
 * records the inner width, and onDraw derives the bar length from these on every draw. Sizes start
 * in dp and are scaled to pixels in init.
 */
package com.syterel.com.android.migym.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.data.datamodels.GymConfig;

/**
 * A view to show small squares with a line between them.
 */

public class MiGymBreadcrumbs extends View {
    private float CRUMB_DIMENSION_PX = 10;
    private float PATH_HEIGHT_PX = 2;
    private float PATH_PADDING_PX = 4;

    private int numberOfCrumbs;
    /**
     * Zero-based, while setCurrentCrumb takes a one-based number; a value outside
     * 0..numberOfCrumbs-1 highlights no square.
     */
    private int currentCrumbIndex;
    private Paint activeColor;
    private Paint passiveColor;
    private Paint pathColor;
    /**
     * Width minus left and right padding; stays 0 until the first onSizeChanged.
     */
    private float viewWidth;

    public MiGymBreadcrumbs(Context context) {
        super(context);
        init();
    }

    public MiGymBreadcrumbs(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MiGymBreadcrumbs(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setNumberOfCrumbs(int numberOfCrumbs) {
        this.numberOfCrumbs = numberOfCrumbs;
        invalidate();
    }

    public void setCurrentCrumb(int currentCrumb) {
        this.currentCrumbIndex = currentCrumb - 1;
        invalidate();
    }

    private void init() {
        activeColor = new Paint(Paint.ANTI_ALIAS_FLAG);
        activeColor.setColor(GymConfig.getInstance().getBrandColor());

        passiveColor  = new Paint(Paint.ANTI_ALIAS_FLAG);
        passiveColor.setColor(Utilities.getSecondaryColor());

        pathColor  = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathColor.setColor(Utilities.getTertiaryColor());

        // Each constructor calls init exactly once, so the values are scaled just once; at density
        // 2 a square becomes 20 px.
        CRUMB_DIMENSION_PX *= getResources().getDisplayMetrics().density;
        PATH_HEIGHT_PX *= getResources().getDisplayMetrics().density;
        PATH_PADDING_PX *= getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        viewWidth = (int) ((float)width - (getPaddingLeft() + getPaddingRight()));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the offered width as is and sets the height to one square plus vertical padding,
        // ignoring the height spec.
        setMeasuredDimension(
                MeasureSpec.getSize(widthMeasureSpec),
                (int) ((float) getPaddingTop() + (float) getPaddingBottom() +
                        CRUMB_DIMENSION_PX));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int numberOfPaths = numberOfCrumbs - 1;
        // The space left after all squares and the gaps on both sides of each bar is split among
        // the bars. At density 1 with inner width 300 and four crumbs: (300 - 40 - 3*8) / 3 ≈
        // 78.67 px per bar. With one crumb the divisor is clamped to 1, so there is no division by
        // zero, and no bar is drawn.
        float pathWidth = ((viewWidth - ((float) numberOfCrumbs * CRUMB_DIMENSION_PX)
                - ((float) numberOfPaths * PATH_PADDING_PX * 2.0f)) / (float) Math.max(1, numberOfPaths)
                );
        // Centres the bar on the squares: (10 - 2) / 2 = 4 px below the top padding at density 1.
        float pathY = ((CRUMB_DIMENSION_PX - PATH_HEIGHT_PX) / 2.0f + (float) getPaddingTop());
        // In that example each square starts 8 + 10 + 78.67 ≈ 96.67 px after the previous one, so
        // the fourth square sits at 290 and ends at the inner right edge.
        float crumbOffset = PATH_PADDING_PX * 2.0f + CRUMB_DIMENSION_PX + pathWidth;

        for (int i = 0; i < numberOfCrumbs; i ++) {
            float crumbX = i * crumbOffset + (float) getPaddingLeft();
            float pathX = crumbX + PATH_PADDING_PX + CRUMB_DIMENSION_PX;
            Paint fillColorObject = (i == currentCrumbIndex)? activeColor: passiveColor;
            canvas.drawRect(
                    crumbX, (float) getPaddingTop(),
                    crumbX + CRUMB_DIMENSION_PX, (float)getPaddingTop() + CRUMB_DIMENSION_PX,
                    fillColorObject);
            if (i < numberOfPaths) {
                canvas.drawRect(pathX, pathY, pathX + pathWidth, pathY + PATH_HEIGHT_PX,
                        pathColor);
            }
        }
    }
}
