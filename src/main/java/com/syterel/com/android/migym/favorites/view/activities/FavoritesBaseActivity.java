/*
 * Hosts the favorites setup flow. activityInitialzation overrides a base-class hook: it inflates a
 * layout with a loading overlay into the drawer layout and adds a FavoritesSetupParentFragment to
 * favorites_frame. The static CURRENT_FRAGMENT_NAME and CURRENT_FRAGMENT_OBJECT pair decides which
 * fragment the action-bar home button forwards to, and onDestroy resets that pair. The system back
 * button works from the top back-stack entry instead: it either opens the schedule or removes that
 * fragment and pops the stack.
 */
package com.syterel.com.android.migym.favorites.view.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.View.Views.BaseSherlockActivity;
import com.syterel.com.android.migym.favorites.view.fragments.FavoriteClassesFragment;
import com.syterel.com.android.migym.favorites.view.fragments.FavoriteInstructorsFragment;
import com.syterel.com.android.migym.favorites.view.fragments.FavoriteLocationsFragment;
import com.syterel.com.android.migym.favorites.view.fragments.FavoritesSetupParentFragment;
import com.syterel.com.android.migym.favorites.view.fragments.SetFavoritesFragment;
import com.syterel.com.migym.memberme.R;

public class FavoritesBaseActivity extends BaseSherlockActivity {

	private RelativeLayout blankLayout;
	private ProgressBar loadingProgressBar;
	
	/**
	 * Static, so it is shared across instances. Whoever sets it must keep it matching
	 * CURRENT_FRAGMENT_NAME, because the home handler casts this object to the class that the name
	 * implies.
	 */
	public static Object CURRENT_FRAGMENT_OBJECT = null;
	/**
	 * The empty default matches no tag, so a home press then forwards nowhere but still counts as
	 * handled.
	 */
	public static String CURRENT_FRAGMENT_NAME = "";
	public static String TAG_SELECT_FAVORITE_CLASSES_FRAGMENT = "FavoriteClassesFragment";
	public static String TAG_SELECT_FAVORITE_INSTRUCTORS_FRAGMENT = "FavoriteInstructorsFragment";
	public static String TAG_SELECT_FAVORITE_LOCATIONS_FRAGMENT = "FavoriteLocationsFragment";
	public static String TAG_SET_FAVORITES_FRAGMENT = "SetFavoritesFragment";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.init(this);
		GymManager.CURRENT_OPEN_ACTIVITY = getClass().getName().toString();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		switch (item.getItemId()) {
		
		case android.R.id.home:
			// Each branch casts the object by name, so a name and object that disagree throw
			// ClassCastException. The three selection fragments receive true; the set-favorites
			// fragment takes no argument.
			if (CURRENT_FRAGMENT_NAME.equals(TAG_SELECT_FAVORITE_CLASSES_FRAGMENT)) {
				((FavoriteClassesFragment) CURRENT_FRAGMENT_OBJECT).onGoBackKeyPressed(true);
			} else if (CURRENT_FRAGMENT_NAME.equals(TAG_SELECT_FAVORITE_INSTRUCTORS_FRAGMENT)) {
				((FavoriteInstructorsFragment) CURRENT_FRAGMENT_OBJECT).onGoBackKeyPressed(true);
			} else if (CURRENT_FRAGMENT_NAME.equals(TAG_SELECT_FAVORITE_LOCATIONS_FRAGMENT)) {
				((FavoriteLocationsFragment) CURRENT_FRAGMENT_OBJECT).onGoBackKeyPressed(true);
			} else if (CURRENT_FRAGMENT_NAME.equals(TAG_SET_FAVORITES_FRAGMENT)) {
				((SetFavoritesFragment) CURRENT_FRAGMENT_OBJECT).onGoBackKeyPressed();
			}

			// Home is always consumed, even with no fragment registered; any other item id returns
			// false without calling super.
			handled = true;
			break;	
		}

		return handled;
	}
	
	@Override
	public void activityInitialzation() {
		View view = getLayoutInflater().inflate(R.layout.favorites_base_activity, mDrawerLayout, false);
		
		loadingProgressBar = (ProgressBar) view.findViewById(R.id.loading_progress);
		blankLayout = (RelativeLayout) view.findViewById(R.id.blank_layout);	
		blankLayout.setBackgroundColor(Utilities.getBackgroundColor());
	
		// The overlay is hidden right after its views are bound, so the setup screen starts
		// without the spinner.
		dismissCircularProgressDialog();
		mDrawerLayout.addView(view, 0);
		
		
		// After binding all views, initializing fragment class
		FavoritesSetupParentFragment fragment = new FavoritesSetupParentFragment();

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();

		// The fragment is added with no tag and no back-stack entry, so getActiveFragment does not
		// return it.
		transaction.add(R.id.favorites_frame, fragment);
		transaction.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is reported unhandled without calling super, which skips the base Activity key
		// handling.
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
	protected void onDestroy() {
		CURRENT_FRAGMENT_OBJECT = null;
		CURRENT_FRAGMENT_NAME = "";
		super.onDestroy();
	}
	
	public FavoritesSetupParentFragment getActiveFragment() {
		
		// With an empty back stack this returns null, so onBackPressed then does nothing.
		if (this.getSupportFragmentManager().getBackStackEntryCount() == 0) {
			return null;
		}
		
		// The top entry's back-stack name is used as the fragment tag. Fragments must be pushed
		// with the same name as their add tag, or findFragmentByTag yields null.
		String tag = this.getSupportFragmentManager().getBackStackEntryAt(this.getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
		FavoritesSetupParentFragment f = (FavoritesSetupParentFragment) this.getSupportFragmentManager().findFragmentByTag(tag);
		
		return f;
	}
	
	@Override
	public void onBackPressed() {
		
		Toast.makeText(FavoritesBaseActivity.this, "onBackPressed()", Toast.LENGTH_SHORT).show();
		
		FavoritesSetupParentFragment activeFragment = getActiveFragment();
		if (activeFragment != null) {
			
			// The tag is compared case-insensitively after trimming. With set-favorites on top,
			// back leaves for the schedule; any other fragment is removed with a slide-right
			// animation.
			if (TAG_SET_FAVORITES_FRAGMENT.equalsIgnoreCase(activeFragment.getTag().toString().trim())) {
				startScheduleActivity();
			}
			else {

				FragmentManager manager = getSupportFragmentManager();
				FragmentTransaction transaction = manager.beginTransaction();
				transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
				// Removal is committed as its own transaction, then popBackStack asynchronously
				// reverses the top entry.
				transaction.remove(activeFragment).commit();
				manager.popBackStack();
			}
		}
	}
	
	/**
	 * The blank overlay and the spinner are shown together; dismissCircularProgressDialog hides
	 * both.
	 */
	public void showCircularProgressDialog() {

		blankLayout.setVisibility(View.VISIBLE);
		loadingProgressBar.setVisibility(View.VISIBLE);
	}
	
	public void dismissCircularProgressDialog() {
		blankLayout.setVisibility(View.GONE);
		loadingProgressBar.setVisibility(View.GONE);
	}
}
