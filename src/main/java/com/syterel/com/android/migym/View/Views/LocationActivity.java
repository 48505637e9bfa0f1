/*
 * Shows the chain's gyms in a list and as map markers, sorts them by distance from a reference
 * point, and lets the user search them or pick one. At startup, initialize sets up the fields, and
 * either startLocationServices or checkLocation gets a position. Either path ends in initViews,
 * which calls loadTheLocations and then loadLocationList to compute distances, sort, fill the
 * adapter and centre the map. Picking a gym through onGoButtonClicked starts a chain: event
 * categories, location features, shared logins, home tiles, home screen images, contact info and
 * then a SynchronizationTask. Observers and two broadcast receivers link the steps, and each step
 * runs only while onGoButtonClicked is true. The latitude and longitude fields, allGyms and static
 * GymConstants values hold the state these steps share.
 */
package com.syterel.com.android.migym.View.Views;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Business.SearchManager;
import com.syterel.com.android.migym.Business.Singleton;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.RefreshInterface;
import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.Utility.customutils.ToolbarUtil;
import com.syterel.com.android.migym.Utility.flurryutils.FlurryMetricsController;
import com.syterel.com.android.migym.Utility.loginutils.LoginUtil;
import com.syterel.com.android.migym.Utility.misc.PermissionsUtil;
import com.syterel.com.android.migym.Utility.misc.StartUpManager;
import com.syterel.com.android.migym.Utility.misc.TestUtil;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.networkutils.CheckConnectivity;
import com.syterel.com.android.migym.Utility.networkutils.NetworkUtil;
import com.syterel.com.android.migym.Utility.pushnotificationutils.PushNotificationUtil;
import com.syterel.com.android.migym.Utility.recyclerviewutils.LinearLayoutManagerWithSmoothScroller;
import com.syterel.com.android.migym.adapters.LocationsRecyclerAdapter;
import com.syterel.com.android.migym.async.SynchronizationTask;
import com.syterel.com.android.migym.data.datamodels.GeoLocation;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.datamodels.LocationData;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.ezfacilityreservationflow.service.EZFacilityMindbodyReservationListService;
import com.syterel.com.android.migym.favorites.view.SearchFilterView;
import com.syterel.com.android.migym.favorites.view.interfaces.SearchFilterListener;
import com.syterel.com.android.migym.googlemap.model.InfoWindowModel;
import com.syterel.com.android.migym.googlemap.util.MapUtils;
import com.syterel.com.android.migym.gps.GPSUtilityAgent;
import com.syterel.com.android.migym.gps.service.GPSLocationServiceImpl;
import com.syterel.com.android.migym.reservationflow.service.LoginService;
import com.syterel.com.android.migym.service.EventCategorySubcategoryAPIService;
import com.syterel.com.android.migym.service.GetHomeTilesFromAPIService;
import com.syterel.com.android.migym.service.GymContactInfoService;
import com.syterel.com.android.migym.service.HomescreenImagesService;
import com.syterel.com.android.migym.service.UpdateLocationConfigService;
import com.syterel.com.migym.memberme.R;
import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Acts as its own map callback, search-bar listener, refresh target and list-item listener, so the
 * map, search field and adapter all call back into this one instance.
 */
public class LocationActivity extends AppCompatActivity implements OnMapReadyCallback, SearchFilterListener, RefreshInterface, LocationsRecyclerAdapter.LocationItemListener {

