/*
 * Shows the user's favorited events grouped by date with sticky headers, and a day-selection pager
 * that scrolls the list to the chosen day. When the view is created,
 * checkIfFavoriteLocationChanged either starts a load from the API and waits for the
 * broadcast-driven favoriteScheduleAsyncTaskCompleted, or binds the stored events at once. The
 * completion hook calls the same check again, so the stored events are bound once the load is
 * done. The layout manager's scroll state is saved into the controller in onPause and restored in
 * onResume. Swipe-to-refresh starts another load, whose completion also rebinds the list.
 */
package com.syterel.com.android.migym.favorites.view.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.recyclerviewutils.RecyclerviewStickyHeaderDecoration;
import com.syterel.com.android.migym.Utility.recyclerviewutils.RecyclerviewUtil;
import com.syterel.com.android.migym.adapters.DaySelectViewPagerAdapter;
import com.syterel.com.android.migym.adapters.EventByDateRecyclerAdapter;
import com.syterel.com.android.migym.data.datamodels.Event;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.migym.memberme.R;

import java.util.ArrayList;
import java.util.Date;

public class FavoriteEventListFragment extends FavoriteEventListParentFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "tagFavoriteEventListFragment";

    /**
     * Argument key for the boolean that asks for the favorite events to be reloaded from the API.
     */
    private static final String EXTRA_IS_REFRESH_FAVORITES_API = "refresh_favorites_api";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private EventByDateRecyclerAdapter adapter;
    private AppBarLayout appbarLayout;
    /**
     * Makes the pager jump to the current week only the first time the adapter reports it, even
     * after the list is rebound.
     */
    private boolean didExecuteDaySelectCurrentWeek = false;
    /**
     * Cleared as soon as a load starts, so that the completion pass binds the events instead of
     * loading again.
     */
    private boolean isFavoriteEventsChanged = false;

    private ViewPager daySelectPager;
    private RecyclerviewStickyHeaderDecoration eventHeaderDecoration;

    public static FavoriteEventListFragment newInstance(boolean refreshFavoritesApi){

        FavoriteEventListFragment fragment = new FavoriteEventListFragment();
        Bundle bundle = new Bundle();

        bundle.putBoolean(EXTRA_IS_REFRESH_FAVORITES_API, refreshFavoritesApi);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.init(this);
        View view = inflater.inflate(R.layout.fragment_favorite_event_list,container,false);

        view.setBackgroundColor(backgroundColor);
        mRecyclerView = RecyclerviewUtil.initializeRecyclerView(view,R.id.recyclerView,getActivity());
        appbarLayout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
        daySelectPager = (ViewPager) view.findViewById(R.id.day_select_pager);

        daySelectPager.setBackgroundColor(Utilities.setAlphaToColor(GymConfig.getInstance().getTheme_secondary_color() , 0.5f));
        // With no arguments the flag stays false and the stored events are shown.
        if(getArguments() != null)isFavoriteEventsChanged = getArguments().getBoolean(EXTRA_IS_REFRESH_FAVORITES_API); // true when favorite events have to be re-read from API


        // set swipe to refresh
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        checkIfFavoriteLocationChanged();

        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Relies on initializeRecyclerView having set a layout manager; getLayoutManager() is
        // dereferenced without a null check.
        favoriteController.setRecyclerviewScrollState(mRecyclerView.getLayoutManager().onSaveInstanceState());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The saved state is null until onPause has run once, so the first resume restores
        // nothing.
        if(favoriteController.getRecyclerviewScrollState() != null){
            mRecyclerView.getLayoutManager().onRestoreInstanceState(favoriteController.getRecyclerviewScrollState());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * If favorite events changed or are still being read, re-read favorite data from API, otherwise show the stored events
     */
    private void checkIfFavoriteLocationChanged(){

        // The cast needs getUserFavoritedEvents to return an ArrayList, otherwise it throws
        // ClassCastException; the list is read before the branch even though only the else branch
        // uses it.
        ArrayList<Event> allEvents = (ArrayList<Event>) gymManager.getUserFavoritedEvents();

        // If a load is already running, startFavoriteScheduleAsyncTask starts nothing new, so this
        // just shows the overlay and waits for the running load's completion broadcast.
        if(isFavoriteEventsChanged || GymConstants.IS_READ_FAVORITE_SCHEDULES_ASYNC_RUNNING) {
            isFavoriteEventsChanged = false;
            showProgressDialog();
            startFavoriteScheduleAsyncTask();
        }
        else
        {
            setClassesToAdapter(allEvents);
        }
    }

    @Override
    protected void favoriteScheduleAsyncTaskCompleted() {
        super.favoriteScheduleAsyncTaskCompleted();
        dismissProgressDialog();
        // isFavoriteEventsChanged is false by now, so this pass binds the events unless the global
        // running flag is still set.
        checkIfFavoriteLocationChanged();
    }

    private void setClassesToAdapter(ArrayList<Event> eventsList) {

        // Covers the case where gymManager was never set by init.
        if(gymManager == null)
            gymManager = GymManager.getInstance(getActivity());

        // Location names are shown only when the gym has more than one location; for example, 2
        // locations gives true and 1 gives false.
        boolean hasMultipleLocations = gymManager.getAllGymLocations().size() > 1 ? true : false;

        if(eventsList != null && eventsList.size() > 0) {

            appbarLayout.setVisibility(View.VISIBLE);
            // A new adapter is built on every bind, with the favorite date separators used for the
            // grouped rows.
            adapter = new EventByDateRecyclerAdapter(getActivity(), eventsList, gymManager.getFavoriteDateSeperators(), hasMultipleLocations);
            mRecyclerView.setAdapter(adapter);

            // set sticky header decoration for recyclerview
            if(eventHeaderDecoration != null) mRecyclerView.removeItemDecoration(eventHeaderDecoration);
            // The old decoration is removed first so that headers from the previous adapter are
            // not drawn as well.
            eventHeaderDecoration = new RecyclerviewStickyHeaderDecoration(adapter);
            // The previous header decoration is replaced by one inserted at position 1 of the decoration list.
            mRecyclerView.addItemDecoration(eventHeaderDecoration, 1);

            // set pager adapter
            setUpDaySelectViewPager(eventsList);
        } else {
            // With no events, the app bar is hidden and both the adapter and the header decoration
            // are detached.
            appbarLayout.setVisibility(View.GONE);
            if(eventHeaderDecoration != null) mRecyclerView.removeItemDecoration(eventHeaderDecoration);
            eventHeaderDecoration = null;
            mRecyclerView.setAdapter(null);
        }
    }


    private void setUpDaySelectViewPager(ArrayList<Event> eventsList) {

        // The pager's range runs from the first event's start date to the last event's start date,
        // so the order of the list sets the range; the list must be non-empty, which
        // setClassesToAdapter checks.
        Date startingDate = eventsList.get(0).getStartingDate();
        Date endingDate = eventsList.get(eventsList.size() - 1).getStartingDate();

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        final DaySelectViewPagerAdapter daySelectViewPagerAdapter = new DaySelectViewPagerAdapter(fragmentManager, startingDate, endingDate, eventsList);

        daySelectViewPagerAdapter.setDaySelectListener(new DaySelectViewPagerAdapter.DaySelectPagerInterface() {
            @Override
            public void didSelectDate(Date date) {
                // Scrolls the list to the picked date through the current adapter field.
                RecyclerviewUtil.smoothScrollRecyclerViewToDate(date, adapter, mRecyclerView);
            }

            @Override
            public void didLocateCurrentWeekIndex(int index) {

                if(!didExecuteDaySelectCurrentWeek) {
                    // Moves to the week index reported by the adapter, and only once per fragment
                    // instance.
                    daySelectPager.setCurrentItem(index, true);
                    didExecuteDaySelectCurrentWeek = true;
                }
            }
        });

        daySelectPager.setAdapter(daySelectViewPagerAdapter);
        showDaySelect();
    }


    private void showDaySelect(){
        daySelectPager.setVisibility(View.VISIBLE);
    }
    @Override
    public void onRefresh() {
        // Unlike the creation path, no flag is checked here; startFavoriteScheduleAsyncTask itself
        // skips the request when a load is already running.
        showProgressDialog();
        startFavoriteScheduleAsyncTask();
        // The refresh spinner is stopped after 1000 ms, separately from the progress overlay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

}
