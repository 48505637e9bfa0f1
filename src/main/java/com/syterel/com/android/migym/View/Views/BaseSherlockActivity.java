/*
 * Abstract base for the app's screens. It builds a navigation drawer from chain configuration and
 * per-feature flags, sets toolbar titles, prepares a progress dialog and chooses the QA or
 * production API environment. Subclasses call init(this) after onCreate, and most helpers here
 * need the fields init assigns first. Static fields (runningActivity, gymConfig, selectedGym,
 * mDrawerList) and GymConstants flags are shared by every instance, so the most recent init wins.
 * Remote data loads through Observable services whose observers call protected hooks. App config
 * then chains to location features and then to home tiles.
 */
package com.syterel.com.android.migym.View.Views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syterel.com.android.migym.ActivityOnStart;
import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.RefreshInterface;
import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.Utility.customutils.ToolbarUtil;
import com.syterel.com.android.migym.Utility.datetimeutils.DateTimeUtil;
import com.syterel.com.android.migym.Utility.misc.StartUpManager;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.adapters.DrawerAdapter;
import com.syterel.com.android.migym.data.datamodels.DrawerRow;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.ezfacilityreservationflow.service.EZFacilityMindbodyReservationListService;
import com.syterel.com.android.migym.favorites.Services.ChainGymsService;
import com.syterel.com.android.migym.favorites.Services.FavoriteEventsService;
import com.syterel.com.android.migym.favorites.view.activities.FavoritesBaseActivity;
import com.syterel.com.android.migym.favorites.view.activities.FavoritesEventListActivity;
import com.syterel.com.android.migym.notification.service.NotificationListService;
import com.syterel.com.android.migym.plist.XMLPropertyListConfiguration;
import com.syterel.com.android.migym.reservationflow.view.MindbodyBaseActivity;
import com.syterel.com.android.migym.service.GetHomeTilesFromAPIService;
import com.syterel.com.android.migym.service.GymContactInfoService;
import com.syterel.com.android.migym.service.HomescreenImagesService;
import com.syterel.com.android.migym.service.PromotionsService;
import com.syterel.com.android.migym.service.UpdateAppConfigService;
import com.syterel.com.android.migym.service.UpdateLocationConfigService;
import com.syterel.com.android.migym.trp.login.views.MemberShipSignInActivity;
import com.syterel.com.migym.memberme.R;
import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Navigation back stack, toolbar and drawer behaviour are shared through this class. Concrete
 * screens supply shouldGoHomeOnBackPress and may override the empty load-complete hooks.
 */
public abstract class BaseSherlockActivity extends AppCompatActivity implements ActivityOnStart, RefreshInterface, DrawerAdapter.ClickListenerInterface {
    /**
     * Static, so all screens share it. init reassigns it to GymConfig.getInstance() on each call.
     */
    protected static GymConfig gymConfig;
    /**
     * Static and reassigned by each init, so it refers to the drawer list of the screen
     * initialised most recently.
     */
    public static ListView mDrawerList;
    protected DrawerLayout mDrawerLayout;
    protected ActionBarDrawerToggle mDrawerToggle;
    public CharSequence mDrawerTitle;
    public CharSequence mTitle;
    /**
     * Set at the start of init. getCurrentContext and getCurrentActivity return this value, which
     * may be a different instance than this one, or null before any init.
     */
    public static Activity runningActivity;
    /**
     * When true, the next onResume skips the configuration check and clears this flag.
     */
    protected boolean isLoadingExternalApplication;
    private ArrayList<DrawerRow> rows;
    private DrawerAdapter drawerAdapter;
    protected GymManager gymManager;
    /**
     * Replaced in makeDrawerRows by gymManager.readGymConfiguration() and read by isFeatureExist,
     * so feature lookups need makeDrawerRows to have run first.
     */
    private HashMap<String, String> chainFeatureMap;
    /**
     * Stays false until the first onResume. This lets onResume tell the initial resume apart from
     * later returns to the screen.
     */
    private boolean isActivityLoaded = false;

    /**
     * Set to true in onResume and to false in onPause.
     */
    private boolean isActivityForeground = true;
    protected ProgressDialog progressDialog;
    private AlertDialog alertDialog;
    /**
     * Static, shared across screens. Filled from GymManager in init, or from preferences in
     * makeDrawerRows when the manager has none.
     */
    protected static Gym selectedGym;
    protected int appTextColor;

    private UpdatePromotionsDataHandler updatePromotionsDataHandler;

    private NotificationDescriptionHandler descriptionHandler;
    /**
     * Extra title text passed to every ToolbarUtil call below. Empty unless a subclass sets it
     * before calling a title method.
     */
    protected String secondTitle = "";

    /**
     * Kept as fields so the observer instances stay referenced by this activity while a request is
     * in flight.
     */
    private UpdateAppConfigHandler updateAppConfigHandler;
    private UpdatedLocationFeaturesHandler updateLocationFeaturesHandler;


