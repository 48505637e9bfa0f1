/*
 * Entry point for membership sign-in, or a redirect past it when a member user id is already
 * saved. On first launch a dialog asks whether the user is a member: members see the form, and
 * non-members go to TryUsActivity. Both choices clear the first-launch flag. Next accepts only a
 * non-empty number that passes BarcodeUtil.isAlpha, saves it and opens
 * MemberShipSignInDetailsActivity with loginType "withID". The second button saves whatever was
 * typed and passes "withOutID", and Skip opens the schedule.
 */
package com.syterel.com.android.migym.trp.login.views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.Utility.flurryutils.FlurryMetricsController;
import com.syterel.com.android.migym.Utility.misc.BarcodeUtil;
import com.syterel.com.android.migym.Utility.misc.ScheduleUtil;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.networkutils.NetworkUtil;
import com.syterel.com.android.migym.Utility.pushnotificationutils.PushNotificationUtil;
import com.syterel.com.android.migym.View.Views.BaseSherlockActivity;
import com.syterel.com.android.migym.View.Views.TryUsActivity;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.migym.memberme.R;

public class MemberShipSignInActivity extends BaseSherlockActivity {
	private RelativeLayout topLayout;
	private Button btnNext;
	private Button btnSignWithoutId;
	private TextView textSkip;
	private EditText edtMemberShipEnter;
	private String LOGIN_TYPE_KEY = "loginType";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls the private no-argument overload, not the framework startActivity(Intent).
		startActivity();
	}

	private void startActivity() {

		// To check user has already logged in.
		String savedMemberUserId = Preferences
				.getMemberShipUserIdFromPreference(this);
		// A null or empty id means nobody is logged in, so the screen is built; otherwise it hands
		// straight over to the account details.
		if (savedMemberUserId == null || TextUtils.isEmpty(savedMemberUserId)) {
			super.init(this);
			GymManager.CURRENT_OPEN_ACTIVITY = this.getClass().getName()
					.toString();
			if (selectedGym != null && selectedGym.getShortName() != null
					&& !GymConfig.getInstance().isOnlyOneGym())
				secondTitle = selectedGym.getShortName()
						+ " "
						+ getResources().getString(
								R.string.title_activity_membership_signin_activity);
			else
				secondTitle = getResources()
						.getString(
								R.string.title_activity_membership_signin_activity);
			setTitle();
			PushNotificationUtil.redirectToNotificationsPageIfAny(this);
			NetworkUtil.showAlertIfOffline(findViewById(R.id.main_layoutview),
					this, -1, -1);
		} else {
			// The framework overload, passed an Intent. The finish call keeps this screen off the
			// back stack.
			startActivity(new Intent(this, MemberShipAccountDetailsActivity.class));
			finish();
		}
	}

	@Override
	public void activityInitialzation() {
		gymManager.setRunningActivity(this);

		LayoutInflater inflater = getLayoutInflater();
		View activityView = inflater.inflate(R.layout.activity_membership_sign_in, mDrawerLayout, false);
		activityView.findViewById(R.id.mem_sign_in_base_layout).setBackgroundColor(Utilities.getBackgroundColor());
		mDrawerLayout.addView(activityView, 0);
		topLayout = (RelativeLayout) activityView.findViewById(R.id.mem_sign_in_top_layout);
		topLayout.setBackgroundColor(Utilities.getBackgroundColor());
		// Stays hidden until the user either answers the first-launch dialog as a member or has
		// already done so on an earlier run.
		topLayout.setVisibility(View.GONE);
		btnNext = (Button) findViewById(R.id.btn_mem_sign_in_next);
		btnSignWithoutId = (Button) findViewById(R.id.btn_mem_sign_in_without_card);
		textSkip = (TextView) findViewById(R.id.text_mem_sign_in_skip);
		edtMemberShipEnter = (EditText) findViewById(R.id.editText_member_number);
		setCustomFonts();
		Utilities.setButtonBackground(btnSignWithoutId, getCurrentContext());
		setOnClickListener();
		initViews();

		if (Preferences.isFirstTime(getCurrentContext())) {
			createFirstLaunchAlert();
		} else {
			topLayout.setVisibility(View.VISIBLE);
		}
	}

	private void setCustomFonts() {
		btnNext.setTypeface(Utilities.getCustomFontsRobotoLight(this));
		btnSignWithoutId.setTypeface(Utilities.getCustomFontsRobotoLight(this));
		edtMemberShipEnter
				.setTypeface(Utilities.getCustomFontsRobotoLight(this));
	}

	private void initViews() {
		String saveMemNumber = Preferences
				.getMemberShipNumberFromPreference(getCurrentContext());
		// The trimmed copy is used only for the emptiness check; the stored value is shown exactly
		// as saved.
		if (saveMemNumber != null
				&& !"".equalsIgnoreCase(saveMemNumber.toString().trim()))
			edtMemberShipEnter.setText(saveMemNumber);
	}

	private void setOnClickListener() {

		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utilities.checkkeyBoardVisible(getCurrentContext(), btnNext);
				String memNumber = edtMemberShipEnter.getText().toString()
						.trim();
				buttonNextClicked(memNumber);
			}
		});

		btnSignWithoutId.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saved untrimmed and possibly empty, with no validation, unlike the Next path.
				saveMemberShipNumber(edtMemberShipEnter.getText().toString());

				Utilities.checkkeyBoardVisible(getCurrentContext(),
						btnSignWithoutId);
				gotMemberShipSignInDetailsView("withOutID");
			}
		});

		textSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utilities.checkkeyBoardVisible(getCurrentContext(), textSkip);
				ScheduleUtil.startScheduleScreen(getCurrentContext());
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		// Logged on every onStart, so returning to the screen counts as another page view.
		FlurryMetricsController.setupPageViewedMetric(
				"View Login Form", null, this);
	}

	private void buttonNextClicked(String memNumber) {
		// An empty number, or one that BarcodeUtil.isAlpha rejects, only shows an OK alert, and
		// nothing is saved.
		if (!TextUtils.isEmpty(memNumber) && BarcodeUtil.isAlpha(memNumber)) {
			saveMemberShipNumber(memNumber);
			gotMemberShipSignInDetailsView("withID");
		} else {
			new DialogUtils(getCurrentContext()).createOkAlert(getResources()
					.getString(R.string.mem_signin_enter_mem_number), "");
		}
	}

	private void saveMemberShipNumber(String memNumber) {
		// To store the membership number to preference
		Preferences.saveMemberShipNumberToPreference(getCurrentContext(),
				memNumber);
	}

	private void gotMemberShipSignInDetailsView(String loginType) {
		Intent signInDetailsIntent = new Intent(this,
				MemberShipSignInDetailsActivity.class);
		signInDetailsIntent.putExtra(LOGIN_TYPE_KEY, loginType);
		// Finishing before starting the next screen leaves the sign-in form out of the back stack.
		finish();
		startActivity(signInDetailsIntent);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	protected boolean shouldGoHomeOnBackPress() {
		return true;
	}

	private void createFirstLaunchAlert() {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				getCurrentContext());
		builder.setTitle(getCurrentContext().getResources().getString(
				R.string.title_activity_membership_signin_activity));
		builder.setMessage(String.format(getCurrentContext().getResources()
				.getString(R.string.mem_alert_message), getCurrentContext()
				.getResources().getString(R.string.app_name)));
		builder.setCancelable(true);
		builder.setPositiveButton(getCurrentContext().getResources().getString(
				R.string.mem_member), new MemberListener());
		builder.setNegativeButton(R.string.mem_non_member,
				new NonMemberListener());
		AlertDialog alert = builder.create();
		// Together with the key listener, this means the dialog can be closed only by one of its
		// two buttons, despite setCancelable(true).
		alert.setCanceledOnTouchOutside(false);
		// Consume the search and back keys so the dialog stays open
		alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				// Consumes every back key event, both down and up, so the default cancel never
				// runs.
				return event.getKeyCode() == KeyEvent.KEYCODE_BACK;
			}
		});
		// Skips showing the dialog when the activity is already finishing, because its window may
		// be gone.
		if (!isFinishing())
			alert.show();
	}

	private final class MemberListener implements
			DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int id) {
			// Clears the flag so the dialog is not shown on later launches.
			setTheAppIsNotFirst();
			dismissDialog(dialog);
			topLayout.setVisibility(View.VISIBLE);
		}
	}

	private final class NonMemberListener implements
			DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int id) {
			dismissDialog(dialog);
			gotoTryUsView();
		}
	}

	private void dismissDialog(DialogInterface dialog) {
		if (dialog != null)
			dialog.dismiss();
	}

	private void setTheAppIsNotFirst() {
		// Writes only while the flag is still set, so a second call does nothing.
		if (Preferences.isFirstTime(getCurrentContext()))
			Preferences.setIsFirstTime(false, getCurrentContext());
	}

	private void gotoTryUsView() {
		// Non-members also clear the flag, so the dialog does not return next time.
		setTheAppIsNotFirst();
		Intent tryUsIntent = new Intent(getCurrentContext(), TryUsActivity.class);
		getCurrentContext().startActivity(tryUsIntent);
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	public void refreshScreen() {
	}

}
