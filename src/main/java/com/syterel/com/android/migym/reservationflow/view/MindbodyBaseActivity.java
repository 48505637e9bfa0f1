/*
 * Hosts the reservation flow: it sets the screen title, mounts a MindbodyParentFragment built from
 * entry-point flags, and routes back navigation. The flags come from a static GymConstants value
 * and from intent extras, and the extras win. The hardware back key is dispatched by the static
 * GymConstants.currentFragmentName to GymConstants.currentFragment, while onBackPressed works from
 * the fragment back stack. The Up button is sent through onKeyDown, so it shares the key handling.
 */
package com.syterel.com.android.migym.reservationflow.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.View.Views.BaseSherlockActivity;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.ezfacilityreservationflow.view.EZFacilityMindBodyClassDetailsFragment;
import com.syterel.com.android.migym.ezfacilityreservationflow.view.EZFacilityMindBodyPackageDetails;
import com.syterel.com.android.migym.ezfacilityreservationflow.view.EZFacilityMindbodyConfirmPurchaseFragment;
import com.syterel.com.android.migym.ezfacilityreservationflow.view.EZFacilityMindbodyLoginFragment;
import com.syterel.com.android.migym.ezfacilityreservationflow.view.EZFacilityMindbodyPurchaseCompleteFragment;
import com.syterel.com.android.migym.ezfacilityreservationflow.view.EZFacilityMindbodyPurchaseMessageFragment;
import com.syterel.com.android.migym.ezfacilityreservationflow.view.EZFacilityMindbodyPurchaseRequiredFragment;
import com.syterel.com.android.migym.ezfacilityreservationflow.view.EZFacilityMyBookingsFragment;
import com.syterel.com.migym.memberme.R;

public class MindbodyBaseActivity extends BaseSherlockActivity {
	/**
	 * Intent extra keys read in activityInitialzation; each one that is present overrides the
	 * matching flag below.
	 */
	public static final String INTENT_IS_FROM_RESERVATION_LIST_PAGE="isReservationList";
	public static final String INTENT_IS_FROM_SETTINGS_PAGE="isSettings";
	public static final String INTENT_IS_BOOKIT_BUTTON_CLICKED="isBookitButtonClicked";
	public static final String INTENT_IS_FROM_FAVORITES_LIST_PAGE ="isFromFavoriteListPage";
	public static final String INTENT_IS_AUTO_RECOVERY_FAILED = "autoRecoveryFailedScenario";
	private boolean isFromReservationPage=false;
	private boolean isFromSettingsPage=false;
	private boolean isBookitButtonClicked=false;
	private boolean isFromFavoritesListPage=false;
	/**
	 * Passed to the full fragment constructor only when one of the other four flags is true.
	 */
	private boolean isAutoRecoveryFailed;


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		super.init(MindbodyBaseActivity.this);

		// Records this activity's class name in a static field shared with other code.
		GymManager.CURRENT_OPEN_ACTIVITY = this.getClass().getName().toString();

		// The gym short name is used only when a gym with a short name is selected and more than
		// one gym is configured. Otherwise the aggregate app shows the EZFacility name, and any
		// other app shows the string resource.
		if (selectedGym != null
				&& selectedGym.getShortName() != null
				&& !GymConfig.getInstance().isOnlyOneGym()) {

			secondTitle = selectedGym.getShortName();
		} else if (GymConstants.SELECT_APP.equals(GymConstants.AggregateApp)) {
			secondTitle = GymConstants.EZFacility;
		}else
			secondTitle = getResources().getString(
					R.string.title_activity_mindbody_activity);

		setTitle();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected boolean shouldGoHomeOnBackPress() {
		return false;
	}

