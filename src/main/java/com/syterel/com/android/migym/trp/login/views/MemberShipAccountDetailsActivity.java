/*
 * Shows the signed-in member's account details and keeps local state in step with that login. The
 * login object comes from the launching intent, which is then persisted, or else from preferences,
 * and is read before the views are filled. Filling the views also saves the user id, the favourite
 * gym id and the membership number as a local card. Logout clears those preference values, deletes
 * the card locally and through BarcodeDeleteTask, and returns to MemberShipSignInActivity.
 */
package com.syterel.com.android.migym.trp.login.views;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Utility.misc.ScheduleUtil;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.pushnotificationutils.PushNotificationUtil;
import com.syterel.com.android.migym.View.MiGymButton;
import com.syterel.com.android.migym.View.Views.BaseSherlockActivity;
import com.syterel.com.android.migym.async.BarcodeDeleteTask;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.trp.login.info.MembershipLogin;
import com.syterel.com.migym.memberme.R;

public class MemberShipAccountDetailsActivity extends BaseSherlockActivity {
	private MiGymButton btnLogout;
	private Button btnGoToApp;
	private TextView homeGym;
	private TextView name;
	private TextView email;
	private TextView memNumber;
	private String MEMBERSHIP_OBJECT_KEY = "memberLogin";

	private MembershipLogin memberShipLogin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before super.init so memberShipLogin is already set by the time initViews
		// dereferences it.
		getExtras();
		super.init(this);
		GymManager.CURRENT_OPEN_ACTIVITY = this.getClass().getName().toString();
		// With several gyms and a short name such as "Downtown", the title becomes "Downtown "
		// followed by the account-details string; otherwise only the string is used.
		if (selectedGym != null && selectedGym.getShortName() != null && !GymConfig.getInstance().isOnlyOneGym())
			secondTitle = selectedGym.getShortName() + " " + getResources().getString(R.string.title_activity_acc_details_activity);
		else
			secondTitle = getResources().getString(R.string.title_activity_acc_details_activity);
		setTitle();

		PushNotificationUtil.redirectToNotificationsPageIfAny(this);
	}

	/**
	 * An intent extra wins and overwrites the saved copy. Without one, for example when the screen
	 * is reopened later, the previously serialized login is restored from preferences.
	 */
	private void getExtras() {
		memberShipLogin = (MembershipLogin) getIntent().getSerializableExtra(
				MEMBERSHIP_OBJECT_KEY);
		if (memberShipLogin != null) {
			final String membershipLoginObject = memberShipLogin.serialize();
			Preferences.saveMemberLoginObject(getCurrentContext(),
					membershipLoginObject);
		} else {
			memberShipLogin = Preferences
					.getSavedMemberLoginObject(getCurrentContext());
		}

	}

	@Override
	public void activityInitialzation() {
		gymManager.setRunningActivity(this);
		LayoutInflater inflater = getLayoutInflater();
		// Inflated without attaching and then inserted as the first child of the drawer layout.
		// After that, the activity-level findViewById calls below can also find views inside it.
		View activityView = inflater.inflate(R.layout.activity_account_details, mDrawerLayout, false);
		activityView.findViewById(R.id.mem_acc_details_top_layout).setBackgroundColor(Utilities.getBackgroundColor());
		mDrawerLayout.addView(activityView, 0);
		btnLogout = (MiGymButton) findViewById(R.id.btn_logout);
		homeGym = (TextView) activityView.findViewById(R.id.text_acc_home_gym);
		name = (TextView) findViewById(R.id.text_acc_name);
		email = (TextView) findViewById(R.id.text_acc_email);
		memNumber = (TextView) findViewById(R.id.text_acc_mem_number);
		btnGoToApp = (Button) findViewById(R.id.btn_acc_details_go_to_app);
		// The views must be looked up first, because fonts, listeners and initViews all use the
		// fields assigned above.
		setCustomFonts();
		setOnClickListener();
		initViews();
	}

	private void initViews() {
		// A non-empty user id here is what makes MemberShipSignInActivity skip its form and
		// redirect back to this screen.
		Preferences.saveMemberShipUserIdToPreference(getCurrentContext(),
				memberShipLogin.remoteUserId);
		memNumber.setText(memberShipLogin.memeberShipNumber);
		name.setText(memberShipLogin.fName + " " + memberShipLogin.lName);
		email.setText(memberShipLogin.email);
		Gym gym = gymManager.readSelectedGym(memberShipLogin.favoriteResultId);
		homeGym.setText((gym.getShortName()));
		// The name column is ensured before registerBarcodeToServer inserts a card that carries
		// the member's name.
		createNameFieldInBarcodeTable();
		// Must follow the setText calls, since the barcode and name are read back from the text
		// views.
		registerBarcodeToServer();
		Preferences.setFavoriteGymIDToPreference(getCurrentContext(),
				memberShipLogin.favoriteResultId);
	}

	private void setCustomFonts() {
		btnGoToApp.setTypeface(Utilities
				.getCustomFontsRobotoLight(getCurrentContext()));
		btnLogout.setTypeface(Utilities
				.getCustomFontsRobotoLight(getCurrentContext()));
	}

	private void setOnClickListener() {

		btnLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logout();
			}
		});
		btnGoToApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScheduleUtil.startScheduleScreen(getCurrentContext());
			}
		});
	}

	private void logout() {
		// Clearing the user id to "" makes the sign-in screen show its form again instead of
		// redirecting here.
		Preferences.saveMemberShipNumberToPreference(getCurrentContext(), "");
		Preferences.saveMemberShipUserIdToPreference(getCurrentContext(),
				"");
		Preferences.saveMemberLoginObject(getCurrentContext(), "");
		Preferences.setFavoriteGymIDToPreference(getCurrentContext(),null);
		// Runs before finish while memNumber still holds the number, which is trimmed and used for
		// both the local and the remote delete.
		removeBarcode();
		startActivity(new Intent(this, MemberShipSignInActivity.class));
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	public void onBackPressed() {
		// Opens the home activity first and then lets the default handling close this screen.
		startHomeActivity();
		super.onBackPressed();
	}

	@Override
	protected boolean shouldGoHomeOnBackPress() {
		return true;
	}

	// Stores the displayed membership number as a local membership card if it is not saved yet.
	private void registerBarcodeToServer() {
		String barcode = memNumber.getText().toString();
		if (!TextUtils.isEmpty(barcode) && !gymManager.isBarcodeAlreadyExist(barcode, selectedGym)) {
			if (!Preferences.isMembershipCardExist(getCurrentContext()))
				Preferences.setIsMembershipCardExist(true, getCurrentContext());
			// Both the card flag and the insert happen only for a non-empty number that is not
			// already stored for selectedGym, so repeated visits add no duplicates.
			insertToMemberShipTable(barcode,name.getText().toString());
		}
	}

	private void insertToMemberShipTable(String barcode,String name) {
		// If the membership table is missing, nothing is inserted and no error is raised.
		if (gymManager.isMemberShipTableExist()) {
			gymManager.insertMembershipCard(selectedGym, barcode, null,name);
		}
	}

	private void createNameFieldInBarcodeTable() {
		if(!gymManager.isNameColumnExistInMemberShipTable())
		{
			gymManager.createNameColumn();
		}
	}

	private void removeBarcode() {
		gymManager.deleteMembershipCard(selectedGym, memNumber.getText().toString().trim());
		deleteBarcode(memNumber.getText().toString().trim());
	}

	private void deleteBarcode(String barcode) {
		new BarcodeDeleteTask(getCurrentContext(), barcode).execute();
	}

	@Override
	public void refreshScreen() {
	}

}
