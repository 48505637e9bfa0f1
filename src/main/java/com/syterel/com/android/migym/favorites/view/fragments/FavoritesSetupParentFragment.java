/*
 * Runs a favorites setup flow and hosts its screens in a child container. On creation it reads gym
 * locations from GymManager, or starts a ChainGymsService fetch and resumes when the
 * "read_chain_gyms_async_task_finished" broadcast arrives; then it shows SetFavoritesFragment.
 * Picker fragments for locations, instructors and classes report each toggle back through the
 * three listener interfaces, which edit static selection lists shared by every instance and
 * subclass. The action bar's Save/Done and Cancel taps go to whichever screen
 * FavoritesBaseActivity.CURRENT_FRAGMENT_NAME names. Saving subscribes or unsubscribes push
 * topics, writes the choices to Preferences and replaces the host activity with
 * FavoritesEventListActivity.
 */
package com.syterel.com.android.migym.favorites.view.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.pushnotificationutils.PushNotificationUtil;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.datamodels.LocationData;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.favorites.Services.ChainGymsService;
import com.syterel.com.android.migym.favorites.Services.FavoriteEventsService;
import com.syterel.com.android.migym.favorites.controller.FavoriteController;
import com.syterel.com.android.migym.favorites.view.SearchFilterView;
import com.syterel.com.android.migym.favorites.view.activities.FavoritesBaseActivity;
import com.syterel.com.android.migym.favorites.view.activities.FavoritesEventListActivity;
import com.syterel.com.android.migym.favorites.view.interfaces.FavoriteClassesListener;
import com.syterel.com.android.migym.favorites.view.interfaces.FavoriteInstructorsListener;
import com.syterel.com.android.migym.favorites.view.interfaces.FavoriteLocationsListener;
import com.syterel.com.android.migym.gps.service.GPSLocationServiceImpl;
import com.syterel.com.migym.memberme.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

public class FavoritesSetupParentFragment extends Fragment implements FavoriteLocationsListener, FavoriteClassesListener, FavoriteInstructorsListener{

    /**
     * Device coordinates handed to FavoriteLocationsFragment; the location callback sets both to 0
     * whenever no usable fix exists, so 0 stands for "unknown".
     */
    private double deviceLongitude;
    private double deviceLatitude;
    private GPSLocationServiceImpl locationProvider;
    protected GymManager gymManager;
    protected FavoriteController favoriteController;
    protected boolean isOnlyFreeSelected;
    /**
     * These lists are static, so every instance and subclass shares them, and they outlive this
     * fragment's view. goToSetFavoritesPage reassigns all but the removed list. The toggle
     * callbacks may set the class and instructor lists to null, so readers must check for null.
     */
    protected static ArrayList<Gym> ALL_SELECTED_LOCATIONS_LIST = new ArrayList<>();
    protected static ArrayList<Gym> ALL_REMOVED_LOCATIONS_LIST = new ArrayList<>();
    protected static ArrayList<String> ALL_SELECTED_INSTRUCTORS_LIST = new ArrayList<>();
    protected static ArrayList<String> ALL_SELECTED_CLASSES_LIST = new ArrayList<>();
    /**
     * Set true when the setup page opens or when a location is toggled or cleared. While it is
     * true, locationsChosen drops the class and instructor selections.
     */
    protected static boolean REFRESH_CLASSES_AND_INSTRUCTORS_FROM_API = false;
    protected GymConfig gymConfig;
    protected int appTextColor;
    /**
     * The -1 values only last until init fills these from GymConfig and Utilities.
     */
    protected int backgroundColor = -1;
    protected int iconTintColor = -1;
    protected int enabledColor = -1;
    protected int disabledColor = -1;
    private ActionBar actionBar;
    protected Gym selectedGym;