    /**
     * Request code for the location settings screen; onActivityResult matches it to check the GPS
     * state again after the user returns.
     */
    private static final int REQUEST_CODE_GPS = 1;
    /**
     * Continues the selection chain after location features load, moving on to
     * processSharedClientScenario. Broadcasts that arrive before any gym was picked with Go, or
     * while finishing, are ignored.
     */
    private final BroadcastReceiver readLocationFeaturesAsyncListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isFinishing() && onGoButtonClicked) {
                processSharedClientScenario();
            }
        }
    };
    /**
     * Continues the selection chain after home tiles load, moving on to the home screen images
     * request, with the same finishing and Go guards as the receiver above.
     */
    private final BroadcastReceiver readHomeTilesAsyncListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isFinishing() && onGoButtonClicked) {
                getHomescreenImagesFromAPI();
            }
        }
    };
    private LinearLayout mainLayoutView;
    /**
     * In the aggregate app a chain with exactly one gym auto-selects it once. Clearing this flag
     * stops later list reloads from starting the selection chain again.
     */
    private boolean SETTING_HOME_FLAG = true;
    private LocationActivity instance;
    private RecyclerView locationsList;
    private ProgressDialog locationDialog;
    private SearchFilterView searchFilterView;
    private String title, message;
    private String Ziptocode;
    public GeoLocation geoLocation;
    Gson gson = new Gson();
    /**
     * Static, so it is shared by every instance of this screen; initialize assigns it and the
     * contact-info handler assigns it again.
     */
    private static GymManager gymManager;
    /**
     * A value of zero in latitude or longitude means "no position" to checkLocation and
     * loadLocationList.
     */
    private double latitude = GymConstants.ZERO;
    private double longitude = GymConstants.ZERO;
    /**
     * Set by the permission callback whether or not access was granted; after that,
     * startLocationServices stops calling checkPermission.
     */
    private boolean isAfterLocationPermissionResult = false;
    /**
     * Typed as Object and cast to Observable or SearchManager at each use in getGeoAddress.
     */
    private Object searchManager;
    private ArrayList<Gym> allGyms;
    /**
     * False until the first onResume, so the resume that follows onCreate only sets it and does
     * not reload the map.
     */
    private boolean isActivityLoaded;
    private static boolean isAddressSearch;
    private ActivityFinishReceiver activityFinishReceiver;
    private LocationHandler locationHandler;
    private LocationsRecyclerAdapter locationsListAdapter;
    private DialogUtils dialogUtils;
    private GPSUtilityAgent gpsUtilityAgent;
    private boolean hideBackButton = false;
    private GymConfig gymConfig;
    private GoogleMap mMap;
    private boolean isMapExpanded;
    private MenuItem mapItem;
    private ProgressDialog dialog;
    private GPSLocationServiceImpl gpsLocationServiceImpl;
    /**
     * Set only by getEventsListFromAPI.
     */
    private boolean isEventListAPICallInitiated = false;
    /**
     * Holds the gym ID read back from preferences after selectedGym stores it; the event-category
     * request and the login both target this gym.
     */
    private String currentSelectedGymResultID = "";
    /**
     * Work queue for processSharedClientScenario: each call removes entries from the head, and
     * selectedGym refills it from the manager.
     */
    private ArrayList<Gym> allGymsToProcessSharedClientScenario = new ArrayList<>();
    /**
     * Makes the credential-copying loop in processSharedClientScenario run once for this activity
     * instance; nothing in this class resets it.
     */
    private boolean didProcessSharedClientData;
    private RelativeLayout mapContainerLayout;
    /**
     * Measured map height; hideMapView slides the map up by this many pixels. It stays 0 until the
     * first layout with a positive height.
     */
    private int mapContainerLayoutHeight;
    private String localeCode;
    /**
     * Set by onGoButtonClicked and never cleared here. Every handler and receiver in the selection
     * chain checks it before starting the next request.
     */
    private boolean onGoButtonClicked;
    FrameLayout rlt_locations_main;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the layout inflates with it.
        setTheme(R.style.Theme_Example);
        setContentView(R.layout.activity_location);

        // The EXIT extra comes from exitApplication. finish() does not return from onCreate, so
        // the setup below still runs for this instance.
        if (getIntent() != null && getIntent().getBooleanExtra("EXIT", false)) {
            finish();
        }
        // Obtain the SupportMapFragment and get notified when the maps is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Until onMapReady runs, mMap is null, and the map calls that depend on it are guarded or
        // skipped.
        mapFragment.getMapAsync(this);

        // With no recorded running activity there is nothing to go back to, so setTitle hides the
        // back button; onKeyDown then exits instead of navigating.
        if (BaseSherlockActivity.runningActivity != null) {
            if (BaseSherlockActivity.runningActivity.getClass() == null) {
                hideBackButton = true;
            }
        } else {
            hideBackButton = true;
        }

        instance = this;

        gymConfig = GymConfig.getInstance();

        // The country code is passed with every gym to Utilities.setGymDistance.
        localeCode = getResources().getConfiguration().locale.getCountry();

        // This must run before the location branch below, because it creates gpsUtilityAgent and
        // gymManager and loads the starting coordinates.
        initialize(savedInstanceState);

        // The aggregate app goes straight to locating. Other apps set the title, check for a known
        // position or GPS, and hide rlt_locations_main.
        if (GymConstants.SELECT_APP.equals(GymConstants.AggregateApp)) {
            startLocationServices();
        } else {
            setTitle();
            checkLocation();

            rlt_locations_main.setVisibility(View.GONE);
        }

        // Runs after initialize because mainLayoutView is assigned there.
        setupSearchFilter(mainLayoutView);

        NetworkUtil.showAlertIfOffline(mainLayoutView, this, -1, -1);
    }

    protected void setupSearchFilter(View rootView) {
        searchFilterView = new SearchFilterView(rootView, this, getSupportActionBar(), false, false, getResources().getString(R.string.search_txt_hint));
        searchFilterView.setupSearchFilter();
        searchFilterView.setSearchFilterViewListener(this);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // The aggregate app refreshes its background colour and title on every resume.
        if (GymConstants.SELECT_APP.equals(GymConstants.AggregateApp)) {
            ((FrameLayout) findViewById(R.id.textFrame)).setBackgroundColor(Utilities.getBackgroundColor());
            setTitle();
        }
        // Don't close and in onResume do a call to read gyms again
        if (isActivityLoaded && mMap != null) {
            // Later resumes, for example returning from another screen, locate again, reread the
            // gym configuration, clear the search text, redraw markers and recentre on the current
            // coordinates.
            startLocationServices();
            new StartUpManager(instance).readGymConfigurationsFromPlist();
            searchFilterView.clearSearchField();
            reloadMapNow(mMap, LocationActivity.this, allGyms, gymConfig.getTheme_text_color(), Utilities.getPrimaryColor());
            MapUtils.setCenter(LocationActivity.this, mMap, latitude, longitude, false);
        } else {
            isActivityLoaded = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Flurry is configured and a session started only when a product key is set; onStop ends
        // the session.
        String sk = gymConfig.getFlurry_product_key();
        if(!TextUtils.isEmpty(sk)){
            // configure Flurry
            new FlurryAgent.Builder()
                    .withLogEnabled(true)
                    .withLogLevel(Log.INFO)
                    .build(this, sk);

            // init Flurry
            FlurryAgent.onStartSession(this);
            FlurryAgent.onPageView();
            FlurryMetricsController
                    .setupPageViewedMetric("View Location Search",
                            null, this);
        }
    }

    /**
     * Uses the known coordinates if there are any, otherwise reads the gps
     * when it is on or asks the user to turn it on.
     */
    private void checkLocation() {

        // Coordinates already held from GymManager skip locating. Either value being exactly 0
        // counts as unknown, and the GPS state then decides between locating and asking the user
        // to enable GPS.
        if (latitude != 0 && longitude != 0) {
            this.initViews();
        } else if (gpsUtilityAgent.checkGpsStatus()) {
            // The analytics event carries the gym name only in the aggregate app when a name is
            // set; otherwise the parameter map is sent empty.
            Map<String, String> flurryParams = new HashMap<String, String>();
            if(GymConstants.SELECT_APP.equals(GymConstants.AggregateApp) && GymConstants.GYM_NAME != null) {
                flurryParams.put("location", GymConstants.GYM_NAME);
            }
            FlurryAgent.logEvent("GPS on", flurryParams);
            this.startLocationServices();
        } else {
            Map<String, String> flurryParams = new HashMap<String, String>();
            if(GymConstants.SELECT_APP.equals(GymConstants.AggregateApp) && GymConstants.GYM_NAME != null) {
                flurryParams.put("location", GymConstants.GYM_NAME);
            }
            FlurryAgent.logEvent("GPS off", flurryParams);
            createGpsAlert();
        }
    }

    /**
     * show alert dialog when gps is turned off.
     */
    private void createGpsAlert() {

        message = this.getResources().getString(R.string.location_enable_gps);
        title = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(
                title);
        builder.setMessage(
                message);
        // The dialog is cancelable, but the key listener below consumes Back and Search, so only
        // the two buttons close it.
        builder.setCancelable(true);
        builder.setPositiveButton(this.getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        showGpsOptions();
                    }
                });

        builder.setNegativeButton(
                this.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Choosing Cancel still tries to locate, with GPS off.
                        startLocationServices();
                        dialog.dismiss();
                    }
                });

        final AlertDialog alert = builder.create();
        // Returning true consumes Back and Search so they cannot dismiss the prompt.
        alert.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int call, KeyEvent noth) {

                if (noth.getKeyCode() == KeyEvent.KEYCODE_SEARCH
                        || noth.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    return true;
                }

                return false;
            }
        });
        DialogUtils.setCustomFontToAlertDialog(alert, this);

        // Showing a dialog on a finishing activity would fail, so it is only shown while the
        // activity is alive.
        if (!isFinishing()) {
            alert.show();
        }
    }

    /**
     * Redirect to gps activity in android to turn on gps.
     */
    public void showGpsOptions() {

        Intent gpsOptionsIntent = new Intent(
                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The result returns to onActivityResult under REQUEST_CODE_GPS.
        startActivityForResult(gpsOptionsIntent, REQUEST_CODE_GPS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            // Legal notices is reported unhandled and the map expander only toggles its icon; both
            // return false.
            case R.id.menu_legalnotices:
                return false;
            case R.id.menu_map_expander:
                expandOrCollapseMapView();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return false;
    }

    /**
     * Initializes all the instance variables.
     *
     * @param savedInstanceState
     */
    private void initialize(final Bundle savedInstanceState) {
        ((FrameLayout) findViewById(R.id.textFrame)).setBackgroundColor(Utilities.getBackgroundColor());

        // Hidden by onCreate in non-aggregate apps and toggled by loadLocationList in the
        // aggregate app.
        rlt_locations_main = (FrameLayout) findViewById(R.id.rlt_locations_main);

        locationsList = (RecyclerView) findViewById(R.id.locations_recyclerView);
        LinearLayoutManagerWithSmoothScroller lm = new LinearLayoutManagerWithSmoothScroller(this);
        locationsList.setHasFixedSize(true);
        locationsList.setLayoutManager(lm);

        // The adapter starts empty; loadLocationList fills it once locations are known.
        locationsListAdapter = new LocationsRecyclerAdapter(this, new ArrayList<Gym>());
        locationsList.setAdapter(locationsListAdapter);

        dialogUtils = new DialogUtils(instance);
        gpsUtilityAgent = new GPSUtilityAgent(this);
        activityFinishReceiver = new ActivityFinishReceiver();
        // The stored manager coordinates seed latitude and longitude, which checkLocation tests
        // for zero.
        gymManager = GymManager.getInstance(instance);
        latitude = gymManager.getLatitude();
        longitude = gymManager.getLongitude();

        // IntentFilter.create matches both the FINISH action and the text/plain type, so a finish
        // broadcast must carry that type to close this screen.
        registerReceiver();
        // The loading steps' receivers live until onDestroy, so a step that completes while this
        // screen is stopped still continues the sequence.
        registerReceiver(readLocationFeaturesAsyncListener, new IntentFilter("read_location_features_async_completed"));
        registerReceiver(readHomeTilesAsyncListener, new IntentFilter("read_hometiles_async_completed"));
        mapContainerLayout = (RelativeLayout) findViewById(R.id.locations_mapLayout);

        // Layout can report height 0 before the map is sized, so the listener keeps measuring and
        // removes itself only after it sees a positive height.
        mapContainerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mapContainerLayoutHeight = mapContainerLayout.getMeasuredHeight();
                if (mapContainerLayoutHeight > 0) {
                    mapContainerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        mainLayoutView = (LinearLayout) findViewById(R.id.locations_main);
        mainLayoutView.setBackgroundColor(Utilities.getBackgroundColor());

        // The menu toggle in expandOrCollapseMapView flips this flag.
        isMapExpanded = true;
    }

    private void registerReceiver() {

        registerReceiver(activityFinishReceiver, IntentFilter.create("FINISH", "text/plain"));
    }

    /**
     * Sets up the action bar title and the back button.
     */
    public void setTitle() {

        ToolbarUtil toolbarUtil = new ToolbarUtil(this,
                this.getSupportActionBar());
        toolbarUtil.setLocationPageTitle();
        // The back arrow lives in the custom action-bar view set up by ToolbarUtil.
        ImageView backButton = (ImageView) this.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_drawer_image);
        if (hideBackButton) {
            backButton.setVisibility(View.INVISIBLE);
        } else {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap is routed through the Back key logic, passing a null event, which
                    // onKeyDown never reads.
                    onKeyDown(KeyEvent.KEYCODE_BACK, null);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes to the class of BaseSherlockActivity.runningActivity. If that class is
            // MiGym, or there is no running activity, the app exits instead.
            Class<?> newActivityClass = null;
            if (BaseSherlockActivity.runningActivity != null) {
                newActivityClass = BaseSherlockActivity.runningActivity
                        .getClass();
            }
            if (newActivityClass != null) {
                if (newActivityClass.getName().equals(MiGym.class.getName())) {
                    exitApplication();
                } else {
                    Log.d("newActivityClass", "" + newActivityClass.getName());
                    Intent newActivity = new Intent(LocationActivity.this,
                            newActivityClass);
                    // This screen finishes before the target starts; the slide animation replaces
                    // the default transition.
                    finish();
                    startActivity(newActivity);
                    overridePendingTransition(R.anim.slide_in_from_top,
                            R.anim.slide_out_to_bottom);
                }
            } else {
                exitApplication();
            }
        }
        // Returns false for every key without calling super.
        return false;
    }

    private void exitApplication() {

        // Restarts this activity with CLEAR_TOP so the activities above any existing instance are
        // cleared; the instance that receives the EXIT extra finishes in onCreate.
        Intent intent = new Intent(getApplicationContext(),
                LocationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXIT", true);
        startActivity(intent);
    }

    @Override
    public void refreshScreen() {
        // Reloads the full manager list around the current coordinates as a normal list, not an
        // address search.
        loadLocationList(GymManager.getInstance(instance).getAllGymLocations(), latitude, longitude, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Set before the grant check, so later calls to startLocationServices skip the permission
        // check whatever the answer was.
        isAfterLocationPermissionResult = true;
        if (PermissionsUtil.isPermissionGranted(requestCode, PermissionsUtil.MY_PERMISSIONS_REQUEST_LOCATION, grantResults, this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            startLocationServices();
        } else {
            showToast();
        }
    }

    /**
     * Starts a location service.
     */
    public void startLocationServices() {

        // Under tests, no GPS is read: the map centres on the stored coordinates and the list is
        // built right away.
        if (TestUtil.isRunningTest()) {
            // replace latitude and longliude with the read values
            MapUtils.setCenter(LocationActivity.this, mMap, latitude, longitude, false);

            runUiThread();

        } else if (isAfterLocationPermissionResult
                || PermissionsUtil.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, PermissionsUtil.MY_PERMISSIONS_REQUEST_LOCATION)) {

            // dismissDialog nulls this field, so a new dialog is built on the next call after a
            // dismissal. When neither condition above holds, nothing further happens in this call.
            if (locationDialog == null) {
                locationDialog = new ProgressDialog(this);
            }
            locationDialog.setMessage(this.getResources().getString(
                    R.string.location_updating));
            locationDialog.setCanceledOnTouchOutside(false);
            DialogUtils.setCustomFontToProgressDialog(locationDialog, this);

            if (!isFinishing() && locationDialog != null
                    && locationDialog.isShowing() == false) {
                locationDialog.show();
            }
            // Back and Search are consumed so the user cannot dismiss the progress dialog while
            // locating.
            locationDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialogInterface, int call, KeyEvent noth) {

                    if (noth.getKeyCode() == KeyEvent.KEYCODE_SEARCH
                            || noth.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
            try {
                LocationData locationData = new LocationData();
                locationData.setContext(instance);
                gpsLocationServiceImpl = new GPSLocationServiceImpl(locationData);
                // Only the first update is acted on: listeners are unregistered at once, and
                // updates are removed after the coordinates are copied.
                gpsLocationServiceImpl.getUserLocation(locationData, new Observer() {

                    public void update(Observable observable, Object data) {

                        // Unboxing a null or non-Boolean value here would throw.
                        boolean locationUpdated = (Boolean) data;
                        gpsLocationServiceImpl.unRegisterListeners();
                        if (locationUpdated) {
                            // replace latitude and longliude with the read values
                            latitude = gymManager.getLatitude();
                            longitude = gymManager.getLongitude();
                            MapUtils.setCenter(LocationActivity.this, mMap, latitude, longitude, false);
                        }
                        gpsLocationServiceImpl.removeLocationUpdates();

                        // initViews is posted to the main thread whichever thread delivered the
                        // update, and it builds the list whether or not the location was found.
                        runUiThread();
                    }
                });

            } catch (Exception e) {
                // On failure the dialog is closed and no list is built in this call.
                Crashlytics.log(Log.ERROR,"startLocationServices Location ",e.getMessage());
                this.dismissDialog();
            }
        }
    }

    /**
     * shows toast after location has not been found.
     *
     */
    @SuppressWarnings("deprecation")
    private void showToast() {

        // Even without a position the list is still built, using whatever coordinates are held,
        // often 0, and the map is slid away.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // work here with UI
                String message = LocationActivity.this.getResources().getString(
                        R.string.location_could_not_updated);

                Toast.makeText(instance, message, Toast.LENGTH_LONG).show();
                hideMapView();
                initViews();
            }
        });

    }

    private void runUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // work here with UI
                initViews();
            }
        });
    }

    /**
     * Gets gym on the basis of address.
     *
     * @param address String containing address.
     */
    private void getGeoAddress(String address) {

        // The raw address is appended after the configured geocode prefix to form the request URL.
        Ziptocode = address;
        searchManager = SearchManager.getInstance(instance);
        if (new CheckConnectivity().checkNow(this)) {
            String googleServicesKey = GymConstants.GEOCODE_API;
            String url = googleServicesKey + Ziptocode + "&sensor=true";
            locationHandler = new LocationHandler();

            // SearchManager is a shared instance, so handlers left from earlier searches are
            // removed; only the new LocationHandler receives this response.
            if (((Observable) searchManager).countObservers() > 0) {
                ((Observable) searchManager).deleteObservers();
            }
            ((Observable) searchManager).addObserver(locationHandler);
            ((SearchManager) searchManager).getGymByAddress(instance,
                    url);
        } else {
            // Offline searches show an alert with an empty title and send no request.
            dialogUtils.createOkAlert(this
                    .getResources().getString(
                            R.string.alert_text_unavailable_while_offline), "");
        }
    }

    /**
     * method to initialize views
     */
    private void initViews() {
        // Rereads the configuration and the full gym list each time, so results from a previous
        // search are replaced.
        gymConfig = GymConfig.getInstance();
        allGyms = new ArrayList<>();
        allGyms = (ArrayList<Gym>) gymManager.getAllGymLocations();
        Utilities.currentActivity = this;
        // The static messageShown flag is set the first time a check finds no internet, and is not
        // set again after that.
        if (!Utilities.messageShown) {
            if (!CheckConnectivity.internetOn(instance)) {
                Utilities.messageShown = true;
            }
        }

        // Called with false, so the whole list is shown, the map is centred and markers are drawn.
        loadTheLocations(false);
    }

    private void loadTheLocations(boolean isAddressSearch) {
        // The parameter hides the static isAddressSearch field. A null gym list skips loading,
        // which also leaves the location dialog showing.
        if (allGyms != null) {
            loadLocationList(allGyms, latitude, longitude, isAddressSearch);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Ends the analytics session that onStart opened.
        Utilities.endFlurrySession(this);
    }

    @Override
    public void onPause() {

        // The action bar height is stored before the pause completes.
        Preferences.setActionBarHeight(this, this.getSupportActionBar().getHeight());
        super.onPause();

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * unregister receiver
     */
    private void unRegisterReceiver() {

        if (activityFinishReceiver != null) {
            unregisterReceiver(activityFinishReceiver);
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Releases the FINISH receiver registered in initialize.
        unRegisterReceiver();
        // Pairs with registration in onCreate. Unregistering a receiver that was never registered
        // throws.
        unregisterReceiver(readLocationFeaturesAsyncListener);
        unregisterReceiver(readHomeTilesAsyncListener);

        // Closes the location dialog and stops location updates so no callback reaches a destroyed
        // screen.
        this.dismissDialog();
        if (gpsLocationServiceImpl != null) {
            gpsLocationServiceImpl.removeLocationUpdates();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {

        // Declared final, so subclasses cannot add state to the saved bundle.
        super.onSaveInstanceState(outState);
    }

    /**
     * Action to be performed on receiving a broadcast message to finish the
     * activity.
     */
    public class ActivityFinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Any matching FINISH broadcast closes this screen.
            finish();
        }
    }

    /**
     * Inner class to handle response from zip search request.
     *
     */
    public class LocationHandler implements Observer {

        public void update(Observable observable, Object data) {

            // The geocode result is kept in the public geoLocation field and passed to
            // serverResponse, where the status decides between showing results and an error alert.
            geoLocation = (GeoLocation) data;
            serverResponse(geoLocation);
        }
    }

    private void loadLocationList(final List<Gym> gymList, final Double latitude,
                                  final Double longitude, final boolean isAddressSearch) {

        // In the aggregate app the chain is marked single-gym when exactly one location exists,
        // for code that reads the static flag.
        if (GymConstants.SELECT_APP.equals(GymConstants.AggregateApp)) {
            if (gymList.size() == GymConstants.ONE) {
                GymConstants.CHAIN_WITH_SINGLE_GYM = true;
            } else {
                GymConstants.CHAIN_WITH_SINGLE_GYM = false;
            }

            // For example, with one gym and the flag still set, that gym is selected as if Go were
            // tapped, once. With zero gyms the frame shows and the action bar hides. With five
            // gyms the frame is hidden.
            if (gymList.size() == GymConstants.ONE && SETTING_HOME_FLAG) {
                rlt_locations_main.setVisibility(View.VISIBLE);
                SETTING_HOME_FLAG = false;
                this.onGoButtonClicked(gymList.get(GymConstants.ZERO));
                getSupportActionBar().hide();
            } else if (gymList.size() <= GymConstants.ONE) {
                rlt_locations_main.setVisibility(View.VISIBLE);
                getSupportActionBar().hide();
            } else {
                rlt_locations_main.setVisibility(View.GONE);
            }
        }

        // The list and map work runs on the main thread because callers include observer callbacks
        // and marker clicks.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (GymConstants.SELECT_APP.equals(GymConstants.AggregateApp)) {
                    ((FrameLayout) findViewById(R.id.textFrame)).setBackgroundColor(Utilities.getBackgroundColor());
                    setTitle();
                }

                GymConfig.getInstance().currentChainName(Preferences.getCurrentChainName(LocationActivity.this));
                if (gymList != null) {
                    // Distances come from the coordinates passed in, not the fields. After a
                    // marker tap the list is therefore ordered by distance from that marker.
                    for (Gym gym : gymList) {
                        Utilities.setGymDistance(gym, latitude, longitude, localeCode);
                    }

                    // Sorts gymList itself, which for most callers is the allGyms list.
                    Utilities.sortListByDistance(gymList);
                    if (isAddressSearch) {
                        // Large search results are cut to the first SEARCHED_LOCATION_COUNT gyms,
                        // which are the nearest ones because the list was just sorted.
                        if (gymList.size() >= GymConstants.GYM_LIST_SIZE) {
                            ArrayList<Gym> searchedGyms = new ArrayList<>();
                            for (int i = GymConstants.ZERO; i < GymConstants.SEARCHED_LOCATION_COUNT; i++) {
                                searchedGyms.add(i, gymList.get(i));
                            }
                            locationsListAdapter.addLocations(searchedGyms);
                            locationsListAdapter.notifyDataSetChanged();
                        } else {

                            locationsListAdapter.addLocations((ArrayList) gymList);

                            locationsListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A normal load shows the whole list and then picks a map centre.
                        locationsListAdapter.addLocations((ArrayList) gymList);
                        locationsListAdapter.notifyDataSetChanged();

                        // Centres on the passed coordinates when both are non-zero, then on the
                        // last known position from preferences, and otherwise hides the map.
                        // Markers always come from allGyms.
                        if (latitude.doubleValue() != 0 && longitude.doubleValue() != 0) {
                            MapUtils.setCenter(LocationActivity.this, mMap, latitude, longitude, false);
                            reloadMapNow(mMap, LocationActivity.this, allGyms, gymConfig.getTheme_text_color(), Utilities.getPrimaryColor());
                        } else if (Preferences.getLastKnownLatitudeFromPreference(LocationActivity.this).doubleValue() != 0 && Preferences.getLastKnownLongitudeFromPreference(LocationActivity.this).doubleValue() != 0) {
                            MapUtils.setCenter(LocationActivity.this, mMap, Preferences.getLastKnownLatitudeFromPreference(LocationActivity.this), Preferences.getLastKnownLongitudeFromPreference(LocationActivity.this), false);
                            reloadMapNow(mMap, LocationActivity.this, allGyms, gymConfig.getTheme_text_color(), Utilities.getPrimaryColor());
                        } else {
                            hideMapView();
                        }
                    }

                    // The sorted list, distances included, is stored as JSON under the current
                    // chain name.
                    String jsonData = gson.toJson(gymList);

                    Preferences.setGymLocationsList(LocationActivity.this, jsonData, GymConfig.getInstance().getCurrentChainName());

                    locationsListAdapter.setListener(LocationActivity.this);

                    // Closes the locating dialog once the list is on screen.
                    LocationActivity.this.dismissDialog();
                }

            }
        });
    }

    private void dismissDialog() {
        if (locationDialog != null && locationDialog.isShowing()) {
            // The field is nulled so startLocationServices builds a fresh dialog next time.
            locationDialog.dismiss();
            locationDialog = null;
        }
    }

    public void selectedGym(Gym gym) {

        // Removes the previous location's push registration before GYM_ID changes below, then
        // registers the new location once the constants are set.
        PushNotificationUtil.removePreviousLocationFromParseIfNotSubscribedMySchedule(this, gson);

        GymConstants.GYM_ID = gym.getGymResultId();
        GymConstants.GYM_NAME = gym.getName();

        if (gym.getChainId() != null) {
            GymConfig.getInstance().chain_ID(gym.getChainId());
        }
        PushNotificationUtil.addSelectedLocationToParse(this);

        // The chosen gym is stored in the Singleton and in preferences, where later steps such as
        // getGymContactInfo read it back.
        Singleton.getInstance().selectedGym = gym;
        if (gym != null) {

            Preferences.setSelectedGymToPreference(this, gym);
            Preferences.setSelectedGymIDInPreference(this, gym.getGymResultId());
        }

        // The dialog stays up across the chain until the contact-info handler dismisses it.
        this.showProgressDialog();

        // The ID is read back from preferences rather than taken from gym, so every later step
        // uses the stored value.
        currentSelectedGymResultID = Preferences.getSelectedGymIDFromPreference(this);
        // Every location is queued for processSharedClientScenario, which runs after location
        // features load.
        allGymsToProcessSharedClientScenario = (ArrayList<Gym>) gymManager.getAllGymLocations();
        this.getEventCategoriesFromAPI();

    }

    private void getEventCategoriesFromAPI() {

        // First step of the selection chain; EventCategoriesHandler continues it when the response
        // arrives.
        EventCategorySubcategoryAPIService eventCategorySubcategoryAPIService = new EventCategorySubcategoryAPIService(this);
        if (eventCategorySubcategoryAPIService.countObservers() > 0) {
            eventCategorySubcategoryAPIService.deleteObservers();
        }
        eventCategorySubcategoryAPIService.addObserver(new EventCategoriesHandler());
        eventCategorySubcategoryAPIService.getEventCategories(currentSelectedGymResultID);
    }

    private class EventCategoriesHandler implements Observer {

        @Override
        public void update(Observable observable, Object o) {

            if (LocationActivity.this == null || LocationActivity.this.isFinishing()) {
                return;
            }
            // Only a Go selection continues to the location-features request; other category loads
            // stop here.
            if (onGoButtonClicked) {
                getLocationFeaturesFromAPI();
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the map for the other map methods, which skip their work while it is null.
        mMap = googleMap;
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        MapUtils.setCenter(LocationActivity.this, mMap, latitude, longitude, false);
        reloadMapNow(mMap, LocationActivity.this, allGyms, gymConfig.getTheme_text_color(), Utilities.getPrimaryColor());

        // The my-location layer needs fine or coarse location permission; without either the map
        // stays usable but shows no user dot.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        } else {
            googleMap.setMyLocationEnabled(true);
        }
    }

    private void reloadMapNow(final GoogleMap mMap, final Context mContext, final ArrayList<Gym> localArray, final int colorIntText, final int backgroundColor) {

        // Nothing is drawn until onMapReady has supplied a map; a null or empty list draws no
        // markers.
        if (mMap != null) {

            ((Activity) mContext).runOnUiThread(new Runnable() {

                @Override
                public void run() {


                    // Favorite IDs are read once per redraw and passed to every marker.
                    ArrayList<String> favoriteGymResultIDs = getFavoriteGymResultIds();
                    if ((localArray != null) && (localArray.size() > 0)) {
                        for (int i = 0; i < localArray.size(); i++) {

                            final Gym oObject = localArray.get(i);

                            // A map holds a single marker-click listener, so each pass replaces
                            // the last. They all behave the same because each uses only localArray
                            // and the tapped marker.
                            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                                @Override
                                public boolean onMarkerClick(Marker marker) {
                                    marker.showInfoWindow();

                                    // The marker's tag must be an InfoWindowModel whose coordinate
                                    // strings parse as doubles, or the tap throws.
                                    InfoWindowModel mMiGymModel = (InfoWindowModel) marker.getTag();
                                    String name = mMiGymModel.getLocationName() != null ? mMiGymModel.getLocationName() : "";
                                    updateGymsListToEnableClickEffect(name);
                                    // Reloads the list as an address search around the tapped
                                    // marker, so the nearest gyms to it appear first, and marks
                                    // the matching gym as clicked.
                                    loadLocationList(localArray, Double.parseDouble(mMiGymModel.getLocationLatitude()), Double.parseDouble(mMiGymModel.getLocationlongitude()), true);
                                    MapUtils.setCenter(LocationActivity.this, mMap, Double.parseDouble(mMiGymModel.getLocationLatitude()), Double.parseDouble(mMiGymModel.getLocationlongitude()), true);
                                    return true;
                                }
                            });

                            // MapUtils creates the marker and info window for each gym using the
                            // theme colours and favorite IDs.
                            MapUtils.setupMarkerAndInfoWindows(oObject, null, mContext, colorIntText, backgroundColor, Utilities.brandColor(), mMap, oObject.getCustomIconURL(), favoriteGymResultIDs, true);
                        }
                    }
                }
            });
        }
    }

    private void updateGymsListToEnableClickEffect(String selectedGymName) {

        // Exactly the gyms whose name matches, ignoring case, get click count 1; all others are
        // reset to 0. selectedGymName must not be null.
        if (allGyms != null && allGyms.size() > 0) {
            for (int i = 0; i < allGyms.size(); i++) {

                Gym localObj = allGyms.get(i);
                localObj.setClickCount(0);
                if (localObj.getName() != null && selectedGymName.equalsIgnoreCase(localObj.getName())) {
                    localObj.setClickCount(1);
                }
            }
        }
    }

    /**
     * Requests the updated location features of the gym from the API.
     */
    protected void getLocationFeaturesFromAPI() {

        // No observer is attached; the chain continues only through
        // readLocationFeaturesAsyncListener.
        UpdateLocationConfigService updateLocationConfigService = new UpdateLocationConfigService(this, GymManager.getInstance(this));
        if (updateLocationConfigService.countObservers() > 0) {
            updateLocationConfigService.deleteObservers();
        }
        updateLocationConfigService.getupdatedLocationConfigFromAPI(false);
    }

    /**
     * Shares saved logins between the gyms and logs in with the next stored
     * credentials; loads the home tiles when there is nothing left to log in with.
     */
    private void processSharedClientScenario() {

        boolean shouldRedirectToHome = false;
        // Sharing applies only when the queue has gyms, login by location is enabled and the
        // selected gym has no auth token yet; otherwise home tiles load directly.
        if (allGymsToProcessSharedClientScenario != null && allGymsToProcessSharedClientScenario.size() > 0 && gymConfig.isLocationFeatureLoginEnabled() && Preferences.getAuthToken(this, currentSelectedGymResultID).equals("")) {
            // Once per instance, the stored logins of each gym that has a token are saved again
            // through LoginUtil.saveLoginData.
            if (!didProcessSharedClientData) {
                for (int index = 0; index < allGymsToProcessSharedClientScenario.size(); index++) {
                    didProcessSharedClientData = true;
                    String gymResultID = allGymsToProcessSharedClientScenario.get(index).getGymResultId();
                    if (!Preferences.getAuthToken(this, gymResultID).equals("")) {
                        LoginUtil.saveLoginData(this,
                                gymResultID,
                                Preferences.getEZFacilityUserName(this, gymResultID),
                                Preferences.getEZFacilityUserPassword(this, gymResultID),
                                Preferences.getEZFacilityUserId(this, gymResultID),
                                Preferences.getAuthToken(this, gymResultID));
                    }
                }
            }

            // Removes gyms from the head until one with a token is found and logs into the
            // selected gym with its credentials. For example, with queue [A with no token, B, C]
            // the first call drops A and uses B's login. If the selected gym still has no token
            // when LoginHandler calls back, C is tried next, and an empty queue leads to home
            // tiles.
            while (allGymsToProcessSharedClientScenario.size() > 0) {
                String gymResultID = allGymsToProcessSharedClientScenario.get(0).getGymResultId();
                allGymsToProcessSharedClientScenario.remove(0);
                if (!Preferences.getAuthToken(this, gymResultID).equals("")) {
                    // The credentials belong to the queued gym, but the login targets the selected
                    // gym.
                    this.login(Preferences.getEZFacilityUserName(this, gymResultID),
                            Preferences.getEZFacilityUserPassword(this, gymResultID),
                            currentSelectedGymResultID);
                    shouldRedirectToHome = true;
                    break;
                }
            }
            // With no credentials left to try, the chain moves on to home tiles.
            if (!shouldRedirectToHome) {
                this.getHomeTilesFromAPI();
            }
        } else {
            this.getHomeTilesFromAPI();
        }
    }

    /**
     * This method starts login api call
     *
     *
     * @param userName  username
     *
     * @param password  password
     *
     * @param gymResultID gymResultID
     */
    private void login(String userName, String password, String gymResultID) {

        LoginHandler loginHandler = new LoginHandler();
        // LoginHandler runs processSharedClientScenario again when the login completes.
        LoginService loginService = new LoginService(this, userName, password, gymResultID);
        if (loginService.countObservers() > 0) {
            loginService.deleteObservers();
        }
        loginService.addObserver(loginHandler);
        loginService.authenticateUser(userName, password, gymResultID,false);
    }

    /**
     * Requests the home tiles of the gym from the API.
     */
    protected void getHomeTilesFromAPI() {

        // No observer is attached; readHomeTilesAsyncListener continues the chain.
        GetHomeTilesFromAPIService homeTilesService = new GetHomeTilesFromAPIService(this, GymManager.getInstance(this));
        if (homeTilesService.countObservers() > 0) {
            homeTilesService.deleteObservers();
        }
        homeTilesService.getupdatedHomeTilesFromAPI();
    }

    public class LoginHandler implements Observer {

        public void update(Observable observable, Object data) {

            if (LocationActivity.this == null || LocationActivity.this.isFinishing()) {
                return;
            }
            // Re-entry runs whether the login succeeded or not; the token check in
            // processSharedClientScenario decides what happens next.
            if (onGoButtonClicked) {
                processSharedClientScenario();
            }

        }
    }

    /**
     * Requests the home screen images of the current chain from the API.
     */
    protected void getHomescreenImagesFromAPI() {

        // Non-aggregate apps store the configured chain ID first, because the request below reads
        // the chain ID back from preferences.
        if (!GymConstants.SELECT_APP.equals(GymConstants.AggregateApp)) {
            Preferences.saveCurrentChainIDToPreference(this, gymConfig.getChain_ID());
        }


        HomescreenImagesService homeScreenImages = new HomescreenImagesService(this);
        if (homeScreenImages.countObservers() > 0) {
            homeScreenImages.deleteObservers();
        }
        homeScreenImages.addObserver(new HomescreenImagesDataHandler());
        // HomescreenImagesDataHandler continues with the contact-info request.
        homeScreenImages.getHomescreenImages(Preferences.getCurrentChainIDFromPreference(this));
    }

    private class HomescreenImagesDataHandler implements Observer {

        @Override
        public void update(Observable observable, Object o) {

            if (LocationActivity.this == null || LocationActivity.this.isFinishing()) {
                return;
            }
            if (onGoButtonClicked) {
                getGymContactInfo();
            }
        }
    }

    private void getGymContactInfo() {

        // If the selection dialog is still showing, the existing dialog is kept rather than a
        // second one being opened.
        this.showProgressDialog();
        GymContactInfoService contactInfoService = new GymContactInfoService(this);

        if (contactInfoService.countObservers() > 0) {
            contactInfoService.deleteObservers();
        }
        contactInfoService.addObserver(new GymContactInfoDataHandler());
        // The gym comes from the selection stored in preferences by selectedGym.
        contactInfoService.getGymContactInfo(Preferences.getSelectedGymFromPreference(this).getGymResultId());

    }

    private class GymContactInfoDataHandler implements Observer {

        @Override
        public void update(Observable observable, Object o) {

            if (LocationActivity.this == null || LocationActivity.this.isFinishing()) {
                return;
            }
            if (onGoButtonClicked) {
                // Last step of the chain: the dialog closes first, and any exception while
                // starting synchronization is printed and dropped.
                dismissProgressDialog();
                try {
                    gymManager = GymManager.getInstance(LocationActivity.this);
                    Gym gym = gymManager.getSelectedGym();

                    gymManager.readNextEventForGymFromPreference(gym);

                    // Synchronization runs for the gym the manager reports as selected, after its
                    // next event is read from preferences.
                    new SynchronizationTask(gym, instance).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Requests the unfiltered event list from the API.
     */
    public void getEventsListFromAPI(Context context) {

        // Marks the schedule read as running in both the instance flag and the static GymConstants
        // flag before requesting the unfiltered event list.
        isEventListAPICallInitiated = true;
        GymConstants.IS_READ_SCHEDULES_ASYNC_RUNNING = true;
        EZFacilityMindbodyReservationListService eZFacilityMindbodyReservationListService = new EZFacilityMindbodyReservationListService(context);
        if (eZFacilityMindbodyReservationListService.countObservers() > 0) {
            eZFacilityMindbodyReservationListService.deleteObservers();
        }
        eZFacilityMindbodyReservationListService.getEventListWithoutFilter(false);
    }

    protected void showProgressDialog() {

        // A new dialog is built only when none is showing, so repeated calls while the chain runs
        // keep one dialog on screen.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialogInterface, int call, KeyEvent noth) {

                    if (noth.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                        return true;
                    } else if (noth.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
            dialog.setMessage(getResources().getString(R.string.please_wait));
            // Neither Back, Search nor an outside touch can close it; only dismissProgressDialog
            // does.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            DialogUtils.setCustomFontToProgressDialog(dialog, this);
            if (!isFinishing()) {
                dialog.show();
            }
        }
    }

    @Override
    public void onCancelSearchClicked() {
        // Clearing the search reloads the manager's full list as a normal list.
        allGyms = new ArrayList<>();
        allGyms = (ArrayList<Gym>) gymManager.getAllGymLocations();
        loadTheLocations(false);
    }

    @Override
    public void onSearchButtonClicked(String query) {
        performLocationSearch(query);
    }

    private void performLocationSearch(String keyword) {
        // Matching is a case-insensitive substring test against name, city, state and address.
        keyword = keyword.toLowerCase();
        ArrayList<Gym> searchedGyms = new ArrayList<>();

        if (allGyms != null && allGyms.size() > 0) {
            for (int i = 0; i < allGyms.size(); i++) {

                Gym localObj = allGyms.get(i);
                Gym localObjArr = allGyms.get(i);
                // Every gym's click count is reset here, so only the first match ends up marked.
                localObjArr.setClickCount(0);
                if ((localObj.getName() != null && localObj.getName().toLowerCase().contains(keyword)) || (localObj.getCity() != null && localObj.getCity().toLowerCase().contains(keyword)) || (localObj.getState() != null && localObj.getState().toLowerCase().contains(keyword)) || (localObj.getAddress() != null && localObj.getAddress().toLowerCase().contains(keyword))) {

                    localObj.setClickCount(0);
                    searchedGyms.add(localObj);
                    // For example, searching "main" with matches at positions 2 and 5 marks only
                    // position 2 with click count 1.
                    if (searchedGyms.size() == 1) {
                        allGyms.get(i).setClickCount(1);
                    }
                }
            }

            // A local match skips geocoding: the first match's coordinates are wrapped in an OK
            // GeoLocation, with blank coordinates becoming 0.0.
            if (searchedGyms.size() > 0) {
                Double searchedLatitude = 0.0;
                searchedLatitude = searchedGyms.get(0).getLatitude() != null && !searchedGyms.get(0).getLatitude().equals("") ? Double.valueOf(searchedGyms.get(0).getLatitude()) : searchedLatitude;
                Double searchedLongitude = 0.0;
                searchedLongitude = searchedGyms.get(0).getLongitude() != null && !searchedGyms.get(0).getLongitude().equals("") ? Double.valueOf(searchedGyms.get(0).getLongitude()) : searchedLongitude;
                geoLocation = new GeoLocation();
                geoLocation.setStatus("OK");
                geoLocation.setLatitude(searchedLatitude);
                geoLocation.setLongitude(searchedLongitude);
                serverResponse(geoLocation);
            } else {
                // With no local match the keyword is sent to the geocoder. An empty or null
                // allGyms does neither.
                getGeoAddress(keyword);
            }
        }
    }

    /**
     * Handles the Server Response of zip search and displays the result in a list
     *
     * @param location This is the Geolocation from the Google Geocode API; this gets updated with the
     *                 new lat & lon that gets passed into the LoadLocationList method
     */
    private void serverResponse(GeoLocation location) {

        String locationStatus = location.getStatus();
        // An OK status, trimmed and compared ignoring case, shows results; any other status shows
        // the invalid address alert.
        if (locationStatus != null && locationStatus.toString().trim().equalsIgnoreCase("OK")) {
            loadLocationList(allGyms, location.getLatitude(), location.getLongitude(), true);
            // setMapGeocoderLocations reloads the list again around the same point, so an OK
            // result loads the list twice.
            setMapGeocoderLocations(location, false);
        } else {

            // The HTML title string is turned into styled text and then passed to the alert as
            // plain text.
            Spanned title = Html.fromHtml(LocationActivity.this.getResources().getString(
                    R.string.invalid_address));
            String message = LocationActivity.this.getResources().getString(
                    R.string.enter_valid_address)
                    + " ";
            dialogUtils.createOkAlert(message,
                    String.valueOf(title));

        }
    }

    /**
     * locations Set Map Geocoder Locations
     */
    private void setMapGeocoderLocations(GeoLocation location, boolean refresh) {

        String latitudeStr, longitudeStr;
        // Only non-zero coordinates are saved as last known, so a zero value keeps the previous
        // stored one.
        latitudeStr = String.valueOf(location.getLatitude());
        longitudeStr = String.valueOf(location.getLongitude());

        MapUtils.setCenter(LocationActivity.this, mMap, location.getLatitude(), location.getLongitude(), refresh);

        if (location.getLatitude() != 0) {
            Preferences.setLastKnownLatitudeInPreference(latitudeStr, this);
        }
        if (location.getLongitude() != 0) {
            Preferences.setLastKnownLongitudeInPreference(longitudeStr, this);
        }
        reloadMapNow(mMap, LocationActivity.this, allGyms, gymConfig.getTheme_text_color(), Utilities.getPrimaryColor());


        // The refresh flag passed to setCenter is true for list taps and false for search results.
        loadLocationList(allGyms, location.getLatitude(),
                location.getLongitude(), true);
        showMapView();
    }

    private void showMapView() {

        ((LinearLayout.LayoutParams) mapContainerLayout.getLayoutParams()).weight = 2.5f;
        // Weight 2.5 gives the map its shared share of the layout before it slides back into place
        // over 800 ms.
        mapContainerLayout.requestLayout();
        mapContainerLayout.animate().translationY(0).setDuration(800);
    }

    private void hideMapView() {

        // For example, with a measured height of 400 pixels the map slides to -400; before the
        // first measure the height is 0 and it does not move.
        mapContainerLayout.animate().translationY(-mapContainerLayoutHeight).setDuration(800);
        // The weight grows to 5 after 600 ms, before the 800 ms slide ends.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ((LinearLayout.LayoutParams) mapContainerLayout.getLayoutParams()).weight = 5f;
                mapContainerLayout.requestLayout();
            }
        }, 600);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_GPS) {
            // Returning with GPS still off shows the prompt again; once it is on, locating starts.
            if (!gpsUtilityAgent.checkGpsStatus()) {
                createGpsAlert();
            } else {
                startLocationServices();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this screen first; the aggregate app then opens
        // MyClubsActivity.
        super.onBackPressed();

        if (GymConstants.SELECT_APP.equals(GymConstants.AggregateApp)) {
            startActivity(new Intent(this, MyClubsActivity.class));
            finish();
        }
    }

    private void createLicenseDialog() {
        DialogUtils dialogUtils = this.dialogUtils;
    }

    /**
     * Expands/Collapses the map view.
     */
    private void expandOrCollapseMapView() {

        // Only the flag and the menu icon change here; the map layout is not resized.
        isMapExpanded = !isMapExpanded;
        if (isMapExpanded) {
            mapItem.setIcon(R.drawable.generic_hamburger_icon_white);
        } else {
            mapItem.setIcon(R.drawable.locations_map_icon);
            // The map icon is tinted with the configured icon colour; the other icon is not.
            mapItem.getIcon().setColorFilter(gymConfig.getIconTintColor(), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public void onGoButtonClicked(Gym gym) {
        // The flag lets the chain's handlers and receivers proceed; it stays set for the rest of
        // this instance.
        onGoButtonClicked = true;
        this.selectedGym(gym);
    }

    @Override
    public void onFavoritedLocation(final Gym gym) {

        String textPart1 = getString(R.string.favorite_gym_text_one);
        String textPart3 = gym.getName();
        String textPart2 = getString(R.string.favorite_gym_text_two);

        AlertDialog.Builder builder = new AlertDialog.Builder(LocationActivity.this).setTitle(getString(R.string.favorite_gym_picked))
                .setMessage(textPart1 + " " + textPart3 + " " + textPart2);

        // Only OK stores the favorite and starts synchronization; closing the dialog any other way
        // changes nothing.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Preferences.getFavoriteGymIDFromPreference(getBaseContext());
                // The ID is trimmed before it is stored as the favorite.
                String gymResultID = gym.getGymResultId().trim();
                Preferences.setFavoriteGymIDToPreference(LocationActivity.this, gymResultID);

                SynchronizationTask sychTask = new SynchronizationTask(gym, LocationActivity.this);
                sychTask.execute();

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        AlertDialog alertD = builder.create();
        DialogUtils.setCustomFontToAlertDialog(alertD, this);
        alertD.show();
    }

    @Override
    public void onUnSubscribePubNUb(String channelName) {
    }


    @Override
    public void onRequestDirections(final Gym gym) {

        showAlertDialog(getString(R.string.dialog_locations_directions_title), getString(R.string.dialog_locations_directions_message),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Launch Google Maps to determine the directions
                        Uri locationUri = Uri.parse("geo:0,0?q=" + gym.getLatitude() + "," + gym.getLongitude() + " (" + Uri.encode(gym.getName()) + ")");

                        // The geo URI uses 0,0 with a query of the gym's latitude and longitude
                        // plus its URL-encoded name as a label.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(locationUri);
                        // The activity starts only if some app can handle the URI, so a device
                        // without a maps app just does nothing.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }
                }, null);


    }

    private ArrayList<String> getFavoriteGymResultIds() {

        // Returns an empty list when no my-schedule settings exist; otherwise the IDs under the
        // "location_ids" key.
        ArrayList<String> ids = new ArrayList<>();
        if (Preferences.doesMyScheduleSettingsExist(this)) {
            Map<String, String[]> pushPreferencesMap = Preferences.getMyScheduleObjects(this);
            if (pushPreferencesMap != null) {
                ids.addAll(Arrays.asList(pushPreferencesMap.get("location_ids")));
            }
        }
        return ids;
    }

    protected void showAlertDialog(String titleString, String message, DialogInterface.OnClickListener positiveButtonOnClickListener, DialogInterface.OnClickListener negativeButtonOnClickListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(titleString)
                .setMessage(message);

        // OK is always added, with a no-op listener when none is given.
        if (positiveButtonOnClickListener != null) {
            builder.setPositiveButton(R.string.ok,positiveButtonOnClickListener );
        }else{
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
        }

        // Cancel is added only when a negative listener is given or a positive action exists. For
        // example, the directions dialog gets OK to launch maps and a Cancel that does nothing.
        if (negativeButtonOnClickListener != null) {
            builder.setNegativeButton(R.string.cancel, negativeButtonOnClickListener);
        }else if (positiveButtonOnClickListener != null) {
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
        }
        AlertDialog alertDialog = builder.create();
        DialogUtils.setCustomFontToAlertDialog(alertDialog, this);
        alertDialog.show();
    }

    @Override
    public void onLocationSelected(final Gym gym, ArrayList<Gym> gymList) {

        updateGymsListToEnableClickEffect(gym.getName());
        // An empty coordinate string becomes 0. These fields persist, so the next resume recentres
        // on the tapped gym.
        latitude = TextUtils.isEmpty(gym.getLatitude()) ? GymConstants.ZERO : Double.valueOf(gym.getLatitude());
        longitude = TextUtils.isEmpty(gym.getLongitude()) ? GymConstants.ZERO : Double.valueOf(gym.getLongitude());
        GeoLocation geoLocation = new GeoLocation();
        geoLocation.setLatitude(latitude);
        geoLocation.setLongitude(longitude);
        // Passing true as refresh recentres the map on the gym, and the list reloads sorted around
        // it.
        setMapGeocoderLocations(geoLocation, true);
    }

    private void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            // The dialog was made non-cancelable in showProgressDialog; it is made cancelable
            // again before closing.
            dialog.setCancelable(true);
            dialog.dismiss();
        }
    }
}
