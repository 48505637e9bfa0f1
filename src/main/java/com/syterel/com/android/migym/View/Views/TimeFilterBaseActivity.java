/*
 * Hosts the time-filter picking screen. onCreate records this class as the current open activity
 * and picks the secondary title before calling setTitle. activityInitialzation puts the screen
 * layout into the drawer layout and adds a TimeFilterListFragment into its frame. The back key,
 * back press and home item are overridden so they do not act here. The fragment's Done and Cancel
 * actions are what start the schedules screen and finish this activity.
 */
package com.syterel.com.android.migym.View.Views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.migym.memberme.R;

public class TimeFilterBaseActivity extends BaseSherlockActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(this);
		
		GymManager.CURRENT_OPEN_ACTIVITY = this.getClass().getName()
				.toString();
		// The gym's short name is shown only when a gym is selected, it has a short name, and the
		// app is not set to a single gym. For example, with two gyms and short name "Downtown",
		// the title is "Downtown". Otherwise the title comes from the app-type check below.
		if (BaseSherlockActivity.selectedGym != null
				&& BaseSherlockActivity.selectedGym.getShortName() != null
				&& !GymConfig.getInstance().isOnlyOneGym()) {
			secondTitle = BaseSherlockActivity.selectedGym.getShortName();
		} else {
			if (GymConstants.SELECT_APP
					.equals(GymConstants.AggregateApp)) {
				secondTitle = GymConstants.EZFacility;
			} else {
				secondTitle = this.getResources().getString(
						R.string.title_activity_mindbody_activity);
			}
		}
		setTitle();

	}
	  
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
            super.onActivityResult(requestCode, resultCode, data);
    }
	
	@Override
	public void refreshScreen() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return false;
	}

	@Override
	public void onBackPressed() {


	}
	
	@Override
	protected boolean shouldGoHomeOnBackPress() {
		return false;
	}

	@Override
	public void activityInitialzation() {
		
		View contentView = getLayoutInflater().inflate(
				R.layout.time_filter_parent_activity, mDrawerLayout, false);
		// Index 0 makes the inflated layout the drawer layout's first child, which DrawerLayout
		// treats as the main content beneath any drawers.
		mDrawerLayout.addView(contentView, 0);
		TimeFilterListFragment newFragment = new TimeFilterListFragment();
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.add(R.id.fragment_frame, newFragment);
		// The fragment is added with no tag and no back-stack entry.
		transaction.commit();

	}
	
	public TimeFilterListFragment getActiveFragment() {
		// An empty back stack returns null. Otherwise the name of the top entry is used as a tag
		// to look up the fragment.
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			return null;
		}
		String tag = getSupportFragmentManager()
				.getBackStackEntryAt(
						getSupportFragmentManager()
								.getBackStackEntryCount() - 1).getName();
		return (TimeFilterListFragment) getSupportFragmentManager()
				.findFragmentByTag(tag);
	}

	/**
	 * Override the option selection event
	 * 
	 * @param item
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home/up item is passed to onKeyDown, which returns false without acting here, but
		// the item is still reported as handled.
		case android.R.id.home:
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
			return true;
		}
		return false;
	}
	
}
