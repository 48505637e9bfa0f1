/*
 * Finds chain gyms either from text typed into the search field or from the device location, then
 * shows them both as a list and as markers on a Google map. When the user picks a gym, it is
 * stored as the current gym and as a favourite, and the configuration loading screen opens. Search
 * text or coordinates go to SearchChainGymsService, which calls back into update as this
 * activity's Observer. update parses the JSON into searchGym, refreshes the list and re-centres
 * the map. searchGym and the latitude/longitude fields are shared by the list, the map and the
 * selection code. The static pDialog, mContext and searchScreenActivity let the static methods
 * close the dialog and finish this screen. init must run in onCreate before any listener or
 * service callback, and map drawing does nothing until onMapReady supplies mMap.
 */
package com.syterel.com.android.migym.View.Views;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.Utility.misc.PermissionsUtil;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.networkutils.CheckConnectivity;
import com.syterel.com.android.migym.Utility.pushnotificationutils.PushNotificationUtil;
import com.syterel.com.android.migym.Utility.recyclerviewutils.RecyclerviewUtil;
import com.syterel.com.android.migym.adapters.SearchRecyclerAdapter;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.datamodels.LocationData;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.googlemap.util.MapUtils;
import com.syterel.com.android.migym.gps.GPSUtilityAgent;
import com.syterel.com.android.migym.gps.service.GPSLocationServiceImpl;
import com.syterel.com.android.migym.interfaces.RecyclerViewItemSelectedListener;
import com.syterel.com.android.migym.service.GPSTracker;
import com.syterel.com.android.migym.service.SearchChainGymsService;
import com.syterel.com.migym.memberme.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SearchScreenActivity searchScreen class
 * this activity use to show chain gyms using current location.
 */

@SuppressWarnings({"unused", "deprecation"})
//implementation of OnMapReadyCallback interface
public class SearchScreenActivity extends AppCompatActivity implements Observer, OnMapReadyCallback, RecyclerViewItemSelectedListener {

    // Request code for the system location settings screen opened from createGpsAlert;
    // onActivityResult here only passes the result on to super.
    private static final int REQUEST_CODE_GPS = 1;
    // Static so the static hide methods can reach it; created in init and set to null in
    // onDestroy.
    private static ProgressDialog pDialog = null;
    // Base context set in init and used to start GymConfigLoadingActivity, which is why those
    // intents carry FLAG_ACTIVITY_NEW_TASK; cleared in onDestroy.
    private static Context mContext = null;
    private  EditText locationsSearchZip;
    private  TextView empty_list_view;
    // Live instance used by the static methods to finish the screen; onDestroy clears it only
    // while it still points to the instance being destroyed.
    private static SearchScreenActivity searchScreenActivity;
    // Result ids of the stored favourite gyms, rebuilt in OnItemSelected just before
    // saveGymFavourite reads it, so it is null until the first selection.
    private  String[] favGymList;
    private  DialogUtils dialogUtils;
    private final static String TAG = "SearchScreenActivity";
    private  ImageView locationImageRefresh;
    private GPSLocationServiceImpl gpsLocationServiceImpl;

    //Number of retries of getCurrentLocationGyms() when no location is found.
    private int retryCount;
    // Holds the last known user coordinates, used as the fallback search and map centre whenever
    // no better position is set.
    private GymManager gymmanager;
    private GoogleMap mMap;
    // Single list behind the adapter, the map markers and position lookups in OnItemSelected;
    // cleared and refilled on each service response.
    private List<Gym> searchGym = new ArrayList<Gym>();
    private  final int map_info_window_text_color = Color.WHITE;
    private final int map_info_window_background_color = Color.BLACK;
    private final int map_marker_icon_tint_color = Color.RED;
    private SearchRecyclerAdapter searcChainGymsRecyclerAdapter;
    private RecyclerView searchChainGymsRecyclerList;
    private LinearLayout mainLayout;
    // Search and map-centre coordinates; jsonParsing overwrites them with the first result, and
    // setupMapNow treats 0.0/0.0 as unset.
    private double latitude = 0.0;
    private double longitude = 0.0;
    private GPSUtilityAgent gpsUtilityAgent;
    private GPSTracker gPSTracker = null;
    private CheckConnectivity checkConnectivity = new CheckConnectivity();
    private JSONObject favouriteGymJson = null;
    // Reset to true on each saveGymFavourite call and set false when the gym is already in
    // favGymList, which skips the save.
    private boolean CHECK_SAVE_GYM = true;
    private SearchChainGymsService searchService;
    // Set once any permission result arrives; after that getCurrentLocationGyms goes straight to
    // the location lookup without checking permission again.
    private boolean isAfterLocationPermissionResult;

