/*
 * Builds and runs the app's home screen: a grid of tiles, built from either the in-market or the
 * out-of-market tile configuration, placed in a scroll view inside the drawer layout and flipped
 * into view one at a time by a timer. onResume runs the whole setup again each time the screen
 * returns. That setup reads titles and cached gym data, rebuilds the tiles, starts the inherited
 * data fetches and the tile timers, and checks the device location so the tile set can switch when
 * the market changes. Taps and long-presses are sent through a switch on the tile type, and tiles
 * get their text back through the listener methods this activity implements. Broadcast receivers,
 * registered between onStart and onStop, refresh schedule and favorites tiles when background
 * schedule reads finish.
 */
package com.syterel.com.android.migym.View.Views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.datetimeutils.DateTimeUtil;
import com.syterel.com.android.migym.Utility.flurryutils.FlurryMetricsController;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.pushnotificationutils.PushNotificationUtil;
import com.syterel.com.android.migym.View.HomeTileLayoutFactory;
import com.syterel.com.android.migym.View.tiles.AbstractTile;
import com.syterel.com.android.migym.View.tiles.FavoritesTile;
import com.syterel.com.android.migym.View.tiles.HomeScreenImageTile;
import com.syterel.com.android.migym.View.tiles.ScheduleTile;
import com.syterel.com.android.migym.View.tiles.WebLinkTile;
import com.syterel.com.android.migym.controller.ScheduleController;
import com.syterel.com.android.migym.data.DAO.MasterDAO;
import com.syterel.com.android.migym.data.datamodels.Event;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.datamodels.LocationData;
import com.syterel.com.android.migym.data.datamodels.Promotion;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.favorites.controller.FavoriteController;
import com.syterel.com.android.migym.favorites.view.activities.FavoritesEventListActivity;
import com.syterel.com.android.migym.gps.service.GPSLocationServiceImpl;
import com.syterel.com.android.migym.notification.NotificationData;
import com.syterel.com.android.migym.socialmedia.SocializeImplementation;
import com.syterel.com.migym.memberme.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends BaseSherlockActivity implements
		View.OnClickListener, View.OnLongClickListener,
		AbstractTile.DataRequestListener {

	/**
	 * Only the inherited setup runs here. The home page itself is built from onResume through
	 * activityOnCreateTasks, so it is rebuilt every time the activity comes back to the
	 * foreground.
	 */
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	/**
	 * Milliseconds the timer waits before flipping in the first tile; with 8 tiles the last one
	 * flips at 800 + 7 × 75 = 1325 ms.
	 */
	private static final int ANIMATE_IN_DELAY = 800;
	/**
	 * Milliseconds between two tile flips, used as the fixed-rate period of the animation timer.
	 */
	private static final int ANIMATE_IN_PERIOD = 75;
	/**
	 * Compared with the lower-cased class name of an event, so "No Classes" also matches and shows
	 * the no-class text.
	 */
	private static final String IDENTIFIER_NO_CLASSES="no classes";


	private GridLayout tileLayout = null;
	private ScrollView tileScrollView = null;
	/**
	 * Direct AbstractTile children of tileLayout, replaced on every rebuild; it stays null until
	 * the first layout succeeds, and timers, animation and the broadcast receivers all read it.
	 */
	private List<AbstractTile> tiles;
	private GPSLocationServiceImpl locationProvider;
	private SocializeImplementation socializeAlert;
	private Timer animateTimer;
	private MasterDAO masterDAO;
	/**
	 * Set when no action bar height is stored yet; onPause then saves the height once and clears
	 * the flag.
	 */
	private boolean storeActionBarHeight = false;
	/**
	 * Picks the in-market or the out-of-market tile configuration; populateNeededData resets it to
	 * true on each resume, and a location check or a Logo long-press can change it.
	 */
	private boolean inMarket = true;
	/**
	 * Tile configuration rows read from MasterDAO on each resume and handed to the layout factory.
	 */
	List<Map<String, String>> homeTiles = null;

	/**
	 * Sets up the titles, tiles and services of the home page
	 */
	private void activityOnCreateTasks() {
		super.init(this);
		// Records this activity's class name in the manager as the screen currently open.
		gymManager.CURRENT_OPEN_ACTIVITY = (HomeActivity.this.getClass()
				.getName().toString());
		homeTiles = new ArrayList<>();
		masterDAO = MasterDAO.getInstance(this);
		if(GymConstants.SELECT_APP.equals(GymConstants.AggregateApp)) {
			Preferences.savePreviousChainNameToPreference(this, GymConfig.getInstance().getCurrentChainName());
		}
			// Must be read before createTilesAndAnimate further down, because the layout factory
			// builds the tiles from these rows.
			homeTiles = masterDAO.readHomeTileConfigurations(HomeActivity.this);
		if (selectedGym != null && selectedGym.getShortName() != null) {

			String chainTitle;
			// The chain title falls back to the app name when the config has no chain name.
			if (gymConfig.getChain_name() != null
					&& !gymConfig.getChain_name().equals("")) {
				chainTitle = gymConfig.getChain_name();

			} else {
				chainTitle = getResources().getText(R.string.app_name).toString();
			}
			// In the aggregate app the second title comes from the global gym name. Otherwise the
			// gym's short name is used, or its full name when the short name is empty, and the
			// selected gym's id, name and chain are copied into the GymConstants globals.
			if (GymConstants.SELECT_APP != null
					&& GymConstants.SELECT_APP
						.equals(GymConstants.AggregateApp)) {
				secondTitle = GymConstants.GYM_NAME;
			} else {
				secondTitle = selectedGym.getShortName() != null
						&& !selectedGym.getShortName().equals("") ? selectedGym
						.getShortName() : selectedGym.getName();
				GymConstants.GYM_ID = selectedGym.getGymResultId();
				GymConstants.GYM_NAME = selectedGym.getName();
				GymConstants.chainName = selectedGym.getChainName();

			}

			// A second title equal to the chain title is blanked; for example chain "Acme Fitness"
			// with short name "Acme Fitness" gives an empty second title.
			if (chainTitle.equals(secondTitle)) {
				secondTitle = "";
			}
		} else
			secondTitle = "";

		setLeftAlignedSingleTitleForHomePage();
		// Covers the paths above that never set the global gym id, such as a gym with no short
		// name.
		if (GymConstants.GYM_ID == null && selectedGym != null)
			GymConstants.GYM_ID = selectedGym.getGymResultId();
		gymManager.setRunningActivity(HomeActivity.this);
		// The drawer layout must be found before createTilesAndAnimate, which removes the old
		// scroll view from it and adds the new one.
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// Resets inMarket and loads the cached promotions and events before the tiles are built
		// and start asking for text.
		populateNeededData();
		createTilesAndAnimate();

		//redirect to news page when a page id is set
		if (!GymConstants.pageId.equals("")) {
			// startActivityForClass also finishes this activity, but the rest of this method still
			// runs.
			startActivityForClass(NewsActivity.class);
		}
		PushNotificationUtil.redirectToNotificationsPageIfAny(this);
		initializeAWSService();
		// Reset the schedule recyclerViews scrolling states when show home page
		ScheduleController.resetSchedulesRecyclerviewScrollingState();
		FavoriteController.resetFavoriteListViewScrollingState();
	}

	private void initializeAWSService() {
		// Subscribes to two topics, the notification channel joined by "-" to the current chain
		// name, and the same channel joined to the global gym id.
		PushNotificationUtil.subscribeToAWSTopic(this, GymConstants.ADMIN_NOTIFICATION_CHANNEL+"-"+GymConfig.getInstance().getCurrentChainName(), true);
		PushNotificationUtil.subscribeToAWSTopic(this, GymConstants.ADMIN_NOTIFICATION_CHANNEL+"-"+GymConstants.GYM_ID, true);

		// For one specific stored chain name, an extra helper call removes one subscription.
		if(Preferences.getCurrentChainName(this).equals("In_Shape")) {
			PushNotificationUtil.removeInShapeAmericanCanyonSubscription(this);
		}
	}

	/**
	 * Finds the user location and updates the tiles if the market changed
	 */
	private void determineMarketLocation() {
		// Location is requested only when out-of-market tiles are enabled; otherwise the market
		// state set by populateNeededData stays as it is.
		if (gymConfig.isOutOfMarketEnabled()) {
			try {
				LocationData myLocationData = new LocationData();

				myLocationData.setContext(HomeActivity.this);

				locationProvider = new GPSLocationServiceImpl(myLocationData);

				locationProvider.getUserLocation(myLocationData,
						new Observer() {
							@Override
							public void update(Observable observable,
									Object data) {

								// The observer receives a Boolean; listeners are unregistered
								// before the check and updates removed after it, so only one
								// result is handled. The market is checked again only when the
								// value is true.
								Boolean isLocationUnknown = (Boolean) data;
								locationProvider.unRegisterListeners();
								if (isLocationUnknown) {
									presentNewTilesOnMarketChange();
								}

								locationProvider.removeLocationUpdates();
							}
						});
			} catch (Exception ex) {
				// A failure here is only logged, and the current tile set stays on screen.
				Log.e("startLocationServices", ex.toString());
			}
		}
	}

	private void presentNewTilesOnMarketChange() {
		// Tests the stored latitude and longitude against all gym locations; the tiles are rebuilt
		// only when the result differs from the current market state.
		boolean isDeviceOutOfMarket = Utilities.isDeviceOutOfMarket(
				gymManager.getAllGymLocations(), gymManager.getLatitude(),
				gymManager.getLongitude());
		boolean updatedInMarket = !isDeviceOutOfMarket;
		if (updatedInMarket != inMarket) {
			inMarket = updatedInMarket;
			// The rebuild touches views, so it is posted to the UI thread; the observer callback
			// may not run there.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					HomeActivity.this.createTilesAndAnimate();
				}
			});
		}
	}

	@Override
	protected void onPause() {

		// Reads the action bar height while the bar is laid out and saves it, only on the first
		// pause after a build found no stored height.
		if (storeActionBarHeight) {
			Preferences.setActionBarHeight(HomeActivity.this,
					getSupportActionBar().getHeight());
			storeActionBarHeight = false;
		}

		// Stops location updates so they do not keep running while the screen is paused.
		if (locationProvider != null) {
			locationProvider.removeLocationUpdates();
		}
		stopAllTileTimers();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Runs the full setup on every resume, rebuilding titles and tiles before the fetches
		// below start.
		activityOnCreateTasks();
		getUpdatedAppConfigFromAPI();
		getGymContactInfo();
		getEventsListFromAPI(this);
		getPromotionsDataFromAPI();
		getHomescreenImagesFromAPI();
		// Notifications are fetched only when the preferences record that a new one exists.
		if (Preferences.doesNewNotificationExist(this)) {
			getNotificationFromAPI();
		}
		// tileLayout is null when the factory failed, and then tiles may be null too; timers, the
		// location check and the animation are skipped. animateTiles cancels the timer started
		// during the rebuild and schedules a fresh one, so only one animation runs.
		if (tileLayout != null) {
			startAllTileTimers();
			determineMarketLocation();
			animateTiles();
		}

		super.onResume();
	}



	private void startAllTileTimers() {
		// Expects tiles to be non-null; onResume calls this only when a layout was built.
		for (AbstractTile tile : tiles) {
			tile.startTimer();
		}
	}

	/**
	 * Stops the tile animation and the timers of all tiles
	 */
	private void stopAllTileTimers() {
		// A cancelled Timer drops its pending tasks and cannot be reused, which is why
		// animateTiles always creates a new one.
		if (animateTimer != null) {
			animateTimer.cancel();
		}

		if (tiles != null) {
			for (AbstractTile tile : tiles) {
				tile.cancelTimer();
			}
		}
	}

	/**
	 * Resets market state before the tiles are built again.
	 */
	private void populateNeededData(){
		inMarket = true;

		// A new share helper is made on every resume, with the current context.
		socializeAlert = new SocializeImplementation(getCurrentContext(), "");
		// Keeps a selected gym that is already set; otherwise it takes the manager's selected gym.
		if (selectedGym == null)
			selectedGym = gymManager.getSelectedGym();
		// Loads promotions, the next event and the next favorited event from preferences, so tile
		// text is ready before any fetch returns.
		gymManager.readPromotionsForGymFromPreference(selectedGym);
		gymManager.readNextEventForGymFromPreference(selectedGym);
		gymManager.readNextFavoritedEventFromPreference(gymManager);
	}

	private void animateTiles() {
		// Nothing is animated when the layout has no tiles.
		if (tiles != null && tiles.size() > 0) {
			if (animateTimer != null) {
				animateTimer.cancel();
			}
			animateTimer = new Timer();
			// Flips the tiles in list order, one per run, starting at index 0.
			animateTimer.scheduleAtFixedRate(new AnimateTilesTask(tiles, true),
					ANIMATE_IN_DELAY, ANIMATE_IN_PERIOD);
		}
	}

	private void createTilesAndAnimate() {
		// inMarket is forced to true unless out-of-market tiles are enabled and their
		// configuration is non-blank, so the out-of-market layout is used only when it has a
		// configuration.
		if (!(gymConfig.isOutOfMarketEnabled()
				&& gymConfig.getTileConfigForOutOfMarket() != null
				&& (!gymConfig.getTileConfigForOutOfMarket().trim().equals("")))) {
			inMarket = true;
		}

		// A stored height below 1 means none was saved yet.
		if (Preferences.getSupportActionBarHeight(HomeActivity.this) < 1) {
			storeActionBarHeight = true;
		}
		// Tears down the previous build: timers stop, the tiles are removed, the old scroll view
		// leaves the drawer, and then tileLayout leaves that scroll view so it no longer has a
		// parent.
		if (tileLayout != null) {
			stopAllTileTimers();
			tileLayout.removeAllViews();
			mDrawerLayout.removeView((View) tileLayout.getParent());
			((ViewGroup) tileLayout.getParent()).removeView(tileLayout);
			tileLayout = null;
		}

		HomeTileLayoutFactory homeTileLayoutFactory = new HomeTileLayoutFactory(
				HomeActivity.this);

		// A factory exception is only printed; tileLayout then stays null and no tiles are shown.
		try {
			if (inMarket) {
				tileLayout = homeTileLayoutFactory.layoutForInMarket(this,
						gymConfig.getTileConfigForInMarket(),homeTiles);
			} else {
				tileLayout = homeTileLayoutFactory.layoutForOutOfMarket(this,
						gymConfig.getTileConfigForOutOfMarket(),homeTiles);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		ArrayList<Event> events = (ArrayList<Event>) gymManager
				.getSelectedGym().getAllEvents();
		// When the selected gym has no events, all gyms are reloaded from preferences.
		if (events == null || events.size()==0) {
			try {
				GymManager.getInstance(HomeActivity.this)
						.updateAllGymsFromPreference();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A fresh scroll view is inflated for each build and inserted at index 0, the first child
		// of the drawer, where DrawerLayout expects its main content.
		tileScrollView = (ScrollView) getLayoutInflater().inflate(
				R.layout.activity_home, null, false);
		if(tileLayout != null) {
			tileScrollView.addView(tileLayout);
			mDrawerLayout.addView(tileScrollView, 0);
			// Only direct children that are tiles are collected.
			tiles = getListOfTiles(tileLayout);
			animateTiles();
		}
	}
	/**
	 * Removes the first home-screen image tile, if any, and records in preferences that it was
	 * removed.
	 */
	public void setUpViewWithoutHomeImage(){
		if(tileLayout != null) {
			int tileNumberToRemove = 	getGalleryTileNumber();
			if(tileNumberToRemove != -1) {
				Preferences.setHomeImageTileLongPress(getCurrentContext());
				tileLayout.removeViewAt(tileNumberToRemove);
			}

		}
	}
	/**
	 * Returns the child index of the first HomeScreenImageTile, or -1 when there is none or no
	 * layout exists.
	 */
	private int getGalleryTileNumber() {
		int tileNumberToRemove = -1;
		if(tileLayout != null) {
			int tileCount = tileLayout.getChildCount();
            for(int i=0; i<tileCount; i++) {
                View tiledat = tileLayout.getChildAt(i);
                if(tiledat instanceof HomeScreenImageTile) {
                    tileNumberToRemove = i;
                    break;
                }
            }
		}
		return tileNumberToRemove;
	}

	@Override
	public void onClick(View paramView) {
		// Only tile views are handled. Most cases open another screen through
		// startActivityForClass, which also finishes this activity.
		if (paramView instanceof AbstractTile) {
			AbstractTile tile = (AbstractTile) paramView;
			Log.i("Clicked Tile", tile.getType().toString());
			switch (tile.getType()) {
			case BookIt:
				startActivityForClass(BookItActivity.class);
				break;

			case NewsInfoTile:
				startActivityForClass(NewsActivity.class);
				break;
			case Articles:
				// Passes the tile's page ids under "ARTICLE_IDS_LIST" only when the tile has them.
				Intent articlesScreen = new Intent(this,ArticlesActivity.class);
				if (tile.getPageIDs() != null) {
					articlesScreen.putExtra("ARTICLE_IDS_LIST", tile.getPageIDs());
				}
				startActivity(articlesScreen);
				finish();
				break;

			case CheckIn:
				// The share text's "location_full_name" token becomes the gym's full name, or the
				// short name when the full name is null. For example "At location_full_name now"
				// becomes "At Downtown now", and an empty result falls back to the configured
				// share message.
				String gymName=selectedGym.getName()!=null?selectedGym.getName():selectedGym.getShortName();
				String customMessage = "";
				if (tile.getSocialShareText() != null) {
					customMessage = tile.getSocialShareText().replace("location_full_name",gymName);
				}
				if (customMessage.equals("")) {
					customMessage = gymConfig.getShareMessage();
				}
				socializeAlert
						.creatingSocializeAlertView(customMessage);
				break;

			case Facebook:
				Utilities.openWebsiteInFullBrowser(
						selectedGym.getFaccbookUrl(),
						getCurrentContext());
				break;

			case InstagramTile:
				Utilities.openWebsiteInFullBrowser(
						selectedGym.getInstagramUrl(),
						getCurrentContext());
				break;

			case Logo:
				// A configured logo target wins; otherwise the gym's website opens.
				String LogoTileTarget = gymConfig.getLogoTileTarget();
				String url = "";
				url = (LogoTileTarget == null || LogoTileTarget.equals("")) ? selectedGym
						.getWebsiteUrl() : LogoTileTarget;
				Utilities.openWebsiteInFullBrowser(url,
						getCurrentContext());

				break;

			case MemberCard:
				// The login-based card screen opens only when both login and the automatic
				// membership card are enabled.
				if (gymConfig.isLocationFeatureLoginEnabled()
						&& gymConfig.isAutomaticMembershipCardEnabled()) {
					startActivityForClass(LoginEnabledBarcodeActivity.class);
				} else
					startActivityForClass(BarcodeCreateActivity.class);
				break;

			case Notification:
				startActivityForClass(AdminNotificationActivity.class);
				break;

			case Promo:
				startActivityForClass(PromotionsActivity.class);
				break;

			case Schedule:
				startActivityForClass(SchedulesActivity.class);

				break;

			case Twitter:
				Utilities.openWebsiteInFullBrowser(
						selectedGym.getTwitterUrl(),
						getCurrentContext());
				break;

			case WebLink:
				// The URL is taken from the tile, then from the trimmed configured target, then
				// from the gym's website; both branches open the chosen URL.
				url = "";

				if (tile.getWebLinkURL() != null) {
					url = tile.getWebLinkURL();
				}
				if (url == null || TextUtils.isEmpty(url)) {
					url = gymConfig.getWeblink_target_url().trim();
				}
				if (TextUtils.isEmpty(url)) {
					url = selectedGym.getWebsiteUrl();
					Utilities.openWebsiteInFullBrowser(url,
							getCurrentContext());
				} else {
					Utilities.openWebsiteInFullBrowser(url,
							getCurrentContext());
				}

				break;
			case SelfAccount:
					// A missing self-account URL shows an "Invalid URL" toast instead of opening a
					// browser.
					String selfAccountUrl="";
				if(tile.getSelfAccountUrl() != null) {
					selfAccountUrl = tile.getSelfAccountUrl();
				}
					if(selfAccountUrl ==null|| TextUtils.isEmpty(selfAccountUrl)) {
						Toast.makeText(HomeActivity.this, "Invalid URL", Toast.LENGTH_SHORT).show();
					}
					else {
					Utilities.openWebsiteInFullBrowser(selfAccountUrl, getCurrentContext());
				}
				break;

			case Youtube:
				startActivityForClass(YoutubeActivity.class);
				break;



			case ChangeLocation:
				startActivityForClass(LocationActivity.class);
				break;
			case FreeTrial:
				startActivityForClass(TryUsActivity.class);
				break;
			case Feedback:
				startActivityForClass(FeedbackActivity.class);
				break;

			case ContactUs:
				startActivityForClass(ContactUsActivity.class);
				break;
			case MySchedule:
				startActivityForClass(FavoritesEventListActivity.class);
				break;
				// Both My Schedule and Favorite tiles open the same favorites list.
				case Favorite:
					startActivityForClass(FavoritesEventListActivity.class);
					break;
				case AppLink:
					String packageName = "";

					// An app is opened only when the tile names a non-empty package.
					if (tile.getAndroidPackageName() != null) {
						packageName = tile.getAndroidPackageName();
					}
					if (packageName != null && !packageName.equals("")) {
						Utilities.openApplicationIfAlreadyInstalled(
								packageName, HomeActivity.this);
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public boolean onLongClick(View paramView) {
		// Only a Logo long-press is consumed, and it toggles the market tile set. Every other
		// long-press returns false so the normal click handling still applies.
		if (paramView instanceof AbstractTile) {
			AbstractTile tile = (AbstractTile) paramView;
			Log.i("Long-Clicked Tile", tile.getType().toString());
			switch (tile.getType()) {
			case Logo:
				manualFlipTiles();
				return true;
				default:
					break;

			}
		}
		return false;
	}



	@Override
	protected boolean shouldGoHomeOnBackPress() {
		return false;
	}

	@Override
	public void refreshScreen() {
	}

	@Override
	public void activityInitialzation() {

	}

	@Override
	public String primaryStringForTile(AbstractTile.TileType type, int count)
			throws ParseException {

		// Parts of the returned text are joined with "|". For a Promo tile with no promotions the
		// result is the null-case text followed by "|".
		switch (type) {
		case Notification:
			return currentNotificationText(count);
		case Promo:
			String promoText_announcementTile = currentPromotionText(count);
			promoText_announcementTile = promoText_announcementTile == null ? getResources()
					.getString(
							R.string.dynamic_text_for_announcements_tile_null)
					+ "|"
					: promoText_announcementTile
							+ "|"
							+ getResources()
									.getString(
											R.string.dynamic_text_for_announcements_tile_not_null);
			return promoText_announcementTile;
		case Schedule:
			String scheduleText = nextEventStringForDynamicTile();
			// The unknown-class fallback is used only while no background schedule read is
			// running. During a read an empty text goes to the else branch, so the result is "|"
			// followed by the not-null text.
			if (!GymConstants.IS_READ_SCHEDULES_ASYNC_RUNNING && (scheduleText == null
					|| scheduleText.equals("")
					|| scheduleText.equals(getString(R.string.tile_schedule_class_unknown))
						|| scheduleText.equals(getString(R.string.tile_myschedule_class_none_for_multilocation_chain)))) {
					scheduleText = getString(R.string.tile_schedule_class_unknown)
							+ "|"
							+ getString(R.string.dynamic_text_for_schedule_tile_null);
			} else {
				scheduleText = scheduleText
						+ "|"
						+ getString(R.string.dynamic_text_for_schedule_tile_not_null);
			}
			return scheduleText;

			case MySchedule:
				String myNextEventString = nextMyFavoriteEventString();
				// With no favorite, the top null-case text is shown. The gym's next event is added
				// through the {1} template only when it is real class text, not empty or one of
				// the fallback strings.
				if (myNextEventString == null
						|| myNextEventString.equals("")) {
					myNextEventString = getResources().getString(
							R.string.dynamic_text_for_myschedules_tile_top_null);
					String myScheduleText = nextEventStringForDynamicTile();
					if (myScheduleText == null
							|| myScheduleText.equals("")
							|| myScheduleText.equals(getString(R.string.tile_schedule_class_unknown))
							|| myScheduleText.equals(getString(R.string.tile_myschedule_class_none_for_multilocation_chain))) {
						myScheduleText = "";
					}
				

					if (!myScheduleText.equals("")) {
						myNextEventString = myNextEventString
								+ "|"
								+ getResources()
										.getString(
												R.string.dynamic_text_for_myschedules_tile_middle_null)
										.replace("{1}", myScheduleText);
					}
				} else {
					// With a favorite, the favorite's text fills {1} of the middle template.
					myNextEventString = getResources().getString(
							R.string.dynamic_text_for_myschedules_tile_top_not_null)
							+ "|"
							+ getResources().getString(
									R.string.dynamic_text_for_myschedules_tile_middle_not_null).replace("{1}", myNextEventString);
				}
				return myNextEventString;

			case Favorite:
				String myNextFavoriteEventString = nextMyFavoriteEventString();
				if (myNextFavoriteEventString == null
						|| myNextFavoriteEventString.equals("")) {

					// With no favorite, {1} is filled with the chain name, or the app name when
					// the config has none.
					myNextFavoriteEventString = gymConfig
							.getChain_name() != null
							&& !gymConfig.getChain_name()
									.equals("") ? gymConfig
							.getChain_name() : getResources()
							.getText(R.string.app_name).toString();

					myNextFavoriteEventString = getResources().getString(
							R.string.dynamic_text_for_favorites_tile_null)
							.replace("{1}", myNextFavoriteEventString);

				} else {
					myNextFavoriteEventString = getResources().getString(
							R.string.dynamic_text_for_favorites_tile_not_null)
							.replace("{1}", myNextFavoriteEventString);
				}
				return myNextFavoriteEventString;

		
		}
		// Tile types not listed above get an empty string.
		return "";
	}

	@Override
	public void tileRequestsUpdate(AbstractTile tile) {
		// Only web-link tiles are updated here; other types are ignored.
		switch (tile.getType()) {
		case WebLink:
			updateWebLinkTile((WebLinkTile) tile);
			break;
		}

	}

	private void updateWebLinkTile(WebLinkTile tile) {

		String weblink_primarytext = gymConfig.getWeblink_label();
		String imageURL = gymConfig.getWeblink_image_url();

		// Uses the same URL fallback order as the web-link click, so the Instagram flag matches
		// the page that a tap opens.
		String url = "";
		if (tile.getWebLinkURL() != null) {
			url = tile.getWebLinkURL();
		}
		if (url == null || TextUtils.isEmpty(url)) {
			url = gymConfig.getWeblink_target_url().trim();
		}
		if (TextUtils.isEmpty(url)) {
			url = selectedGym.getWebsiteUrl();
		}
		boolean isInstagram = url==null?false:url.contains("instagram");

		// A non-null but blank label or image URL becomes null, and a null one stays null.
		weblink_primarytext = weblink_primarytext != null
				&& TextUtils.isEmpty(weblink_primarytext.trim()) ? null
				: weblink_primarytext;
		imageURL = imageURL != null && TextUtils.isEmpty(imageURL.trim()) ? null
				: imageURL;
		tile.update(weblink_primarytext, imageURL, isInstagram);
	}

	private String currentPromotionText(int count) {
		List<Promotion> promotions = selectedGym.getPromotions();
		// Promotions are reloaded from preferences only when the gym has no list at all.
		if (promotions == null) {
			gymManager.readPromotionsForGymFromPreference(selectedGym);
			promotions = selectedGym.getPromotions();
		}

		int promotionCount = promotions != null ? promotions.size() : 0;

		if (promotionCount == 0) {
			return null;
		} else {
			// count cycles through the promotions; for example count 7 with 3 promotions gives
			// index 1. Empty promotion text is replaced by "3 " followed by the count label.
			int reducedCount = count % promotionCount;
			String promotionText = promotions.get(reducedCount).getPromoText();
			if (TextUtils.isEmpty(promotionText)) {
				promotionText = String.valueOf(promotionCount)
						+ " "
						+ getString(R.string.tile_promotion_count);
			}
			return promotionText;
		}
	}

	private String currentNotificationText(int count) {
		List<NotificationData> notifications = gymManager
				.readNotificationData(selectedGym.getGymResultId());

		int notificationCount = notifications.size();

		if (notificationCount == 0) {
			return null;
		} else {
			// Uses the same modulo cycling as the promotions, and returns null when there are no
			// notifications.
			int reducedCount = count % notificationCount;
			return notifications.get(reducedCount).getMessage();
		}
	}

	private String nextEventString() throws ParseException {
		// In a multi-gym chain with My Schedule enabled but no My Schedule settings saved, a fixed
		// multi-location message is returned before any event is read.
		if(!gymConfig.isOnlyOneGym()) {

			if(gymConfig.isMyScheduleEnabled() &&
					!Preferences.doesMyScheduleSettingsExist(this)) {
				return getString(R.string.tile_myschedule_class_none_for_multilocation_chain);
			}
		}
		// Refreshes the shared gymManager and selectedGym fields from the singleton, so the other
		// members see the same gym.
		gymManager = GymManager.getInstance(getCurrentContext());
		selectedGym = gymManager.getSelectedGym();
		Event event = selectedGym.getNextEvent();

		// An event with no class name, or a start time that does not format, counts as missing.
		if (event == null
				|| TextUtils.isEmpty(event.getClassName())
				|| TextUtils
						.isEmpty(DateTimeUtil
								.convertScheduleTimeToCurrentDeviceTimeFormat(
										event.getStartTime(), this))) {
			// Show nothing while the schedules are still being read
			if(GymConstants.IS_READ_SCHEDULES_ASYNC_RUNNING){
				return "";
			}
			return getString(R.string.tile_schedule_class_unknown);
		}
		return formatEventStringForTile(event);
	}
	/**
	 * Same as nextEventString but without the multi-location check, so the dynamic Schedule tile
	 * always tries the gym's next event.
	 */
	private String nextEventStringForDynamicTile() throws ParseException {
		gymManager = GymManager.getInstance(getCurrentContext());
		selectedGym = gymManager.getSelectedGym();
		Event event = selectedGym.getNextEvent();

		if (event == null
				|| TextUtils.isEmpty(event.getClassName())
				|| TextUtils
				.isEmpty(DateTimeUtil
						.convertScheduleTimeToCurrentDeviceTimeFormat(
								event.getStartTime(), this))) {
			// Show nothing while the schedules are still being read
			if(GymConstants.IS_READ_SCHEDULES_ASYNC_RUNNING){
				return "";
			}
			return getString(R.string.tile_schedule_class_unknown);
		}
		return formatEventStringForTile(event);
	}

	private String nextMyEventString() throws ParseException {

		// Without My Schedule settings a popup message naming the chain, or the app, is returned.
		// With settings, the next favorited event is used, falling back to the gym's next event.
		if (!Preferences.doesMyScheduleSettingsExist(this)) {

		String chainName = gymConfig.getChain_name() != null
				&& !gymConfig.getChain_name()
				.equals("") ? gymConfig
				.getChain_name() : getResources()
				.getText(R.string.app_name).toString();
		return getResources().getString(
				R.string.tool_popup_favorite).replace("{1}", chainName);
		} else {
			gymManager = GymManager.getInstance(getCurrentContext());
			Event event = gymManager.getNextFavoritedEvent();
			if (event == null
					|| TextUtils.isEmpty(event.getClassName())
					|| TextUtils.isEmpty(event.getStartTime())) {

				return nextEventString();

			} else {
				return formatEventStringForTile(event);

			}
		}
	}
	/**
	 * Returns "" when no favorited event has both a class name and a start time; callers treat ""
	 * as "no favorite".
	 */
	private String nextMyFavoriteEventString() throws ParseException{
			gymManager = GymManager.getInstance(getCurrentContext());
			Event event = gymManager.getNextFavoritedEvent();
			if (event == null
					|| TextUtils.isEmpty(event.getClassName())
					|| TextUtils.isEmpty(event.getStartTime())) {
			 return "";
		
			} else {
				return formatEventStringForTile(event);
			}
		}

	private String formatEventStringForTile(Event event) throws ParseException {

		String time = DateTimeUtil
				.convertScheduleTimeToCurrentDeviceTimeFormat(
						event.getStartTime(), this);

		// A "no classes" event gives the no-class text instead of the event template.
		if (event.getClassName().toLowerCase().equals(IDENTIFIER_NO_CLASSES)) {
			return getString(R.string.tile_schedule_class_none);
		} else {
			String eventText = getString(R.string.dynamic_text_for_events)
					.replace("{1}", event.getClassName());

			// Only the first character, the leading zero, is removed; "07:30 AM" becomes "7:30
			// AM".
			if (time.startsWith("0")) {
				time = time.replaceFirst("0", "");
				eventText = eventText.replace("{2}", time);
			} else {
				eventText = eventText.replace("{2}", time);
			}
			// With no instructor the literal " with {3}" part is removed. Otherwise the name fills
			// {3}, and any ".." in the result becomes ".".
			if (TextUtils.isEmpty(event.getInstructorName())) {
				return eventText.replace(
						" with {3}", "");
			} else {
				eventText = eventText.replace("{3}",
						event.getInstructorName());
				return eventText.replace("..", ".");
			}
		}
	}

	/**
	 * Every navigation through here finishes the home screen, and the next resume builds it again.
	 */
	protected void startActivityForClass(Class<?> class1) {
		Intent i = new Intent(HomeActivity.this, class1);


		startActivity(i);
		finish();
	}

	private void manualFlipTiles() {
		// The toggle works only with out-of-market tiles enabled, and createTilesAndAnimate sets
		// inMarket back to true when there is no out-of-market configuration.
		if (gymConfig.isOutOfMarketEnabled()) {
			inMarket = !inMarket;
			createTilesAndAnimate();
		}
	}

	/**
	 * Runs on the Timer thread and posts each flip to the UI thread. Flipping in moves forward
	 * from index 0; flipping out moves backward from the last index.
	 */
	class AnimateTilesTask extends TimerTask {
		List<AbstractTile> tileList = null;
		int iteration = 0;
		boolean animatesIn;

		public AnimateTilesTask(List<AbstractTile> list, boolean animatesIn) {
			tileList = list;
			this.animatesIn = animatesIn;
			if (!animatesIn) {
				iteration = tileList.size() - 1;
			}
		}

		@Override
		public void run() {

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (animatesIn) {
						tileList.get(iteration).flipInView();
						iteration++;
					} else {
						tileList.get(iteration).flipOutView();
						iteration--;
					}

					// With 3 tiles flipping in, the third run leaves iteration at 3, equal to the
					// size, and the task cancels itself.
					if (iteration == tileList.size() || iteration < 0) {
						cancel();
					}
				}
			});

		}

		@Override
		public boolean cancel() {
			// Resets the index so the count starts again from zero.
			iteration = 0;
			return super.cancel();
		}
	}

	protected List<AbstractTile> getListOfTiles(ViewGroup view) {
		List<AbstractTile> listTiles = new ArrayList<AbstractTile>();
		// Only direct children are scanned, so tiles nested deeper are not collected.
		for (int i = 0; i < view.getChildCount(); i++) {
			if (view.getChildAt(i) instanceof AbstractTile) {
				listTiles.add((AbstractTile) view.getChildAt(i));
			}
		}
		return listTiles;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu mi) {
		// Returning false means no options menu is shown.
		return false;
	}

	@Override
	protected void refreshHomeTilesAfterLoadingConfigFromAPI() {
		super.refreshHomeTilesAfterLoadingConfigFromAPI();
	}

	/**
	 * When the schedule read finishes, reloads the next event from preferences and updates each
	 * schedule tile. Any exception, including one from a tiles list not built yet, is only
	 * printed.
	 */
	private final BroadcastReceiver readSchedulesAsyncListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				gymManager = GymManager.getInstance(getCurrentContext());
				selectedGym = gymManager.getSelectedGym();
				gymManager.readNextEventForGymFromPreference(selectedGym);
				for (AbstractTile tile : tiles) {

					if (tile instanceof ScheduleTile) {

						((ScheduleTile) tile)
								.update(nextEventString());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Same for favorites: reloads the next favorited event and gives each favorites tile the My
	 * Schedule text.
	 */
	private final BroadcastReceiver readFavoriteScheduleAsyncListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				gymManager = GymManager.getInstance(getCurrentContext());
				gymManager.readNextFavoritedEventFromPreference(gymManager);
				for (AbstractTile tile : tiles) {

					if (tile instanceof FavoritesTile) {

						((FavoritesTile) tile)
								.update(nextMyEventString());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	@Override
	public void onStart() {
		super.onStart();
		// Both receivers are registered here and unregistered in onStop, so tiles are refreshed
		// only while the activity is started.
		registerReceiver(readSchedulesAsyncListener, new IntentFilter(
				"read_schedules_async_completed"));
		registerReceiver(readFavoriteScheduleAsyncListener, new IntentFilter(
				"read_favorite_schedules_async_completed"));
		FlurryMetricsController.setupPageViewedMetric("View Home Tiles", null, this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(readSchedulesAsyncListener);
		unregisterReceiver(readFavoriteScheduleAsyncListener);
	}
}
