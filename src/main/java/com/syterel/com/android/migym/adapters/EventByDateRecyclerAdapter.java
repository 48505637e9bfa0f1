package com.syterel.com.android.migym.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.recyclerviewutils.RecyclerviewStickyHeaderInterface;
import com.syterel.com.android.migym.adapters.viewholders.EventsRecyclerViewDataHolder;
import com.syterel.com.android.migym.adapters.viewholders.EventsRecyclerViewHeaderHolder;
import com.syterel.com.android.migym.controller.ScheduleController;
import com.syterel.com.android.migym.data.datamodels.Event;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.migym.memberme.R;

import java.util.ArrayList;

/**
 * Flat event list. separatorItemList holds the positions that start a date section, and the sticky
 * header uses them.
 */
public class EventByDateRecyclerAdapter extends RecyclerView.Adapter<EventsRecyclerViewDataHolder> implements RecyclerviewStickyHeaderInterface<EventsRecyclerViewHeaderHolder> {

    public final static int TYPE_SEPARATOR = 0;
    public final static int TYPE_ITEM = 1;

    private final LayoutInflater inflater;
    private ArrayList<Event> eventList = new ArrayList<>();
    private ArrayList<Integer> separatorItemList = new ArrayList<>();
    private final Context context;
    private final int brandColor;
    private final int tertiaryColor;
    private final LinearLayout.LayoutParams params;
    private final GymConfig gymConfig;
    private final int buttonStyle;
    /**
     * These colors are static and shared across instances. Each constructor overwrites them.
     */
    private static int iconTintColor;
    private static int appTextColor;
    private static int backgroundColor;
    private static int secondaryColor;
    private static int appTextColorWithAlpha;
    private static int updatedTextColor;
    private boolean shouldDisplayLocations;
    private int headerHeight;

    /**
     * Instantiates a new Events recycler adapter.
     *
     * @param context  the context
     * @param items    the list of event item to be displayed.
     * @param sepItems the list of headers
     */
    public EventByDateRecyclerAdapter(Context context, ArrayList<Event> items,
                                      ArrayList<Integer> sepItems, boolean shouldDisplayLocations) {
        this.context = context;
        this.shouldDisplayLocations = shouldDisplayLocations;
        gymConfig = GymConfig.getInstance();
        eventList = items;
        // Both lists are kept by reference, so outside changes show up here without a notify. A
        // null sepItems keeps the empty default list.
        if (sepItems != null)
            separatorItemList = sepItems;
        iconTintColor = gymConfig.getIconTintColor();
        appTextColor = gymConfig.getTheme_text_color();
        tertiaryColor = Utilities.getTertiaryColor();
        backgroundColor = Utilities.getBackgroundColor();
        secondaryColor = Utilities.getSecondaryColor();
        updatedTextColor = Utilities.getUpdatedTextColor();
        brandColor = Utilities.brandColor();
        appTextColorWithAlpha = Utilities.setAlphaToColor(appTextColor, 0.6f);
        buttonStyle = ScheduleController.getButtonStyleFromConfig(gymConfig);

        final int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        params = new LinearLayout.LayoutParams(iconSize, iconSize);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Marks the last item in the list as a separator (header) position.
     *
     * @param title unused
     */
    public void addSeparatorItem(final Event title) {
        // Call right after add() of a section's first event; it records the index of the last
        // item. On an empty list it records -1.
        separatorItemList.add(getItemCount() - 1);
        notifyDataSetChanged();
    }


    public void add(Event event) {
        eventList.add(event);
        notifyDataSetChanged();
    }

    /**
     * Separator positions report TYPE_SEPARATOR, but onCreateViewHolder ignores viewType, so both
     * types use the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return separatorItemList.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }


    /**
     * Stays 0 until onCreateHeaderViewHolder has run once.
     */
    public int getHeaderViewHeight() {
        return headerHeight;
    }


    @Override
    public EventsRecyclerViewDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View child;
        switch (buttonStyle) {
            case 0:
                child = inflater.inflate(R.layout.schedule_list_item_by_date, parent, false);
                break;
            case 1:
                child = inflater.inflate(R.layout.ezfacility_schedule_list_item_by_instructor_child, parent, false);
                break;
            case 2:
                child = inflater.inflate(R.layout.ezfacility_schedule_list_item_by_instructor_child, parent, false);
                break;
            default:
                child = inflater.inflate(R.layout.schedule_list_item_by_date, parent, false);
        }
        return new EventsRecyclerViewDataHolder(child, appTextColor, updatedTextColor, iconTintColor,
                appTextColorWithAlpha, backgroundColor, tertiaryColor, brandColor, secondaryColor, context, params);
    }


    public Event getItem(int position) {
        return eventList.get(position);
    }


    public void remove(Event event) {
        // The index is taken before removal, and notifyItemRemoved runs only when the event was
        // found.
        int index = eventList.indexOf(event);
        eventList.remove(event);
        if (index >= 0) {
            notifyItemRemoved(index);
        }
    }

    /**
     * Retrieves the events list.
     *
     * @return Gets of all the events
     */
    public ArrayList<Event> getEventList() {
        return eventList;
    }


    /**
     * Clears all the list items and separators.
     */
    public void clear() {
        // Does not notify, so the caller must refresh the view.
        eventList.clear();
        separatorItemList.clear();
    }

    /**
     * Does not rebind; the new value applies to rows bound after this call.
     */
    public void updateShouldDisplayLocations(boolean shouldDisplayLocations) {
        this.shouldDisplayLocations = shouldDisplayLocations;
    }


    @Override
    public int getItemCount() {
        return eventList.size();
    }


    /**
     * Finds the header position for the given item position.
     *
     * @param position The item position.
     * @return The header position.
     */
    @Override
    public long getHeaderId(int position) {
        // Walks back to the nearest separator at or before the position. For example, separators
        // {0, 5} and position 7 give 5. With no separator at or before it, the result is 0.
        while (!separatorItemList.contains(position)) {
            if (--position < 0) {
                position = 0;
                break;
            }
        }
        return position;
    }

    /**
     * Sets up the views list row without the header.
     *
     * @param holder   The holder representation.
     * @param position The actual position based on all events list.
     */

    @Override
    public void onBindViewHolder(@NonNull EventsRecyclerViewDataHolder holder, int position) {
        holder.setupEventListRow(eventList.get(position), gymConfig, shouldDisplayLocations, buttonStyle);
    }

    /**
     * Creates a header holder and records its height.
     *
     * @param viewGroup The create header view group.
     * @return the header holder which represents the header view.
     */
    @Override
    @NonNull
    public EventsRecyclerViewHeaderHolder onCreateHeaderViewHolder(@NonNull ViewGroup viewGroup) {
        final View header = inflater.inflate(R.layout.schedule_header_item_by_date, viewGroup, false);
        final EventsRecyclerViewHeaderHolder holder =
                new EventsRecyclerViewHeaderHolder(header, appTextColor, secondaryColor);

        headerHeight = holder.getHeaderHeight();

        return holder;
    }

    /**
     * Binds the representation of the header holder to the given view data.
     *
     * @param holder   the holder to be binded.
     * @param position the position of the binded holder.
     */
    @Override
    public void onBindHeaderViewHolder(@NonNull EventsRecyclerViewHeaderHolder holder, int position) {
        // The header shows the event at the header position, that is, the first event of its
        // section.
        holder.setHeaderViews(eventList.get(position));
    }
}
