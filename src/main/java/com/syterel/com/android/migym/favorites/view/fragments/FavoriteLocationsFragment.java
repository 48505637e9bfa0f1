/*
 * Shows every gym location from gymManager as a searchable list with the selected gyms marked,
 * sorted by distance from the device when its position is known, and reports the selection count
 * to a FavoriteLocationsListener. The selection and device coordinates come from the arguments,
 * and the selection goes into the inherited ALL_SELECTED_LOCATIONS_LIST with a separate copy kept
 * for restoring on an unconfirmed back. The list is read synchronously at creation, while a swipe
 * refresh calls getChainGymsFromAPI, whose completion callback reloads it. On back, the listener
 * is told either that locations were chosen or that all were cleared.
 */
package com.syterel.com.android.migym.favorites.view.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.networkutils.NetworkUtil;
import com.syterel.com.android.migym.Utility.recyclerviewutils.RecyclerviewUtil;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.favorites.adapter.FavoriteLocationsRecyclerAdapter;
import com.syterel.com.android.migym.favorites.view.interfaces.FavoriteLocationsListener;
import com.syterel.com.android.migym.favorites.view.interfaces.SearchFilterListener;
import com.syterel.com.migym.memberme.R;

import java.util.ArrayList;
import java.util.List;

public class FavoriteLocationsFragment extends FavoritesSetupParentFragment implements SearchFilterListener,
        SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "tagSelectFavoriteLocationsFragment";
    private static final String EXTRA_GYM_LIST = "selectedGyms";
    private static final String EXTRA_DEVICE_LATITUDE = "extraDeviceLatitude";
    private static final String EXTRA_DEVICE_LONGITUDE = "extraDeviceLongitude";

    private FavoriteLocationsListener locationsListener;
    private FavoriteLocationsRecyclerAdapter locationsAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private boolean isLoadLocationsFromAPI = false;
    private RecyclerView locationsListRecyclerView;
    private List<Gym> allLocations;
    private double deviceLatitude;
    private double deviceLongitude;

    private TextView placeholderTextView;
    /**
     * Copy of the selection taken at creation and restored by onGoBackKeyPressed(false); it stays
     * this empty list when no selection is passed in.
     */
    private ArrayList<Gym> temporaryLocationsList = new ArrayList<>();

    /**
     * Longitude comes before latitude in the parameters, and each is stored under its own key, so
     * callers must keep that order.
     */
    public static FavoriteLocationsFragment newInstance(ArrayList<Gym> selectedGymList, double locationLongitude, double locationLatitude) {
        final FavoriteLocationsFragment fragment = new FavoriteLocationsFragment();
        final Bundle args = new Bundle();
        args.putSerializable(EXTRA_GYM_LIST, selectedGymList);
        args.putDouble(EXTRA_DEVICE_LATITUDE, locationLatitude);
        args.putDouble(EXTRA_DEVICE_LONGITUDE, locationLongitude);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        init(this);

        final View view = inflater.inflate(R.layout.favorite_selcection_layout, container, false);
        view.setBackgroundColor(backgroundColor);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        locationsListRecyclerView = RecyclerviewUtil.initializeRecyclerView(view, R.id.recyclerView,
                getActivity());

        locationsAdapter = new FavoriteLocationsRecyclerAdapter(getActivity(), new ArrayList<Gym>(), new ArrayList<Gym>(), null);
        locationsListRecyclerView.setAdapter(locationsAdapter);

        // The selection is read back by a cast from the serialized argument, and the copy is made
        // only when it is non-null and non-empty.
        ALL_SELECTED_LOCATIONS_LIST = (ArrayList<Gym>) getArguments().getSerializable(EXTRA_GYM_LIST);
        if (ALL_SELECTED_LOCATIONS_LIST!=null && ALL_SELECTED_LOCATIONS_LIST.size() > 0){
            temporaryLocationsList = new ArrayList<>((ArrayList<Gym>) getArguments().getSerializable(EXTRA_GYM_LIST));
        }

        // Clears the inherited flag that makes FavoriteInstructorsFragment fetch from the API
        // before loading its list.
        REFRESH_CLASSES_AND_INSTRUCTORS_FROM_API = false;
        allLocations = readFilteredLocationsForGym("");

        placeholderTextView = (TextView) view.findViewById(R.id.favorite_placeholder_text);
        placeholderTextView.setText(getResources().getString(R.string.myschedule_no_locations_placeholder));
        placeholderTextView.setTextColor(iconTintColor);

        // The placeholder view must be found before this call because setLocationsToAdapter sets
        // its visibility.
        setLocationsToAdapter(ALL_SELECTED_LOCATIONS_LIST, allLocations);

        setupSearchFilter(view);

        NetworkUtil.showAlertIfOffline(
                view.findViewById(R.id.main_layoutview),
                getActivity(),
                -1,
                -1);
        return view;
    }

    /**
     * Reloads the unfiltered list, so any search text is not reapplied. allLocations is set to
     * the reloaded list, and onCancelSearchClicked restores that one.
     */
    @Override
    protected void chainGymsFromAPIAsyncTaskCompleted() {
        List<Gym> filteredLocationList = readFilteredLocationsForGym("");
        allLocations = filteredLocationList;
        setLocationsToAdapter(ALL_SELECTED_LOCATIONS_LIST, filteredLocationList);
        dismissProgressDialog();
    }

    private List<Gym> readFilteredLocationsForGym(String searchText) {
        final List<Gym> allLocations = gymManager.getAllGymLocations();
        final List<Gym> filteredLocationList = new ArrayList<>();

        // Unlike the instructor search there is no trim, so a search of " " keeps only gyms whose
        // names contain a space.
        if (searchText.equals("")){
            filteredLocationList.addAll(allLocations);
        }else{
            for (int i = 0; i < allLocations.size(); i++) {
                if (allLocations.get(i).getName().toLowerCase().contains(searchText.toLowerCase())) {
                    filteredLocationList.add(allLocations.get(i));
                }
            }
        }
        return filteredLocationList;
    }

    private void setLocationsToAdapter(ArrayList<Gym> selectedLocations, List<Gym> locations) {
        if (locations == null || locations.size() == 0){
            placeholderTextView.setVisibility(View.VISIBLE);
        }else{
            placeholderTextView.setVisibility(View.GONE);
        }
        // The coordinates are read from the arguments on every call, and a missing one defaults to
        // 0.
        deviceLatitude = getArguments().getDouble(EXTRA_DEVICE_LATITUDE, 0);
        deviceLongitude = getArguments().getDouble(EXTRA_DEVICE_LONGITUDE, 0);
        // With a null list the adapter keeps its old data but is still notified below; a position
        // with either coordinate exactly 0 counts as unknown, so latitude 0 with longitude 30
        // takes the else branch.
        if (locations != null) {
            // Sort by distance only when a device position is known
            if (deviceLatitude != 0 && deviceLongitude != 0) {
                for (Gym location : locations) {
                    // The locale country is passed with each gym to setGymDistance, which sets
                    // that gym's distance from the device.
                    final String country = getResources().getConfiguration().locale.getCountry();
                    Utilities.setGymDistance(location, deviceLatitude, deviceLongitude, country);
                }
                // The return value is not used, so the adapter gets the list in whatever order
                // this call leaves it.
                Utilities.sortListByDistance(locations);
            } else {
                for (Gym location : locations) {
                    // Resetting to 0.0 stops a distance set by an earlier call from staying on
                    // these gym objects.
                    location.setDistance(0.0);
                }
            }
            locationsAdapter.addLocationsList(locations);
            locationsAdapter.addTotalSelectedLocations(selectedLocations);
            locationsAdapter.setListener(locationsListener);
        }
        locationsAdapter.notifyDataSetChanged();
        // Unlike onGoBackKeyPressed, this path allows the listener to be unset, so the count is
        // just not reported.
        if (locationsListener!=null)
            locationsListener.selectedLocationsCount(selectedLocations != null ? selectedLocations.size() : 0);
    }

    public void setLocationsListener(Object locationsListener) {
        this.locationsListener = (FavoriteLocationsListener) locationsListener;
    }

    public void onGoBackKeyPressed(boolean done){
        dismissProgressDialog();
        if (!done){
            ALL_SELECTED_LOCATIONS_LIST = temporaryLocationsList;
        }
        // The shared selection must not be null here: an unconfirmed back with no selection passed
        // in restores the empty copy, which leads to allLocationsCleared.
        if (ALL_SELECTED_LOCATIONS_LIST.size() > 0){
            locationsListener.locationsChosen();
        }else{
            locationsListener.allLocationsCleared();
        }
    }

    @Override
    public void onCancelSearchClicked() {
        setLocationsToAdapter(ALL_SELECTED_LOCATIONS_LIST, allLocations);
    }

    @Override
    public void onSearchButtonClicked(String searchText) {
        List<Gym> filteredList = readFilteredLocationsForGym(searchText);
        setLocationsToAdapter(ALL_SELECTED_LOCATIONS_LIST, filteredList);
    }

    @Override
    public void onRefresh() {
        // The refreshed gyms arrive through chainGymsFromAPIAsyncTaskCompleted, which resets
        // allLocations and shows the full list again, and the spinner is hidden after 1000 ms
        // either way.
        getChainGymsFromAPI(getActivity());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

}
