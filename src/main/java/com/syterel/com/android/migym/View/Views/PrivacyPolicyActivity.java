/*
 * Displays the gym's privacy policy inside the drawer layout, with a custom action bar that shows
 * a title and a Done button. Both Done and back leave by starting SettingsActivity and finishing
 * this screen with the same top-to-bottom slide. The policy text comes from gymConfig and is set
 * only when it is non-empty.
 */
package com.syterel.com.android.migym.View.Views;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.networkutils.NetworkUtil;
import com.syterel.com.android.migym.Utility.pushnotificationutils.PushNotificationUtil;
import com.syterel.com.migym.memberme.R;

/**
 * 
 *	The class helps activity to display the privacy policy
 *
 */
public class PrivacyPolicyActivity extends BaseSherlockActivity {

	private TextView privacyPolicyText;
	private ActionBar actionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(this);
		GymManager.CURRENT_OPEN_ACTIVITY = this.getClass().getName().toString();		
		gymManager.setRunningActivity(this);
		setPageTitleWithDoneText();
		PushNotificationUtil.redirectToNotificationsPageIfAny(this);
		NetworkUtil.showAlertIfOffline(findViewById(R.id.main_layoutview),this, -1, -1);
	}

	@Override
	public void activityInitialzation() {
		View v = getLayoutInflater().inflate(R.layout.activity_privacy_policy, mDrawerLayout, false);
		// The layout is attached before the lookup below, because that lookup searches the
		// activity's views rather than v.
		mDrawerLayout.addView(v, 0);	 
		v.findViewById(R.id.privacy_policy_top_layout).setBackgroundColor(Utilities.getBackgroundColor());
		// Set the text color
		privacyPolicyText = (TextView) findViewById(R.id.text_privacy_policy_details);
		privacyPolicyText.setTextColor(appTextColor);
		
		// A null or empty policy leaves the text view as the layout defines it.
		if (gymConfig.getPrivacyPolicy() != null) {
			if (!gymConfig.getPrivacyPolicy().equals("")) {
				String tempContent = gymConfig.getPrivacyPolicy();
				// Html.fromHtml treats plain newlines as spaces, so they become <br /> to keep the
				// line breaks.
				String contents = tempContent.replace("\n", "<br />");
				privacyPolicyText.setText(Html.fromHtml(contents));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Method to set the title and the done TextView, hiding the cancel
	 * TextView. Also to set the onClick functionality for the done text.
	 */
	protected void setPageTitleWithDoneText() {
		String doneText = getResources().getString(R.string.done);
		String titleText = getResources().getString(R.string.title_text_privacy_policy);

		actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(R.layout.actionbar_with_done_cancel_text);
		actionBar.setSplitBackgroundDrawable(new ColorDrawable(Utilities.getSupportActionBarBackground()));
		actionBar.setBackgroundDrawable(new ColorDrawable(Utilities.brandColor()));
		View parentView = actionBar.getCustomView();
		Toolbar parent = (Toolbar) parentView.getParent();
		// Clearing the padding and content insets on the parent Toolbar lets the custom view reach
		// the bar's edges.
		parent.setPadding(0, 0, 0, 0);
		parent.setContentInsetsAbsolute(0, 0);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		TextView mainTitle = (TextView) parentView.findViewById(R.id.action_bar_main_title);
		mainTitle.setText(titleText);
		mainTitle.setTextColor(Utilities.getTitleTextColor());
		TextView rightTitle = (TextView) parentView.findViewById(R.id.action_bar_sub_title_2);
		rightTitle.setVisibility(View.VISIBLE);
		rightTitle.setText(doneText);
		rightTitle.setTextColor(Utilities.getTitleTextColor());
		// ..and remove the left text
		TextView leftTitle = (TextView) parentView.findViewById(R.id.action_bar_sub_title_1);
		leftTitle.setVisibility(View.GONE);
		

		// #################################### HEADER BAR COMPONENT
		// ONCLICK EVENTS, STARTS################################//

		// Click event handle for done text..
		rightTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Done returns to SettingsActivity and finishes this screen, so this screen is not
				// left on the back stack.
				Intent headerBarDone = new Intent(PrivacyPolicyActivity.this, SettingsActivity.class);
				startActivity(headerBarDone);
				finish();
				overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
			}
		});

		// #################################### HEADER BAR COMPONENT
		// ONCLICK EVENTS, ENDS################################//
	}
	
	/*
	 * @see com.syterel.com.android.migym.View.Views.BaseSherlockActivity#refreshScreen()
	 */
	@Override
	public void refreshScreen() {
		
	}

	@Override
	protected boolean shouldGoHomeOnBackPress(){
		// Back is handled here, just like Done: it starts SettingsActivity, finishes this screen,
		// then returns false.
		Intent notficationSettings = new Intent(this, SettingsActivity.class);  
		startActivity(notficationSettings);
		finish();
		overridePendingTransition(R.anim.slide_in_from_top,  R.anim.slide_out_to_bottom);
		return false;
	}

}