	@Override
	public void activityInitialzation() {

		LayoutInflater layoutInflater = getLayoutInflater();
		// Inflated with attachToRoot false and then inserted as the drawer layout's first child.
		View view = layoutInflater.inflate(
				R.layout.activity_mindbody_parent_activity, mDrawerLayout,
				false);
		mDrawerLayout.addView(view, 0);
		MindbodyParentFragment mindBodyParentFragment;

		Bundle bundle=getIntent().getExtras();
		// Reads the static reservations flag and resets it at once, so it applies to this launch
		// only; a reservation extra, if present, overrides it.
		isFromReservationPage=GymConstants.IS_RESERVATIONS_LIST;
		GymConstants.IS_RESERVATIONS_LIST=false;

		if(bundle!=null)
		{
			if(bundle.containsKey(INTENT_IS_FROM_RESERVATION_LIST_PAGE)){
				isFromReservationPage=bundle.getBoolean(INTENT_IS_FROM_RESERVATION_LIST_PAGE);
			}

			if(bundle.containsKey(INTENT_IS_FROM_SETTINGS_PAGE))
				isFromSettingsPage=bundle.getBoolean(INTENT_IS_FROM_SETTINGS_PAGE);

			if(bundle.containsKey(INTENT_IS_BOOKIT_BUTTON_CLICKED))
				isBookitButtonClicked=bundle.getBoolean(INTENT_IS_BOOKIT_BUTTON_CLICKED);

			if(bundle.containsKey(INTENT_IS_FROM_FAVORITES_LIST_PAGE))
				isFromFavoritesListPage = bundle.getBoolean(INTENT_IS_FROM_FAVORITES_LIST_PAGE);
			
			if(bundle.containsKey(INTENT_IS_AUTO_RECOVERY_FAILED))
				isAutoRecoveryFailed = bundle.getBoolean(INTENT_IS_AUTO_RECOVERY_FAILED);
		}

		// Any one of the four flags selects the five-argument constructor. isAutoRecoveryFailed
		// alone does not, so with only that extra set the default fragment is used. Example: only
		// isSettings=true gives (false, true, false, false, false).
		if(isFromReservationPage  || isFromSettingsPage || isFromFavoritesListPage||isBookitButtonClicked)
			mindBodyParentFragment=new MindbodyParentFragment(isFromReservationPage,isFromSettingsPage,isBookitButtonClicked,isFromFavoritesListPage,isAutoRecoveryFailed);

		else
			mindBodyParentFragment=new MindbodyParentFragment();

		FragmentManager fragmentManager = getSupportFragmentManager();

		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// Added without addToBackStack, so this root fragment never appears in the back stack that
		// getActiveFragment reads.
		transaction.add(R.id.mindbody_frame, mindBodyParentFragment);
		transaction.commit();
	}

	@Override
	public void refreshScreen() {

	}

