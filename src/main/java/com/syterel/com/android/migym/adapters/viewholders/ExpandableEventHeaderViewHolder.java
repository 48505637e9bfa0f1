/*
 * Drives a group header row in an expandable event list that shows a group title next to a caret
 * indicator. The constructor sets the caret to point left and applies the header colours.
 * setHeaderText fills in the title from the bound group. The base class's expand and collapse
 * hooks rotate the caret through a quarter turn, and the final angle is kept after each animation.
 */
package com.syterel.com.android.migym.adapters.viewholders;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.syterel.com.android.migym.Utility.recyclerviewutils.ExpandableGroup;
import com.syterel.com.android.migym.Utility.recyclerviewutils.GroupViewHolder;
import com.syterel.com.migym.memberme.R;

/**
 * Creates views sorted by instructors expandable view for each event item and
 * handles expansion and collapse of the group header.
 */

public class ExpandableEventHeaderViewHolder extends GroupViewHolder {
    private final TextView instructorHeaderTextView;
    private final ImageView expandedIndicatorTextView;

    /**
     * The caret image is tinted with the header text colour, so the text and the indicator always
     * match.
     */
    public ExpandableEventHeaderViewHolder(View itemView, int headerTextColor, int headerBackgroundColor) {
        super(itemView);
        instructorHeaderTextView = (TextView) itemView.findViewById(R.id.instructor);
        expandedIndicatorTextView = (ImageView) itemView.findViewById(R.id.indicator);
        instructorHeaderTextView.setTextColor(headerTextColor);
        expandedIndicatorTextView.setImageResource(R.drawable.generic_carret_left);
        expandedIndicatorTextView.setColorFilter(headerTextColor);
        itemView.setBackgroundColor(headerBackgroundColor);
    }

    public void setHeaderText(ExpandableGroup listItem) {
        // Only ExpandableEventHeaderModel groups set the title. A recycled holder bound to any
        // other group keeps whatever text it showed before.
        if (listItem instanceof ExpandableEventHeaderModel) {
            instructorHeaderTextView.setText(listItem.getTitle());
        }
    }

    @Override
    public void expand() {
        animateExpand();
    }

    @Override
    public void collapse() {
        animateCollapse();
    }

    /**
     * Rotates the indicator from carrot left to carrot down on expansion
     */
    private void animateExpand() {
        // Going from 360 to 270 degrees turns the caret a quarter turn counter-clockwise about its
        // own centre (pivot 0.5, 0.5). fillAfter holds the final angle so the caret stays down
        // instead of snapping back after the 300 ms.
        RotateAnimation rotate =
                new RotateAnimation(360, 270, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        // setAnimation attaches the rotation so that it runs when the view is next drawn, rather
        // than starting it at once as startAnimation would.
        expandedIndicatorTextView.setAnimation(rotate);
    }

    /**
     * Rotates the indicator from carrot down to carrot left on collapse
     */
    private void animateCollapse() {
        // This is the exact reverse of the expand rotation. It ends at 360 degrees, which looks
        // the same as the unrotated starting caret.
        RotateAnimation rotate =
                new RotateAnimation(270, 360, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        expandedIndicatorTextView.setAnimation(rotate);
    }
}
