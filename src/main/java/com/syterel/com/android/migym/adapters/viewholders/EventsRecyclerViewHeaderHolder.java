/*
 * Binds one date header row in an events list. The constructor looks up the date and weekday text
 * views and the rowHeader layout, colours them once and records the header's measured height.
 * setHeaderViews is then called for each bound Event to fill in the text and make the row inert.
 */
package com.syterel.com.android.migym.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.Utility.datetimeutils.DateTimeUtil;
import com.syterel.com.android.migym.data.datamodels.Event;
import com.syterel.com.migym.memberme.R;

public class EventsRecyclerViewHeaderHolder extends RecyclerView.ViewHolder {

    final TextView eventHeaderDateTextView;
    final TextView eventHeaderDayOfWeekTextView;
    private final int headerHeight;
    final View parentView;

    public EventsRecyclerViewHeaderHolder(View itemView,int headerTextColor,int headerBackgroundColor) {
        super(itemView);

        eventHeaderDateTextView = (TextView) itemView.findViewById(R.id.event_date_header_text_view);
        eventHeaderDayOfWeekTextView = (TextView) itemView.findViewById(R.id.event_day_of_week_header_text_view);
        parentView = (RelativeLayout) itemView.findViewById(R.id.rowHeader);
        // Both specs are 0, which is MeasureSpec.UNSPECIFIED with size 0, so the layout reports
        // its natural height before it is attached. getHeaderHeight returns this cached value.
        parentView.measure(0, 0);
        headerHeight = parentView.getMeasuredHeight();
        parentView.setBackgroundColor(headerBackgroundColor);
        eventHeaderDateTextView.setTextColor(headerTextColor);
        eventHeaderDayOfWeekTextView.setTextColor(headerTextColor);
    }

    public void setHeaderViews(Event event) {
        // This runs on every bind, so a recycled row always ends up not clickable and disabled.
        parentView.setClickable(false);
        parentView.setEnabled(false);

        eventHeaderDateTextView.setText(DateTimeUtil.getMonthDateFormat(event.getStartDate()));
        eventHeaderDayOfWeekTextView.setText(event.getDayOfWeek());
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

}