	/**
	 * Returns the fragment whose tag equals the name of the top back-stack entry, or null when the
	 * stack is empty or no fragment has that tag. It relies on each entry being named with its
	 * fragment's tag, and the cast fails if that fragment is not a MindbodyParentFragment.
	 */
	public MindbodyParentFragment getActiveFragment() {
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			return null;
		}
		String tag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
		return (MindbodyParentFragment) getSupportFragmentManager().findFragmentByTag(tag);
	}

	@Override
	public void onBackPressed() { 

		// Does not call super, so back never finishes the activity here; with an empty back stack,
		// back does nothing.
		MindbodyParentFragment currentFragment = getActiveFragment();
		if(currentFragment != null){
			
			// Class details leaves for the schedule screen, and the two purchase-result screens
			// swallow back with only a log line. Any other fragment is removed with a slide
			// animation and its back-stack entry popped.
			if("MindBodyClassDetailsFragment".equalsIgnoreCase(currentFragment.getTag().toString().trim()))
				startScheduleActivity();
			else if("MindbodyPurchaseCompleteFragment".equalsIgnoreCase(currentFragment.getTag().toString().trim()) || 
					"MindbodyPurchaseMessageFragment".equalsIgnoreCase(currentFragment.getTag().toString().trim())){
				
				Log.d("OnBack pressed", "MindbodyPurchaseCompleteFragment or MindbodyPurchaseMessageFragment ");
				
			}else{
				FragmentManager fragmentManager  = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
				// The remove carries the slide animation; popBackStack then drops the top entry so
				// getActiveFragment moves to the one beneath.
				fragmentTransaction.remove(currentFragment).commit();
				fragmentManager.popBackStack();
			}
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled, and every path returns false, so the key is never reported
		// as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Fragment currentFragmentTag = null;
			// Each branch casts GymConstants.currentFragment to the class named by
			// currentFragmentName, so the two statics must refer to the same fragment or a
			// ClassCastException results. An unmatched name does nothing.
			if (GymConstants.currentFragmentName
					.equals("EZFacilityMindbodyLoginFragment")) {

				// The login fragment is looked up in the fragment list rather than through
				// currentFragment, and only when the back stack is non-empty.
				if(getSupportFragmentManager().getBackStackEntryCount()!=0){
					// Scans every item of the fragment list for the login
					// fragment. If none is found, nothing happens.
					for (int i = 0; i < getSupportFragmentManager()
							.getFragments().size(); i++) {
						currentFragmentTag = (Fragment) getSupportFragmentManager()
								.getFragments().get(i);
						if (currentFragmentTag instanceof EZFacilityMindbodyLoginFragment) {
							((EZFacilityMindbodyLoginFragment) currentFragmentTag)
							.onGoBackKeyPressed();
							return false;
						}
					}
				}
			}
			else if(GymConstants.currentFragmentName
					.equals("EZFacilityMindBodyClassDetailsFragment")){
				((EZFacilityMindBodyClassDetailsFragment) GymConstants.currentFragment)
				.backToSchedulepage();
			}
			else if (GymConstants.currentFragmentName
					.equals("EZFacilityMindbodyConfirmPurchaseFragment")) {
				((EZFacilityMindbodyConfirmPurchaseFragment) GymConstants.currentFragment)
				.onBack();
			} else if (GymConstants.currentFragmentName
					.equals("EZFacilityMindBodyPackageDetails")) {
				((EZFacilityMindBodyPackageDetails) GymConstants.currentFragment)
				.backToSchedulepage();
			} else if (GymConstants.currentFragmentName
					.equals("EZFacilityMindbodyPurchaseCompleteFragment")) {
				((EZFacilityMindbodyPurchaseCompleteFragment) GymConstants.currentFragment)
				.backScheduleScreen();
			} else if (GymConstants.currentFragmentName
					.equals("EZFacilityMindbodyPurchaseMessageFragment")) {
				((EZFacilityMindbodyPurchaseMessageFragment) GymConstants.currentFragment)
				.toScheduleScreen();
			} else if (GymConstants.currentFragmentName
					.equals("EZFacilityMindbodyPurchaseRequiredFragment")) {
				((EZFacilityMindbodyPurchaseRequiredFragment) GymConstants.currentFragment)
				.onGoBackKeyPressed();
			} else if (GymConstants.currentFragmentName
					.equals("EZFacilityMyBookingsFragment")) {
				((EZFacilityMyBookingsFragment) GymConstants.currentFragment)
				.backToHomepage();
			} else if (GymConstants.currentFragmentName
					.equals("MindBodyClassDetailsFragment")) {
				((MindBodyClassDetailsFragment) GymConstants.currentFragment)
				.backScheduleScreen();
			} else if (GymConstants.currentFragmentName
					.equals("MindbodyLoginFragment")) {
				((MindbodyLoginFragment) GymConstants.currentFragment)
				.onGoBackKeyPressed();
			}
		}

		return false;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:
			// Up is treated as the back key; onKeyDown never reads the null event.
			onKeyDown(KeyEvent.KEYCODE_BACK, null);

			return true;
		}

		return false;
	}
}
