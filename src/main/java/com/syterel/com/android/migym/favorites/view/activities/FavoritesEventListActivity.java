/*
 * Shows the user's favorited events. onCreate decides whether the list must be reloaded from the
 * API: the "RefreshFavorites" extra, the stored refresh preference or an empty in-memory list can
 * each turn this on. initializeViews then either adds a FavoriteEventListParentFragment carrying
 * that decision or, when no schedule settings exist, shows a set-favorites placeholder. The
 * action-bar menu button and the setup button both open FavoritesBaseActivity. onStart opens a
 * Flurry session when a product key is configured, and onStop ends it.
 */
package com.syterel.com.android.migym.favorites.view.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Utility.flurryutils.FlurryMetricsController;
import com.syterel.com.android.migym.Utility.misc.ScheduleUtil;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.networkutils.NetworkUtil;
import com.syterel.com.android.migym.Utility.pushnotificationutils.PushNotificationUtil;
import com.syterel.com.android.migym.View.Views.BaseSherlockActivity;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.favorites.view.fragments.FavoriteEventListParentFragment;
import com.syterel.com.migym.memberme.R;
import com.flurry.android.FlurryAgent;

public class FavoritesEventListActivity extends BaseSherlockActivity {

	private LinearLayout noFavoritesLayout;
	private RelativeLayout blankLayout;
	private ProgressBar loadingProgressBar;
	/**
	 * White is only a default; onCreate replaces it from GymConfig before initializeViews uses it
	 * to tint the star icon.
	 */
	private int iconTintColor = Color.WHITE;
	/**
	 * Passed to the list fragment's constructor, and forced to false when no schedule settings
	 * exist.
	 */
	private boolean refreshFavoriteEventsfromAPI = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		GymManager.CURRENT_OPEN_ACTIVITY = getClass().getName().toString();
		// gymConfig and gymManager are assigned before super.init and before the refresh check
		// below, which dereferences gymManager.
		gymConfig = GymConfig.getInstance();
		gymManager = GymManager.getInstance(this);
		gymManager.setRunningActivity(this);

		selectedGym = gymManager.getSelectedGym();

