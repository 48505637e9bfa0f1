/*
 * Runs the launch screen: it sets the app mode and local database, picks QA or production
 * settings, subscribes to admin notification topics and then walks through a chain of network
 * requests, each step starting the next from a broadcast receiver or an Observer callback. For a
 * non-aggregate app the chain runs from app config through chain features, chain gyms, location
 * features, home tiles, promotions and homescreen images, then a timer leads to the optional
 * rating dialog and to onNewIntent. onNewIntent picks the gym, fetches event categories and
 * contact info, and opens the default screen. Most steps go on only while
 * Utilities.currentActivity is still the static instance. An aggregate app skips the chain and,
 * after SPLASH_TIME_OUT, opens either the search screen or the saved clubs.
 */
package com.syterel.com.android.migym.View.Views;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Business.SearchManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.Utility.fileutils.FileUtil;
import com.syterel.com.android.migym.Utility.imageutils.ImageLoadingUtil;
import com.syterel.com.android.migym.Utility.misc.StartUpManager;
import com.syterel.com.android.migym.Utility.misc.TestUtil;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.networkutils.CheckConnectivity;
import com.syterel.com.android.migym.Utility.pushnotificationutils.PushNotificationUtil;
import com.syterel.com.android.migym.data.DAO.MasterDAO;
import com.syterel.com.android.migym.data.datamodels.AdminNotification;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.ezfacilityreservationflow.service.EZFacilityMindbodyReservationListService;
import com.syterel.com.android.migym.favorites.Services.ChainGymsService;
import com.syterel.com.android.migym.service.EventCategorySubcategoryAPIService;
import com.syterel.com.android.migym.service.GetHomeTilesFromAPIService;
import com.syterel.com.android.migym.service.GymContactInfoService;
import com.syterel.com.android.migym.service.HomescreenImagesService;
import com.syterel.com.android.migym.service.PromotionsService;
import com.syterel.com.android.migym.service.UpdateAppConfigService;
import com.syterel.com.android.migym.service.UpdateLocationConfigService;
import com.syterel.com.android.migym.trp.login.service.TRPLoginService;
import com.syterel.com.migym.memberme.R;
import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * MiGym first launch activity
 * 
 */
public class MiGym extends BaseSherlockActivity {

	/**
	 * Set in onCreate and used as the context for most calls; the async steps compare
	 * Utilities.currentActivity with it, so a step that completes after another screen has become
	 * current is ignored.
	 */
	private static MiGym instance;
	/**
	 * Delay in milliseconds before an aggregate app leaves the splash for the search or clubs
	 * screen.
	 */
	private static int SPLASH_TIME_OUT =  3000;
	private ProgressBar progressBar;

	private GymConfig gymConfig;
	private GymManager gymManager;
	private CheckConnectivity connectivity;
	/**
	 * The gym id chosen in initActivity: the favorite gym if one is saved, else the last selected
	 * gym; it stays null when both are empty, which checkforFavorite reads as no saved gym.
	 */
	private String lastSelectedGymId;
	/**
	 * The raw last-selected id from preferences, kept apart from lastSelectedGymId, which may come
	 * from the favorite instead.
	 */
	private String lastSelectedGymID;
	private String favoriteGymID;
	private ImageView splashImageview;
	private RelativeLayout splashMainLayout;
	/**
	 * Set only by getEventsListFromAPI, so the schedules receiver ignores completions that this
	 * activity did not ask for.
	 */
	private boolean isEventListAPICallInitiated = false;
	
	/**
	 * Both values are overwritten in showRateAlertDialog before any of its buttons can be pressed;
	 * APPPNAME becomes the package id in the Play Store URI.
	 */
	private String APPPNAME = "YOUR-PACKAGE-NAME";
	private String APPTITLE = "YOUR-APP-NAME";
	private String TAG = "Migym";

	private TextView feedBackContent;
	private Button contactUsButton;
	private Button appStoreRateButton;
	private Button askMeLaterButton;
	/**
	 * Request code for the Play Store rating screen; onActivityResult uses it to resume the launch
	 * flow when the user comes back.
	 */
	private int REQ_CODE = 1;

	private int backgroundColor;
	/**
	 * Filled by checkForUpdate and then read by checkVersionCodeDiffrence, so that order must be
	 * kept.
	 */
	private int versionCodePreference = 0;
	/**
	 * Written by setLaunchCountInPreference after the user taps contact us or rate, as the
	 * upgrade-launch and launch counters.
	 */
	private int UPGRADE_LAUNCH_NUMBER = 3;
	private int TOTAL_APP_LAUNCH = 6;
	
	AsyncTask<Void, Void, Void> mRegisterTask;
	private int messageCount = 0; 
	private ArrayList<AdminNotification> adminNotificationArray;

