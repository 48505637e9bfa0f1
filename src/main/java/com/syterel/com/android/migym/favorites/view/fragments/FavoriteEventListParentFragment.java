/*
 * Base fragment for the favorite-events screens, holding the state and load logic they share. init
 * gets the GymManager, the background color and a new FavoriteController. Between onStart and
 * onStop it listens for the "read_favorite_schedules_async_completed" broadcast and forwards it to
 * the favoriteScheduleAsyncTaskCompleted hook, which subclasses override.
 * startFavoriteScheduleAsyncTask requests favorite events through FavoriteEventsService, guarded
 * by a global running flag so that only one request runs at a time. When used directly, it hosts a
 * FavoriteEventListFragment in its child frame. The progress methods cast the host activity to
 * FavoritesEventListActivity.
 */
package com.syterel.com.android.migym.favorites.view.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.favorites.Services.FavoriteEventsService;
import com.syterel.com.android.migym.favorites.controller.FavoriteController;
import com.syterel.com.android.migym.favorites.view.activities.FavoritesEventListActivity;
import com.syterel.com.migym.memberme.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class FavoriteEventListParentFragment extends Fragment{

    protected FavoriteController favoriteController;
    protected GymManager gymManager;
    /**
     * Passed on as the refresh argument of the hosted FavoriteEventListFragment.
     */
    protected boolean refreshFavoriteEventsfromAPI = false; // check if favorite data should be fetched from API

    /**
     * Holds -1 until init sets the real color.
     */
    protected int backgroundColor = -1;
    /**
     * No-argument constructor, used by the subclass newInstance methods and by framework
     * re-creation.
     */
    public FavoriteEventListParentFragment(){}

    public FavoriteEventListParentFragment(boolean isFromAPI){
        refreshFavoriteEventsfromAPI = isFromAPI;
    }

    /**
     * Get instance of GymManager and set up the shared fragment state
     */
    protected void init(Fragment fragment){
        gymManager = GymManager.getInstance(getActivity());
        backgroundColor = Utilities.getBackgroundColor();
        favoriteController = new FavoriteController();
        // Stores the fragment's class name in a static field of GymManager.
        GymManager.CURRENT_OPEN_ACTIVITY = (fragment.getClass().getName()).toString();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.favorites_base_activity,container,false);
        // init runs before the background is applied, because it sets backgroundColor.
        init(this);

        view.setBackgroundColor(backgroundColor);
        proceedToFavoritesListFragment();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Cover fragment with overlay
     */
    protected void showProgressDialog(){
        ((FavoritesEventListActivity) getActivity()).showProgressDialog();
    }


    /**
     * Remove the progress overlay
     */
    protected void dismissProgressDialog(){
        ((FavoritesEventListActivity) getActivity()).dismissProgressDialog();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so completion broadcasts are handled
        // only while the fragment is started.
        getActivity().registerReceiver(readFavoriteScheduleAsyncListener, new IntentFilter("read_favorite_schedules_async_completed"));
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().unregisterReceiver(readFavoriteScheduleAsyncListener);
    }

    /**
     * Re-fetch favorite data from API and then proceed
     */
    protected void startFavoriteScheduleAsyncTask(){

        // if not running, only then proceed with this call, if it is already running wait for it to finish
        if(!GymConstants.IS_READ_FAVORITE_SCHEDULES_ASYNC_RUNNING) {

            FavoriteEventsService favoriteIntentService = new FavoriteEventsService(getActivity());
            if (favoriteIntentService.countObservers() > 0)
                favoriteIntentService.deleteObservers();

            // read favorite data from API if MySchedule settings data exist already
            if (Preferences.doesMyScheduleSettingsExist(getActivity())) {
                Map favoriteDataMap = Preferences.getMyScheduleObjects(getActivity());
                if (favoriteDataMap != null) {

                    ArrayList favoriteLocationList = new ArrayList<>();

                    // Expects the stored map to hold the location ids under "location_ids" as an
                    // Object array.
                    Object[] locationsArray = (Object[]) favoriteDataMap.get("location_ids");
                    favoriteLocationList.addAll(Arrays.asList(locationsArray));

                    // if atleast one favorite location exists
                    if(favoriteLocationList.size() > 0) {
                        // The flag is set before the request so that calls made during the load
                        // skip starting another one.
                        GymConstants.IS_READ_FAVORITE_SCHEDULES_ASYNC_RUNNING = true;
                        favoriteIntentService.getFavoriteEventsfromAPI(favoriteLocationList);
                    }
                }
            }
        }
    }

    /**
     * Receives message when reading the favorite schedules has completed
     */
    private final BroadcastReceiver readFavoriteScheduleAsyncListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Ignores the broadcast when the fragment is no longer attached, since the hooks use
            // the activity and views.
            if(getActivity() != null && isAdded()){
                favoriteScheduleAsyncTaskCompleted();
            }
        }
    };

    /**
     * Default hook that does nothing; subclasses override it to rebind after a load.
     */
    protected void favoriteScheduleAsyncTaskCompleted(){}


    /**
     * Proceed to favorites list fragment
     */
    private void proceedToFavoritesListFragment(){

        FavoriteEventListFragment favoriteEventListFragment = FavoriteEventListFragment.newInstance(refreshFavoriteEventsfromAPI);
        // Replaces the content of favorites_frame with the list fragment and adds the change to
        // the child back stack under its tag.
        getChildFragmentManager()
                .beginTransaction()
                .addToBackStack(FavoriteEventListFragment.TAG)
                .replace(R.id.favorites_frame,favoriteEventListFragment,FavoriteEventListFragment.TAG)
                .commit();
    }
}