		super.init(this);
		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			// Defaults to false when the extra is absent.
			refreshFavoriteEventsfromAPI = bundle.getBoolean("RefreshFavorites",false);
		}
		
		// Either a stored flag or an empty favorites list forces a refresh and overrides the
		// extra. For example, extra false, flag false and 0 favorites gives true. The stored flag
		// is cleared so that it triggers only once.
		if(Preferences.isRefreshFavorites(this) || gymManager.getUserFavoritedEvents().size()==0) {
			Preferences.setRefreshFavorites(false, this);
			refreshFavoriteEventsfromAPI = true;
		}
		// This must run before initializeViews, which applies the tint.
		iconTintColor = gymConfig.getIconTintColor();
		secondTitle = getResources().getString(R.string.title_activity_favorites_activity);
		setTitleWithMenu(null,getResources().getString(R.string.edit));
		initializeViews();
		
		// Runs after initializeViews, because it looks up main_layoutview in the inflated
		// hierarchy.
		NetworkUtil.showAlertIfOffline(findViewById(R.id.main_layoutview), this, -1, -1);
	}

	/**
	 * Callback for the action bar menu button; opens the set favorites page.
	 */
	@Override
	public void onActionbarMenuButtonClicked() {
		startSetFavoritesPage();
	}

	/**
	 * Opens the set favorites page.
	 */
	private void startSetFavoritesPage() {
		startActivity(new Intent(this, FavoritesBaseActivity.class));
		// The new screen slides in from the bottom while this one slides out to the top.
		overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
	}


	/**
	 * Left empty; the views are built instead by initializeViews, called from onCreate.
	 */
	@Override
	public void activityInitialzation() {

	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Preserve selected tab.
		if (Build.VERSION.SDK_INT >= 11) {

			if (this.getSupportActionBar() != null) {
				outState.putInt("tab", this.getSupportActionBar().getSelectedNavigationIndex());
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void refreshScreen() {
	}

	@Override
	protected boolean shouldGoHomeOnBackPress() {
		// True here, whereas FavoritesBaseActivity returns false.
		return true;
	}
	
	@Override
	public void onStart() {
		super.onStart();

		// start Flurry tracker
		String flurryProductKey = gymConfig.getFlurry_product_key();
		// Flurry starts only for a non-empty key, so without one no session, page view or metric
		// is recorded.
		if ((flurryProductKey != null) && !TextUtils.isEmpty(flurryProductKey)) {
			new FlurryAgent.Builder().withLogEnabled(true)
					.withLogLevel(android.util.Log.INFO).build(this, flurryProductKey);
			FlurryAgent.onStartSession(this);
			FlurryAgent.onPageView();

			// Set flurry metrics for the selected gym details
			flurryForSelectedGym();

			FlurryMetricsController.setupPageViewedMetric("View Favorites List", null, this);
		}
	}
	
	@Override
	protected void onStop() {
		// Ends the session on every stop, pairing with the session that onStart opens.
		super.onStop();
		
		/* End flurry session here */
		Utilities.endFlurrySession(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	private void initializeViews() {
		
		// The field is assigned before inflating, because the inflated view is parented to it and
		// later added to it.
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		View view = getLayoutInflater().inflate(R.layout.activity_favorites_list, mDrawerLayout, false);
		view.setBackgroundColor(Utilities.getBackgroundColor());

		noFavoritesLayout = (LinearLayout) view.findViewById(R.id.no_favorites_set_layout);
		// The placeholder starts hidden; only showSetFavoritesPlaceHolder reveals it.
		noFavoritesLayout.setVisibility(View.GONE);
		noFavoritesLayout.setBackgroundColor(Utilities.getBackgroundColor());
		
		ImageView favoriteStarImage = (ImageView) view.findViewById(R.id.favorite_listview_star);
		favoriteStarImage.setColorFilter(iconTintColor);

		TextView textviewFavorites = (TextView) view.findViewById(R.id.textview_favorites);
		textviewFavorites.setTextColor(appTextColor);
		
		TextView textviewFavoritesDescription = (TextView) view.findViewById(R.id.textview_favorite_description);
		textviewFavoritesDescription.setTextColor(appTextColor);
		
		TextView textviewSetupFavorites = (TextView) view.findViewById(R.id.textview_setup_favorites);
		textviewSetupFavorites.setTextColor(appTextColor);

		blankLayout = (RelativeLayout) view.findViewById(R.id.blank_layout);
		blankLayout.setVisibility(View.GONE);
		blankLayout.setBackgroundColor(Utilities.getBackgroundColor());
		loadingProgressBar = (ProgressBar) view.findViewById(R.id.loading_progress);

		LinearLayout setupFavoritesLayout = (LinearLayout) view.findViewById(R.id.setup_favorites_layout);
		// The button background is derived from the app text color, so it matches the labels
		// above.
		setupFavoritesLayout.setBackground(ScheduleUtil.getBookItButtonBackground(appTextColor));
		setupFavoritesLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clickedView) {
				startSetFavoritesPage();		
			}
		});
		// Index 0 places the list view beneath the drawer's other children.
		mDrawerLayout.addView(view, 0);
		// Must follow the binding of noFavoritesLayout and blankLayout, because the placeholder
		// path touches both.
		initializeListViewFragment();
		
		//Redirect to notifications page if the PN added from the activity
		PushNotificationUtil.redirectToNotificationsPageIfAny(this);
	}

	/**
	 * Initializes favorite event list fragment, or shows the set favorites
	 * placeholder when no schedule settings exist.
	 */
	private void initializeListViewFragment() {
		// Without schedule settings, the in-memory favorites are cleared, refresh is turned off
		// and no fragment is added.
		if (!Preferences.doesMyScheduleSettingsExist(this)) {
			refreshFavoriteEventsfromAPI  = false;
			gymManager.getUserFavoritedEvents().clear();
			showSetFavoritesPlaceHolder();
		} else {
			FavoriteEventListParentFragment fragment = new FavoriteEventListParentFragment(
					refreshFavoriteEventsfromAPI );

			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();

			// Added into R.id.frame without a back-stack entry.
			transaction.add(R.id.frame, fragment);
			transaction.commit();
		}
	}

	/**
	 * Displays the 'Set your favorites' placeholder.
	 */
	private void showSetFavoritesPlaceHolder() {
		noFavoritesLayout.setVisibility(View.VISIBLE);
		// The placeholder appears together with the blank overlay; the spinner's visibility is
		// left unchanged.
		blankLayout.setVisibility(View.VISIBLE);
	}

	public void showProgressDialog() {

		blankLayout.setVisibility(View.VISIBLE);
		loadingProgressBar.setVisibility(View.VISIBLE);
		// Showing progress hides the placeholder so that the two never overlap.
		noFavoritesLayout.setVisibility(View.GONE);
	}
	
	public void dismissProgressDialog() {
		// Only the blank layout is hidden; the spinner and placeholder visibility are not touched.
		blankLayout.setVisibility(View.GONE);
	}

	/*
	 * Hook for flurry metrics of the selected gym; currently does nothing.
	 */
	private void flurryForSelectedGym() {

	}

}
