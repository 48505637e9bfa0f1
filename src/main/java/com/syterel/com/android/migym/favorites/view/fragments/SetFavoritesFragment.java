/*
 * Shows the user's chosen favourite locations, classes and instructors in three lists, read from
 * the selection lists inherited from FavoritesSetupParentFragment, and lets the user open a picker
 * for each. onCreateView binds the views and attaches the row click listeners, then calls
 * setupListviewItems. That method rebuilds every adapter and greys out and disconnects the class
 * and instructor rows until at least one location is chosen. Each selection callback refreshes the
 * same way, but a location selection first opens a two-button confirmation dialog, and only the
 * yes answer passes the stored gym on to the parent's handling. Row taps go to the enclosing
 * parent fragment's navigation methods.
 */
package com.syterel.com.android.migym.favorites.view.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.Utility.listenerinterfaces.DialogButtonClickListener;
import com.syterel.com.android.migym.Utility.networkutils.NetworkUtil;
import com.syterel.com.android.migym.Utility.recyclerviewutils.RecyclerviewUtil;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.favorites.adapter.FavoriteClassesRecyclerAdapter;
import com.syterel.com.android.migym.favorites.adapter.FavoriteInstructorRecyclerAdapter;
import com.syterel.com.android.migym.favorites.adapter.FavoriteLocationsRecyclerAdapter;
import com.syterel.com.migym.memberme.R;

public class SetFavoritesFragment extends FavoritesSetupParentFragment implements View.OnClickListener, DialogButtonClickListener {

    public static final String TAG = "tagSetFavoritesFragment";
    private TextView addLocationsTextView, addInstructorsTextView, addClassesTextView;
    private LinearLayout addLocationsLayout, addInstructorsLayout, addClassesLayout;
    private ImageView addLocationsImageView, addClassesRightArrow, addLocationsRightArrow, addInstructorsRightArrow, addclassesImageView, addInstructorsImageView;

    /**
     * Key under which newInstance stores its boolean argument in this fragment's arguments Bundle.
     */
    private static final String EXTRA_CHOSEN_LOCATIONS = "extraValidLocationsWereChosen";

    private RecyclerView listViewClasses;
    private RecyclerView listViewLocations;
    private RecyclerView listViewInstructors;

    private FavoriteClassesRecyclerAdapter favoriteClassesRecyclerAdapter;
    private FavoriteLocationsRecyclerAdapter favoriteLocationsRecyclerAdapter;
    private FavoriteInstructorRecyclerAdapter favoriteInstructorRecyclerAdapter;

    /**
     * need to indicate location has changed.
     */
    private boolean isLocationSelected = false;

    /**
     * Together with isLocationSelected, holds the arguments of the last location callback while
     * the confirmation dialog is open, so yesButtonClicked can pass them to the parent afterwards.
     */
    private Gym currentGymSelected = null;

    public SetFavoritesFragment() {

    }

    /**
     * Builds the fragment with its flag already in the arguments, so the value is still there when
     * the system recreates the fragment from its saved arguments.
     */
    public static SetFavoritesFragment newInstance(boolean validLocations) {
        SetFavoritesFragment setFavoritesFragment = new SetFavoritesFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_CHOSEN_LOCATIONS, validLocations);
        setFavoritesFragment.setArguments(bundle);

        return setFavoritesFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called first, before the inherited backgroundColor, gymConfig and colour fields are read
        // below.
        super.init(this);

        View rootView = inflater.inflate(R.layout.set_favorites_fragment, container, false);

        rootView.setBackgroundColor(backgroundColor);

        addLocationsTextView = (TextView) rootView.findViewById(R.id.myschedule_choose_locations_button);
        addInstructorsTextView = (TextView) rootView.findViewById(R.id.myschedule_choose_instructors_button);
        addClassesTextView = (TextView) rootView.findViewById(R.id.myschedule_choose_classes_button);

        LinearLayout addLocationsMainLayout = (LinearLayout) rootView.findViewById(R.id.add_locations_mainlayout);
        // With a single gym there is nothing to choose, so the whole locations section is hidden.
        if (gymConfig.isOnlyOneGym()) {
            addLocationsMainLayout.setVisibility(View.GONE);
        }

        addLocationsLayout = (LinearLayout) rootView.findViewById(R.id.add_locations_layout);
        addClassesLayout = (LinearLayout) rootView.findViewById(R.id.add_classes_layout);
        addInstructorsLayout = (LinearLayout) rootView.findViewById(R.id.add_instructors_layout);