    // Observer callback from SearchChainGymsService (registered in init). Non-null data is parsed
    // into searchGym, and null data empties it. In both cases the list and the map are redrawn.
    // The empty-list text is reset first because the GPS dialog's cancel button may have replaced
    // it.
    @Override
    public void update(Observable observable, Object data) {

        empty_list_view.setText(getString(R.string.no_item_found));
        String response = null;
        if (data != null) {
            response = data.toString();
        }
        if (response != null) {
            Log.e(TAG, response);
            // jsonParsing only appends, so old results must be removed before parsing.
            searchGym.clear();
            if (response != null) {
                jsonParsing(response);
            }
            refreshChainGymsRecyclerView();
        } else {
            searchGym.clear();
            refreshChainGymsRecyclerView();
        }
        // Runs after the list refresh so the map centre and markers come from the same searchGym
        // content.
        setupMapNow();
    }

    // The centre is the first result's position, which jsonParsing stores in latitude/longitude.
    // With no results, or with both fields at 0.0, it falls back to gymmanager's coordinates. For
    // example, an empty result list with latitude 12.5 still falls back.
    private void setupMapNow() {
        if (searchGym == null || searchGym.size() == 0 || (latitude == 0.0 && longitude == 0.0)) {
            latitude = gymmanager.getLatitude();
            longitude = gymmanager.getLongitude();
        }
        // add center marker for default location;
        MapUtils.setCenter(SearchScreenActivity.this, mMap, latitude, longitude, false);
        // Does nothing while mMap is null; onMapReady calls setupMapNow again once the map exists.
        reloadMapNow(mMap, SearchScreenActivity.this,
                searchGym, map_info_window_text_color, map_info_window_background_color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_screen);
        // Clears GymManager's running activity while this search screen is shown.
        GymManager.getInstance(this).setRunningActivity(null);
        gpsUtilityAgent = new GPSUtilityAgent(SearchScreenActivity.this);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives asynchronously in onMapReady, so searches can finish before the map
        // exists.
        mapFragment.getMapAsync(this);
        gymmanager = GymManager.getInstance(this);
        // Must come before the listener setup below, since init assigns locationsSearchZip and
        // locationImageRefresh.
        init();

        /*
         * Action to perform on searching gym details for entered zip.
         */
        locationsSearchZip.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            // Handles the done, search, next and go actions, a null event and any key-down event.
            // Returning true consumes the action; false leaves it to the default handling.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Utilities.checkkeyBoardVisible(SearchScreenActivity.this, locationsSearchZip);
                if ((actionId == EditorInfo.IME_ACTION_DONE)
                        || (actionId == EditorInfo.IME_ACTION_SEARCH)
                        || (actionId == EditorInfo.IME_ACTION_NEXT)
                        || (actionId == EditorInfo.IME_ACTION_GO)
                        || (event == null)
                        || (event.getAction() == KeyEvent.ACTION_DOWN)) {

                    String searchTxt = locationsSearchZip.getText().toString().trim();
                    // The pattern ends in *, so empty text passes and leads to a search around the
                    // stored user location.
                    boolean validation = isAlphaNumeric(searchTxt);
                    // Invalid text marks the field, empties the results and recentres the map on
                    // the fallback coordinates.
                    if (!validation) {
                        locationsSearchZip.setError(getString(R.string.search_txt_validation));
                        searchGym.clear();
                        refreshChainGymsRecyclerView();
                        setupMapNow();
                    } else {

                        if (checkConnectivity.checkNow(SearchScreenActivity.this)) {
                            // With empty text the search is centred on gymmanager's coordinates.
                            // Otherwise the text is sent with the current fields, which may hold
                            // the first result of the previous search.
                            if (searchTxt.equals("")) {
                                latitude = gymmanager.getLatitude();
                                longitude = gymmanager.getLongitude();
                            }
                            searchService.searchChainGyms(searchTxt, String.valueOf(latitude), String.valueOf(longitude));
                        } else {
                            dialogUtils.createOkAlert(getResources().getString(R.string.alert_text_unavailable_while_offline), "");
                            return true;
                        }
                    }
                    return true;
                }

                return false;
            }
        });

        /*
         * onclick of image get current location to find gyms.
         */
        locationImageRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gPSTracker = new GPSTracker(SearchScreenActivity.this);
                // Clearing the text makes the later searchGymNow use gymmanager's coordinates, and
                // clearing the error removes any old validation message.
                locationsSearchZip.setText("");
                locationsSearchZip.setError(null);
                getCurrentLocationGyms();
            }
        });

        //to open developer settings screen on longpress on refresh button
        locationImageRefresh.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed, so Android also delivers the
                // normal click on release, which starts a location search.
                Intent in = new Intent(mContext, DevelopmentSetting.class);
                startActivity(in);
                return false;
            }
        });
    }

    // Passes searchGym to the adapter, sets the placeholder visibility and then redraws the list.
    private void refreshChainGymsRecyclerView() {
        searcChainGymsRecyclerAdapter.addChainGyms(searchGym);
        showPlaceholderViewIfRequired();
        searcChainGymsRecyclerAdapter.notifyDataSetChanged();// update the recyclerview list
    }
    private void showPlaceholderViewIfRequired() {
        if (searchGym == null || searchGym.size() == 0) {
            empty_list_view.setVisibility(View.VISIBLE);
        } else {
            empty_list_view.setVisibility(View.GONE);
        }
    } //here RecylerView provides the item click events, so we added this method
    // position indexes searchGym, which matches the adapter because the adapter is handed
    // searchGym on every refresh. Steps, in order: show the dialog, record the result id, rebuild
    // favGymList from stored favourites, persist the selection, save the favourite and navigate,
    // and finally subscribe to notification topics.
    @Override
    public void OnItemSelected(int position) {
        Gym selectedGym = searchGym.get(position);
        showProgressDialog();
        GymConstants.GYM_RESULT_ID = selectedGym.getGymResultId();
        Log.e("GymConstant", GymConstants.GYM_RESULT_ID);
        String favoriteGyms = Preferences.getMyClubsFromPreference(SearchScreenActivity.this);
        // Stored favourites are JSON objects joined by "///", with the newest first. split drops
        // trailing empty strings, so "{A}///" yields just {"{A}"}.
        String[] tempGymList = favoriteGyms.split("///");
        favGymList = new String[tempGymList.length];
        if (tempGymList.length >= 1) {
            try {
                for (int i = 0; i < tempGymList.length; i++) {
                    favouriteGymJson = new JSONObject(tempGymList[i]);
                    String favResultId = "";
                    // Entries may carry the id as result_id or as resultId; resultId is used only
                    // when result_id is missing or empty.
                    if (favouriteGymJson.has("result_id")) {
                        favResultId = favouriteGymJson.getString("result_id");
                    }
                    if (favResultId == null || favResultId.equals("")) {
                        if (favouriteGymJson.has("resultId")) {
                            favResultId = favouriteGymJson.getString("resultId");
                        }
                    }
                    favGymList[i] = favResultId;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Persisted before itemClickSave, which may finish this activity.
        Preferences.saveCurrentChainIDToPreference(SearchScreenActivity.this, selectedGym.getChainId());
        Preferences.setCurrentChainName(SearchScreenActivity.this, selectedGym.getChainName());
        Preferences.setSelectedGymToPreference(SearchScreenActivity.this, selectedGym);
        Preferences.setSelectedGymIDInPreference(SearchScreenActivity.this, selectedGym.getGymResultId());
        itemClickSave(selectedGym);
        // finish does not stop the current method, so the topic subscriptions still run after
        // itemClickSave navigates away.
        createChannel(position);
    }
    // Subscribes to two topics built from the notification channel prefix: one for the chain and
    // one for the gym. With prefix P, chain Northside and result id 42, the topics are
    // "P-Northside" and "P-42".
    private void createChannel(int position) {

        //topic for the chain of the selected gym
        String topic = GymConstants.ADMIN_NOTIFICATION_CHANNEL +"-"+searchGym.get(position).getChainName();
        PushNotificationUtil.subscribeToAWSTopic(this,topic, true);
        //topic for the selected gym
        String topic2 = GymConstants.ADMIN_NOTIFICATION_CHANNEL+"-"+searchGym.get(position).getGymResultId();
        PushNotificationUtil.subscribeToAWSTopic(this,topic2, true);
    }

    // Saves the favourite and sets the global gym fields, then chooses how to open the loading
    // screen. If the stored chain matches and was saved under 10 minutes ago, the screen opens
    // directly, without a connectivity check or a new timestamp. Otherwise
    // gotoConfigLoadingActivity runs.
    private void itemClickSave(Gym gym) {
        saveGymFavourite(gym.getGymResultId());
        GymConstants.chainName = gym.getChainName();
        GymConstants.GYM_ID = gym.getGymResultId();
        GymConstants.GYM_NAME = gym.getName();
        boolean b = Preferences.getMyChainName(this).equals(GymConstants.chainName);
        if (b) {
            final long myChainTime = Preferences.getMyChainTime(SearchScreenActivity.this);
            final long timeInMillis = Calendar.getInstance().getTimeInMillis();
            // Stored minus now, in whole minutes, truncated toward zero. Saved 5 minutes ago gives
            // -5, so 5 < 10 and the loading screen opens directly. 12 minutes ago gives -12, which
            // takes the full path. 9.9 minutes gives -9. A stored time in the future gives a
            // negative product and also opens directly.
            int minute = (int) ((myChainTime - timeInMillis) / (1000 * 60));
            if (minute * -1 >= 10) {//cheking that the difference of time is 10 or more than 10
                gotoConfigLoadingActivity();
            } else {
                hideProgressDialogAndOpenConfigLoadingActivity();
            }
        } else {
            gotoConfigLoadingActivity();
        }
    }
    private void showProgressDialog() {
        // pDialog is built in init; it is not cancellable, so it stays until one of the navigation
        // paths dismisses it.
        pDialog.show();
    }

    /**
     * Hides the progress dialog
     */
    public static void hideProgressDialog() {
        // pDialog is null before init and after onDestroy.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Hides the ProgressDialog and open GymConfigLoadingActivity
     */
    public static void hideProgressDialogAndOpenConfigLoadingActivity() {
        // Static so it can be called without an instance. Unlike gotoConfigLoadingActivity, it
        // neither checks connectivity nor refreshes the saved chain time.
        if(pDialog != null ) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
        // mContext and searchScreenActivity are set together in init and cleared together in
        // onDestroy, so when mContext is null nothing starts and nothing is finished.
        if(mContext != null ){
            Intent in = new Intent(mContext, GymConfigLoadingActivity.class);
            // A base context is not an Activity, so starting an activity from it needs a new task
            // flag.
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(in);
            searchScreenActivity.finish();
        }
    }

    /**
     * Method gotoConfigLoadingActivity starts GymConfigLoadingActivity
     * and finish this activity
     */
    public void gotoConfigLoadingActivity() {
        // Saving the chain name with the current time gives itemClickSave the timestamp for its
        // 10-minute check. When offline, the dialog closes, an alert appears and the user stays on
        // this screen.
        if (checkConnectivity.checkNow(SearchScreenActivity.this)) {
            Preferences.saveMyChain(SearchScreenActivity.this, GymConstants.chainName,
                    String.valueOf(Calendar.getInstance().getTimeInMillis()));
            hideProgressDialog();

            Intent in = new Intent(mContext, GymConfigLoadingActivity.class);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(in);
            searchScreenActivity.finish();
        } else {
            hideProgressDialog();
            dialogUtils.createOkAlert(getResources().getString(R.string.alert_text_unavailable_while_offline), "");
        }
    }

    /**
     * Method saveGymFavourite use to save cuurent selcted gym to favorite list,
     * gym information including in jsonObject
     * and jsonArray, finally saved in preference.
     *
     * @param selectedGymResultId - String selected gym result id.
     */
    public void saveGymFavourite(String selectedGymResultId) {
        // Finds the gym with the given id in searchGym and, unless favGymList already contains it,
        // stores it as a JSON object prepended to the favourites string. For example, stored "{B}"
        // becomes "{A}///{B}". favGymList must already be built by OnItemSelected.
        JSONArray jsonArray = new JSONArray();
        CHECK_SAVE_GYM = true;
        for (int i = 0; i < searchGym.size(); i++) {
            if (searchGym.get(i).getGymResultId().equals(selectedGymResultId)) {
                for (int j = 0; j < favGymList.length; j++) {
                    if (selectedGymResultId.equals(favGymList[j])) {
                        CHECK_SAVE_GYM = false;
                    }
                }
                if (CHECK_SAVE_GYM) {
                    sendFlurryLogToTrackAddedGym(searchGym.get(i).getName());
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("address", searchGym.get(i).getAddress());
                        jsonObject.put("city", searchGym.get(i).getCity());
                        jsonObject.put("state", searchGym.get(i).getState());
                        // Written under result_id, the key OnItemSelected reads first when
                        // rebuilding favGymList.
                        jsonObject.put("result_id", searchGym.get(i).getGymResultId());
                        jsonObject.put("name", searchGym.get(i).getName());
                        jsonObject.put("chain_name", searchGym.get(i).getChainName());
                        jsonObject.put("isQA", GymConstants.isQA);
                        jsonObject.put("chain_id", searchGym.get(i).getChainId());
                        jsonArray.put(jsonObject);
                        String gymString = jsonObject.toString();
                        gymString += "///";
                        gymString += Preferences.getMyClubsFromPreference(SearchScreenActivity.this);
                        Preferences.saveMyClubsToPreference(SearchScreenActivity.this, gymString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    private void sendFlurryLogToTrackAddedGym(String name) {
    }
    /**
     * Method createGpsAlert open a dialog to make user choose
     * to enable GPS or not
     */
    private void createGpsAlert() {
        // OK opens the system location settings. Cancel puts a "location could not be updated"
        // message into the empty-list view, which the next update replaces.
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(SearchScreenActivity.this);
        alertDialog.setTitle("");
        // Setting Dialog Message
        alertDialog.setMessage(getResources().getString(R.string.location_enable_gps));
        alertDialog.setCancelable(true);
        // On pressing Settings button
        alertDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, REQUEST_CODE_GPS);
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                empty_list_view.setText(SearchScreenActivity.this.getString(R.string.location_could_not_updated));
                dialog.dismiss();
            }
        });
        // Showing Alert Message
        final AlertDialog dialog = alertDialog.create();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Returning true consumes back and search presses, so the back key does not close
                // this dialog even though it is cancelable.
                return event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_SEARCH;

            }
        });
        // Skips showing the dialog when the activity is already finishing.
        if (!isFinishing()) {
            DialogUtils.setCustomFontToAlertDialog(dialog, SearchScreenActivity.this);
            dialog.show();
        }
    }

    /**
     * Method onRequestPermissionsResult()  It checks permission for FINE_LOCATION .
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Sets the flag whatever the request code or outcome. When permission was denied, a toast
        // appears and a search runs on the stored coordinates. When it was granted, the location
        // lookup waits for the next getCurrentLocationGyms call, for example from onResume.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        isAfterLocationPermissionResult = true;
        boolean isLocationPermissionGranted = PermissionsUtil.isPermissionGranted(requestCode, PermissionsUtil.MY_PERMISSIONS_REQUEST_LOCATION, grantResults, this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (!isLocationPermissionGranted) {
            showToast();
        }
    }

    /**
     * if after requestPermission for ACCESS_FINE_LOCATION .
     * if permission is denied it shows toast.
     */
    private void showToast() {
        // Posted to the UI thread; the search runs after the toast so the list still updates
        // without a fresh location.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(SearchScreenActivity.this, getResources().getString(R.string.location_could_not_updated), Toast.LENGTH_LONG);
                toast.show();
                // on button click of location refresh searching of chain gym should happen
                searchGymNow();
            }
        });
    }

    /**
     * Method below use to get current
     * location of users and search gym using location.
     */
    public void getCurrentLocationGyms() {
        // Three outcomes. GPS off shows the settings prompt. After a permission result, or with
        // permission granted, an asynchronous location lookup runs. Otherwise nothing happens
        // here.
        gPSTracker = new GPSTracker(SearchScreenActivity.this);
        if (!gpsUtilityAgent.checkGpsStatus()) {
            createGpsAlert();
        } else if (isAfterLocationPermissionResult
                || PermissionsUtil.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, PermissionsUtil.MY_PERMISSIONS_REQUEST_LOCATION)) {
            // get current location
            try {
                LocationData locationData = new LocationData();
                locationData.setContext(SearchScreenActivity.this);
                gpsLocationServiceImpl = new GPSLocationServiceImpl(locationData);
                // The callback's data must be a non-null Boolean; listeners are unregistered
                // before either branch runs.
                gpsLocationServiceImpl.getUserLocation(locationData, new Observer() {
                    @Override
                    public void update(Observable observable, Object data) {
                        Boolean isLocationUpdate = (Boolean) data;
                        gpsLocationServiceImpl.unRegisterListeners();
                        if (isLocationUpdate) {
                            // On success, the fresh coordinates are read from gymmanager and the
                            // search is centred there.
                            latitude = gymmanager.getLatitude();
                            longitude = gymmanager.getLongitude();
                            gpsLocationServiceImpl.removeLocationUpdates();
                            searchGymNow();
                        } else {
                            // Failures retry while retryCount is below 5. Counts 0 to 4 each
                            // retry, so the sixth failure in a row searches with whatever
                            // coordinates are held.
                            if(retryCount < 5) {
                                retryCount++;
                                gpsLocationServiceImpl.removeLocationUpdates();
                                //retry get gps location.
                                retryGetLocationService();
                            }else {
                                gpsLocationServiceImpl.removeLocationUpdates();
                                searchGymNow();
                            }
                        }
                    }
                });

            } catch (Exception e) {
                // Exceptions are only printed, and no search starts in that case.
                e.printStackTrace();
            }
        }
    }

    /**
     * searching Gym service call
     */
    private void searchGymNow() {
        // Posted to the UI thread because callers include location callbacks and the body reads
        // the EditText and may show an alert. Empty text centres the search on gymmanager's
        // coordinates.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (checkConnectivity.checkNow(SearchScreenActivity.this)) {
                    String searchTxt = locationsSearchZip.getText().toString().trim();
                    if (searchTxt.equals("")) {
                        latitude = gymmanager.getLatitude();
                        longitude = gymmanager.getLongitude();
                    }
                    searchService.searchChainGyms(searchTxt, String.valueOf(latitude), String.valueOf(longitude));
                } else {
                    dialogUtils.createOkAlert(getResources().getString(R.string.alert_text_unavailable_while_offline), "");
                    return;
                }

            }
        });
    }

    private void retryGetLocationService() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread because getCurrentLocationGyms may show a dialog.
                getCurrentLocationGyms();
            }
        });

    }


    /**
     * Method isAlphaNumeric to validate the zip code
     * including other than numbers and alphaber
     *
     * @param s - getting zip code string from user.
     * @return valide - return
     */
    public boolean isAlphaNumeric(String s) {
        // matches needs the whole string to fit. Letters, digits, period, apostrophe, space,
        // comma, ampersand, plus and hyphen are allowed; the trailing hyphen is literal. "10001"
        // and "St. John's" pass; "a@b" fails.
        String pattern = "[a-zA-Z0-9.' ,&+-]*";
        return s.matches(pattern);
    }

    /**
     * Method jsonParsing use to read
     * response from server and parsing the response to search gym
     * information using jsonobject and jsonarray
     *
     * @param response - json string getting from server.
     */
    private void jsonParsing(String response) {
        // Expects an object with a "gyms" array whose elements are either {"gym":{...}} wrappers
        // or flat gym objects. Gyms are appended, so the caller clears the list first. A missing
        // required field throws JSONException, and the catch then empties the list, including gyms
        // already parsed.
        try {
            JSONObject jsonResponse = new JSONObject(response);
            JSONArray jsonGyms = jsonResponse.getJSONArray("gyms");

            if (jsonGyms != null && jsonGyms.length() != 0) {
                // Distances are measured from gymmanager's user coordinates, not from the search
                // centre.
                final double userLatitude = gymmanager.getLatitude();
                final double userLongitude = gymmanager.getLongitude();
                for (int i = 0; i < jsonGyms.length(); i++) {
                    Gym gym = new Gym();
                    JSONObject jsonObject = jsonGyms.getJSONObject(i);

                    if (jsonObject.has("gym")) {
                        JSONObject gymobj = jsonObject.getJSONObject("gym");
                        JSONObject chainObj = gymobj.getJSONObject("chain");
                        String chainName = chainObj.getString("chain_name");
                        gym.setName(gymobj.getString("name"));
                        gym.setAddress(gymobj.getString("address"));
                        gym.setCity(gymobj.getString("city"));
                        gym.setState(gymobj.getString("state"));
                        gym.setGymResultId(gymobj.getString("result_id"));
                        gym.setChainName(chainName);
                        gym.setLatitude(gymobj.getString("latitude"));
                        gym.setLongitude(gymobj.getString("longitude"));
                        // In the wrapped form the chain id comes from the chain object; in the
                        // flat form it comes from the gym element itself.
                        if (chainObj.has("chain_id")) {
                            gym.setChainId(chainObj.getString("chain_id"));
                        }
                    } else {
                        JSONObject chainObj = jsonObject.getJSONObject("chain");
                        String chainName = chainObj.getString("chain_name");
                        gym.setName(jsonObject.getString("name"));
                        gym.setAddress(jsonObject.getString("address"));
                        gym.setCity(jsonObject.getString("city"));
                        gym.setState(jsonObject.getString("state"));
                        gym.setGymResultId(jsonObject.getString("result_id"));
                        gym.setChainName(chainName);
                        gym.setLatitude(jsonObject.getString("latitude"));
                        gym.setLongitude(jsonObject.getString("longitude"));
                        if (jsonObject.has("chain_id")) {
                            gym.setChainId(jsonObject.getString("chain_id"));
                        }
                    }

                    // move map to 1st value
                    if (i == 0) {
                        // Only the first gym sets the map centre; an empty coordinate string
                        // becomes GymConstants.ZERO.
                        latitude = TextUtils.isEmpty(gym.getLatitude()) ? GymConstants.ZERO : Double.valueOf(gym.getLatitude());
                        longitude = TextUtils.isEmpty(gym.getLongitude()) ? GymConstants.ZERO : Double.valueOf(gym.getLongitude());
                    }

                    Locale locale = getResources().getConfiguration().locale;
                    String countryCode = locale.getCountry();
                    // The locale's country code is passed along with the gym and the user
                    // coordinates when its distance is set.
                    Utilities.setGymDistance(gym, userLatitude, userLongitude, countryCode);
                    searchGym.add(gym);

                }
            } else {
                // An empty "gyms" array refreshes here, and update then refreshes again.
                searchGym.clear();
                refreshChainGymsRecyclerView();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            searchGym.clear();
            refreshChainGymsRecyclerView();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * on resume refresh the search with the current location when required
     */
    @Override
    protected void onResume() {
        super.onResume();

        // A false flag skips exactly one refresh, because it is set back to true straight
        // afterwards. onResume follows onCreate, so with the flag true the first display starts a
        // location search.
        if (GymConstants.isNeedToRefreshSearch) {
            getCurrentLocationGyms();
        }
        GymConstants.isNeedToRefreshSearch = true;

    }

    @Override
    protected void onDestroy() {
        // The guard keeps an older instance that is destroyed late from clearing the static
        // references of a newer one.
        if (searchScreenActivity == this) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            pDialog = null;
            mContext = null;
            searchScreenActivity = null;
        }
        super.onDestroy();
    }

    /*
     * Method below is to initilize the views and variable.
     */
    private void init() {

        //Actionbar settings
        final ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.actionbar_search);
        // The custom view's parent toolbar gets zero padding and insets so the custom bar spans
        // the full width.
        Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
        parent.setPadding(0, 0, 0, 0);//for tab otherwise give space in tab
        parent.setContentInsetsAbsolute(0, 0);

        //action bar title
        final TextView name = (TextView) findViewById(R.id.action_bar_title1);
        name.setText(getResources().getText(R.string.title_activity_search));


        //Other activity vars
        pDialog = new ProgressDialog(this);
        DialogUtils.setCustomFontToProgressDialog(pDialog, this);
        // Setting Message
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        mContext = getBaseContext();
        searchScreenActivity = this;

        mainLayout = (LinearLayout) findViewById(R.id.main_layoutview);
        searchChainGymsRecyclerList = RecyclerviewUtil.initializeRecyclerView(mainLayout, R.id.chain_search_recyclerView, this);
        // The adapter starts empty; refreshChainGymsRecyclerView hands it searchGym after each
        // response.
        searcChainGymsRecyclerAdapter = new SearchRecyclerAdapter(this, new ArrayList<Gym>(), this);
        searchChainGymsRecyclerList.setAdapter(searcChainGymsRecyclerAdapter);

        locationsSearchZip = (EditText) findViewById(R.id.locations_searchZip);
        empty_list_view = (TextView) findViewById(R.id.empty_list_view);
        // Hidden until the first response decides whether results exist.
        empty_list_view.setVisibility(View.GONE);
        locationImageRefresh = (ImageView) findViewById(R.id.img_search_refresh);
        locationImageRefresh.setColorFilter(GymConfig.getInstance().getIconTintColor());

        dialogUtils = new DialogUtils(this);
        findViewById(R.id.textFrame).setBackgroundColor(getResources().getColor(R.color.black));

        searchService = new SearchChainGymsService(this);
        // Connects service responses to update; this must happen before any search is sent.
        searchService.addObserver(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Assigned before setupMapNow so the call can draw any results received before the map was
        // ready.
        mMap = googleMap;
        mMap.getUiSettings().setZoomControlsEnabled(true);
        // Add a marker in Gym location, move camera around
        setupMapNow();

        // The my-location layer needs fine or coarse location permission, and enabling it without
        // either raises a SecurityException.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.setMyLocationEnabled(true);
    }


    // Adds one marker with an info window per gym through MapUtils; a null map, or a null or empty
    // list, adds nothing. The parameters shadow the fields of the same names.
    private void reloadMapNow(final GoogleMap mMap, final Context context, final List<Gym> list,
                              final int map_info_window_text_color, final int map_info_window_background_color) {
        if (mMap != null) {
            Activity activity = (Activity) context;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (list != null && list.size() > 0) {
                        Gym gym;
                        for (int i = 0; i < list.size(); i++) {
                            gym = list.get(i);
                            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() //to show the text on Map
                            {
                                @Override
                                public boolean onMarkerClick(final Marker marker) {

                                    marker.showInfoWindow();
                                    // Returning true stops the map's default marker handling such
                                    // as the camera move, so only the explicitly opened info
                                    // window appears.
                                    return true;
                                }
                            });
                            MapUtils.setupMarkerAndInfoWindows(gym, null, context, map_info_window_text_color,
                                    map_info_window_background_color, map_marker_icon_tint_color,
                                    mMap, gym.getCustomIconURL(), null, false);
                        }
                    }
                }
            });
        }
    }
}