	/**
	 * Order matters here: selectApp must set SELECT_APP before any later step reads it, and the
	 * instance and the receivers must be in place before the first request, so no completion
	 * broadcast is missed.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		super.init(this);
		backgroundColor = Utilities.getBackgroundColor();
		selectApp();
		getSupportActionBar().hide();
		// Clears page and admin-notification state that may be left over from an earlier run in
		// the same process.
		GymConstants.pageId = "";
		GymConstants.adminNotification = null;
		Fabric.with(this, new Crashlytics());
		setContentView(R.layout.activity_splash);
		// Set before the receivers and services, so each `currentActivity == instance` check
		// passes while the splash is showing.
		instance = this;
		Utilities.currentActivity = instance;
		// Receivers live from onCreate to onDestroy, so a step that completes while the splash is
		// stopped still continues the chain.
		registerReceiver(readSchedulesAsyncListener, new IntentFilter("read_schedules_async_completed"));
		registerReceiver(readChainFeaturesAsyncListener,new IntentFilter("read_chainfeatures_async_completed"));
		registerReceiver(readChainGymsListAsyncListener,new IntentFilter("read_chain_gyms_async_task_finished"));
		registerReceiver(readLocationFeaturesAsyncListener,new IntentFilter("read_location_features_async_completed"));
		registerReceiver(readHomeTilesAsyncListener, new IntentFilter("read_hometiles_async_completed"));

		// Delay the initialisation a little while running under tests
		if (TestUtil.isRunningTest()) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					resumeActivityInitialisationTask();
				}
			}, 2000L);
		} else {
			resumeActivityInitialisationTask();
		}
	}

	/**
	 * Runs initActivity first because it picks the API base URL and the notification channel name;
	 * initialServices and initializeAWSService both come after it.
	 */
	private void resumeActivityInitialisationTask() {

		initActivity();
		initialServices();
		
		initializeAWSService();
		 
		GymConstants.isNeedToRefreshSearch = true;
		
		// Only an aggregate app leaves on a fixed timer; the other apps leave when the request
		// chain ends.
		if(GymConstants.SELECT_APP!=null && GymConstants.SELECT_APP.equals(GymConstants.AggregateApp))
		{
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					
					// SELECT_APP is static, so it is checked again when the delay runs in case it
					// has changed in the meantime.
					if(GymConstants.SELECT_APP.equals(GymConstants.AggregateApp))
					{
						startNextScreen();
					}
				}}, SPLASH_TIME_OUT);
		}
	}

	/***
	 * Subscribes to the admin notification topics of the chain and the gym.
	 */
	private void initializeAWSService() 
	{
		// Topic names join the channel picked in initActivity with the chain name or gym id; for
		// example, in production with the chain "chainA" the topic is
		// "adminNotificationChannel-chainA".
		PushNotificationUtil.subscribeToAWSTopic(instance, GymConstants.ADMIN_NOTIFICATION_CHANNEL + "-" + GymConfig.getInstance().getCurrentChainName(), true);
		PushNotificationUtil.subscribeToAWSTopic(instance, GymConstants.ADMIN_NOTIFICATION_CHANNEL + "-" + GymConstants.GYM_ID, true);
	}
	/**
	 * Moves to the next screen based on the search flag and the saved clubs.
	 */
	private void startNextScreen() {
		// A pending search-screen flag wins over the saved clubs and is cleared at once, so it
		// applies to one launch only.
		boolean isClubAvailable=false;
		String strMyClubsList = Preferences.getMyClubsFromPreference(this);
		// Saved clubs are joined with "///": "a///b" splits into two entries, while an empty
		// string splits into one empty entry, which the check below treats as no clubs.
		String[] myClubsListArray = strMyClubsList.split("///");
		
		if (Preferences.getSearchScreen(MiGym.instance))
		{
			Preferences.setSearchScreen(false, MiGym.instance);
			startActivity(new Intent(MiGym.instance, SearchScreenActivity.class));
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		} 
		else 
		{
			if((myClubsListArray.length>=1) && !"".equals(myClubsListArray[0]))
			{
				 isClubAvailable=true;
			}
				
			if(isClubAvailable)
			{
				Intent in = new Intent(MiGym.instance, MyClubsActivity.class);
				in.putExtra("My_Clubs", "My_Clubs");
				startActivity(in);
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
			else 
			{
				startActivity(new Intent(MiGym.instance, SearchScreenActivity.class));
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		}
	}

	/**
	 * Reads the app mode from the bundled settings and copies the user config database into place;
	 * an IOException is only printed and the launch goes on.
	 */
	private void selectApp() {
		GymConstants.SELECT_APP = new StartUpManager(this).selectAppSettingsFromPlist(this);

		String location = Utilities.getDataBasePath(this);
		MasterDAO instance = MasterDAO.getInstance(this);
		try {
			instance.createDataBase(location,"MiGymUserConfig.sqlite");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void initActivity() {
		// GymManager.packageName is set before GymManager.getInstance, so the manager is created
		// with it in place.
		GymManager.packageName = instance.getApplicationInfo().packageName;
		gymManager = GymManager.getInstance(instance);
		gymConfig = GymConfig.getInstance();
		GymConstants.key = "FIRST_TIME";
		favoriteGymID = Preferences.getFavoriteGymIDFromPreference(instance);
		lastSelectedGymID = Preferences.getLastSelectedGymIDFromPreference(instance);

		FileUtil.setLanguageToFiles(instance);

		// Favorite beats last selected: favorite "" with last "12" gives "12"; favorite "7" with
		// last "12" gives "7".
		if (!TextUtils.isEmpty(favoriteGymID)) {
			lastSelectedGymId = favoriteGymID;

		} else if (!TextUtils.isEmpty(lastSelectedGymID)) {
			lastSelectedGymId = lastSelectedGymID;
		}

		splashMainLayout = (RelativeLayout) findViewById(R.id.splash_screen_main_layout);
		splashMainLayout.setBackgroundColor(backgroundColor);

		// With a dynamic launch screen, the splash image is loaded from the URL in the gym config
		// instead of the layout's own.
		boolean isDynamicSplash = gymConfig.isDynamicLaunchScreenEnabled();

		if(isDynamicSplash)
		{
			// To hide the toolbar
			setBlankToolbar();

			// To set the dynamic splash image from server
			splashImageview = (ImageView) findViewById(R.id.launch_imageview);
			splashImageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			String splashImageURL = gymConfig.getDynamicLaunchScreenImageUrl();
			ImageLoadingUtil.displayImage(MiGym.this, splashImageURL, splashImageview, 0, null);
		}

		progressBar = (ProgressBar) findViewById(R.id.splashProgress);
		// The spinner is tinted with the brand color and shown until a step hides it through
		// dismissProgressBar.
		progressBar.getIndeterminateDrawable().setColorFilter(Utilities.brandColor(), PorterDuff.Mode.MULTIPLY);
		progressBar.setVisibility(View.VISIBLE);

		// Switch between the QA and the production API
		if(Preferences.isCurrentDevelopmentSettingsInQA(this)) 
		{
			GymConstants.MIGYM_API_BASE_URL = GymConstants.MIGYM_API_BASE_URL_QA;
			GymConstants.ADMIN_NOTIFICATION_CHANNEL = "adminNotificationChannelQA";
			GymConstants.isQA = true;
			Preferences.setCurrentDevelopmentSettingInQA(this, true);
		}
		else
		{
			GymConstants.MIGYM_API_BASE_URL = GymConstants.MIGYM_API_BASE_URL_PRODUCTION;
			GymConstants.ADMIN_NOTIFICATION_CHANNEL = "adminNotificationChannel";
			GymConstants.isQA = false;
			Preferences.setCurrentDevelopmentSettingInQA(this, false);
		}
	}

	private void initialServices() {
		
		try {
			// Aggregate apps skip the config request; any exception from starting it is logged to
			// Crashlytics and the launch does not go on.
			if(!GymConstants.SELECT_APP.equals(GymConstants.AggregateApp))
			{
				getUpdatedAppConfigFromAPI();
			}
		} catch (Exception e) {
			Crashlytics.log(Log.ERROR, "MiGym onCreate ", e.getMessage()); 
		}
	}

	/**
	 * Opens the notification views if requested, otherwise checks the gym to select
	 */
	@Override
	public void onNewIntent(Intent intent) 
	{
		// Called by the system and also directly with getIntent() as the last step of the rating
		// flow, so a launch from a notification keeps its extras.
		Bundle bundle = intent.getExtras();
		if (bundle != null && bundle.containsKey("notification")) {
			String key = bundle.getString("notification");
			// A "notification" extra sends the launch to startTimer with the notification delay,
			// which then calls startNotificationViews with that key instead of picking a gym.
			startTimer(GymConstants.MILLIS_IN_FUTURE_NOTIFICATION, GymConstants.INTERVAL_NOTIFICATION, false, key);

		} else 
		{
			if(!GymConstants.SELECT_APP.equals(GymConstants.AggregateApp))
			{
				List<Gym> gymList = gymManager.getAllGymLocations();
				// With no gym locations saved, nothing further is started from here.
				if (gymList != null && gymList.size() > GymConstants.ZERO) {
					checkforFavorite(gymList);
				}
			}
		}
	}

	/**
	 * checking preferences for default gym
	 * 
	 * @param gymList
	 */
	private void checkforFavorite(List<Gym> gymList) {

		// Three outcomes: a first-time TheRetentionPeople login on the first gym, the location
		// picker when several gyms exist and none is saved, or selecting a gym and moving on to
		// event categories. Any exception, such as from a null login type, is only logged and no
		// next screen is started.
		final SearchManager searchManager = SearchManager.getInstance(MiGym.instance);
		Gym defaultGym = null;
		try {
			if (gymConfig.isLogin_flow_enabled_on_download()
					&& "TheRetentionPeople"
							.equalsIgnoreCase(gymConfig.getLogin_type().toString().trim())
					&& Preferences.isFirstTime(MiGym.instance)) {

				defaultGym = gymList.get(GymConstants.ZERO);
				dismissProgressBar();
				searchManager.setSelectedGymFromPreference(defaultGym);
				// Constructing the service is all that happens here; this activity does nothing
				// more in this branch.
				new TRPLoginService(MiGym.instance);

			} else if (!gymConfig.isOnlyOneGym() && lastSelectedGymId == null) {
				dismissProgressBar();

				startActivity(new Intent(MiGym.instance, LocationActivity.class));
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

			} else {

				// In the default branch the chain name is saved before the gym choice.
				Preferences.setCurrentChainName(this, gymConfig.getCurrentChainName());

				Gym selectedGym = null;
				defaultGym = gymList.get(0);
				// Looks up the favorite or last selected gym only when there is a choice; if it is
				// missing from the list, or only one gym exists, the first gym is used.
				if (lastSelectedGymId != null && gymList.size() > 1) {

					// Example: with gyms A, B, C and a saved id matching B the loop stops at B; an
					// id matching none falls back to A.
					for (int i = 0; i < gymList.size(); i++) {
						Gym gym = gymList.get(i);
						if (gym.getGymResultId().equals(lastSelectedGymId)) {
							selectedGym = gymList.get(i);
							break;
						}
					}
					if (selectedGym == null)
						selectedGym = defaultGym;
				} else {
					selectedGym = defaultGym;
				}

				// Both the gym and its id are saved; getEventCategoriesListFromAPI and
				// getGymContactInfoFromAPI read the gym back from preferences.
				Preferences.setSelectedGymToPreference(this, selectedGym);
				Preferences.setSelectedGymIDInPreference(MiGym.instance,selectedGym.getGymResultId());
				getEventCategoriesListFromAPI();
			}

		} catch (Exception e) {
			Crashlytics.log(Log.ERROR, "checkforFavorite MiGym setSelectedGym", e.getMessage()); 
		}
	}

	/**
	 * Opens the default screen saved in preferences or configured for the chain.
	 */
	private void redirectToDefaultHomePage()
	{
		try
		{
			Intent intent = null;
			// A saved default screen wins over the chain config; it is mapped to a class name and
			// loaded by reflection, and a ClassNotFoundException is only printed, leaving the
			// splash open.
			String className = Preferences.getDefaultScreenFromPreference(MiGym.instance);
			
			if(!TextUtils.isEmpty(className))
			{
				className = Utilities.getDefaultActivity(className);
				intent = new Intent(MiGym.instance, Class.forName(className));
			}
			else
			{
				// Only the value "schedules", in any case, picks the schedule screen; anything
				// else, null included, picks home. The title saved here makes later launches use
				// the branch above.
				if("schedules".equalsIgnoreCase((gymConfig.getDefault_screen())))
				{
					Preferences.saveDefaultScreenToPreference(MiGym.instance, getResources().getString(R.string.slider_schedule_title));
					intent = new Intent(MiGym.instance, SchedulesActivity.class);
				}
				else
				{
					Preferences.saveDefaultScreenToPreference(MiGym.instance, getResources().getString(R.string.slider_home_title));
					intent = new Intent(MiGym.instance, HomeActivity.class);
				}
			}
			
			startActivity(intent);
			
			// The progress bar is hidden and the splash finished only after the next activity has
			// been started.
			dismissProgressBar();
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Method to get updated event categories  list from API.
	 */
	private void getEventCategoriesListFromAPI() 
	{
		// Needs a selected gym saved in preferences, which checkforFavorite does just before
		// calling this.
		EventCategorySubcategoryAPIService eventCategoriesListFromAPI = new EventCategorySubcategoryAPIService(MiGym.this);

		// Old observers are removed so that only the handler added below gets the result.
		if (eventCategoriesListFromAPI.countObservers() > 0) {
			eventCategoriesListFromAPI.deleteObservers();
		}

		eventCategoriesListFromAPI.addObserver(new eventCategoryListHandler());

		eventCategoriesListFromAPI.getEventCategories(Preferences.getSelectedGymFromPreference(MiGym.this).getGymResultId());
	}

	/**
	 * Requests the Contact Info service once the event categories are loaded.
	 */
	private class eventCategoryListHandler implements Observer {

		@Override
		public void update(Observable observable, Object data) {
			// Leads on to the contact info request, the last request before the home screen opens.
			if (Utilities.currentActivity == instance) {
				getGymContactInfoFromAPI();
			}
		}
	}

	/**
	 *  get updated contact info from API
	 */
	private void getGymContactInfoFromAPI() {
		GymContactInfoService gymContactInfoService = new GymContactInfoService(MiGym.this);

		if (gymContactInfoService.countObservers() > 0) {
			gymContactInfoService.deleteObservers();
		}
		gymContactInfoService.addObserver(new GymContactInfoDataHandler());
		gymContactInfoService.getGymContactInfo(Preferences.getSelectedGymFromPreference(MiGym.this).getGymResultId());
	}

	/**
	 * Reads the next event of the selected gym and opens the default screen.
	 */
	private class GymContactInfoDataHandler implements Observer {

		@Override
		public void update(Observable observable, Object data) {
			// Aggregate apps stop here; for the others the gym's next event is read before the
			// default screen opens.
			if (Utilities.currentActivity == instance) {
				if(!GymConstants.SELECT_APP.equals(GymConstants.AggregateApp))
				{
					gymManager = GymManager.getInstance(MiGym.this);
					Gym selectedGym = gymManager.getSelectedGym();
					gymManager.readNextEventForGymFromPreference(selectedGym);
					redirectToDefaultHomePage();
				}
			}
		}
	}

	@Override
	public void activityInitialzation() {
	}

	@Override
	public void onStart() {
		super.onStart();

		
		Fabric.with(this, new Crashlytics());
		
		// Flurry is started only when a product key is configured; the session is ended in onStop.
		String flurryKeySting = GymConfig.getInstance().getFlurry_product_key();
		if(flurryKeySting != null && !TextUtils.isEmpty(flurryKeySting))
        {
			new FlurryAgent.Builder()
			.withLogEnabled(true)
	        .withLogLevel(Log.INFO)
	        .build(MiGym.this, flurryKeySting);

	        FlurryAgent.setReportLocation(false);
	        FlurryAgent.onStartSession(this);
	        FlurryAgent.onPageView();
        }
	}
	
	/**
	 * Acts only when this activity itself started the events request, and then does the same work
	 * as GymContactInfoDataHandler: reads the next event and opens the default screen.
	 */
	private final BroadcastReceiver readSchedulesAsyncListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			try
			{
				if (isEventListAPICallInitiated && Utilities.currentActivity == instance) {
	
					gymManager = GymManager.getInstance(MiGym.this);
					Gym selectedGym =  gymManager.getSelectedGym();
					gymManager.readNextEventForGymFromPreference(selectedGym);
					redirectToDefaultHomePage();			
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Refreshes the cached config reference before asking for the chain's gym list.
	 */
	private final BroadcastReceiver readChainFeaturesAsyncListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			gymConfig = GymConfig.getInstance();
			proceedToRetrieveChainGymsAPI();
		}
	};

	/**
	 * Once the chain gyms are saved, location features are requested next.
	 */
	private final BroadcastReceiver readChainGymsListAsyncListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Utilities.currentActivity == instance) {
				getLocationFeaturesFromAPI();

			}
		}
	};
	
	/**
	 * Location features done, the home tiles are requested next.
	 */
	private final BroadcastReceiver readLocationFeaturesAsyncListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Utilities.currentActivity == instance) {
				getHomeTilesFromAPI();
			}
		}
	};

	/**
	 * Home tiles done, promotions are requested, and its observer leads to the homescreen images.
	 */
	private final BroadcastReceiver readHomeTilesAsyncListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Utilities.currentActivity == instance) {
				getPromotionsDataFromAPI();
			}
		}
	};
	

	@Override
	protected void onStop() {
		super.onStop();

		Utilities.endFlurrySession(this);
	}

	@Override
	protected void onDestroy() {
		// Unregisters exactly the five receivers registered in onCreate; adding or removing one
		// there needs the same change here.
		super.onDestroy();
		unregisterReceiver(readSchedulesAsyncListener);
		unregisterReceiver(readChainFeaturesAsyncListener);
		unregisterReceiver(readChainGymsListAsyncListener);
		unregisterReceiver(readLocationFeaturesAsyncListener);
		unregisterReceiver(readHomeTilesAsyncListener);
	}

	/**
	 * @return not to pop back to home screen on back press
	 */
	@Override
	protected boolean shouldGoHomeOnBackPress() {
		return false;
	}

	@Override
	public void refreshScreen() {
	}

	/**
	 * The attached observer does nothing, so this method does not move the launch on by itself;
	 * the chain goes on only when the chain features receiver fires.
	 */
	@Override
	protected void getUpdatedAppConfigFromAPI()
	{
		if(!GymConstants.SELECT_APP.equals(GymConstants.AggregateApp))
		{
			Preferences.saveCurrentChainIDToPreference(this, gymConfig.getChain_ID());
		}
		UpdateAppConfigService updatedAppConfigService = new UpdateAppConfigService(this, gymManager);
		if (updatedAppConfigService.countObservers() > 0) {
			updatedAppConfigService.deleteObservers();
		}
		updatedAppConfigService.addObserver(new MiGym.UpdateAppConfigHandler());

		updatedAppConfigService.getupdatedAppConfigFromAPI(false);
	}

	/**
	 * Method to proceed with the Retrieve Chain Gyms API
	 */
	private void proceedToRetrieveChainGymsAPI()
	{
		// The running flag is set before the request starts; no observer is added, so the chain
		// goes on through the chain gyms receiver.
		GymConstants.IS_CHAIN_GYMS_ASYNC_RUNNING = true;
		ChainGymsService chainGymsService = new ChainGymsService(MiGym.this);

		if (chainGymsService.countObservers() > 0) {
			chainGymsService.deleteObservers();
		}

		chainGymsService.getGymsListForChain("" ,"" ,"" ,"");
	}

	@Override
	protected void getLocationFeaturesFromAPI() 
	{
		// The receiver can fire before initActivity has set gymManager, for example during the 2
		// second delay under tests, so it is fetched again here.
		if(gymManager == null)
		{
			gymManager = GymManager.getInstance(instance);
		}

		List<Gym> gymList = gymManager.getAllGymLocations();
		// With exactly one gym it is selected in both the preferences and the manager, so later
		// steps find a selected gym without asking the user.
		if (gymList != null && gymList.size() == 1) 
		{
			Gym selectedGym = gymList.get(0);
			Preferences.setSelectedGymToPreference(this, selectedGym);
			gymManager.setSelectedGym(selectedGym);
		}

		// No observer is added; the next step comes through the location features receiver.
		UpdateLocationConfigService updatedLocationConfigService = new UpdateLocationConfigService(this, gymManager);

		if (updatedLocationConfigService.countObservers() > 0) {
			updatedLocationConfigService.deleteObservers();
		}
		updatedLocationConfigService.getupdatedLocationConfigFromAPI(false);
	}

	@Override
	protected void getHomeTilesFromAPI() 
	{
		// Fetches the manager again instead of using the field, and adds no observer; the chain
		// goes on through the home tiles receiver.
		GetHomeTilesFromAPIService updatedHomeTilesAPIService = new GetHomeTilesFromAPIService(this, GymManager.getInstance(this));

		if (updatedHomeTilesAPIService.countObservers() > 0) {
			updatedHomeTilesAPIService.deleteObservers();
		}
		updatedHomeTilesAPIService.getupdatedHomeTilesFromAPI();
	}

	@Override
	protected void getPromotionsDataFromAPI() 
	{
		// For a non-aggregate app the chain ID is saved first, because the request below reads it
		// back from preferences.
		if(!GymConstants.SELECT_APP.equals(GymConstants.AggregateApp))
		{
			Preferences.saveCurrentChainIDToPreference(this, gymConfig.getChain_ID());
		}

		PromotionsService promotionsService = new PromotionsService(this, gymManager);

		if (promotionsService.countObservers() > 0) {
			promotionsService.deleteObservers();
		}

		promotionsService.addObserver(new UpdatePromotionsDataHandler());
		promotionsService.getPromotionsDataFromAPI(Preferences.getCurrentChainIDFromPreference(this));
	}

	@Override
	protected void getHomescreenImagesFromAPI() 
	{
		// Same order as for promotions: the chain ID is saved before it is read back for the
		// images request.
		if(!GymConstants.SELECT_APP.equals(GymConstants.AggregateApp))
		{
			Preferences.saveCurrentChainIDToPreference(this, gymConfig.getChain_ID());
		}

		HomescreenImagesService homescreenImagesService = new HomescreenImagesService(this);

		if (homescreenImagesService.countObservers() > 0) {
			homescreenImagesService.deleteObservers();
		}

		homescreenImagesService.addObserver(new HomescreenImagesDataHandler());

		homescreenImagesService.getHomescreenImages(Preferences.getCurrentChainIDFromPreference(this));
	}

	@Override
	public void getEventsListFromAPI(Context context) 
	{
		// The flag is set before the request so that the schedules receiver will act on its
		// completion.
		isEventListAPICallInitiated = true;
		GymConstants.IS_READ_SCHEDULES_ASYNC_RUNNING = true;
		EZFacilityMindbodyReservationListService eZFacilityMindbodyReservationListService = new EZFacilityMindbodyReservationListService(context);

		if (eZFacilityMindbodyReservationListService.countObservers() > 0) {
			eZFacilityMindbodyReservationListService.deleteObservers();
		}
		
		boolean isRefresh = false;
		eZFacilityMindbodyReservationListService.getEventListWithoutFilter(isRefresh);
	}

	/***
	 * Requests the homescreen images once the promotions are loaded.
	 */
	private class UpdatePromotionsDataHandler implements Observer {

		@Override
		public void update(Observable observable, Object data) {
			// Promotions done, the homescreen images request is the last step of the request
			// chain.
			if (Utilities.currentActivity == instance) {
				getHomescreenImagesFromAPI();
			}
		}
	}

	/**
	 * Listens to the app config update; nothing to do here.
	 */
	protected class UpdateAppConfigHandler implements Observer {

		@Override
		public void update(Observable observable, Object data) {
		}
	}

	/***
	 * <p>
	 * implements Observer to listen to the update from the Get HomescreenImages
	 * service and continues the launch flow
	 * </p>
	 */
	private class HomescreenImagesDataHandler implements Observer {


		@Override
		public void update(Observable observable, Object data) {
			
			if (Utilities.currentActivity == instance) {
				if(!GymConstants.SELECT_APP.equals(GymConstants.AggregateApp))
				{
					// A non-aggregate app waits for the splash timer with an empty value and no
					// rating dialog, which leads to checkFeedbackFlowExist.
					startTimer(GymConstants.MILLIS_IN_FUTURE_SPLASH, GymConstants.INTERVAL_SPLASH, false, "");	
				}
				else
				{
					// An aggregate app goes straight to gym selection here, as onNewIntent would
					// for a non-aggregate app.
					List<Gym> gymList = gymManager.getAllGymLocations();
					if (gymList != null && gymList.size() > GymConstants.ZERO) {
						checkforFavorite(gymList);
					}
				}
			}
		}
	}

	/**
	 * rating flow is start if it has enabled
	 */
	private void checkFeedbackFlowExist() {

		// With the feedback flow off, the rating checks are skipped and the launch goes on through
		// onNewIntent.
		if (GymConfig.getInstance().isFeedback_flow_enabled()) {
			checkForUpdate();
		} else {
			onNewIntent(getIntent());
		}
	}

	/***
	 * start timer and count down to specified seconds perform action
	 */
	private void startTimer(long duration, long interval, final boolean rateDialog, final String value) {
		// Routing on finish: a non-empty value opens notification views; an empty value shows the
		// rating dialog when rateDialog is true, or else goes to checkFeedbackFlowExist. onTick
		// does nothing.
		new CountDownTimer(duration, interval) {

			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				// The dialog and activity changes are posted to the UI thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (("").equalsIgnoreCase(value)) {

							if (rateDialog) {
								dismissProgressBar();
								try {
									// The dialog throws when given a null context; that case is
									// only logged and the launch stops on the splash.
									showRateAlertDialog(MiGym.instance);
								} catch (Exception e) {
									Crashlytics.log(Log.ERROR, "Show Dialog", "Context returns null"); 
								}

							} else {
								checkFeedbackFlowExist();
							}
						} else {
							startNotificationViews(value);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * @param value
	 *            notification message or admin notification
	 */
	private void startNotificationViews(String value) {

		// reset notification number
		FileUtil.saveStringsToFile(String.valueOf(GymConstants.ZERO), "notificationnumber",
				instance);
		// reset admin number
		FileUtil.saveStringsToFile(String.valueOf(GymConstants.ZERO), "adminNotificationNumber",
				instance);

		if ("NotificationMessage".equalsIgnoreCase(value)) {

			startActivity(new Intent(instance, AdminNotificationActivity.class));
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	}

	/**
	 * dismiss Progress Bar
	 */
	private void dismissProgressBar() {
		// Checking isShown lets this be called more than once, or before the view is set up.
		if (progressBar != null && progressBar.isShown()) {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * check version available from preference and current version
	 */
	private void checkForUpdate() {

		// A stored version code of zero means the dialog has never been shown, so the plain launch
		// count is used; otherwise the version comparison decides.
		versionCodePreference = Preferences.getVersionCodeFromPreference(instance);
		if (versionCodePreference == GymConstants.ZERO) {
			app_launched(instance, GymConstants.APP_LAUNCH_COUNT,
					Preferences.getLaunchCount(instance));
		} else {
			checkVersionCodeDiffrence();
		}
	}

	/***
	 * Starts the feedBack Activity to allow the user to send feedback.
	 */
	private void startFeedBackActivity(Context context) {

		Intent intent = new Intent(context, FeedbackActivity.class);
		// Started from the given context; the contact-us button finishes the splash just before
		// calling this.
		context.startActivity(intent);
	}

	/***
	 * Starts the PlayRater Activity to allow the user to send rate our app.
	 * Applies the user would be redirected to play store to rate our app.
	 */
	private void startPlayRater(Context context) {

		try {
			// Builds a Play Store URI from APPPNAME, which showRateAlertDialog sets to the package
			// name. If no activity can handle it, the launch continues right away through
			// onNewIntent.
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + this.APPPNAME));
			startActivityForResult(intent, REQ_CODE);

		} catch (Exception ex) {
			ex.printStackTrace();
			onNewIntent(getIntent());
		}
	}

	/***
	 * 
	 * Initiating the code after the play rate page it will redirect to the app
	 * once user comes back from the page
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only the rating request resumes the launch; other results go to the base class.
		if (requestCode == REQ_CODE) {
			onNewIntent(getIntent());
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/***
	 * Check upgraded or not?
	 */
	private void checkVersionCodeDiffrence() {

		// After an upgrade the upgrade-launch counter is used; once it has passed
		// UPDATE_APP_LAUNCH_COUNT it is reset to zero and read again before the comparison.
		if (Utilities.getAppVersionCode(instance) > versionCodePreference) {
			long updatedLaunch = Preferences.getUpdatedLaunch(instance);
			if (updatedLaunch > GymConstants.UPDATE_APP_LAUNCH_COUNT) {
				Preferences.setUpgradeLaunchNumber(instance, GymConstants.ZERO);
				updatedLaunch = Preferences.getUpdatedLaunch(instance);
			}
			app_launched(instance, GymConstants.UPDATE_APP_LAUNCH_COUNT, updatedLaunch);
		} else {
			long updatedLaunch = Preferences.getLaunchCount(instance);
			app_launched(instance, GymConstants.APP_LAUNCH_COUNT, updatedLaunch);
		}
	}

	/***
	 * Method to display the dialog box if the criteria's has met.
	 * 
	 * @param context
	 *            Instance of the Class.
	 * @param Launchnumber
	 *            number of launches
	 * @param launchCount
	 *            number of launches from preferences
	 */
	public void app_launched(Context context, int Launchnumber, long launchCount) {

		// The dialog shows only when the count equals the threshold exactly: with a threshold of
		// 5, a count of 5 shows it while 4 or 6 do not. It never shows when the default screen is
		// MemberCard; every other case goes straight on through onNewIntent.
		final String defaultScreen = Preferences.getDefaultScreenFromPreference(instance);
		if ((launchCount == Launchnumber)&& !("MemberCard".equalsIgnoreCase(defaultScreen))) {
			startTimer(GymConstants.MILLIS_IN_FUTURE_RATE_DIALOG, GymConstants.INTERVAL_RATE_DIALOG, true, "");
		} else {
			onNewIntent(getIntent());
		}

	}

	/***
	 * Code for rate dialog display and its content.
	 * @throws Exception
	 */
	private void showRateAlertDialog(Context mContext) throws Exception  {

		// Fails early on a null context so that startTimer can log it instead of crashing while
		// building the dialog.
		if (mContext == null) {
			throw new Exception("Window bad token exception in Splash rate dialog");
		}
		try {

			final Context context = mContext;
			// Saving the current version code means later launches take the version-comparison
			// path in checkForUpdate.
			Preferences.saveVersion(Utilities.getAppVersionCode(context),
					context);

			String chainName = gymConfig.getChain_name();
			if (TextUtils.isEmpty(chainName)) {
				// Without a chain name the title comes from the current chain name with
				// underscores turned into spaces, for example "my_gym" becomes "my gym".
				APPTITLE = gymConfig.getCurrentChainName().replace("_", " ");
			} else {
				APPTITLE = chainName;
			}
			APPPNAME = getPackageManager().getPackageInfo(getPackageName(),
					GymConstants.ZERO).packageName;

			LayoutInflater factory = LayoutInflater.from(context
					.getApplicationContext());
			final View view = factory.inflate(R.layout.feedback_flow_view, null);

			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setView(view);
			final AlertDialog alert = builder.create();
			alert.setCanceledOnTouchOutside(false);

			// The dialog is shown only while the activity is not finishing; the views below are
			// set up either way.
			if(!this.isFinishing()) {

				DialogUtils.setCustomFontToAlertDialog(alert, this);
				alert.show();		
			}

			alert.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

					// Back and search are consumed, so the dialog can only be closed with one of
					// its three buttons.
					if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH || event
							.getKeyCode() == KeyEvent.KEYCODE_BACK) {
						return true;
					}
					return false;
				}
			});

			int white_color = gymConfig.getTheme_text_color();
			int backgroundColor = Utilities.getBackgroundColor();
			LinearLayout feedback = (LinearLayout) view.findViewById(R.id.feedback_flow_dialog);
			feedback.setBackgroundColor(backgroundColor);
			feedBackContent = (TextView) view.findViewById(R.id.text_feedback_content);
			feedBackContent.setTextColor(white_color);
			contactUsButton = (Button) view.findViewById(R.id.btn_contact_us);
			appStoreRateButton = (Button) view.findViewById(R.id.btn_app_rater);
			askMeLaterButton = (Button) view.findViewById(R.id.btn_ask_later);
			feedBackContent.setText(APPTITLE
					+ " "
					+ getResources().getString(R.string.feedback_flow_content));
			contactUsButton.setText(getResources().getString(R.string.feedback_flow_contact_us));
			appStoreRateButton.setText(getResources().getString(R.string.feedback_flow_play));
			askMeLaterButton.setText(getResources().getString(R.string.feedback_flow_ask_me_later));

			contactUsButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// The splash is finished here, so the launch ends in the feedback screen
					// instead of going on through onNewIntent.
					finish();
					startFeedBackActivity(context);
					dismissDialog(alert);
					// Contact and rate both write TOTAL_APP_LAUNCH and UPGRADE_LAUNCH_NUMBER,
					// while ask-me-later writes ASK_ME_LATER_COUNT and zero.
					setLaunchCountInPreference(TOTAL_APP_LAUNCH,
							UPGRADE_LAUNCH_NUMBER, context);

				}
			});

			appStoreRateButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// The launch goes on from onActivityResult when the user returns from the
					// store.
					startPlayRater(context);
					dismissDialog(alert);
					setLaunchCountInPreference(TOTAL_APP_LAUNCH,
							UPGRADE_LAUNCH_NUMBER, context);
				}
			});

			askMeLaterButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					dismissDialog(alert);
					// Ask-me-later is the only button that goes on with the launch straight away.
					onNewIntent(getIntent());
					setLaunchCountInPreference(GymConstants.ASK_ME_LATER_COUNT, GymConstants.ZERO,
							context);
					Utilities.getAppVersionCode(context);
				}
			});

		} catch (PackageManager.NameNotFoundException e) {
			Crashlytics.log(Log.ERROR, "MiGym showRateAlertDialog NameNotFoundException ", e.getMessage());
		}
	}

	/***
	 * Set the Preferences for Launch and upgraded Launch counts.
	 * 
	 * @param launchNumbers
	 *            Launch number which should be match the predefined count
	 * @param upgradeLaunchNumbers
	 *            upgraded number which should be match the predefined count
	 * @param context
	 *            An Interface to the global information about an application
	 *            environment.
	 */
	private void setLaunchCountInPreference(int launchNumbers,int upgradeLaunchNumbers, Context context) {

		// Writes both counters that checkForUpdate and checkVersionCodeDiffrence read on later
		// launches.
		Preferences.setLaunchNumber(context, launchNumbers);
		Preferences.setUpgradeLaunchNumber(context, upgradeLaunchNumbers);
	}

	/***
	 * Dismiss the Rate dialog when the user selects either of the indicated
	 * options in the dialog.
	 * 
	 * @param alert
	 *            dialog component for which listener has to be set.
	 */
	private void dismissDialog(AlertDialog alert) {

		// Safe to call when the dialog was never shown because the activity was finishing.
		if (alert != null && alert.isShowing()) {
			alert.dismiss();
		}
	}
}