    /**
     * Does nothing beyond the superclass. The drawer layout and the rest of the setup happen only
     * when a subclass calls init.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets up shared state, the drawer rows, the theme, the layout and the drawer toggle for the
     * given activity. Any exception in the main block is reported to Crashlytics and cuts the rest
     * of that block short. The progress dialog is still created afterwards.
     */
    protected void init(Activity activity) {
        try {
            // Both static pointers are set first because setupCurrentDevelopmentEnvironment and
            // getCurrentContext read runningActivity.
            Utilities.currentActivity = activity;
            runningActivity = activity;
            // Entering any screen other than the schedule or time-filter screens switches the time
            // filter off and empties the selected gym's chosen time filters.
            if (!(runningActivity instanceof SchedulesActivity) && !(runningActivity instanceof TimeFilterBaseActivity)) {
                GymConfig.getInstance().setIsTimeFilterON(false);
                if (GymManager.getInstance(activity).getSelectedGym() != null) {
                    GymManager.getInstance(activity).getSelectedGym().getSelectedTimeFiltersList().clear();
                }
            }
            // Picks the API base URL before any service below can issue a request.
            setupCurrentDevelopmentEnvironment();
            // Cleared on every screen entry so the schedule is treated as not yet loaded.
            GymConstants.SCHEDULE_LOADED = false;
            gymManager = GymManager.getInstance(getCurrentContext());
            selectedGym = gymManager.getSelectedGym();
            LayoutInflater mInflater = LayoutInflater.from(this);
            mTitle = mDrawerTitle = getTitle();
            gymConfig = GymConfig.getInstance();
            // A stored chain name overrides the config's value only when it is non-null and
            // non-empty.
            String currentChainName = Preferences.getCurrentChainName(this);
            if (currentChainName != null && !currentChainName.equals("")) {
                gymConfig.currentChainName(currentChainName);
            }

            // If there is still no chain name, checkForNull reloads the plist configuration. This
            // only happens when the manager's menu status array is null. gymManager was assigned
            // just above, so that null check passes.
            if (gymConfig.getCurrentChainName() == null || gymConfig.getCurrentChainName().equals("")) {
                checkForNull();
            }

            // Built before the layout is inflated. makeDrawerRows also reassigns gymManager and
            // fills chainFeatureMap.
            rows = makeDrawerRows(gymConfig);
            /* Text color */
            appTextColor = gymConfig.getTheme_text_color();
            // The theme is applied before setContentView so the inflated drawer layout picks it
            // up.
            setTheme(R.style.Theme_Example);
            setTitle();
            // Inflated without a parent, then installed as the whole content view. findViewById
            // below only works after that.
            mDrawerLayout = (DrawerLayout) mInflater.inflate(R.layout.drawer_layout, null);
            setContentView(mDrawerLayout);
            mDrawerLayout.setDrawerShadow(R.drawable.nav_drawer_main_shadow_bg, GravityCompat.START);
            mDrawerList = (ListView) findViewById(R.id.left_drawer);
            mDrawerList.setBackgroundColor(Utilities.getBackgroundColor());
            if (selectedGym != null) {
                GymConstants.GYM_NAME = selectedGym.getName();
                if (selectedGym.getShortName() != null) {
                    if(TextUtils.isEmpty(gymConfig.getChain_name()))
                    {
                        gymConfig.getCurrentChainName().replace("_"," ");
                    }
                    // For two specific chain names, the share message is just the check-in string.
                    // Otherwise it is the check-in string plus the gym name, with the website on a
                    // new line when the trimmed URL is non-empty.
                    if ("World_Health".trim().equalsIgnoreCase(gymConfig.getCurrentChainName())||"Club_Woodside".trim().equalsIgnoreCase(gymConfig.getCurrentChainName())) {
                        gymConfig.setShareMessage(getString(R.string.im_checking_in));
                    } else {
                        String shareMessage = getString(R.string.im_checking_in) + " " + GymConstants.GYM_NAME;
                        if (!selectedGym.getWebsiteUrl().trim().equals(""))
                            gymConfig.setShareMessage(shareMessage + "\n " + selectedGym.getWebsiteUrl());
                        else {
                            gymConfig.setShareMessage(shareMessage);
                        }
                    }
                }
            } else {
                // With no selected gym, the configuration is reloaded and all gyms are refreshed
                // from preferences.
                checkForNull();

                gymManager.updateAllGymsFromPreference();
            }
            // Exceptions from activityInitialzation are printed and swallowed here, so the drawer
            // adapter and toggle below are still installed.
            try {
                activityInitialzation();
            } catch (Exception w) {
                w.printStackTrace();
            }

            // The adapter gets the rows built above and the drawer layout, so it can act on the
            // drawer itself.
            drawerAdapter = new DrawerAdapter(rows, getCurrentContext(), mDrawerLayout);
            mDrawerList.setAdapter(drawerAdapter);

            // This listener only logs the clicked position.
            mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
            int icon = Utilities.slidrMenuButton();
            // Favorites and booking screens show a back icon in place of the menu icon. Every
            // other screen uses the slider menu icon.
            if (runningActivity instanceof FavoritesBaseActivity || runningActivity instanceof MindbodyBaseActivity) {
                icon = Utilities.backButton();

            }
            mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
                    mDrawerLayout, /* DrawerLayout object */
                    icon, /* nav drawer icon to replace 'Up' caret */
                    R.string.drawer_open, /* "open drawer" description */
                    R.string.drawer_close /* "close drawer" description */
            ) {
                /**
                 * Called when a drawer has settled in a completely closed state.
                 */
                public void onDrawerClosed(View view) {

                    // mTitle and mDrawerTitle both start as getTitle() in init, so the two titles
                    // differ only if a subclass changes one of them.
                    getSupportActionBar().setTitle(mTitle);
                    supportInvalidateOptionsMenu(); // creates call to
                    // onPrepareOptionsMenu()
                }

                /**
                 * Called when a drawer has settled in a completely open state.
                 */
                public void onDrawerOpened(View drawerView) {
                    getSupportActionBar().setTitle(mDrawerTitle);
                    supportInvalidateOptionsMenu(); // creates call to
                    // onPrepareOptionsMenu()
                }

                // Left empty, so drawer state changes do nothing here, and the superclass version
                // is not called.
                @Override
                public void onDrawerStateChanged(int newState) {

                }

                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                    super.onDrawerSlide(drawerView, slideOffset);
                }
            };
            // The toggle receives open, close and slide events from the layout, which drive the
            // title swaps above.
            mDrawerLayout.setDrawerListener(mDrawerToggle);
        } catch (Exception e) {

            // Crashlytics is initialised here only on failure, so the error message can be logged
            // right after.
            Fabric.with(activity, new Crashlytics());
            Crashlytics.log(Log.ERROR, "init BaseSherlockActivity updateAllGyms", e.getMessage());
        }
        // Sits outside the try, so it runs even when the setup above failed part way.
        setupProgressDialog();
    }

    /**
     * Reads the stored QA flag and sets the static base URL, admin notification channel and isQA
     * to match, then writes the same flag back. The Yes button in createAlertWithTwobuttons does
     * the opposite switch.
     */
    private void setupCurrentDevelopmentEnvironment() {
        boolean isCurrentDevelopmentSettingsInQA = Preferences.isCurrentDevelopmentSettingsInQA(runningActivity);

        if (isCurrentDevelopmentSettingsInQA) {
            GymConstants.MIGYM_API_BASE_URL = GymConstants.MIGYM_API_BASE_URL_QA;
            GymConstants.ADMIN_NOTIFICATION_CHANNEL = "adminNotificationChannelQA";
            GymConstants.isQA = true;
            Preferences.setCurrentDevelopmentSettingInQA(getCurrentActivity(), true);
        } else {
            GymConstants.MIGYM_API_BASE_URL = GymConstants.MIGYM_API_BASE_URL_PRODUCTION;
            GymConstants.ADMIN_NOTIFICATION_CHANNEL = "adminNotificationChannel";
            GymConstants.isQA = false;
            Preferences.setCurrentDevelopmentSettingInQA(getCurrentActivity(), false);
        }
    }

    /**
     * Handles toolbar actions. Home toggles the drawer. Pass and schedule open their screen unless
     * the user is already on it, finishing this one. Locations always opens and slides in from the
     * bottom. Pass, schedule and locations all return false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action buttons
        switch (item.getItemId()) {
            case android.R.id.home:
                // isDrawerVisible is true while the drawer is even partly shown, so a half-open
                // drawer is closed, not opened.
                if (mDrawerLayout.isDrawerVisible(GravityCompat.START))
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                else {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                }
                Utilities.checkkeyBoardVisible(getCurrentContext(), mDrawerLayout);
                return true;

            case R.id.pass:
                // Both barcode screens count as already being on the pass, so no new screen is
                // started from either.
                if (!(this instanceof BarcodeCreateActivity) && !(this instanceof MultipleBarcodeActivity)) {
                    startActivity(new Intent(this, BarcodeCreateActivity.class));
                    finish();
                }
                return false;

            case R.id.schedule:
                if (!(this instanceof SchedulesActivity)) {
                    startActivity(new Intent(this, SchedulesActivity.class));
                    finish();
                }
                return false;

            case R.id.locations:
                startActivity(new Intent(this, LocationActivity.class));
                finish();
                overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!(this instanceof SchedulesActivity)) ;

        boolean someCondition = this instanceof MindbodyBaseActivity;

        // Returns true without inflating any menu resource here.
        return true;
    }

    /**
     * Logs the clicked position and starts nothing.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.d("on item click", "" + position);
        }
    }


    /**
     * Used to show or hide the information alert view against an identifier
     * @param commonView
     * @param messageString
     * @param alertIdentifierString
     */
    public void showInfoAlertMessage(final View commonView, String messageString, final  String alertIdentifierString) {
        // The banner shows only while the stored count for this identifier is 0. Tapping close
        // increments the count, so each identifier's banner appears until it is dismissed once.
        if(Preferences.getInformationAlertCount(getCurrentActivity(), alertIdentifierString) == 0) {
            ((TextView) commonView.findViewById(R.id.alert_text)).setTextColor(appTextColor);
            ((TextView) commonView.findViewById(R.id.alert_text)).setText(messageString);
            ((TextView) commonView.findViewById(R.id.alert_got_it_text)).setTextColor(appTextColor);
            ((ImageView) commonView.findViewById(R.id.alert_close_imageview)).setColorFilter(appTextColor);
            // The background is the brand colour at 0.5 alpha, so content behind stays partly
            // visible.
            commonView.findViewById(R.id.alert_main_layout).setBackgroundColor(Utilities.setAlphaToColor(gymConfig.getBrandColor(), 0.5f));
            commonView.findViewById(R.id.alert_main_layout).setVisibility(View.VISIBLE);
            commonView.findViewById(R.id.alert_close_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Preferences.incrementInformationAlertCount(getCurrentActivity(), alertIdentifierString);
                    commonView.findViewById(R.id.alert_main_layout).setVisibility(View.GONE);
                }
            });
        } else {
            commonView.findViewById(R.id.alert_main_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Each title helper builds a new ToolbarUtil bound to runningActivity and the support action
     * bar. They depend on gymConfig, mDrawerLayout and mTitle as set by init.
     */
    protected void setTitle() {
        new ToolbarUtil(runningActivity, getSupportActionBar()).setTitle(gymConfig,
                mDrawerLayout, this.secondTitle);
    }

    protected void setLeftAlignedSingleTitleForHomePage() {
        new ToolbarUtil(runningActivity, getSupportActionBar()).setLeftAlignedSingleTitle(gymConfig,
                mDrawerLayout, this.secondTitle);
    }

    protected void setTitleOfNewsDetailActivity() {
        // mTitle must be non-null here, so init has to have run.
        new ToolbarUtil(runningActivity, getSupportActionBar()).setTitleOfNewsDetailActivity(mDrawerLayout,
                this.mTitle.toString(), this.secondTitle);
    }

    /**
     * Passes the location-services flag, a name and an id through to ToolbarUtil along with the
     * drawer layout and the second title.
     */
    protected void setMemberCardTitle(boolean locationServicesEnabled, String name, int id) {
        new ToolbarUtil(runningActivity, getSupportActionBar()).setMemberCardTitle(locationServicesEnabled, name, id, mDrawerLayout, this.secondTitle);
    }

    protected void setTitleWithoutClick() {
        new ToolbarUtil(runningActivity, getSupportActionBar()).setTitleWithoutClick(this.secondTitle);
    }

    protected void setTitleWithMenu(Drawable background, String menu_string) {
        new ToolbarUtil(runningActivity, getSupportActionBar()).setTitleWithMenu(background, menu_string, this.secondTitle, mDrawerLayout);
    }

    public void setCenterAlignedTitle(String title) {
        new ToolbarUtil(runningActivity, getSupportActionBar()).setCenterAlignedTitle(title, mDrawerLayout);
    }

    /**
     * Delegates to ToolbarUtil with no title text or drawer layout.
     */
    public void setBlankToolbar() {
        new ToolbarUtil(runningActivity, getSupportActionBar()).setBlankToolbar();
    }


    /**
     * The null check covers screens that never called init, where no toggle exists.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (mDrawerToggle != null)
            mDrawerToggle.syncState();
    }

    public boolean isActivityForeground() {
        return isActivityForeground;
    }

    public void setActivityForeground(boolean isActivityForeground) {
        this.isActivityForeground = isActivityForeground;
    }

    /**
     * Returns the static running activity, not necessarily this instance.
     */
    protected Context getCurrentContext() {
        return runningActivity;
    }

    public static Activity getCurrentActivity() {
        return runningActivity;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        // The flag is cleared before the superclass pause runs.
        setActivityForeground(false);
        super.onPause();
    }

    /**
     * The first resume after creation only marks the screen as loaded. Later resumes call
     * checkForNull unless isLoadingExternalApplication is set. For example, on
     * create→resume→pause→resume, the second resume reloads the configuration if needed. With the
     * external flag set, that resume instead just clears the flag.
     */
    @Override
    protected void onResume() {
        setActivityForeground(true);
        if (isActivityLoaded && !isLoadingExternalApplication) {
            checkForNull();
        } else {
            isActivityLoaded = true;
            isLoadingExternalApplication = false;
        }

        super.onResume();

    }

    /**
     * Flurry is configured, and a session started, only when the chain config has a non-empty
     * product key. onStop ends the session.
     */
    @Override
    public void onStart() {
        super.onStart();
        String key = GymConfig.getInstance().getFlurry_product_key();
        // configure Flurry
        if (key != null && !TextUtils.isEmpty(key)) {
            new FlurryAgent.Builder()
                    .withLogEnabled(true)
                    .withLogLevel(Log.INFO)
                    .build(this, key);

            FlurryAgent.onStartSession(this);

            FlurryAgent.onPageView();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs after the superclass stop, whether or not onStart started a session.
        Utilities.endFlurrySession(this);
    }

    /**
     * Re-reads the gym configuration from the plist when the manager exists but has no menu status
     * array. It does nothing when gymManager is null.
     */
    private void checkForNull() {

        if ((gymManager != null) && (gymManager.menuStatusArray == null)) {
            Log.d("check", "null checked");
            StartUpManager startUpManager = new StartUpManager(runningActivity);
            startUpManager.readGymConfigurationsFromPlist();
            Log.d("check", "read configuration");
        }
    }

    /**
     * Builds drawer rows in a fixed order. Each row has a title, an icon resource (-1 for none)
     * and a target activity, which can be null. If any step throws, the exception is logged and
     * the rows gathered so far are returned, so the drawer can end up partial.
     */
    private ArrayList<DrawerRow> makeDrawerRows(GymConfig config) {
        ArrayList<DrawerRow> rows = new ArrayList<DrawerRow>();
        try {
            gymManager = GymManager.getInstance(getCurrentContext());
            chainFeatureMap = new HashMap<String, String>();
            // The empty map created just above is replaced by the manager's configuration map.
            // isFeatureExist reads this map.
            chainFeatureMap = gymManager.readGymConfiguration();

            List<Gym> locations = gymManager.getAllGymLocations();

            // If locations are not loaded yet, all gyms are fetched, the list is re-read and the
            // plist is parsed.
            if (locations == null) {
                gymManager.getAllGyms();
                locations = gymManager.getAllGymLocations();
                XMLPropertyListConfiguration.readPlist(getCurrentContext());
            }

            String promotionTitle = config.getPromotion_name();

            // Falls back to the default promotion title string when the config has none.
            if (promotionTitle == null || TextUtils.isEmpty(promotionTitle)) {
                promotionTitle = getResources().getString(R.string.slider_promotion_title);
            }

            // If no gym is selected, the one stored in preferences is used. Later steps such as
            // the bookings check need it non-null.
            if (selectedGym == null) {
                locations = gymManager.getAllGymLocations();
                selectedGym = Preferences.getSelectedGymFromPreference(this);
            }
            /* Making short name as menu */
            String homeTitle = getResources().getString(R.string.slider_home_title);
            // The home row shows the gym's short name only when the default screen is schedules
            // and the chain name matches one specific chain.
            if ("schedules".equalsIgnoreCase(gymConfig.getDefault_screen())) {
                if ("Jazzercise".equalsIgnoreCase(gymConfig.getChain_name())) {
                    homeTitle = selectedGym.getShortName();
                }
            }

            // In the aggregate app, a clubs row with no icon is placed first.
            if (GymConstants.SELECT_APP.equals(GymConstants.AggregateApp)) {
                rows.add(new DrawerRow(getResources().getString(R.string.slider_clubs_title), -1, MyClubsActivity.class));
            }
            // For that same chain, the home row has no target activity.
            if ("Jazzercise".equalsIgnoreCase(gymConfig.getChain_name())) {
                rows.add(new DrawerRow(homeTitle, R.drawable.nav_drawer_menu_dashboard_icon, null));
            } else {
                rows.add(new DrawerRow(homeTitle, R.drawable.nav_drawer_menu_dashboard_icon, HomeActivity.class));

            }

            // The locations row appears only when there is more than one location. With zero or
            // one location, or a null list, it is left out.
            if (locations != null && locations.size() > 1) {
                rows.add(new DrawerRow(getResources().getString(R.string.slider_location_title), R.drawable.nav_drawer_menu_location_icon, LocationActivity.class));
            }
            if (isFeatureExist("scheduling_enabled", config)) {

                rows.add(new DrawerRow(getResources().getString(R.string.slider_schedule_title), R.drawable.nav_drawer_menu_schedules_icon, SchedulesActivity.class));
            }
            if (isFeatureExist("my_schedules_enabled", config)) {
                rows.add(new DrawerRow(getResources().getString(R.string.slider_favorites_title),
                        R.drawable.nav_drawer_menu_favorites_icon, FavoritesEventListActivity.class));
            }
            String bookingType = config.getBooking_type();
            // The bookings row needs a booking type that starts with the EZFacility constant, or
            // that equals one other type name ignoring case. It also needs a non-empty stored auth
            // token for the selected gym.
            if (((bookingType != null && bookingType.startsWith(GymConstants.EZFacility)) || (bookingType != null && bookingType.equalsIgnoreCase("Mindbody"))) && !Preferences.getAuthToken(getCurrentActivity(), selectedGym.getGymResultId()).equals("")) {
                rows.add(new DrawerRow(getResources().getString(R.string.slider_my_bookings_title), R.drawable.nav_drawer_menu_bookings_icon, MindbodyBaseActivity.class));
            }

            if (isFeatureExist("member_perks", config)) {
                rows.add(new DrawerRow(getResources().getString(R.string.slider_memberperks_title), R.drawable.nav_drawer_menu_greenwood_perks, MemberPerksActivity.class));
            }
            if (isFeatureExist("promotion_enabled", config)) {
                rows.add(new DrawerRow(promotionTitle, R.drawable.nav_drawer_menu_promotion_icon, PromotionsActivity.class));
            }
            // When location login and automatic membership cards are both enabled, the barcode row
            // opens the login-enabled barcode screen. Otherwise it opens the plain barcode screen.
            if (isFeatureExist("barcode_enabled", config)) {
                if (gymConfig.isLocationFeatureLoginEnabled() && gymConfig.isAutomaticMembershipCardEnabled()) {
                    rows.add(new DrawerRow(getResources().getString(R.string.slider_barcode_title),
                            R.drawable.nav_drawer_menu_barcode_icon, LoginEnabledBarcodeActivity.class));
                } else {
                    rows.add(new DrawerRow(getResources().getString(R.string.slider_barcode_title), R.drawable.nav_drawer_menu_barcode_icon, BarcodeCreateActivity.class));
                }
            }
            if (isFeatureExist("youtube_enabled", config)) {
                rows.add(new DrawerRow(getResources().getString(R.string.slider_youtube_title), R.drawable.nav_drawer_menu_youtube_icon, YoutubeActivity.class));
            }
            if (isFeatureExist("bookit_enabled", config)) {
                rows.add(new DrawerRow(getResources().getString(R.string.slider_bookit_title), R.drawable.nav_drawer_menu_services_icon, BookItActivity.class));
            }
            if (isFeatureExist("trial_pass_enabled", config)) {
                rows.add(new DrawerRow(getResources().getString(R.string.slider_tryus_title), R.drawable.nav_drawer_menu_freetrial_icon, TryUsActivity.class));
            }
            if (isFeatureExist("contacts_hours_enabled", config)) {
                rows.add(new DrawerRow(getResources().getString(R.string.slider_contact_us_title), R.drawable.nav_drawer_menu_contactus_icon, ContactUsActivity.class));
            }
            if (isFeatureExist("feedback_enabled", config)) {
                rows.add(new DrawerRow(getResources().getString(R.string.slider_feedback_title), R.drawable.nav_drawer_menu_feedback_icon, FeedbackActivity.class));
            }

            if (isFeatureExist("admin_notification_enabled", config)) {
                rows.add(new DrawerRow(getResources().getString(R.string.slider_notification_title),
                        R.drawable.nav_drawer_menu_notification_icon, AdminNotificationActivity.class));
            }

            // A membership login row is added when the trimmed login type matches one specific
            // provider name.
            if ("TheRetentionPeople".equalsIgnoreCase(config.getLogin_type().toString().trim())) {
                rows.add(new DrawerRow(getResources().getString(R.string.slider_mem_login_title)
                        , R.drawable.nav_drawer_menu_myaccount_icon, MemberShipSignInActivity.class));
            }

            if (isFeatureExist("news_info_enabled", config)) {
                rows.add(new DrawerRow(getResources().getString(R.string.slider_news_title), R.drawable.nav_drawer_menu_news_icon, NewsActivity.class));
            }
            if (isFeatureExist("tell_a_friend_enabled", config)) {
                // The tell-a-friend row reuses the promotion icon and has no target activity.
                rows.add(new DrawerRow(getResources().getString(R.string.slider_tell_friend_title), R.drawable.nav_drawer_menu_promotion_icon, null));
            }

            if (isFeatureExist("setting_schedule_home_enabled", config)) {
                rows.add(new DrawerRow(getResources().getString(R.string.slider_settings_title), R.drawable.nav_drawer_menu_dashboard_icon, SettingsActivity.class));
            }
            // The final row carries version text. For example, versionName 1.2 and versionCode 5
            // give "Version: 1.2 Build: 5\nAPI 2.4", with "\nQA mode" added in QA.
            // onDrawerItemLongClickListener finds this row by that prefix.
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionNumber = "Version: " + pinfo.versionName + " Build: " + pinfo.versionCode;
            versionNumber = versionNumber + "\nAPI 2.4";
            if (GymConstants.isQA) {
                versionNumber = versionNumber + "\nQA mode";
            }
            rows.add(new DrawerRow(versionNumber, -1, null));

        } catch (Exception e) {

            Crashlytics.log(Log.ERROR, "makeDrawerRows BaseSherlockActivity readEventsForGym", e.getMessage());
        }
        return rows;
    }

    /**
     * True only when both publish and subscribe keys are non-empty. TextUtils.isEmpty treats null
     * as empty.
     */
    private boolean isPubSubKeyExist() {
        String pubnubPublishKey = gymConfig.getPubnub_pub_key();
        String pubnubSubscribeKey = gymConfig.getPubnub_sub_key();
        return !TextUtils.isEmpty(pubnubPublishKey) && !TextUtils.isEmpty(pubnubSubscribeKey);
    }

    public void onActionbarMenuButtonClicked() {
        // implemented in activities overriding this method
    }

    /**
     * Switches the database name to the downloaded database before opening home, then finishes
     * this screen with a slide-right animation.
     */
    protected void startHomeActivity() {
        Utilities.DATABASE_NAME = Utilities.DOWNLOADEDDB_NAME;
        startActivity(new Intent(this, HomeActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * Same sequence as startHomeActivity, but the target is the schedule screen.
     */
    protected void startScheduleActivity() {
        Utilities.DATABASE_NAME = Utilities.DOWNLOADEDDB_NAME;
        startActivity(new Intent(BaseSherlockActivity.this, SchedulesActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * Passes the raw string from chainFeatureMap, the feature name and the config to
     * Utilities.getBoolean. A key missing from the map yields null as the value.
     */
    protected boolean isFeatureExist(String featureName, GymConfig config) {
        if (Utilities.getBoolean(chainFeatureMap.get(featureName), featureName, config)) {
            return true;
        }
        return false;
    }

    /**
     * Back on a screen that wants to go home opens either the schedule flow (when the default
     * screen is schedules) or home, and consumes the key. On HomeActivity, the superclass handles
     * it. Other keys, and back elsewhere, return false without reaching the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (shouldGoHomeOnBackPress()) {
                    if ("schedules".equalsIgnoreCase(gymConfig.getDefault_screen())) {
                        toBack();
                    } else {
                        startHomeActivity();
                    }
                    return true;
                } else if (this instanceof HomeActivity) {
                    return super.onKeyDown(keyCode, event);
                } // else ignore
        }
        return false;
    }

    /**
     * Decides whether back leaves this screen for home or the schedule flow, as handled in
     * onKeyDown.
     */
    protected abstract boolean shouldGoHomeOnBackPress();

    /**
     * Uses the downloaded database. For one specific chain it opens schedules, or locations when
     * schedules is already the open activity. Other chains get locations when there is more than
     * one gym and schedules when there is only one. The current screen is finished afterwards.
     */
    private void toBack() {
        Utilities.DATABASE_NAME = Utilities.DOWNLOADEDDB_NAME;
        if ("Jazzercise".equalsIgnoreCase(gymConfig.getChain_name())) {
            if (!GymManager.CURRENT_OPEN_ACTIVITY.equals("com.syterel.com.android.migym.View.Views.SchedulesActivity")) {
                startActivity(new Intent(this, SchedulesActivity.class));
            } else {
                startActivity(new Intent(this, LocationActivity.class));
            }
        } else {
            if (!GymConfig.getInstance().isOnlyOneGym()) {
                startActivity(new Intent(this, LocationActivity.class));
            } else {
                startActivity(new Intent(this, SchedulesActivity.class));
            }
        }

        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * progressDialog is created by init, so this needs init to have run first.
     */
    protected void setProgressDialogMessage(int messageResourceId) {
        progressDialog.setMessage(this.getResources().getString(messageResourceId));
    }

    /**
     * The dialog cannot be cancelled by touching outside it. The key listener below also consumes
     * search and back, so back does not dismiss it.
     */
    private void setupProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(this.getResources().getString(R.string.loading));
        progressDialog.setCanceledOnTouchOutside(false);
        DialogUtils.setCustomFontToProgressDialog(progressDialog, this);
    /*To Avoid search option in keyboard*/
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH
                        || event.getKeyCode() == KeyEvent.KEYCODE_BACK
                        || (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Resolves both string resources and delegates to the String overload.
     */
    protected void showAlertDialog(final int titleResourceId, final int msgResourceId, final DialogInterface.OnClickListener positiveListener
            , final DialogInterface.OnClickListener negativeListener) {
        showAlertDialog(getString(titleResourceId), getString(msgResourceId), positiveListener, negativeListener);
    }

    protected void showAlertDialog(final int titleResourceId, final String message, final DialogInterface.OnClickListener positiveListener
            , final DialogInterface.OnClickListener negativeListener) {
        showAlertDialog(getString(titleResourceId), message, positiveListener, negativeListener);
    }

    /**
     * OK is always present, doing nothing when positiveListener is null. Cancel appears when a
     * negative listener is given, or with a no-op when only a positive listener is given. With
     * both null, only OK is shown. The dialog is not shown if the activity is finishing.
     */
    public void showAlertDialog(final String title, final String message, final DialogInterface.OnClickListener positiveListener
            , final DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title)
                .setMessage(message);

        if (positiveListener != null) {
            builder.setPositiveButton(R.string.ok, positiveListener);
        } else {
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                }
            });
        }

        if (negativeListener != null) {
            builder.setNegativeButton(R.string.cancel, negativeListener);
        } else if (positiveListener != null) {
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                }
            });
        }

        AlertDialog dialog = builder.create();
        DialogUtils.setCustomFontToAlertDialog(dialog, this);
        if (!isFinishing()) {
            dialog.show();
        }
    }


    /**
     * Only the version row reacts. Its name contains the same "Version: … Build: …" text built
     * here, so a long press there offers to switch between QA and production.
     */
    @Override
    public void onDrawerItemLongClickListener(DrawerRow drawerRow) {
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            String versionNumber = "Version: " + pinfo.versionName + " Build: " + pinfo.versionCode;
            if (drawerRow.name.contains(versionNumber)) {
                String qaMode;
                if (GymConstants.isQA) {
                    qaMode = getString(R.string.qa_to_production);
                } else {
                    qaMode = getString(R.string.production_to_qa);
                }
                // The format argument names the direction of the switch, chosen from the current
                // isQA value.
                String message = String.format(getResources().getString(R.string.production_qa_toggle_alert_message), qaMode);
                createAlertWithTwobuttons(message);
            }
        } catch (Exception e) {
            Crashlytics.log(Log.ERROR, "versionNumber BaseSherlockActivity setOnLongClickListener", e.getMessage());
        }
    }

    /**
     * Shows a Yes/No confirmation. It cannot be cancelled, and the key listener added after show
     * swallows search and back. Yes flips the environment; No only dismisses.
     */
    public void createAlertWithTwobuttons(String message) {

        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setMessage(message);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Inverts the stored QA flag and the matching static URL, channel and isQA values.
                // This is the reverse of setupCurrentDevelopmentEnvironment.
                boolean isCurrentDevelopmentSettingsInQA = Preferences.isCurrentDevelopmentSettingsInQA(getCurrentActivity());
                if (isCurrentDevelopmentSettingsInQA) {
                    GymConstants.MIGYM_API_BASE_URL = GymConstants.MIGYM_API_BASE_URL_PRODUCTION;
                    GymConstants.ADMIN_NOTIFICATION_CHANNEL = "adminNotificationChannel";
                    GymConstants.isQA = false;
                    Preferences.setCurrentDevelopmentSettingInQA(getCurrentActivity(), false);
                } else {
                    GymConstants.MIGYM_API_BASE_URL = GymConstants.MIGYM_API_BASE_URL_QA;
                    GymConstants.ADMIN_NOTIFICATION_CHANNEL = "adminNotificationChannelQA";
                    GymConstants.isQA = true;
                    Preferences.setCurrentDevelopmentSettingInQA(getCurrentActivity(), true);
                }
                final Intent intent = new Intent(BaseSherlockActivity.this, GymConfigLoadingActivity.class);
                // CLEAR_TASK with NEW_TASK drops the whole back stack, so the app restarts at the
                // config loading screen against the newly chosen base URL.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                alertDialog.dismiss();

            }
        });

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                alertDialog.dismiss();
            }
        });
        alertDialog.setCancelable(false);
        DialogUtils.setCustomFontToAlertDialog(alertDialog, this);
        // Display the custom alert dialog on interface
        alertDialog.show();
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }

                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                    return true;

                return false;
            }
        });
    }

    /**
     * For a non-null result, the description text is saved under the selected gym's result id and
     * the notificationsLoadComplete hook is called. The static selectedGym must be non-null.
     */
    private class NotificationDescriptionHandler implements Observer {

        @Override
        public void update(Observable observable, Object notificationDescription) {

            if (notificationDescription != null) {
                Preferences.saveNotificationDataToPreference(BaseSherlockActivity.this, BaseSherlockActivity.selectedGym.getGymResultId(), notificationDescription.toString());
                notificationsLoadComplete();
            }
        }
    }

    /**
     * Called after notification data is saved. Does nothing unless a subclass overrides it.
     */
    protected void notificationsLoadComplete() {
        // implementation for this to be done where needed
    }

    /**
     * Calls promotionsDataLoadComplete on every update, even when the data is null.
     */
    private class UpdatePromotionsDataHandler implements Observer {

        @Override
        public void update(Observable observable, Object data) {
            promotionsDataLoadComplete();
        }
    }

    /**
     * Outside the aggregate app, the config's chain id is stored first, and the request then reads
     * the id back from preferences. In the aggregate app, a previously stored id is used. No
     * observer is added, so this screen gets no callback.
     */
    protected void getHomescreenImagesFromAPI() {
        if (!(GymConstants.SELECT_APP.equals(GymConstants.AggregateApp))) {
            Preferences.saveCurrentChainIDToPreference(runningActivity, gymConfig.getChain_ID());
        }
        HomescreenImagesService homescreenImagesService = new HomescreenImagesService(runningActivity);
        if (homescreenImagesService.countObservers() > 0) {
            homescreenImagesService.deleteObservers();
        }
        homescreenImagesService.getHomescreenImages(Preferences.getCurrentChainIDFromPreference(runningActivity));
    }

    /**
     * Starts the config chain. A non-null config result triggers the location features load, and a
     * non-null features result triggers the home tiles load.
     */
    protected void getUpdatedAppConfigFromAPI() {
        if (!(GymConstants.SELECT_APP.equals(GymConstants.AggregateApp))) {
            Preferences.saveCurrentChainIDToPreference(runningActivity, gymConfig.getChain_ID());
        }
        UpdateAppConfigService updateAppConfigService = new UpdateAppConfigService(this, gymManager);
        if (updateAppConfigService.countObservers() > 0) {
            updateAppConfigService.deleteObservers();
        }
        updateAppConfigHandler = new UpdateAppConfigHandler();
        updateAppConfigService.addObserver(updateAppConfigHandler);
        updateAppConfigService.getupdatedAppConfigFromAPI(false);
    }

    /**
     * Uses the shared GymManager instance, not the gymManager field.
     */
    protected void getLocationFeaturesFromAPI() {
        UpdateLocationConfigService updateLocationConfigService = new UpdateLocationConfigService(this, GymManager.getInstance(this));
        if (updateLocationConfigService.countObservers() > 0) {
            updateLocationConfigService.deleteObservers();
        }
        updateLocationFeaturesHandler = new UpdatedLocationFeaturesHandler();
        updateLocationConfigService.addObserver(updateLocationFeaturesHandler);
        updateLocationConfigService.getupdatedLocationConfigFromAPI(false);
    }

    /**
     * No observer is added, so completion is not reported back here.
     */
    protected void getHomeTilesFromAPI() {
        GetHomeTilesFromAPIService getHomeTilesFromAPIService = new GetHomeTilesFromAPIService(this, GymManager.getInstance(this));
        if (getHomeTilesFromAPIService.countObservers() > 0) {
            getHomeTilesFromAPIService.deleteObservers();
        }
        getHomeTilesFromAPIService.getupdatedHomeTilesFromAPI();
    }


    /**
     * Handles a non-null config by starting the location features load and then calling the
     * refresh hook. The hook runs right away and does not wait for those features.
     */
    protected class UpdateAppConfigHandler implements Observer {
        @Override
        public void update(Observable observable, Object data) {
            if (data != null) {
                getLocationFeaturesFromAPI();
                refreshHomeTilesAfterLoadingConfigFromAPI();
            }
        }
    }

    /**
     * Continues the chain from a non-null location-features result to the home tiles request.
     */
    protected class UpdatedLocationFeaturesHandler implements Observer {
        @Override
        public void update(Observable observable, Object data) {
            if (data != null) {
                getHomeTilesFromAPI();
            }
        }
    }

    /**
     * Runs after an updated app config arrives. Does nothing unless a subclass overrides it.
     */
    protected void refreshHomeTilesAfterLoadingConfigFromAPI() {

    }

    /**
     * Sets the static SELECT_APP value from the plist settings. Later checks against AggregateApp
     * compare with it.
     */
    private void selectApp(Context mContext) {
        StartUpManager startUpManager = new StartUpManager(mContext);
        GymConstants.SELECT_APP = startUpManager.selectAppSettingsFromPlist(mContext);
    }

    /**
     * Chain id handling is the same as in getHomescreenImagesFromAPI. A fresh handler is attached
     * so promotionsDataLoadComplete runs when the service notifies.
     */
    protected void getPromotionsDataFromAPI() {
        if (!(GymConstants.SELECT_APP.equals(GymConstants.AggregateApp))) {
            Preferences.saveCurrentChainIDToPreference(runningActivity, gymConfig.getChain_ID());
        }
        PromotionsService promotionsService = new PromotionsService(this, gymManager);
        if (promotionsService.countObservers() > 0) {
            promotionsService.deleteObservers();
        }
        updatePromotionsDataHandler = new UpdatePromotionsDataHandler();
        promotionsService.addObserver(updatePromotionsDataHandler);
        promotionsService.getPromotionsDataFromAPI(Preferences.getCurrentChainIDFromPreference(runningActivity));
    }

    /**
     * Uses the gym stored in preferences, not the static selectedGym, and attaches no observer.
     */
    protected void getGymContactInfo() {
        GymContactInfoService gymContactInfoService = new GymContactInfoService(this);
        if (gymContactInfoService.countObservers() > 0) {
            gymContactInfoService.deleteObservers();
        }
        gymContactInfoService.getGymContactInfo(Preferences.getSelectedGymFromPreference(this).getGymResultId());
    }

    /**
     * Runs after promotions data is loaded. Does nothing unless a subclass overrides it.
     */
    protected void promotionsDataLoadComplete() {

    }

    /**
     * The static running flag is set before the request and is not cleared here. Later calls do
     * nothing until other code resets it.
     */
    public void getEventsListFromAPI(Context activity) {

        if (!GymConstants.IS_READ_SCHEDULES_ASYNC_RUNNING) {
            GymConstants.IS_READ_SCHEDULES_ASYNC_RUNNING = true;
            GymConstants.key = "reservationlist";
            EZFacilityMindbodyReservationListService objService = new EZFacilityMindbodyReservationListService(activity);
            if (objService.countObservers() > 0) {
                objService.deleteObservers();
            }
            objService.getEventListWithoutFilter(false);
        }
    }

    /**
     * Guarded the same way as getEventsListFromAPI. The gyms request is made with four empty
     * strings.
     */
    public void getChainGymsFromAPI(Context activity) {
        if (!GymConstants.IS_CHAIN_GYMS_ASYNC_RUNNING) {
            GymConstants.IS_CHAIN_GYMS_ASYNC_RUNNING = true;
            ChainGymsService service = new ChainGymsService(activity);
            if (service.countObservers() > 0) {
                service.deleteObservers();
            }
            service.getGymsListForChain("", "", "", "");
        }
    }

    /**
     * Spaces in the gym result id are encoded, so "Main Club" becomes "Main%20Club". The date
     * range comes from DateTimeUtil, and the attached handler stores the result.
     */
    public void getNotificationFromAPI() {
        final NotificationListService notificationDescriptionService = new NotificationListService(this, selectedGym.getGymResultId().replace(" ", "%20"));
        if (notificationDescriptionService.countObservers() > 0) {
            notificationDescriptionService.deleteObservers();
        }
        descriptionHandler = new NotificationDescriptionHandler();
        notificationDescriptionService.addObserver(descriptionHandler);
        String notificationEndDate = DateTimeUtil.getNotificationEndDate();
        final String startDate = DateTimeUtil.getnotificationStartDate();
        notificationDescriptionService.getNotificationDetails(startDate, notificationEndDate, selectedGym.getGymResultId().replace(" ", "%20"), false);

    }

    /**
     * The running flag is set only when a request really starts. That needs stored schedule
     * settings whose "location_ids" array is non-empty. With no settings, or an empty array,
     * nothing is requested and the flag stays false.
     */
    public void getFavoriteEventsListFromAPI(Context context) {
        if (!GymConstants.IS_READ_FAVORITE_SCHEDULES_ASYNC_RUNNING) {
            FavoriteEventsService buzzGPSFavoritesEventsService = new FavoriteEventsService(context);

            if (buzzGPSFavoritesEventsService.countObservers() > 0) {
                buzzGPSFavoritesEventsService.deleteObservers();
            }
            List locations = new ArrayList<>();
            if (Preferences.doesMyScheduleSettingsExist(context)) {
                final Map settings = Preferences.getMyScheduleObjects(context);
                if (settings != null) {
                    // The stored value is cast to Object[], so "location_ids" must be stored as an
                    // array.
                    locations.addAll(Arrays.asList((Object[]) settings.get("location_ids")));
                    if (locations.size() > 0) {
                        GymConstants.IS_READ_FAVORITE_SCHEDULES_ASYNC_RUNNING = true;
                        buzzGPSFavoritesEventsService.getFavoriteEventsfromAPI((ArrayList<String>) locations);
                    }
                }
            }
        }
    }

    /**
     * Callback pair for dialogs with OK and Cancel actions.
     */
    protected interface MiGymDialogInterface {
        void onOkayClicked();

        void onCancelClicked();
    }
}