        addLocationsImageView = (ImageView) rootView.findViewById(R.id.iv_add_locations);
        addclassesImageView = (ImageView) rootView.findViewById(R.id.iv_add_classes);
        addInstructorsImageView = (ImageView) rootView.findViewById(R.id.iv_add_instructors);

        addLocationsRightArrow = (ImageView) rootView.findViewById(R.id.iv_add_locations_right_arrow);
        addClassesRightArrow = (ImageView) rootView.findViewById(R.id.iv_add_classes_right_arrow);
        addInstructorsRightArrow = (ImageView) rootView.findViewById(R.id.iv_add_instructor_right_arrow);


        // The three recycler views must exist before setupListviewItems sets adapters on them at
        // the end of this method.
        listViewClasses = RecyclerviewUtil.initializeRecyclerView(rootView, R.id.classes_recyclerView, getActivity());
        listViewInstructors = RecyclerviewUtil.initializeRecyclerView(rootView, R.id.instructors_recyclerView, getActivity());
        listViewLocations = RecyclerviewUtil.initializeRecyclerView(rootView, R.id.locations_recyclerView, getActivity());

        addLocationsRightArrow.setColorFilter(iconTintColor);

        ((TextView) rootView.findViewById(R.id.myschedule_choose_instructions)).setTextColor(appTextColor);
        ((TextView) rootView.findViewById(R.id.my_schedule_title)).setTextColor(appTextColor);
        ((TextView) rootView.findViewById(R.id.myschedule_choose_classes_title)).setTextColor(appTextColor);
        ((TextView) rootView.findViewById(R.id.myschedule_choose_locations_title)).setTextColor(appTextColor);

        // Order matters: all three rows get listeners first, and setupListviewItems may then
        // remove the class and instructor listeners when no location is chosen.
        setViewListeners();
        setupListviewItems();


