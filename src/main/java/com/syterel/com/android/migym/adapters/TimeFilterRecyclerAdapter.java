/*
 * Binds each time filter string to a row whose label DateTimeUtil converts for display. The
 * adapter keeps its own selection list, which starts as a copy of the caller's. A tap on a row
 * toggles that filter in the selection, redraws the row and hands the listener a fresh copy of the
 * whole selection. addTimeFilterList and addTotalSelectedTimeFilters replace the data but do not
 * notify the RecyclerView, so the caller does that to redraw the rows.
 */
package com.syterel.com.android.migym.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.Utility.datetimeutils.DateTimeUtil;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.View.TimeFilterListener;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.migym.memberme.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the gym's hourly time filters ("07:00 - 08:00") in the device time format; a tap toggles
 * a filter. The selection is a copy, so the gym's own list changes only when the screen saves it.
 */
public class TimeFilterRecyclerAdapter extends RecyclerView.Adapter<TimeFilterRecyclerAdapter.MyViewHolder> {

    private final Context context;
    /**
     * The constructor stores the passed list itself. addTimeFilterList turns null into an empty
     * list, so getItemCount then returns 0.
     */
    private List<String> timeFilterList;
    /**
     * Final, so the reference never changes; its contents are replaced or toggled in place.
     */
    private final List<String> selectedTimeFilterList = new ArrayList<String>();
    private final TimeFilterListener listener;
    /**
     * Theme colours are read once at construction and applied to every holder.
     */
    private final int appTextColor;
    private final int iconTintColor;

    public TimeFilterRecyclerAdapter(Context context, ArrayList<String> timeFilters, ArrayList<String> selectedTimeFilters, TimeFilterListener listener) {
        this.context = context;
        this.timeFilterList = timeFilters;
        this.listener = listener;
        addTotalSelectedTimeFilters(selectedTimeFilters);
        appTextColor = GymConfig.getInstance().getTheme_text_color();
        iconTintColor = GymConfig.getInstance().getIconTintColor();
    }

    public void addTimeFilterList(List<String> timeFilters) {
        timeFilterList = timeFilters != null ? timeFilters : new ArrayList<String>();
    }

    public void addTotalSelectedTimeFilters(List<String> selectedTimeFilters) {
        // Clears before adding, so the call replaces the selection rather than merging into it;
        // null leaves nothing selected.
        selectedTimeFilterList.clear();
        if (selectedTimeFilters != null) {
            selectedTimeFilterList.addAll(selectedTimeFilters);
        }
    }

    public List<String> getSelectedTimeFilterList() {
        // A copy, so changes made by the caller or the listener do not touch the adapter's
        // selection.
        return new ArrayList<String>(selectedTimeFilterList);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView label;
        private final ImageView checkedIcon;
        private final LinearLayout mainLayoutView;

        public MyViewHolder(View view) {
            super(view);
            label = (TextView) view.findViewById(R.id.list_item_single_label);
            label.setTextColor(appTextColor);
            checkedIcon = (ImageView) view.findViewById(R.id.favorite_locations_star_image);
            // The image and tint are the same for every row; only the icon's visibility changes
            // per item, in setupRowView.
            checkedIcon.setImageResource(R.drawable.schedules_checked_icon);
            checkedIcon.setColorFilter(iconTintColor);
            mainLayoutView = (LinearLayout) view.findViewById(R.id.main_layoutview);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_selection_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final String timeFilter = timeFilterList.get(position);
        holder.label.setText(DateTimeUtil.getConvertedDisplayTimeForTimeFilter(timeFilter, context));
        setupRowView(holder, selectedTimeFilterList.contains(timeFilter));
        // Set on every bind, so a recycled row always toggles the filter it now shows.
        holder.mainLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with "07:00 - 08:00" selected, tapping its row makes this false. The
                // filter is removed, the row is drawn unselected and the listener receives an
                // empty list.
                boolean isSelectionClick = !selectedTimeFilterList.contains(timeFilter);
                if (isSelectionClick) {
                    selectedTimeFilterList.add(timeFilter);
                } else {
                    selectedTimeFilterList.remove(timeFilter);
                }
                setupRowView(holder, isSelectionClick);
                listener.timeFilterSelected(getSelectedTimeFilterList());
            }
        });
    }

    private void setupRowView(MyViewHolder holder, boolean isSelected) {
        holder.mainLayoutView.setBackgroundColor(isSelected ? Utilities.getSecondaryColor() : Utilities.getBackgroundColor());
        // INVISIBLE keeps the icon's space in the layout, so the label does not shift between
        // states.
        holder.checkedIcon.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return timeFilterList.size();
    }
}
