package com.syterel.com.android.migym.Utility.recyclerviewutils;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syterel.com.android.migym.adapters.EventByDateRecyclerAdapter;
import com.syterel.com.android.migym.data.datamodels.Event;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Common set-up and scrolling of the app's vertical lists. */
public class RecyclerviewUtil {

    /**
     * Gives the list a vertical layout manager and a row divider. The divider is the first item
     * decoration, so callers can add theirs at index 1.
     */
    public static RecyclerView initializeRecyclerView(View rootView, int recyclerViewId, Context context) {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(recyclerViewId);
        recyclerView.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        return recyclerView;
    }

    /**
     * Scrolls to the first event on the given day, or on the next day that has events; does
     * nothing when every event is earlier.
     */
    public static void smoothScrollRecyclerViewToDate(Date date, EventByDateRecyclerAdapter adapter, RecyclerView recyclerView) {
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        String day = dayFormat.format(date);
        List<Event> events = adapter.getEventList();
        for (int i = 0; i < events.size(); i++) {
            Date startingDate = events.get(i).getStartingDate();
            if (startingDate != null && dayFormat.format(startingDate).compareTo(day) >= 0) {
                recyclerView.smoothScrollToPosition(i);
                return;
            }
        }
    }
}