        NetworkUtil.showAlertIfOffline(rootView.findViewById(R.id.main_layoutview), getActivity(), -1, -1);
        return rootView;
    }

    /**
     * Called after every change to the selections. It replaces each adapter with a new one over
     * the current shared list and hides a list when it is null or empty. For example, with no
     * locations and two classes, the classes list is visible but the add-classes and
     * add-instructors rows are greyed out and cannot be tapped.
     */
    private void setupListviewItems() {
        boolean showClassesAndInstructors = false;
        if (ALL_SELECTED_CLASSES_LIST != null && ALL_SELECTED_CLASSES_LIST.size() > 0) {
            listViewClasses.setVisibility(View.VISIBLE);
            // The same shared list is passed as both adapter arguments, so the adapter reads the
            // live selection rather than a separate copy.
            favoriteClassesRecyclerAdapter = new FavoriteClassesRecyclerAdapter(ALL_SELECTED_CLASSES_LIST, ALL_SELECTED_CLASSES_LIST, this);
            listViewClasses.setAdapter(favoriteClassesRecyclerAdapter);
        } else {
            listViewClasses.setVisibility(View.GONE);
        }

        if (ALL_SELECTED_INSTRUCTORS_LIST != null && ALL_SELECTED_INSTRUCTORS_LIST.size() > 0) {
            listViewInstructors.setVisibility(View.VISIBLE);
            favoriteInstructorRecyclerAdapter = new FavoriteInstructorRecyclerAdapter(ALL_SELECTED_INSTRUCTORS_LIST, ALL_SELECTED_INSTRUCTORS_LIST, this);
            listViewInstructors.setAdapter(favoriteInstructorRecyclerAdapter);
        } else {
            listViewInstructors.setVisibility(View.GONE);
        }


        if (ALL_SELECTED_LOCATIONS_LIST != null && ALL_SELECTED_LOCATIONS_LIST.size() > 0) {
            listViewLocations.setVisibility(View.VISIBLE);
            favoriteLocationsRecyclerAdapter = new FavoriteLocationsRecyclerAdapter(getActivity(), ALL_SELECTED_LOCATIONS_LIST, ALL_SELECTED_LOCATIONS_LIST, this);
            listViewLocations.setAdapter(favoriteLocationsRecyclerAdapter);
        } else {
            listViewLocations.setVisibility(View.GONE);
        }

        // Classes and instructors can only be added once at least one location is in the list.
        if (ALL_SELECTED_LOCATIONS_LIST != null && ALL_SELECTED_LOCATIONS_LIST.size() > 0) {
            showClassesAndInstructors = true;
        }
        updateClassesAndInstructorsView(showClassesAndInstructors);
    }


    @Override
    public void favoriteLocationSelected(boolean isLocationSelected, Gym gym) {

        this.isLocationSelected = isLocationSelected;
        this.currentGymSelected = gym;

        if (!ALL_SELECTED_LOCATIONS_LIST.contains(gym)) {
            ALL_SELECTED_LOCATIONS_LIST.add(gym);
        }

        setupListviewItems();

        // This fragment is registered as the button listener, so the answer arrives in
        // yesButtonClicked or noButtonClicked.
        DialogUtils dialogUtils = new DialogUtils(getActivity());
        dialogUtils.createAlertWithTwobuttons("Reset Favorites?", "Removing a location will reset your instructor and class type favorites");
        dialogUtils.setDialogButtonClickListener(this);
    }

    @Override
    public void favoriteClassSelected(boolean isClassSelected, String className) {
        // The parent updates the shared class selection first, so the redraw that follows shows
        // the new state.
        super.favoriteClassSelected(isClassSelected, className);
        setupListviewItems();
    }

    @Override
    public void favoriteInstructorSelected(boolean isInstructorSelected, String instructorName) {
        super.favoriteInstructorSelected(isInstructorSelected, instructorName);
        setupListviewItems();
    }

    private void setViewListeners() {
        addLocationsLayout.setOnClickListener(this);
        addInstructorsLayout.setOnClickListener(this);
        addClassesLayout.setOnClickListener(this);
    }

    /**
     * The locations row always keeps its enabled colours; only the class and instructor rows
     * depend on the flag.
     */
    private void updateClassesAndInstructorsView(boolean isChosenLocationsValid) {
        addLocationsImageView.setColorFilter(iconTintColor);
        addLocationsTextView.setTextColor(appTextColor);

        if (isChosenLocationsValid) {
            showClassesAndInstructorsEnabledView();
        } else {
            showClassesAndInstructorsDisabledView();
        }
    }

    private void showClassesAndInstructorsDisabledView() {

        addclassesImageView.setColorFilter(disabledColor);
        addClassesRightArrow.setColorFilter(disabledColor);

        addInstructorsImageView.setColorFilter(disabledColor);
        addInstructorsRightArrow.setColorFilter(disabledColor);

        addClassesTextView.setTextColor(disabledColor);
        addInstructorsTextView.setTextColor(disabledColor);

        // Clearing the listeners makes these rows ignore taps until
        // showClassesAndInstructorsEnabledView attaches this fragment again.
        addClassesLayout.setOnClickListener(null);
        addInstructorsLayout.setOnClickListener(null);
    }

    private void showClassesAndInstructorsEnabledView() {
        addclassesImageView.setColorFilter(iconTintColor);
        addClassesRightArrow.setColorFilter(iconTintColor);

        addInstructorsImageView.setColorFilter(iconTintColor);
        addInstructorsRightArrow.setColorFilter(iconTintColor);

        addClassesTextView.setTextColor(appTextColor);
        addInstructorsTextView.setTextColor(appTextColor);

        addClassesLayout.setOnClickListener(this);
        addInstructorsLayout.setOnClickListener(this);
    }

    /**
     * Saves the current selections through the parent's setFavoriteSchedule when the user goes
     * back.
     */
    public void onGoBackKeyPressed() {
        setFavoriteSchedule();
    }

    @Override
    public void onClick(View view) {
        // The cast needs this fragment to be nested in a FavoritesSetupParentFragment; any other
        // parent throws ClassCastException, and a null parent throws NullPointerException.
        Fragment parentFragment = getParentFragment();

        switch (view.getId()) {
            case R.id.add_locations_layout:
                ((FavoritesSetupParentFragment) parentFragment).goToFavoriteLocationsFragment();
                break;

            case R.id.add_classes_layout:
                ((FavoritesSetupParentFragment) parentFragment).goToFavoriteClassesFragment();
                break;

            case R.id.add_instructors_layout:
                ((FavoritesSetupParentFragment) parentFragment).goToFavoriteInstructorsFragment();
                break;
        }
    }

    @Override
    public void yesButtonClicked(AlertDialog dialog) {
        dialog.dismiss();

        super.favoriteLocationSelected(this.isLocationSelected, this.currentGymSelected);
        setupListviewItems();
    }

    @Override
    public void noButtonClicked(AlertDialog dialog) {
        dialog.dismiss();
    }
}
