package com.syterel.com.android.migym.View.Views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.datetimeutils.DateTimeUtil;
import com.syterel.com.android.migym.adapters.EventByDateRecyclerAdapter;
import com.syterel.com.android.migym.controller.ScheduleController;
import com.syterel.com.android.migym.data.datamodels.Event;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.migym.memberme.R;

import java.util.List;
import java.util.Locale;

/**
 * Base of the schedule tabs of SchedulesActivity: the argument keys, the search and time filter
 * checks, and loading the tab's events once its view exists.
 */
public abstract class BaseScheduleFragment extends Fragment {

    /*
     * Argument keys
     */
    public static final String getCategory = "category";
    public static final String getGym = "gym";
    public static final String getNameOfGym = "nameOfGym";
    public static final String getScheduleCategorization = "scheduleCategorization";
    public static final String getScheduleTabType = "scheduleTabType";

    protected GymConstants.ScheduleCategory category;
    protected int currentScheduleTabType;
    protected ScheduleController scheduleController;
    protected EventByDateRecyclerAdapter eventadapter;
    protected String gymName;
    protected boolean isTimeFilterON;
    protected TextView textviewComingSoon;
    public boolean isFiltered = false;

    protected abstract void loadAdapterWithData(GymConstants.ScheduleCategory category);

    public abstract void filterEventsForQuery(String query);

    public abstract void filterEventsExcludingQuery(String query);

    public abstract void unfilterEvents();

    public abstract void updatePageIndicator(int position, int previousPosition);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadAdapterWithData(category);
    }

    /**
     * Empties the search field of the schedules toolbar.
     */
    protected void clearFilterText() {
        if (getActivity() instanceof SchedulesActivity) {
            ((SchedulesActivity) getActivity()).clearFilterText();
        }
    }

    /**
     * Shows the text used when the gym has no schedule.
     */
    protected void displayPlaceHolderText(TextView placeHolder) {
        placeHolder.setVisibility(View.VISIBLE);
        placeHolder.setTextColor(GymConfig.getInstance().getTheme_text_color());
        placeHolder.setText(getString(R.string.tile_schedule_class_unknown));
    }

    /**
     * True when the query is blank or found, ignoring case, in the class, instructor, category,
     * subcategory, resource or location of the event.
     */
    protected boolean eventContainsSearchQuery(Event event, String query) {
        if (query == null || query.trim().equals("")) {
            return true;
        }
        String lowerQuery = query.trim().toLowerCase(Locale.getDefault());
        String[] fields = {event.getClassName(), event.getInstructorName(), event.getCategoryName(),
                event.getSubcategoryName(), event.getResourceName(), event.getLocation()};
        for (String field : fields) {
            if (field != null && field.toLowerCase(Locale.getDefault()).contains(lowerQuery)) {
                return true;
            }
        }
        return false;
    }

    /**
     * With the time filter on, an event passes only when its hour slot ("07:00 - 08:00", built as
     * in MasterDAO) is one of the gym's selected time filters.
     */
    protected boolean isTimFilterCheckPassed(boolean isTimeFilterON, Event event, FragmentActivity activity) {
        if (!isTimeFilterON) {
            return true;
        }
        List<String> selectedTimeFilters = GymManager.getInstance(activity).getSelectedGym().getSelectedTimeFiltersList();
        if (selectedTimeFilters == null || selectedTimeFilters.isEmpty()) {
            return true;
        }
        if (event.getStartDateInDb() == null) {
            return false;
        }
        String timeSlot = DateTimeUtil.getFormattedStringForTimeFilterStartTime(event.getStartDateInDb())
                + " - "
                + DateTimeUtil.getFormattedStringForTimeFilterAfterOneHour(event.getStartDateInDb());
        return selectedTimeFilters.contains(timeSlot);
    }
}
