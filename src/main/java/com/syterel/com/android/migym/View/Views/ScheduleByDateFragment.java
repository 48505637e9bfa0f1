/*
 * Shows one gym's schedule as a date-sectioned list with sticky day headers, plus a day-selector
 * pager above it. Which events are picked depends on the category passed in the arguments: all
 * events, favourites, or one parent category. loadAdapterWithData fills the events field, and
 * loadEvents then copies it into the adapter, adding a separator at each change of day. The filter
 * methods clear the adapter and rebuild it from the same events field. Scroll position is kept in
 * the ScheduleController under categoryName, saved in onPause and restored in onResume. A delayed
 * task scrolls to today unless a saved position exists.
 */
package com.syterel.com.android.migym.View.Views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.MigymException;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.recyclerviewutils.RecyclerviewStickyHeaderDecoration;
import com.syterel.com.android.migym.Utility.recyclerviewutils.RecyclerviewUtil;
import com.syterel.com.android.migym.adapters.DaySelectViewPagerAdapter;
import com.syterel.com.android.migym.adapters.EventByDateRecyclerAdapter;
import com.syterel.com.android.migym.controller.ScheduleController;
import com.syterel.com.android.migym.data.datamodels.Event;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.migym.memberme.R;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ScheduleByDateFragment extends BaseScheduleFragment implements SwipeRefreshLayout.OnRefreshListener {

    private String categoryName;
    public static String KEY_PARENT_CATEGORY = "subcategoryParent";
    public ArrayList<Event> events = null;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private boolean shouldDisplayLocations = false;
    private RecyclerView mRecyclerView;
    private ScheduleController scheduleController;
    private RecyclerviewStickyHeaderDecoration recyclerviewStickyHeaderDecoration;
    private TextView noEventsTextView;
    private ViewPager daySelectPager;
    private boolean didExecuteDaySelectCurrentWeek = false;
    /**
     * Holds the host activity. onPause sets it to null so the delayed scroll task does nothing
     * while the fragment is paused; onResume sets it again.
     */
    private Context instance;
    /**
     * Both colours stay at -1 until onCreateView reads them from the theme configuration.
     */
    private int backgroundColor = -1;
    private int textColor = -1;
    private GymConfig gymConfig;
    private GymManager gymManager;
    /**
     * Static, so every instance of this fragment shares one background thread for delayed tasks.
     */
    private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();  //Creating a scheduler service for time management


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Runs before the arguments are read below; those reads then overwrite gymName and
        // currentScheduleTabType.
        onRestoreInstanceState(savedInstanceState);

        instance = getActivity();
        gymManager = GymManager.getInstance(instance);
        gymConfig = GymConfig.getInstance();
        backgroundColor = Utilities.getBackgroundColor();
        textColor = gymConfig.getTheme_text_color();
        isTimeFilterON = gymConfig.isTimeFilterON();

        View v = inflater.inflate(R.layout.fragment_schedules_by_date, container, false);

        mRecyclerView = RecyclerviewUtil.initializeRecyclerView(v, R.id.recyclerView, getActivity());
        // The adapter starts empty; the list is filled later through loadAdapterWithData and the
        // filter methods.
        setEventByDateRecyclerViewAdapter(shouldDisplayLocations, mRecyclerView);

        v.findViewById(R.id.content_frame).setBackgroundColor(backgroundColor);

        v.findViewById(R.id.view_between_header_and_date_jump).setBackgroundColor(backgroundColor);

        gymName = getArguments().getString(getNameOfGym);
        category = (GymConstants.ScheduleCategory) getArguments().getSerializable(getCategory);
        currentScheduleTabType = getArguments().getInt( getScheduleTabType);
        List<Event> allEventList = GymManager.getInstance(getActivity()).getSelectedGym().getAllEvents();
        textviewComingSoon = (TextView) v.findViewById(R.id.textview_schedule_coming_soon);
        textviewComingSoon.setBackgroundColor(backgroundColor);
        // Shows the placeholder text when the selected gym has no events at all, whatever the
        // category.
        if (allEventList == null || allEventList.size() == 0) {

            displayPlaceHolderText( textviewComingSoon );

        }

        daySelectPager = (ViewPager) v.findViewById(R.id.day_select_pager);
        // The pager background is the theme's secondary colour at half opacity.
        daySelectPager.setBackgroundColor( Utilities.setAlphaToColor( GymConfig.getInstance().getTheme_secondary_color(), .5f ));

        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        noEventsTextView = (TextView) v.findViewById(R.id.textview_no_events);
        noEventsTextView.setTextColor(textColor);
        noEventsTextView.setBackgroundColor(backgroundColor);

        return v;
    }


    private void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The current field value is the default, so a bundle without the key leaves the field
            // as it is.
            gymName = savedInstanceState.getString("gymName", gymName);
            currentScheduleTabType = savedInstanceState.getInt("currentScheduleTabType", currentScheduleTabType);
        }
    }

    public void onSaveInstanceState(Bundle outState) {

        // Stored as a Serializable but read back with getString, which works because the value is
        // a String.
        outState.putSerializable("gymName", gymName);
        outState.putInt("currentScheduleTabType", currentScheduleTabType);

        setUserVisibleHint(true);
        super.onSaveInstanceState(outState);
    }

    public void onPause() {
        super.onPause();
        // The key is categoryName, which only loadCategoricalSchedule sets, so the other
        // categories share one entry under a null key.
        scheduleController.setSchedulesRecyclerviewScrollState(categoryName, mRecyclerView.getLayoutManager().onSaveInstanceState());
        instance = null;
    }

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
            scheduleController = new ScheduleController();
        // Scheduled here, before the view exists; the 800 ms delay gives onCreateView time to set
        // instance and the adapter.
        scrollToCurrentDate();
    }

    @Override
    public void onResume() {
        super.onResume();
        instance = getActivity();
        Log.d("TEST>>>>>>", "TEST>>>>>>>onResume");
        // Restores the scroll position that onPause saved, so returning to the screen does not
        // jump back to the top.
        if (scheduleController.getSchedulesRecyclerviewScrollState(categoryName) != null) {
            mRecyclerView.getLayoutManager().onRestoreInstanceState(scheduleController.getSchedulesRecyclerviewScrollState(categoryName));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void scrollToCurrentDate () {

        Runnable scrollTask = new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread, so the scroll itself is posted to the activity's UI
                // thread. It is skipped when the fragment is paused.
                if (instance != null) {
                    ((Activity) instance).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Not forced, so a saved scroll position takes priority over jumping
                            // to today.
                            smoothScrollToDate(new Date(), false );
                        }
                    });
                }

            }

        };
        worker.schedule(scrollTask, 800, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void loadAdapterWithData(GymConstants.ScheduleCategory category) {
        if (category == GymConstants.ScheduleCategory.BY_DATE) {
            loadByDateSchedule();
        } else if (category == GymConstants.ScheduleCategory.MY_SCHEDULE) {
            loadMyScheduleList();
        } else if (category == GymConstants.ScheduleCategory.SUBCATEGORY) {
            loadCategoricalSchedule();
        }
        // Every category ends here: loadEvents copies the chosen events field into the adapter.
        // For an empty list, the exception is only logged.
        catchBlankScheduleEventException();
    }

    private void loadByDateSchedule() {
        events = (ArrayList<Event>) gymManager.getSelectedGym().getAllEvents();
        if (events != null && events.size() > 0) {
            // For one particular app name, events in two category names are left out of the
            // by-date list.
            if (getResources().getString(R.string.app_name).equalsIgnoreCase("Y of Metro Chi")) {
                for (int i = 0; i < events.size(); i++) {
                    if (events.get(i).getCategoryName().equalsIgnoreCase("Open Gym") || events.get(i).getCategoryName().equalsIgnoreCase("Open Lap/Swim")) {
                        // After a removal the next event moves into index i, so i is decreased to
                        // check that index again rather than skip it.
                        events.remove(i);
                        i--;
                    } else {
                        updateRecyclerView(false);
                    }
                }
            } else {
                updateRecyclerView(false);
            }
        }
    }

    public void smoothScrollToDate( Date date, boolean forceScroll ) {
        if (eventadapter != null ) {
            // Scrolls only when no saved position exists, or when the caller forces it, as a
            // day-pager tap does.
            if ((scheduleController.getSchedulesRecyclerviewScrollState(categoryName) == null || forceScroll)) {
                RecyclerviewUtil.smoothScrollRecyclerViewToDate(date, eventadapter, mRecyclerView);
            }
        }
    }

    private void loadMyScheduleList() {
        // Location labels are turned on only when the gym has more than one location; nothing here
        // turns them off again.
        if (gymManager.getAllGymLocations().size() > 1) {
            shouldDisplayLocations = true;
        }
        events = (ArrayList<Event>) gymManager.getAllFavoriteEvents();
        if (events != null && events.size() > 0) {
            updateRecyclerView(shouldDisplayLocations);
        }
    }

    private void loadCategoricalSchedule() {

        categoryName = getArguments().getString(KEY_PARENT_CATEGORY);
        // Events are chosen by the selected gym, the parent category name from the arguments and
        // the current tab type.
        events = gymManager.getMainCategoryEventList(gymManager.getSelectedGym(), categoryName, currentScheduleTabType);
        if (events != null && events.size() > 0) {
            updateRecyclerView(false);
        }
    }

    private void loadEvents() throws MigymException {
       // An empty query passes the search check for every event, so only the time filter can leave
       // events out.
       loadEventsForQuery( "" );
    }

    private void loadEventsExcludingQuery(String query) throws MigymException {

        if (events != null && events.size() > 0) {
            // GymConstants.dateDefault is shared static state that holds the day of the last
            // separator. Resetting it to a fixed date first makes the first matching event always
            // start a section.
            GymConstants.dateDefault = "2007-10-10";
            for (Event eve : events) {
                // Events whose class name contains the query are skipped; only the others are
                // added.
                if (!eve.getClassName().contains(query)) {
                    // The first 10 characters of the start date give the day. For days A, A, B the
                    // adapter gets A1 plus a separator, then A2, then B1 plus a separator. Days
                    // are only compared with the previous event, so one separator per day needs
                    // events sorted by date.
                    if (!GymConstants.dateDefault.equalsIgnoreCase(eve.getStartDate().substring(0, 10))) {
                        GymConstants.dateDefault = eve.getStartDate().substring(0, 10);
                        //Add it as both event and separator
                        eventadapter.add(eve);
                        eventadapter.addSeparatorItem(eve);

                    } else {
                        eventadapter.add(eve);
                    }
                }
            }

            // Sizes the day pager from what the adapter now holds, not from the full events field.
            setupDaySelectViewPager( eventadapter.getEventList() );
        } else {

            textviewComingSoon.setVisibility(View.VISIBLE);
            textviewComingSoon.setTextColor( GymConfig.getInstance().getTheme_text_color());
            displayPlaceHolderText( textviewComingSoon );
            mRecyclerView.setVisibility(View.GONE);

            // Callers catch this exception and only log it; the placeholder text shown above is
            // what the user sees.
            throw new MigymException("Events are not loaded");
        }
    }

    private void setupDaySelectViewPager ( ArrayList<Event> eventList ) {
        // An empty adapter list shows the no-events text and leaves the pager as it was.
        if (eventList.size() > 0) {
            noEventsTextView.setVisibility(View.GONE);
            setUpDaySelectViewPager(eventList);
        } else {
            noEventsTextView.setVisibility(View.VISIBLE);
        }
    }

    private void setUpDaySelectViewPager(ArrayList<Event> eventList) {

        // The first and last entries set the date range of the pager, which assumes the adapter
        // list is ordered by date.
        Date mostEarlyEventDate = eventList.get(0).getStartingDate();
        Date mostLaterEventDate = eventList.get(eventList.size() - 1).getStartingDate();

        DaySelectViewPagerAdapter daySelectViewPagerAdapter = new DaySelectViewPagerAdapter( getChildFragmentManager(), mostEarlyEventDate, mostLaterEventDate, eventList);
        daySelectViewPagerAdapter.setDaySelectListener(new DaySelectViewPagerAdapter.DaySelectPagerInterface() {
            @Override
            public void didSelectDate(Date date) {

                // Forced, so a tapped day scrolls even when a saved scroll position exists.
                smoothScrollToDate( date, true );
            }

            @Override
            public void didLocateCurrentWeekIndex( final int index ) {
                //Post to the end of the UI message queue, only once
                if (!didExecuteDaySelectCurrentWeek) {

                    // Posting defers the page change until after the current UI work. The flag is
                    // set only once the post has run, and later calls then do nothing.
                    android.os.Handler uiHandler = new android.os.Handler();
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            daySelectPager.setCurrentItem(index, true);
                            didExecuteDaySelectCurrentWeek = true;
                        }
                    });
                }
            }
        });

        daySelectPager.setAdapter(daySelectViewPagerAdapter);
        // Opens the pager on the week that contains today.
        int positionForWeekContainingCurrentDate = daySelectViewPagerAdapter.getIndexForCurrentWeek();
        daySelectPager.setCurrentItem(positionForWeekContainingCurrentDate, true);
        showDaySelect();

    }

    @Override
    public void updatePageIndicator( int pos, int offs ) {

    }

    private void showDaySelect() {
        daySelectPager.setVisibility(View.VISIBLE);

    }

    private void loadEventsForQuery(String query) throws MigymException {

        if (events != null && events.size() > 0) {
            GymConstants.dateDefault = "2007-10-10";
            for (Event eve : events) {
                // An event is shown only if it passes both the search-query check and the time
                // filter from the base class. Events that fail either check are taken out of the
                // adapter.
                if (eventContainsSearchQuery(eve,query) && isTimFilterCheckPassed(isTimeFilterON, eve, getActivity())) {

                    boolean isSeparatorAdded = false;
                    if (!GymConstants.dateDefault.equalsIgnoreCase(eve.getStartDate().substring(0, 10))) {
                        GymConstants.dateDefault = eve.getStartDate().substring(0, 10);

                        //Add it as both event and separator
                        eventadapter.add(eve);
                        eventadapter.addSeparatorItem(eve);
                        isSeparatorAdded = true;

                    }

                    // Events that started a new day were already added together with their
                    // separator, so they are only added here otherwise.
                    if (!isSeparatorAdded) {
                        eventadapter.add(eve);
                    }
                } else {

                    eventadapter.remove( eve );
                }
            }

            setupDaySelectViewPager( eventadapter.getEventList() );
        } else {

            textviewComingSoon.setVisibility(View.VISIBLE);
            textviewComingSoon.setTextColor(GymConfig.getInstance().getTheme_text_color());
            displayPlaceHolderText( textviewComingSoon );
            mRecyclerView.setVisibility(View.GONE);

            throw new MigymException("Events are not loaded");
        }
    }

    /**
     * Despite its name, this method does the initial fill of the adapter; an empty event list is
     * logged to Crashlytics and not thrown further.
     */
    private void catchBlankScheduleEventException() {
        try {
            loadEvents();
        } catch (MigymException e) {
            Crashlytics.log(Log.ERROR, "ByDate", "Events are not loaded.");

        }
    }

    private Context getInstance() {

        // Gets the activity again when onPause has set instance to null.
        if (instance == null) {
            instance = getActivity();
        }

        return instance;
    }

    public void filterEventsForQuery(String query) {
        if (eventadapter != null) {
            // Clears the adapter and refreshes it first so the old rows are gone before the
            // filtered rows are added.
            eventadapter.clear();
            isFiltered = true;
            updateRecyclerView(shouldDisplayLocations);
            try {
                loadEventsForQuery( query );
            } catch (MigymException e) {
                Log.e(ScheduleByDateFragment.class.getName(), e.toString());
            }
            // If the query leaves no rows, an alert is shown and the full list comes back through
            // unfilterEvents.
            checkForResults(query);
        }
    }

    private void setEventByDateRecyclerViewAdapter (boolean shouldDisplay, RecyclerView recyclerView) {
        eventadapter = new EventByDateRecyclerAdapter(getInstance(), new ArrayList<Event>(), null, shouldDisplay );
        recyclerView.setAdapter(eventadapter);
        recyclerviewStickyHeaderDecoration = new RecyclerviewStickyHeaderDecoration(eventadapter);
        // The decoration is added at index 1 in the RecyclerView's list of decorations.
        recyclerView.addItemDecoration(recyclerviewStickyHeaderDecoration, 1);
    }

    /**
     * Unlike filterEventsForQuery, this method leaves isFiltered unchanged and does not check for
     * an empty result.
     */
    public void filterEventsExcludingQuery(String query) {
        if (eventadapter != null) {
            eventadapter.clear();
            updateRecyclerView(shouldDisplayLocations);
            try {
                loadEventsExcludingQuery(query);
            } catch (MigymException e) {
                Log.e(ScheduleByDateFragment.class.getName(), e.toString());
            }
        }

    }

    @Override
    public void unfilterEvents() {
        if (eventadapter != null) {
            eventadapter.clear();
            // Rebuilds the list from the empty query, so events that the time filter leaves out
            // stay hidden.
            clearFilterText();
            isFiltered = false;
            updateRecyclerView(shouldDisplayLocations);
            try {
                loadEvents();
            } catch (MigymException e) {
                Log.e(ScheduleByDateFragment.class.getName(), e.toString());
            }
        }
    }

    private void updateRecyclerView(boolean shouldDisplay) {
        eventadapter.updateShouldDisplayLocations(shouldDisplay);
        eventadapter.notifyDataSetChanged();
        // Header views are cached by the decoration, so the cache is cleared after each data
        // change so headers are built again from the new rows.
        recyclerviewStickyHeaderDecoration.clearHeaderCache();
    }

    private void checkForResults(String query) {
        if (eventadapter != null) {
            // getItemCount includes separator rows, so the check only passes when the adapter is
            // fully empty.
            if (eventadapter.getItemCount() < 1) {
                String alertMessage = getString(R.string.schedule_filter_none_message);
                ((BaseSherlockActivity) getActivity()).showAlertDialog(query, alertMessage, null, null);
                unfilterEvents();
            }
        }
    }

    @Override
    public void onRefresh() {
        // A refresh only starts when the current activity is a SchedulesActivity. It sets that
        // activity's static flag and asks it to reload events from the API.
        if(Utilities.currentActivity!=null && Utilities.currentActivity instanceof SchedulesActivity){
        (SchedulesActivity.refreshScheduleListFromAPI) = true;
        SchedulesActivity activty = (SchedulesActivity) Utilities.currentActivity;
        activty.getEventsListFromAPI(getActivity());
        activty.showProgressDialog();
        final Handler handler = new Handler();
        // The swipe spinner is hidden after 100 ms because the activity's progress dialog shows
        // the loading instead.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                mSwipeRefreshLayout.setRefreshing(false);

            }
        },100);
    }
    }

    public void refreshSchedules() {

    }
}
