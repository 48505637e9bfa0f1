/*
 * Shows a login form for a gym's booking account, sends the trimmed credentials to LoginService,
 * and on a successful reply either returns to settings or pushes the class details fragment. While
 * the view is built it also requests the forgot-password and recover-username URLs in the
 * background, and it reveals each link only when the reply supplies that URL. Both services report
 * back through java.util.Observer handlers. MindbodyLoginHandler tells a login reply from a
 * booking reply by the shared static GymConstants.key, which is set to LOGIN or BOOK_CLASS just
 * before each request. The constructor flags isSettings and isFromFavoritesListPage decide where
 * cancel, back and success lead.
 */
package com.syterel.com.android.migym.reservationflow.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.Utility.fileutils.FileUtil;
import com.syterel.com.android.migym.Utility.flurryutils.FlurryMetricsController;
import com.syterel.com.android.migym.Utility.misc.ScheduleUtil;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.networkutils.CheckConnectivity;
import com.syterel.com.android.migym.Utility.networkutils.NetworkUtil;
import com.syterel.com.android.migym.View.Views.BaseSherlockActivity;
import com.syterel.com.android.migym.View.Views.SchedulesActivity;
import com.syterel.com.android.migym.View.Views.SettingsActivity;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.ezfacilityreservationflow.service.EZFacilityMindbodyForgetPasswordService;
import com.syterel.com.android.migym.favorites.view.activities.FavoritesEventListActivity;
import com.syterel.com.android.migym.reservationflow.info.MindbodyBookClass;
import com.syterel.com.android.migym.reservationflow.info.UserDeatils;
import com.syterel.com.android.migym.reservationflow.service.LoginService;
import com.syterel.com.android.migym.reservationflow.service.MindbodyBookClassService;
import com.syterel.com.migym.memberme.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class MindbodyLoginFragment extends MindbodyParentFragment {

	private EditText edtUserName, edtPassword;
	private Button btnMindBodyLogin, btnMindBodyCancel, btnSignUp;
	private TextView textChangepassword, textChangeUsername;
	private MindbodyLoginHandler mindbodyLoginHandler;
	/**
	 * These are the values written to GymConstants.key so the shared handler can tell which kind
	 * of reply it is receiving. They are static but not final.
	 */
	private static String LOGIN = "login", BOOK_CLASS = "bookClass";
	private String classHeader, className, spotsAvailable;
	/**
	 * isAutoRecoveryFailed is set only by the two-argument constructor; when true, onCreateView
	 * shows the auto-recovery alert in place of the offline check.
	 */
	private boolean isSettings = false, isAutoRecoveryFailed;
	private boolean isBookitButtonClicked = false,
			isReservationList = false;
	/**
	 * Stays null unless a constructor supplies it, in which case login() fills it from
	 * selectedGym. It also keys the clearing of the stored user and the member map saved after
	 * login.
	 */
	private String gymResultId = null;
	private boolean isFromFavoritesListPage = false;

	/**
	 * Both URLs stay empty until the forgot-password reply supplies usable values, and an empty
	 * URL keeps its link hidden.
	 */
	private String forgotPasswordURLFromAPI = "";
	private String resetUserNameURLFromAPI = "";

	public MindbodyLoginFragment() {

	}

	/**
	 * Used by the schedule and favorites flows. The class header, name and spots are kept only to
	 * pass to the success view after booking. Because the instance is retained, these fields
	 * survive rotation.
	 */
	public MindbodyLoginFragment(String selectedGymResulID,
								 String classHeader, String className, String spotsAvailable,
								 boolean isSetting, boolean isBookItbuttonClick,
								 boolean isReservateList, boolean isfromEventListPage) {
		this.isSettings = isSetting;
		this.classHeader = classHeader;
		this.className = className;
		this.spotsAvailable = spotsAvailable;
		this.isBookitButtonClicked = isBookItbuttonClick;
		this.isReservationList = isReservateList;
		this.isFromFavoritesListPage = isfromEventListPage;
		this.gymResultId = selectedGymResulID;
	}

	/**
	 * This constructor leaves gymResultId null, so login() falls back to selectedGym's id, and it
	 * leaves the class fields null.
	 */
	public MindbodyLoginFragment(boolean isSettings, boolean isAutoRecoveryFailed) {
		this.isSettings = isSettings;
		this.isAutoRecoveryFailed = isAutoRecoveryFailed;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// TO retain the fragment while device orientation
		// Otherwise on screen rotation fragment will go to onDestroy() then
		// onCreate()
		this.setRetainInstance(true);
		super.init();
		GymManager.CURRENT_OPEN_ACTIVITY = getClass().getName().toString();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With no container no view is built, and Android then skips onViewCreated, so the widget
		// fields stay unset.
		if (container == null) {
			return null;
		}

		GymConstants.currentFragment = this;
		GymConstants.currentFragmentName = "MindbodyLoginFragment";
		View rootView = inflater.inflate(
				R.layout.activity_mindbody_login_activity, container, false);

		View layout = rootView
				.findViewById(R.id.mindbody_login_top_layout);
		layout.setBackgroundColor(Utilities.getBackgroundColor());
		// The request starts here, before onViewCreated finds the link views. Its handler sets
		// their visibility later, when the reply arrives.
		getForgetPasswordDetails();

		// The two messages are exclusive: after a failed auto-recovery the tooltip alert replaces
		// the offline alert.
		if (isAutoRecoveryFailed) {
			showInfoAlertMessage(rootView,
					getString(R.string.auto_recovery_tool_tip_message),
					"alert_auto_recovery");
		} else
			NetworkUtil.showAlertIfOffline(
					rootView.findViewById(R.id.main_layoutview), getActivity(),
					-1, -1);

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryMetricsController.setupPageViewedMetric("View Login Form", null,
				getActivity());
	}

	/**
	 * A new service is built on each call, and any observers already on it are dropped, so only
	 * this handler receives the raw reply.
	 */
	private void getForgetPasswordDetails() {
		MinbodyForgetPasswordHandler minbodyForgetPasswordHandler = new MinbodyForgetPasswordHandler();
		EZFacilityMindbodyForgetPasswordService mindbodyForgetPasswordService = new EZFacilityMindbodyForgetPasswordService(
				getActivity());

		if (mindbodyForgetPasswordService.countObservers() > 0)
			mindbodyForgetPasswordService.deleteObservers();

		mindbodyForgetPasswordService
				.addObserver(minbodyForgetPasswordHandler);
		mindbodyForgetPasswordService.getForgetPasswordDetails();
	}

	/**
	 * A URL is stored only when its key exists and its text is not "null" in any letter case. For
	 * example, {"forgot_password_url":"null"} leaves forgotPasswordURLFromAPI empty, so the link
	 * stays hidden.
	 */
	private void parseForgetPasswordResponse(JSONObject forgetPassWordJSON) {

		try {
			if (forgetPassWordJSON.has("forgot_password_url")
					&& forgetPassWordJSON.getString("forgot_password_url") != null
					&& !forgetPassWordJSON.getString("forgot_password_url")
							.equalsIgnoreCase("null")) {
				forgotPasswordURLFromAPI = forgetPassWordJSON
						.getString("forgot_password_url");
			}

			if (forgetPassWordJSON.has("recover_username_url")
					&& forgetPassWordJSON.getString("recover_username_url") != null
					&& !forgetPassWordJSON.getString("recover_username_url")
							.equalsIgnoreCase("null")) {
				resetUserNameURLFromAPI = forgetPassWordJSON
						.getString("recover_username_url");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * INVISIBLE rather than GONE keeps the links' space in the layout, so the form does not shift
	 * when they appear.
	 */
	private void initForgotUserNamePasswordTextviews() {
		if (!forgotPasswordURLFromAPI.equals(""))
			textChangepassword.setVisibility(View.VISIBLE);
		else
			textChangepassword.setVisibility(View.INVISIBLE);

		if (!resetUserNameURLFromAPI.equalsIgnoreCase(""))
			textChangeUsername.setVisibility(View.VISIBLE);
		else
			textChangeUsername.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		TextView loginPageTitle = (TextView) view
				.findViewById(R.id.loginpage_header);
		// setLoginPageTitle also hides the action bar, so the page header is the only title shown.
		setLoginPageTitle(loginPageTitle);

		btnMindBodyLogin = (Button) view
				.findViewById(R.id.btn_mindbody_login_login);
		btnMindBodyCancel = (Button) view
				.findViewById(R.id.btn_mindbody_login_cancel);
		textChangepassword = (TextView) view
				.findViewById(R.id.text_mindbody_login_change_password);
		textChangeUsername = (TextView) view
				.findViewById(R.id.text_mindbody_login_change_UserName);
		edtPassword = (EditText) view
				.findViewById(R.id.edt_mindbody_login_password);
		edtUserName = (EditText) view
				.findViewById(R.id.edt_mindbody_login_username);

		edtUserName.requestFocus();
		btnSignUp = (Button) view.findViewById(R.id.btn_mindbody_login_sign_up);

		Utilities.setButtonBackground(btnMindBodyCancel, getActivity());

		mindbodyLoginHandler = new MindbodyLoginHandler();
		textChangepassword.setTextColor(appTextColor);

		// Both links start hidden; MinbodyForgetPasswordHandler reveals them once the URLs arrive.
		textChangepassword.setVisibility(view.INVISIBLE);

		textChangeUsername.setTextColor(appTextColor);
		textChangeUsername.setVisibility(view.INVISIBLE);
		TextView header = (TextView) view
				.findViewById(R.id.text_mindbody_login_header);
		header.setTextColor(appTextColor);
		Utilities.setCustomBorder(edtPassword);
		Utilities.setCustomBorder(edtUserName);

		setOnClickListener();
	}

	private void setLoginPageTitle(TextView loginPageTitle) {

		((BaseSherlockActivity) getActivity()).getSupportActionBar().hide();
		// The null checks look at the short name, but the full name is what gets displayed. An
		// aggregate app whose chain has a single gym uses GYM_NAME instead. With no gym the title
		// becomes the header string followed by a trailing space.
		String gymName = selectedGym != null
				&& selectedGym.getShortName() != null ?

		GymConstants.SELECT_APP.equals(GymConstants.AggregateApp)
				&& GymConstants.CHAIN_WITH_SINGLE_GYM ? GymConstants.GYM_NAME
				: selectedGym.getName() : "";

		loginPageTitle.setVisibility(View.VISIBLE);
		loginPageTitle.setText(getResources().getString(
				R.string.login_page_header)
				+ " " + gymName);

	}

	private void setOnClickListener() {

		btnMindBodyLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Login, password reset and username recovery all do nothing here when
				// CheckConnectivity reports no connection. Cancel works offline.
				if (CheckConnectivity.internetOn(getActivity())) {
					Utilities.checkkeyBoardVisible(getActivity(), v);
					login();
				}

			}
		});

		textChangepassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (CheckConnectivity.internetOn(getActivity())) {
					Utilities.checkkeyBoardVisible(getActivity(), v);
					gotoResetPasswordView(forgotPasswordURLFromAPI);
				}
			}
		});

		textChangeUsername.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (CheckConnectivity.internetOn(getActivity())) {
					Utilities.checkkeyBoardVisible(getActivity(), v);
					gotoResetPasswordView(resetUserNameURLFromAPI);
				}
			}
		});

		btnMindBodyCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Utilities.checkkeyBoardVisible(getActivity(), v);
				onGoBackKeyPressed();
			}
		});

		btnSignUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * From settings the activity just closes with a slide to the right; otherwise the user goes
	 * back to the schedule or favorites list.
	 */
	public void onGoBackKeyPressed() {

		if (isSettings) {
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
		} else {
			backScheduleScreen();
		}

	}

	/**
	 * The target activity starts before this one finishes, so the login screen does not stay
	 * underneath it.
	 */
	private void backScheduleScreen() {

		if (isFromFavoritesListPage)
			startActivity(new Intent(getActivity(), FavoritesEventListActivity.class));
		else
			startActivity(new Intent(getActivity(), SchedulesActivity.class));

		getActivity().finish();
	}

	/**
	 * An error reply clears the stored user for this gym and empties the password field. A SUCCESS
	 * reply, in any letter case, stores the favorite gym id and the member id. Any other status
	 * code does nothing.
	 */
	private void serverResponseLogin(UserDeatils result) {

		if (result.isErrorResponse) {
			Preferences.clearEZFacilityUserFromPreference(gymResultId,
					getActivity());
			resetEditTextField();
		} else if ("SUCCESS".trim().equalsIgnoreCase(result.statusCode)) {

			Preferences.setFavoriteGymIDToPreference(getActivity(),
					result.favoriteResultId);
			saveHashmapToFile(gymResultId, result.remotUserId);

			if (isSettings) {

				// Underscores become spaces, so "Main_Street" shows as "Main Street". A blank gym
				// name falls back to the chain name, formatted the same way.
				String modifiedGymNameToDisplay = GymConstants.GYM_NAME
						.replace("_", " ");

				if (modifiedGymNameToDisplay.trim().equals(""))
					modifiedGymNameToDisplay = GymConfig.getInstance()
							.getCurrentChainName().replace("_", " ");

				Toast.makeText(
						getActivity(),
						getResources().getString(R.string.success_login)
								+ " "
								+ modifiedGymNameToDisplay
								+ " "
								+ getResources().getString(
										R.string.booking_system),
						Toast.LENGTH_LONG).show();

				startActivity(new Intent(getActivity(), SettingsActivity.class));
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_right_out);
			} else {

				// Adds rather than replaces the class details fragment in mindbody_frame and puts
				// it on the back stack, so back returns to this login form.
				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				Fragment fragment = new MindBodyClassDetailsFragment(
						isBookitButtonClicked, isReservationList, isSettings,
						isFromFavoritesListPage);
				fragmentTransaction.add(R.id.mindbody_frame, fragment,
						"MindBodyClassDetailsFragment");
				fragmentTransaction.addToBackStack("MindBodyClassDetailsFragment")
						.commit();
				fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
			}
		}
	}

	/**
	 * The username is kept so the user only retypes the password.
	 */
	private void resetEditTextField() {

		edtPassword.setText("");
		edtUserName.requestFocus();
	}

	private void saveMindbodyUserId(String mindbodyUserId) {

		Preferences.savMindbodyUserIdToPreference(getActivity(), mindbodyUserId);
	}

	/**
	 * Maps the booking reply to a screen. API_RESPONSE_FAILED shows the server message and clears
	 * the password; SUCCESS opens the success view with the stored class details; PAYMENT_REQUIRED
	 * opens the purchase message. Any other code gets a title and message from ScheduleUtil in an
	 * alert that leads back to the schedule.
	 */
	private void serverResponseBookClass(MindbodyBookClass result) {

		if ("API_RESPONSE_FAILED".trim()
				.equalsIgnoreCase(result.statusCode)) {

			createAlert(getResources().getString(R.string.whoops),
					result.statusMessage);
			resetEditTextField();

		} else if ("SUCCESS".equalsIgnoreCase(result.statusCode)) {

			goToSuccessView(classHeader, className, spotsAvailable,
					isFromFavoritesListPage, false);

		} else if ("PAYMENT_REQUIRED".equalsIgnoreCase(result.statusCode)) {

			goToPurchaseMessageView(classHeader);

		} else {

			String[] errorCodeAndMsg = ScheduleUtil.getMindBodyErrorTitle(
					result.statusCode, getActivity());
			createOkAlert(errorCodeAndMsg[0], errorCodeAndMsg[1]);
		}
	}

	/**
	 * The dialog cannot be cancelled or closed by touching outside it, and the key listener below
	 * consumes back and search. That leaves Okay, which returns to the schedule, as the only way
	 * out. The dialog is shown only while the activity is alive, but it is returned either way.
	 */
	public AlertDialog createOkAlert(String title, String message) {
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
				.create();
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setTitle(title);

		alertDialog.setMessage(message);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Okay",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						backScheduleScreen();
						alertDialog.dismiss();
					}
				});

		alertDialog.setCancelable(false);
		if (getActivity() != null && !getActivity().isFinishing()) {
			DialogUtils.setCustomFontToAlertDialog(alertDialog, getActivity());
			alertDialog.show();
		}

		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {

				if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)
					return true;
				else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
					return true;

				return false;
			}
		});

		return alertDialog;
	}

	private void login() {

		// The key must be set before the request, because the handler reads it to decide how to
		// cast the reply.
		GymConstants.key = LOGIN;
		String userName = edtUserName.getText().toString().trim();
		String password = edtPassword.getText().toString().trim();

		// A gymResultId obtained here stays set for later logins and for saving the member map.
		if (gymResultId == null)
			gymResultId = selectedGym.getGymResultId();

		if (validateInput(userName, password)) {

			LoginService loginWebService = new LoginService(getActivity(),
					userName, password, gymResultId);

			if (loginWebService.countObservers() > 0)
				loginWebService.deleteObservers();

			loginWebService.addObserver(mindbodyLoginHandler);
			loginWebService.authenticateUser(userName, password, gymResultId,
					true);
		}
	}

	/**
	 * Stores the user id first, then sets the key so the shared handler treats the next reply as a
	 * booking. The event and gym ids come from selectedEvent.
	 */
	private void bookClass(String mindbodyUserId) {

		saveMindbodyUserId(mindbodyUserId);
		GymConstants.key = BOOK_CLASS;
		MindbodyBookClassService bookClassWebService = new MindbodyBookClassService(
				getActivity());

		if (bookClassWebService.countObservers() > 0)
			bookClassWebService.deleteObservers();

		bookClassWebService.addObserver(mindbodyLoginHandler);
		bookClassWebService.bookClass(selectedEvent.getCmsEventId(),
				selectedEvent.getGymResultId());
	}

	/**
	 * The inputs arrive already trimmed, so a username of "   " counts as empty and shows the
	 * required-fields alert.
	 */
	private boolean validateInput(String userName, String password) {

		DialogUtils dialogUtils = new DialogUtils(getActivity());

		if (TextUtils.isEmpty(password) || TextUtils.isEmpty(userName)) {

			dialogUtils.createOkAlert(
					getResources().getString(R.string.required_fields_message),
					getResources().getString(
							R.string.mem_login_error_invalid_login_header));
			return false;
		} else {
			return true;
		}

	}

	private void gotoResetPasswordView(String url) {

		Utilities.openWebsiteInFullBrowser(url, getActivity());

	}

	/**
	 * Replies that arrive after the fragment is detached are dropped. The key is cleared once a
	 * login reply is handled. Any reply whose key is not LOGIN is cast as a booking reply.
	 */
	public class MindbodyLoginHandler implements Observer {

		@Override
		public void update(Observable observable, Object data) {

			if (getActivity() != null && isAdded()) {

				if (LOGIN.equalsIgnoreCase(GymConstants.key)) {
					GymConstants.key = "";
					UserDeatils result = (UserDeatils) data;
					serverResponseLogin(result);

				} else {
					MindbodyBookClass result = (MindbodyBookClass) data;
					serverResponseBookClass(result);
				}
			}
		}

	}

	/**
	 * Null data or a detached fragment is ignored. The reply's text is parsed as JSON, and the
	 * finally block updates the link visibility even when parsing fails, using whatever URLs were
	 * stored.
	 */
	class MinbodyForgetPasswordHandler implements Observer {

		@Override
		public void update(Observable observable, Object data) {

			if (getActivity() != null && isAdded() && data != null) {
				JSONObject forgetPassWordJSON = null;
				try {
					forgetPassWordJSON = new JSONObject(data.toString());
					parseForgetPasswordResponse(forgetPassWordJSON);

				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					initForgotUserNamePasswordTextviews();
				}

			}

		}
	}

	/**
	 * Reads the saved gym-to-member map, starting a new one when none exists. It adds an entry
	 * only when the gym has none, so a stored member id is never overwritten: with {g1:m1} saved,
	 * a login to g1 as m2 keeps m1. The whole map is then written back.
	 */
	private void saveHashmapToFile(String gymResultId, String memberId) {
		Map<String, String> hashMap;
		hashMap = FileUtil.getMap(getActivity());

		if (hashMap == null)
			hashMap = new HashMap<String, String>();

		if (!hashMap.containsKey(gymResultId)) {
			hashMap.put(gymResultId, memberId);
		}

		FileUtil.saveHashmap(getActivity(), hashMap);
	}
}