    /**
     * Listeners
     */
    private final BroadcastReceiver readChainGymsListAsyncListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts can arrive after the fragment is detached; the completion hook uses
            // getActivity(), so it must not run then.
            if ((getActivity() == null) || !(FavoritesSetupParentFragment.this.isAdded())) {
                return;
            }
            chainGymsFromAPIAsyncTaskCompleted();
        }
    };

    Gson gson = new Gson();

    /**
     * Must run before anything reads the colors, gymManager or favoriteController. It also records
     * the given fragment as the current screen in the static fields that the title and Done/Cancel
     * dispatch read.
     */
    protected void init(Fragment cuurentFragment){
        gymManager = GymManager.getInstance(getActivity());
        gymConfig = GymConfig.getInstance();
        selectedGym = gymManager.getSelectedGym();
        appTextColor = gymConfig.getTheme_text_color();
        iconTintColor = gymConfig.getIconTintColor();
        backgroundColor = Utilities.getBackgroundColor();
        enabledColor = Utilities.setAlphaToColor(appTextColor, 60);
        disabledColor = Utilities.setAlphaToColor(appTextColor, 95);
        favoriteController = new FavoriteController();

        // The simple name written here is what setPageTitleWithDoneCancelText and the Done/Cancel
        // handlers compare with the TAG_ constants.
        GymManager.CURRENT_OPEN_ACTIVITY = cuurentFragment.getClass().getName().toString();
        FavoritesBaseActivity.CURRENT_FRAGMENT_NAME = cuurentFragment.getClass().getSimpleName();
        FavoritesBaseActivity.CURRENT_FRAGMENT_OBJECT = cuurentFragment;
        // Count 0 adds no "(n)" suffix. The title text is chosen from the fragment name stored
        // just above.
        setPageTitleWithDoneCancelText(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.favorites_base_activity, container, false);
        // init must come before setBackgroundColor, because backgroundColor is still -1 until init
        // assigns it.
        init(this);

        view.setBackgroundColor(backgroundColor);
        // Location is requested at once so coordinates may be ready by the time the user opens the
        // locations picker.
        startLocationProvider();

        // This can start a network fetch; the layout is still returned right away, and the child
        // fragment is added later from the broadcast handler.
        redirectToSetFavoritesFragment();
        return view;
    }

    @Override
    public void onPause(){
        super.onPause();
        // locationProvider stays null if startLocationProvider threw before assigning it.
        if(locationProvider != null){
            locationProvider.removeLocationUpdates();
        }
    }

    private void redirectToSetFavoritesFragment(){
        List<Gym> gymArray = gymManager.getAllGymLocations();
        // A non-empty cached list opens the setup page at once. A null or empty list triggers the
        // fetch, and this method runs again when the fetch broadcast arrives.
        if (gymArray != null && gymArray.size() >0) {
            goToSetFavoritesPage(gymArray);
        } else {
            getChainGymsFromAPI(getActivity());
        }
    }

    protected void chainGymsFromAPIAsyncTaskCompleted() {
        // When the locations picker is the current screen, the broadcast is ignored, so the setup
        // page does not replace the picker under the user.
        if(!FavoritesBaseActivity.CURRENT_FRAGMENT_NAME.equals(FavoritesBaseActivity.TAG_SELECT_FAVORITE_LOCATIONS_FRAGMENT)) {
            redirectToSetFavoritesFragment();
            dismissProgressDialog();
        }
    }

    public void getChainGymsFromAPI(Context context) {

        // A global flag in GymConstants stops a second fetch while one is flagged as running; in
        // that case no progress dialog is shown either.
        if(!GymConstants.IS_CHAIN_GYMS_ASYNC_RUNNING) {
            showProgressDialog();
            // The flag is set before the request starts, so a repeat call made while it runs is
            // skipped.
            GymConstants.IS_CHAIN_GYMS_ASYNC_RUNNING = true;
            ChainGymsService readChainGyms = new ChainGymsService(context);
            if(readChainGyms.countObservers() > 0){
                readChainGyms.deleteObservers();
            }
            readChainGyms.getGymsListForChain("", "","", "");
        }
    }

    /**
     * Both dialog helpers cast the host to FavoritesBaseActivity, so this fragment only works
     * inside that activity.
     */
    protected void showProgressDialog() {
        ((FavoritesBaseActivity)getActivity()).showCircularProgressDialog();
    }

    protected void dismissProgressDialog() {
        ((FavoritesBaseActivity)getActivity()).dismissCircularProgressDialog();
    }

    @Override
    public void onStart () {
        // Registration in onStart pairs with unregistration in onStop, so broadcasts sent while
        // the fragment is stopped are not delivered to it.
        super.onStart();
        // Register for all the receivers
        getActivity().registerReceiver(readChainGymsListAsyncListener,
                new IntentFilter("read_chain_gyms_async_task_finished"));
        getActivity().registerReceiver(readFavoriteScheduleAsyncListener,
                new IntentFilter("read_favorite_schedules_async_completed"));
    }

    @Override
    public void onStop () {
        super.onStop();
        getActivity().unregisterReceiver(readChainGymsListAsyncListener);
        getActivity().unregisterReceiver(readFavoriteScheduleAsyncListener);
    }

    protected void startFavoriteScheduleAsyncTask() {

        // Only one schedule fetch is started at a time. If the flag shows one is already running,
        // no new request is made and the completion hook is called right away instead.
        if(!GymConstants.IS_READ_FAVORITE_SCHEDULES_ASYNC_RUNNING ) {
            GymConstants.IS_READ_FAVORITE_SCHEDULES_ASYNC_RUNNING = true;
            FavoriteEventsService favoriteEventsService = new FavoriteEventsService(getActivity());
            if(favoriteEventsService.countObservers() > 0){
                favoriteEventsService.deleteObservers();
            }
            favoriteEventsService.getEventListWithoutFilter(ALL_SELECTED_LOCATIONS_LIST);
        } else {
            // The same detachment guard the broadcast receivers use, because the hook may touch
            // the activity.
            if((getActivity() == null) || !(FavoritesSetupParentFragment.this.isAdded())) {
                return;
            }
            favoriteScheduleAsyncTaskCompleted();
        }
    }

    /**
     * Empty hook; subclasses override it to react when the favorite schedule data is ready,
     * whether from the broadcast or from the direct call above.
     */
    protected void favoriteScheduleAsyncTaskCompleted(){

    }

    private final BroadcastReceiver readFavoriteScheduleAsyncListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Guards against broadcasts that arrive after the fragment was detached, as the chain
            // gyms receiver does.
            if ((getActivity() == null) || !(FavoritesSetupParentFragment.this.isAdded())) {
                return;
            }
            favoriteScheduleAsyncTaskCompleted();
        }
    };

    private void goToSetFavoritesPage(List<Gym> gymLocationArray) {
        SetFavoritesFragment setFavoritesFragment;

        // Opening the setup page starts a fresh selection: the three selection lists are rebuilt
        // from saved preferences, not kept from earlier edits.
        REFRESH_CLASSES_AND_INSTRUCTORS_FROM_API = true;
        ALL_SELECTED_LOCATIONS_LIST = new ArrayList<>();
        ALL_SELECTED_INSTRUCTORS_LIST = new ArrayList<>();
        ALL_SELECTED_CLASSES_LIST = new ArrayList<>();

        // With exactly one gym location, that gym is always preselected; with two or more, only
        // the saved choices are restored.
        if(gymLocationArray != null && gymLocationArray.size() == 1 ) {
            ALL_SELECTED_LOCATIONS_LIST.add(gymLocationArray.get(0));
        }

        if(Preferences.doesMyScheduleSettingsExist(getActivity())){
            Map myScheduleMap = Preferences.getMyScheduleObjects(getActivity());
            if(myScheduleMap != null) {
                // The stored values are read as Object[] arrays. "location_ids" is read with no
                // containsKey check, unlike "events" and "instructors" below.
                List<Gym> savedGyms = new ArrayList<>(gymManager.readGymsForResultIds((List) Arrays.asList((Object[]) myScheduleMap.get("location_ids"))));
                // Removing the saved gyms that are already in the list before addAll keeps the
                // single preselected gym from appearing twice. This relies on Gym equality.
                savedGyms.removeAll(ALL_SELECTED_LOCATIONS_LIST);
                ALL_SELECTED_LOCATIONS_LIST.addAll(savedGyms);

                if(myScheduleMap.containsKey("events")) {
                    ALL_SELECTED_CLASSES_LIST = new ArrayList((Arrays.asList((Object[]) myScheduleMap.get("events"))));
                }
                if(myScheduleMap.containsKey("instructors")) {
                    ALL_SELECTED_INSTRUCTORS_LIST = new ArrayList((Arrays.asList((Object[]) myScheduleMap.get("instructors"))));
                }
                isOnlyFreeSelected = Preferences.isOnlyShownFreeClasses(getActivity());
            }
        }
        // The flag tells SetFavoritesFragment whether at least one location is selected.
        setFavoritesFragment = SetFavoritesFragment.newInstance(ALL_SELECTED_LOCATIONS_LIST != null && ALL_SELECTED_LOCATIONS_LIST.size() > 0);
        // The back stack entry name "tagSetFavoritesFragment" is what
        // popToSetFavoritesMainFragment pops back to.
        getChildFragmentManager().beginTransaction().addToBackStack("tagSetFavoritesFragment").replace(R.id.favorites_frame, setFavoritesFragment, "tagSetFavoritesFragment").commit();
    }

    public void goToFavoriteLocationsFragment() {
        // Coordinates are passed as they are now; if the location callback has not fired yet, both
        // are still 0.
        FavoriteLocationsFragment locationsFragment = FavoriteLocationsFragment.newInstance(ALL_SELECTED_LOCATIONS_LIST, deviceLongitude, deviceLatitude);
        locationsFragment.setLocationsListener(this);
        getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out, R.anim.slide_right_in, R.anim.slide_right_out).addToBackStack(null).replace(R.id.favorites_frame, locationsFragment, "tagSelectFavoriteLocationsFragment").commit();
    }

    public void goToFavoriteInstructorsFragment() {
        FavoriteInstructorsFragment instructorsFragment = FavoriteInstructorsFragment.newInstance(ALL_SELECTED_INSTRUCTORS_LIST);
        instructorsFragment.setInstructorsListener(this);
        getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in,R.anim.slide_left_out, R.anim.slide_right_in, R.anim.slide_right_out).addToBackStack(null).replace(R.id.favorites_frame,instructorsFragment, "tagFavoriteInstructorsFragment").commit();
    }

    public void goToFavoriteClassesFragment() {
        FavoriteClassesFragment classesFragment = FavoriteClassesFragment.newInstance(ALL_SELECTED_CLASSES_LIST);
        classesFragment.setClassesListener(this);
        getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out, R.anim.slide_right_in, R.anim.slide_right_out).addToBackStack(null).replace(R.id.favorites_frame, classesFragment, "tagFavoriteClassesFragment").commit();
    }

    /**
     * refreshFavorites is true after a save and false after Cancel, and it is passed to the list
     * activity as the "RefreshFavorites" extra.
     */
    private void goToFavoritesListActivity(boolean refreshFavorites){
        Intent intent = new Intent(getActivity(), FavoritesEventListActivity.class);
        intent.putExtra("RefreshFavorites", refreshFavorites);
        startActivity(intent);
        // The host activity is finished, so the setup flow is not left on the back stack. The
        // transition override follows finish().
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
    }

    private void startLocationProvider() {

        try {
            LocationData locationDataContainer = new LocationData();
            locationDataContainer.setContext(getActivity());
            locationProvider = new GPSLocationServiceImpl(locationDataContainer);
            // The callback can run after the fragment is gone, so it does nothing unless the
            // fragment is still added.
            locationProvider.getUserLocation(locationDataContainer, new Observer() {
                @Override
                public void update(Observable observable, Object data) {
                    if((getActivity() != null) && FavoritesSetupParentFragment.this.isAdded()) {
                        // The update payload is cast to Boolean; true means the coordinates stored
                        // in GymManager can be read.
                        Boolean isLocationServiceContinue = (Boolean) data;
                        locationProvider.unRegisterListeners();
                        if (isLocationServiceContinue) {
                            GymManager gymManager = GymManager.getInstance(getActivity());
                            deviceLongitude = gymManager.getLongitude();
                            deviceLatitude = gymManager.getLatitude();
                        }

                        // A zero in either coordinate, or a failed service, resets both to 0. For
                        // example, latitude 0 and longitude 12.5 become 0 and 0, so a half-valid
                        // fix is never passed on.
                        if (deviceLatitude == 0 || deviceLongitude == 0 || !isLocationServiceContinue) {
                            deviceLatitude = 0;
                            deviceLongitude = 0;
                        }

                        locationProvider.removeLocationUpdates();
                    }
                }
            });
        }catch (Exception e){
            Log.e("startLocationServices", "" + e.toString());
        }
    }

    @Override
    public void selectedInstructorsCount(int selectedCount) {
        if(FavoritesBaseActivity.CURRENT_FRAGMENT_NAME.equals(FavoritesBaseActivity.TAG_SELECT_FAVORITE_INSTRUCTORS_FRAGMENT)) {
            setPageTitleWithDoneCancelText(selectedCount);
        }
    }

    @Override
    public void favoriteInstructorSelected(boolean isSelected, String instructorId) {
        // The list may have been set to null by a location toggle, so it is rebuilt empty before
        // use.
        if(ALL_SELECTED_INSTRUCTORS_LIST == null) {
            ALL_SELECTED_INSTRUCTORS_LIST = new ArrayList<>();
        }

        if(isSelected) {
            if(!ALL_SELECTED_INSTRUCTORS_LIST.contains(instructorId)){
                ALL_SELECTED_INSTRUCTORS_LIST.add(instructorId);
            }
        } else {
            // Removing an id that is not in the list leaves the list unchanged, so a deselect with
            // no matching select does nothing.
            ALL_SELECTED_INSTRUCTORS_LIST.remove(instructorId);
        }
    }

    @Override
    public void onFavoriteInstructorsSelected() {
        popToSetFavoritesMainFragment();
    }

    @Override
    public void selectedClassesCount(int selectedCount) {
        if(FavoritesBaseActivity.CURRENT_FRAGMENT_NAME.equals(FavoritesBaseActivity.TAG_SELECT_FAVORITE_CLASSES_FRAGMENT)) {
            setPageTitleWithDoneCancelText(selectedCount);
        }
    }

    @Override
    public void favoriteClassSelected(boolean isSelected, String classId) {
        if(ALL_SELECTED_CLASSES_LIST == null) {
            ALL_SELECTED_CLASSES_LIST = new ArrayList<>();
        }

        if(isSelected) {
            if(!ALL_SELECTED_CLASSES_LIST.contains(classId)){
                ALL_SELECTED_CLASSES_LIST.add(classId);
            }
        } else {
            ALL_SELECTED_CLASSES_LIST.remove(classId);
        }
    }

    @Override
    public void onFavoriteClassesSelected() {
        popToSetFavoritesMainFragment();
    }

    @Override
    public void locationsChosen() {
        // After the locations changed, the class and instructor choices are dropped. They are set
        // to null, not cleared, so the next selection starts a new list.
        if(FavoritesSetupParentFragment.REFRESH_CLASSES_AND_INSTRUCTORS_FROM_API) {
            ALL_SELECTED_CLASSES_LIST = null;
            ALL_SELECTED_INSTRUCTORS_LIST = null;
        }
        popToSetFavoritesMainFragment();
    }

    @Override
    public void allLocationsCleared() {
        // Clearing keeps the list objects and empties them, unlike the location toggle, which sets
        // the class and instructor lists to null.
        REFRESH_CLASSES_AND_INSTRUCTORS_FROM_API = true;
        if(ALL_SELECTED_LOCATIONS_LIST != null){
            ALL_SELECTED_LOCATIONS_LIST.clear();
        }
        if(ALL_SELECTED_INSTRUCTORS_LIST != null) {
            ALL_SELECTED_INSTRUCTORS_LIST.clear();
        }
        if(ALL_SELECTED_CLASSES_LIST != null) {
            ALL_SELECTED_CLASSES_LIST.clear();
        }

        popToSetFavoritesMainFragment();
    }

    @Override
    public void selectedLocationsCount(int selectedCount) {
        if(FavoritesBaseActivity.CURRENT_FRAGMENT_NAME.equals(FavoritesBaseActivity.TAG_SELECT_FAVORITE_LOCATIONS_FRAGMENT)) {
            setPageTitleWithDoneCancelText(selectedCount);
        }
    }

    @Override
    public void favoriteLocationSelected(boolean isSelected, Gym gym) {

        // Any single location toggle drops the class and instructor selections, because they may
        // not match the new set of locations.
        REFRESH_CLASSES_AND_INSTRUCTORS_FROM_API = true;
        ALL_SELECTED_CLASSES_LIST = null;
        ALL_SELECTED_INSTRUCTORS_LIST = null;

        if(ALL_SELECTED_LOCATIONS_LIST == null) {
            ALL_SELECTED_LOCATIONS_LIST = new ArrayList<>();
        }
        if(ALL_REMOVED_LOCATIONS_LIST == null){
            ALL_REMOVED_LOCATIONS_LIST = new ArrayList<>();
        }

        // Each gym stays in at most one of the two lists. For example, deselecting gym A adds it
        // to removed and takes it out of selected; selecting it again does the reverse. The
        // removed list later drives topic unsubscription.
        if(isSelected) {
            if(!ALL_SELECTED_LOCATIONS_LIST.contains(gym)){
                ALL_SELECTED_LOCATIONS_LIST.add(gym);
            }
            ALL_REMOVED_LOCATIONS_LIST.remove(gym);
        } else {
            if(!ALL_REMOVED_LOCATIONS_LIST.contains(gym)){
                ALL_REMOVED_LOCATIONS_LIST.add(gym);
            }
            ALL_SELECTED_LOCATIONS_LIST.remove(gym);
        }
    }

    protected void popToSetFavoritesMainFragment(){
        // Flag 0 pops every entry above "tagSetFavoritesFragment" but keeps that entry, so the
        // setup page becomes the visible screen again.
        getChildFragmentManager().popBackStackImmediate("tagSetFavoritesFragment", 0);
    }

    private boolean shouldResetCurrentFavoriteList(){
        boolean isOnlyOneGym = GymConfig.getInstance().isOnlyOneGym();

        boolean isAnyGymSelected = false;
        if(ALL_SELECTED_LOCATIONS_LIST != null && ALL_SELECTED_LOCATIONS_LIST.size() > 0){
            isAnyGymSelected = true;
        }

        boolean isInstructorsSelected = false;
        if(ALL_SELECTED_INSTRUCTORS_LIST != null && ALL_SELECTED_INSTRUCTORS_LIST.size() > 0){
            isInstructorsSelected = true;
        }

        boolean isClassesSelected = false;
        if(ALL_SELECTED_CLASSES_LIST != null && ALL_SELECTED_CLASSES_LIST.size() > 0){
            isClassesSelected = true;
        }

        // Saved favorites are cleared when no location is selected. They are also cleared in a
        // one-gym configuration when no classes and no instructors are chosen. For example, one
        // gym config with one location, zero classes and zero instructors returns true.
        return (!isAnyGymSelected) ||
                (isOnlyOneGym && !isInstructorsSelected && !isClassesSelected);
    }

    public void setFavoriteSchedule(){

        // Push subscriptions are updated before the preferences are written, whichever branch
        // follows.
        setupFavoriteNotificationSubscription(ALL_SELECTED_LOCATIONS_LIST, ALL_REMOVED_LOCATIONS_LIST);

        // Resetting stores nulls and false in place of the current lists.
        if(shouldResetCurrentFavoriteList()){
            Preferences.setMyScheduleObjects(getActivity(), null, null, null, false);
        }
        else{
            // This loop needs no null check: the else branch is reached only when
            // shouldResetCurrentFavoriteList found the location list non-null and non-empty.
            List<String> selectedGymArray = new ArrayList<>();
            for (Gym gym: ALL_SELECTED_LOCATIONS_LIST) {
                selectedGymArray.add(gym.getGymResultId());
            }
            Preferences.setMyScheduleObjects(getActivity(), selectedGymArray, ALL_SELECTED_INSTRUCTORS_LIST, ALL_SELECTED_CLASSES_LIST, isOnlyFreeSelected);
        }

        // The alert counter is raised on every save, including a save that cleared the favorites.
        Preferences.incrementInformationAlertCount(getActivity(), "alert_on_the_favorite");
        goToFavoritesListActivity(true);
    }

    private void setupFavoriteNotificationSubscription(List<Gym> selectedGyms, List<Gym> removedGyms){

        // The gym result id set is written to preferences only when it has at least one id; an
        // empty selection leaves the stored set as it was.
        Set<String> selectedFavoriteLocations = new HashSet<>();
        if(selectedGyms != null && !selectedGyms.isEmpty()) {
            for (Gym gym : selectedGyms) {
                selectedFavoriteLocations.add(gym.getGymResultId());
            }
            // A gym whose result id appears more than once is only stored once, because the ids go
            // into a HashSet.
            if(!selectedFavoriteLocations.isEmpty()) {
                Preferences.setMySchedulesGymResultIdSet(getActivity(), selectedFavoriteLocations);
            }
        }

        // Each selected gym is subscribed to the topic named ADMIN_NOTIFICATION_CHANNEL + "-" +
        // its result id, with true meaning subscribe.
        if(selectedGyms != null && !selectedGyms.isEmpty()) {
            for (Gym gym : selectedGyms) {
                PushNotificationUtil.subscribeToAWSTopic(getActivity(), GymConstants.ADMIN_NOTIFICATION_CHANNEL + "-" + gym.getGymResultId(), true);
            }
        }
        // The configured gym's own topic is subscribed on every save, even when no location is
        // selected.
        PushNotificationUtil.subscribeToAWSTopic(getActivity(), GymConstants.ADMIN_NOTIFICATION_CHANNEL + "-" + GymConstants.GYM_ID, true);

        if(removedGyms != null && !removedGyms.isEmpty()) {
            for (Gym gym : removedGyms) {
                // The GYM_ID topic is never unsubscribed, even if that gym is in the removed list.
                // This matches the unconditional subscription above. A gym that is selected again
                // keeps its topic too.
                if(!gym.getGymResultId().equals(GymConstants.GYM_ID) && !selectedFavoriteLocations.contains(gym.getGymResultId())) {
                    PushNotificationUtil.subscribeToAWSTopic(getActivity(), GymConstants.ADMIN_NOTIFICATION_CHANNEL + "-" + gym.getGymResultId(), false);
                }
            }
        }
    }

    /**
     * Called from init with 0 and from the count callbacks. It rebuilds the whole custom action
     * bar and its click listeners on every call.
     */
    protected void setPageTitleWithDoneCancelText(int count) {

        String doneText = getActivity().getResources().getString(R.string.save);
        String countText =  "";
        String title;

        // A positive count becomes a suffix; for example, 3 gives " (3)" after the title, and 0 or
        // less adds nothing.
        if(count > 0) {
            countText =  " (" + count + ")";
        }

        // The three picker screens get their own title plus the count. Any other screen gets the
        // set-favorites title with no count, and "done" replaces "save" as the confirm text.
        if(FavoritesBaseActivity.CURRENT_FRAGMENT_NAME.equals(FavoritesBaseActivity.TAG_SELECT_FAVORITE_CLASSES_FRAGMENT)) {
            title = getActivity().getResources().getString(R.string.myschedule_select_favorite_classes_title) + countText;

        } else if(FavoritesBaseActivity.CURRENT_FRAGMENT_NAME.equals(FavoritesBaseActivity.TAG_SELECT_FAVORITE_INSTRUCTORS_FRAGMENT)) {
            title = getActivity().getResources().getString(R.string.myschedule_select_favorite_instructors_title) + countText;

        } else if(FavoritesBaseActivity.CURRENT_FRAGMENT_NAME.equals(FavoritesBaseActivity.TAG_SELECT_FAVORITE_LOCATIONS_FRAGMENT)){
            title = getActivity().getResources().getString(R.string.myschedule_select_favorite_locations_title) + countText;

        } else {
            title = getActivity().getResources().getString(R.string.myschedule_set_favorites_title);
            doneText = getActivity().getResources().getString(R.string.done);
        }

        // The cast requires the host to be FavoritesBaseActivity. The action bar is kept in a
        // field because setupSearchFilter passes it to SearchFilterView.
        actionBar = ((FavoritesBaseActivity) getActivity()).getSupportActionBar();

        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.actionbar_with_done_cancel_text);
        actionBar.setSplitBackgroundDrawable(new ColorDrawable(Utilities.getSupportActionBarBackground()));
        actionBar.setBackgroundDrawable(new ColorDrawable(Utilities.brandColor()));
        View view = actionBar.getCustomView();
        // The custom view's parent is cast to Toolbar, and its padding and content insets are
        // zeroed.
        Toolbar parent = (Toolbar) view.getParent();
        parent.setPadding(0, 0, 0, 0);
        parent.setContentInsetsAbsolute(0, 0);

        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);

        TextView actionBarTextViewTitle = (TextView) view.findViewById(R.id.action_bar_main_title);
        actionBarTextViewTitle.setText(title);
        actionBarTextViewTitle.setTextColor(Utilities.getTitleTextColor());

        TextView actionBarTextViewDoneText = (TextView) view.findViewById(R.id.action_bar_sub_title_2);
        actionBarTextViewDoneText.setVisibility(View.VISIBLE);
        actionBarTextViewDoneText.setText(doneText);
        actionBarTextViewDoneText.setTextColor(Utilities.getTitleTextColor());

        TextView actionBarTextViewCancelText = (TextView) view.findViewById(R.id.action_bar_sub_title_1);
        actionBarTextViewCancelText.setVisibility(View.VISIBLE);
        actionBarTextViewCancelText.setText(getActivity().getResources().getString(R.string.cancel));
        actionBarTextViewCancelText.setTextColor(Utilities.getTitleTextColor());

        // Both buttons route by CURRENT_FRAGMENT_NAME at tap time, not at the time this method
        // ran.
        actionBarTextViewDoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processDoneTextClickedEvent();
            }
        });

        actionBarTextViewCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processCancelTextClickedEvent();
            }
        });
    }

    private void processCancelTextClickedEvent() {

        if(FavoritesBaseActivity.CURRENT_FRAGMENT_NAME.equals(FavoritesBaseActivity.TAG_SELECT_FAVORITE_CLASSES_FRAGMENT)) {
            ((FavoriteClassesFragment)FavoritesBaseActivity.CURRENT_FRAGMENT_OBJECT).onGoBackKeyPressed(false);
        } else if(FavoritesBaseActivity.CURRENT_FRAGMENT_NAME.equals(FavoritesBaseActivity.TAG_SELECT_FAVORITE_INSTRUCTORS_FRAGMENT)) {
            ((FavoriteInstructorsFragment)FavoritesBaseActivity.CURRENT_FRAGMENT_OBJECT).onGoBackKeyPressed(false);
        } else if(FavoritesBaseActivity.CURRENT_FRAGMENT_NAME.equals(FavoritesBaseActivity.TAG_SELECT_FAVORITE_LOCATIONS_FRAGMENT)){
            ((FavoriteLocationsFragment)FavoritesBaseActivity.CURRENT_FRAGMENT_OBJECT).onGoBackKeyPressed(false);
        } else if(FavoritesBaseActivity.CURRENT_FRAGMENT_NAME.equals(FavoritesBaseActivity.TAG_SET_FAVORITES_FRAGMENT)){
            // On the set-favorites screen, Cancel leaves without saving and opens the list
            // activity with refreshFavorites false. On picker screens, Cancel passes false to the
            // picker's onGoBackKeyPressed and Done passes true.
            goToFavoritesListActivity(false);
        }
    }

    private void processDoneTextClickedEvent() {
        if(FavoritesBaseActivity.CURRENT_FRAGMENT_NAME.equals(FavoritesBaseActivity.TAG_SELECT_FAVORITE_CLASSES_FRAGMENT)) {
            ((FavoriteClassesFragment)FavoritesBaseActivity.CURRENT_FRAGMENT_OBJECT).onGoBackKeyPressed(true);
        } else if(FavoritesBaseActivity.CURRENT_FRAGMENT_NAME.equals(FavoritesBaseActivity.TAG_SELECT_FAVORITE_INSTRUCTORS_FRAGMENT)) {
            ((FavoriteInstructorsFragment)FavoritesBaseActivity.CURRENT_FRAGMENT_OBJECT).onGoBackKeyPressed(true);
        } else if(FavoritesBaseActivity.CURRENT_FRAGMENT_NAME.equals(FavoritesBaseActivity.TAG_SELECT_FAVORITE_LOCATIONS_FRAGMENT)){
            ((FavoriteLocationsFragment)FavoritesBaseActivity.CURRENT_FRAGMENT_OBJECT).onGoBackKeyPressed(true);
        } else if(FavoritesBaseActivity.CURRENT_FRAGMENT_NAME.equals(FavoritesBaseActivity.TAG_SET_FAVORITES_FRAGMENT)){
            ((SetFavoritesFragment)FavoritesBaseActivity.CURRENT_FRAGMENT_OBJECT).onGoBackKeyPressed();
        }
    }

    protected void setupSearchFilter(View searchFilterViewLayout) {
        // Relies on actionBar already being set, which happens in init through
        // setPageTitleWithDoneCancelText.
        SearchFilterView searchFilterView = new SearchFilterView(searchFilterViewLayout, getActivity(), actionBar, true, true, "");
        searchFilterView.setupSearchFilter();
        searchFilterView.setSearchFilterViewListener(FavoritesSetupParentFragment.this);
    }
}
