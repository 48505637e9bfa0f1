/*
 * Shows a login form for the gym's booking system and, after a successful login, opens the
 * bookings list or class details, or closes the activity. onCreate hides the action bar, builds
 * the page title from the selected gym and requests the forgot-password and recover-username
 * links. That reply reaches an Observer, which stores the URLs and shows or hides the two link
 * views. The login button checks that both trimmed fields are filled and sends them with a gym
 * result id to LoginService. Its observer passes the resulting UserDeatils to serverResponseLogin.
 * The constructor flags choose both where a successful login leads and where cancel returns.
 */
package com.syterel.com.android.migym.ezfacilityreservationflow.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.Utility.flurryutils.FlurryMetricsController;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.networkutils.CheckConnectivity;
import com.syterel.com.android.migym.Utility.networkutils.NetworkUtil;
import com.syterel.com.android.migym.View.Views.BaseSherlockActivity;
import com.syterel.com.android.migym.View.Views.HomeActivity;
import com.syterel.com.android.migym.View.Views.SchedulesActivity;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.ezfacilityreservationflow.service.EZFacilityMindbodyForgetPasswordService;
import com.syterel.com.android.migym.favorites.view.activities.FavoritesEventListActivity;
import com.syterel.com.android.migym.reservationflow.info.UserDeatils;
import com.syterel.com.android.migym.reservationflow.service.LoginService;
import com.syterel.com.migym.memberme.R;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class EZFacilityMindbodyLoginFragment extends EZFacilityMindbodyParentFragment {
	/**
	 * Null unless a constructor supplies it; login falls back to the selected gym's result id and
	 * keeps that value for later attempts.
	 */
	private String gymResultId = null;
	private LoginHandler loginHandler;
	private boolean isFromFavoritesListPage = false;
	private boolean isBookitButtonClicked = false;
	private EditText edtPassword, edtUserName;
	private boolean isReservationList = false;
	private Button btnMindBodyLogin;
	private Button btnMindBodyCancel;
	/**
	 * Stays empty when there is no selected gym or it has no short name, so the heading ends with
	 * just a space.
	 */
	String loginPageTitle = "";
	private boolean isSettings = false;
	private TextView textChangepassword;
	private TextView textChangeUsername;
	private MinbodyForgetPasswordHandler forgetPasswordHandler;
	/**
	 * These two values are written to GymConstants.key before the login request and the link
	 * request respectively.
	 */
	private static String LOGIN = "login";
	private static String RESERVATION_LIST = "reservationlist";
	private TextView textLoginPageHeading;
	private String classHeader;
	private String forgotPasswordURLFromAPI = "";
	private String resetUserNameURLFromAPI = "";
	/**
	 * When true, onCreateView shows the auto recovery alert instead of the offline alert.
	 */
	private boolean isAutoRecoveryFailed;
	
	//for ez facility
	private String className;
	private String spotsRemaining;
	
	


	/**
	 * Leaves every flag false and classHeader null, so cancel returns to the schedules screen and
	 * a successful login opens class details.
	 */
	public EZFacilityMindbodyLoginFragment(){ }

	public EZFacilityMindbodyLoginFragment(String classHeader) {
		this.classHeader = classHeader;
	}
	
	public EZFacilityMindbodyLoginFragment(String gymResultId, String classHeader,String className, String spotsRemaining) {
		this.classHeader = classHeader;
		this.className = className;
		this.spotsRemaining = spotsRemaining;
		this.gymResultId = gymResultId;
	}

	public EZFacilityMindbodyLoginFragment(String gymResultId,String classHeader,boolean isReservationList) {
		this.classHeader = classHeader;
		this.isReservationList = isReservationList;
		this.gymResultId = gymResultId;
	}

	public EZFacilityMindbodyLoginFragment(String gymResultId,String classHeader,boolean isReservationList,
			boolean isSettings,boolean isBookitButtonClicked,boolean isFromFavoritesListPage,
			boolean isAutoRecoveryFailed) {
		this.classHeader = classHeader;
		this.isReservationList = isReservationList;
		this.isSettings = isSettings;
		this.isBookitButtonClicked = isBookitButtonClicked;
		this.isFromFavoritesListPage = isFromFavoritesListPage;
		this.gymResultId = gymResultId;
		this.isAutoRecoveryFailed = isAutoRecoveryFailed;
	}

	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		super.init();
		GymManager.CURRENT_OPEN_ACTIVITY= this.getClass().getName().toString();
		// The link request starts here, before any view exists. A reply that arrives first only
		// stores the URLs, and initializeViews later applies them.
		setLoginPageTitle();
		getForgetPasswordDetails();
	}

	private void setLoginPageTitle() {
		((BaseSherlockActivity)getActivity() ).getSupportActionBar().hide();
		// The else binds to the inner if. An aggregate app with a single gym uses GYM_NAME, any
		// other case uses the gym's full name, and a missing gym or short name leaves the title
		// empty.
		if(selectedGym != null && selectedGym.getShortName() != null )
			if(GymConstants.SELECT_APP.equals(GymConstants.AggregateApp) && GymConstants.CHAIN_WITH_SINGLE_GYM)
				loginPageTitle = GymConstants.GYM_NAME;
			else
				loginPageTitle = selectedGym.getName();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) 
	{
		if(container == null)
			return null;
		View view = inflater.inflate(R.layout.activity_mindbody_ezfacility_login_activity, container, false);
		view.findViewById(R.id.mindbody_login_top_layout).setBackgroundColor(Utilities.getBackgroundColor());
		// Only one alert is shown: the auto recovery tip takes the place of the offline check.
		if(isAutoRecoveryFailed)
			showInfoAlertMessage(view, getString(R.string.auto_recovery_tool_tip_message), "alert_auto_recovery");
		else
			NetworkUtil.showAlertIfOffline(view.findViewById(R.id.mindbody_login_top_layout), getActivity(), -1,-1);
		return view;
	}

	//Set current fragment name
	@Override
	public void onResume() {
		super.onResume(); 
		GymConstants.currentFragment = this;
		GymConstants.currentFragmentName = "EZFacilityMindbodyLoginFragment";
	}
	/**
	 * Initializing variables
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		initializeViews(view);
	}
	
	public void onStart() {
		super.onStart();
		FlurryMetricsController.setupPageViewedMetric("View Login Form", null, getActivity());
	}

	private void initializeViews(View view)
	{
		view.findViewById(R.id.mindbody_login_top_layout).setBackgroundColor(Utilities.getBackgroundColor()); 
		textLoginPageHeading = (TextView)view.findViewById(R.id.loginpage_header);
		textLoginPageHeading.setVisibility(View.VISIBLE);
		textLoginPageHeading.setText(getResources().getString(R.string.login_page_header)+" "+loginPageTitle);
		
		btnMindBodyLogin = (Button) view.findViewById(R.id.btn_mindbody_login_login);
		btnMindBodyCancel= (Button) view.findViewById(R.id.btn_mindbody_login_cancel);
		textChangepassword= (TextView) view.findViewById(R.id.text_mindbody_login_change_password);
		// Both link views start invisible and only become visible once the link reply supplies a
		// non-empty URL.
		textChangepassword.setVisibility(View.INVISIBLE);
		textChangeUsername= (TextView) view.findViewById(R.id.text_mindbody_login_change_UserName);
		textChangeUsername.setVisibility(View.INVISIBLE);
		edtPassword = (EditText) view.findViewById(R.id.edt_mindbody_login_password);
		edtUserName = (EditText) view.findViewById(R.id.edt_mindbody_login_username);
		edtUserName.requestFocus();
		Utilities.setButtonBackground(btnMindBodyCancel, getActivity());
		textLoginPageHeading.setTextColor(appTextColor);
		textChangepassword.setTextColor(appTextColor);
		textChangeUsername.setTextColor(appTextColor);
		TextView headerView = (TextView) view.findViewById(R.id.text_mindbody_login_header);
		headerView.setTextColor(appTextColor);
		// A "myvolo" EZFacility value takes precedence. Otherwise a booking type starting with the
		// EZFacility value picks the EZFacility header. Any other case fills the "$1s" placeholder
		// with the title, so with a title of "Downtown" the placeholder reads "Downtown".
		if(GymConstants.EZFacility.equalsIgnoreCase("myvolo"))
			headerView.setText(getResources().getString(R.string.myvolo_login_header));
		else if(gymConfig.getBooking_type()!=null && gymConfig.getBooking_type().startsWith(GymConstants.EZFacility))		
			headerView.setText(getResources().getString(R.string.ezfacility_login_header));
		else
			headerView.setText(getResources().getString(R.string.login_header).replace("$1s", loginPageTitle));

		Utilities.setCustomBorder(edtPassword);
		Utilities.setCustomBorder(edtUserName); 
		setOnClickListener();
		initForgotUserNamePasswordTextviews();
	}

	private void setOnClickListener() {
		btnMindBodyLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With no connection the click does nothing here, and no request is sent.
				if(CheckConnectivity.internetOn(getActivity())){
					Utilities.checkkeyBoardVisible(getActivity(), view);
					login();
				}
			}
		});

		textChangepassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) { 
				if(CheckConnectivity.internetOn(getActivity())){
					Utilities.checkkeyBoardVisible(getActivity(), view);
					gotoResetPasswordView(forgotPasswordURLFromAPI);
				}
			}
		});
		textChangeUsername.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) { 
				if(CheckConnectivity.internetOn(getActivity())){
				Utilities.checkkeyBoardVisible(getActivity(), view);
				gotoResetPasswordView(resetUserNameURLFromAPI);
				}
			}
		});

		// Cancel has no connectivity check because it only navigates locally.
		btnMindBodyCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Utilities.checkkeyBoardVisible(getActivity(), view);
				onGoBackKeyPressed(); 
			}
		});
	}

	/**
	 * isSettings wins over the other flags and just finishes the activity. Otherwise the
	 * reservation-list flag leads home, the favorites flag leads to the favorites list, and any
	 * other case leads to schedules. Each of these starts a new activity and finishes this one.
	 */
	public void onGoBackKeyPressed(){  
		if(isSettings) {
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out) ;
		} else {
			if(isReservationList)
				backToHomeScreen(); 
			else if(isFromFavoritesListPage)
				backToFavoritesScreen();
			else
				backScheduleScreen();
			getActivity().overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom) ;
		}
	}

	private void backToFavoritesScreen() {
		startActivity(new Intent(getActivity(), FavoritesEventListActivity.class));
		getActivity().finish();
	}

	private void backToHomeScreen() {
		startActivity(new Intent(getActivity(), HomeActivity.class));
		getActivity().finish();
	}

	private void backScheduleScreen() {
		startActivity(new Intent(getActivity(), SchedulesActivity.class));
		getActivity().finish();
	}

	private void login() {
		GymConstants.key = LOGIN; 
		String userName = edtUserName.getText().toString().trim();
		String password = edtPassword.getText().toString().trim();
		// Reads selectedGym only when no id was passed in, so that case needs a selected gym.
		if(gymResultId == null)
			gymResultId = selectedGym.getGymResultId();
		if(validateInput(userName, password)){
			loginHandler = new LoginHandler();  
			LoginService loginService = new LoginService(getActivity(), userName, password, gymResultId);
			// Clearing existing observers leaves loginHandler as the only receiver of this
			// service's result.
			if(loginService.countObservers() > 0)
				loginService.deleteObservers();
			loginService.addObserver(loginHandler);
			loginService.authenticateUser(userName, password,gymResultId, true);
		}
	}

	private void serverResponseLogin(UserDeatils userDeatils) {
		// An error response clears only the password and refocuses the user name. Any status other
		// than "SUCCESS", ignoring case, leaves the screen unchanged.
		if(userDeatils.isErrorResponse){
			resetEditTextField();
		} else {
			if("SUCCESS".trim().equalsIgnoreCase(userDeatils.statusCode))
			{
				// The favorite id is stored before navigating, so the next screen can read it from
				// preferences.
				Preferences.setFavoriteGymIDToPreference(getActivity(), userDeatils.favoriteResultId);
				processSuccessLoginResponse();
			}
		}
	}

	private void resetEditTextField() {
		edtPassword.setText("");
		edtUserName.requestFocus();
	}

	private void processSuccessLoginResponse() {
		// Underscores become spaces, so "Main_Street" shows as "Main Street". A blank gym name
		// falls back to the current chain name.
		String bookingGymName = GymConstants.GYM_NAME.replace("_", " ");
		if(bookingGymName.trim().equals("")) {
			bookingGymName = GymConfig.getInstance().getCurrentChainName().replace("_", " ");
		}
		String loginMessage = getResources().getString(R.string.success_login)+" "+bookingGymName+" "+getResources().getString(R.string.booking_system);
		Toast.makeText(getActivity(), loginMessage, Toast.LENGTH_LONG).show();
		// The transaction is begun for every branch, but the settings branch finishes the activity
		// without committing it.
		FragmentTransaction transaction = getFragmentManager().beginTransaction(); 
		if(isReservationList) {
			transaction.setCustomAnimations(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
			// The fragment is added over mindbody_frame rather than replacing it, and it is put on
			// the back stack so back returns to this login form. commitAllowingStateLoss lets the
			// commit go through even after the activity has saved its state.
			transaction.add(R.id.mindbody_frame, new EZFacilityMyBookingsFragment(), "ReservationList");
			transaction.addToBackStack("ReservationList").commitAllowingStateLoss(); 
		} else if(isSettings) {
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out) ;
		} else {
			transaction.setCustomAnimations(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
			transaction.add(R.id.mindbody_frame, new EZFacilityMindBodyClassDetailsFragment(this.isBookitButtonClicked,this.isReservationList,
					this.isSettings,this.isFromFavoritesListPage), "MindBodyClassDetailsFragment");
			transaction.addToBackStack("MindBodyClassDetailsFragment").commitAllowingStateLoss(); 
		}
	}

	/**
	 * Both fields arrive already trimmed, so a value made only of spaces counts as empty and
	 * brings up the required-fields alert.
	 */
	private boolean validateInput(String userName, String password) {
		boolean isValid = true;
		DialogUtils dialogUtils = new DialogUtils(getActivity());
		if (TextUtils.isEmpty(password)|| TextUtils.isEmpty(userName)) {
			dialogUtils.createOkAlert(getResources().getString(
					R.string.required_fields_message), getResources().getString(
							R.string.mem_login_error_invalid_login_header));
			isValid = false;
		}
		return isValid;
	}
	public class LoginHandler implements Observer {
		@Override
		public void  update(Observable update, Object object) { 
			// Drops the result when the fragment is detached, because the handler then touches
			// views and resources.
			if(getActivity() != null && isAdded()){
			UserDeatils userDeatils =  (UserDeatils) object;
			serverResponseLogin(userDeatils);
			}
		}
	} 

	private void gotoResetPasswordView(final String url){  
		Utilities.openWebsiteInFullBrowser(url, getActivity());
	}
	private void getForgetPasswordDetails(){
		forgetPasswordHandler = new MinbodyForgetPasswordHandler(); 
		// Marks the shared key as RESERVATION_LIST for the link request.
		GymConstants.key = RESERVATION_LIST; 
		EZFacilityMindbodyForgetPasswordService getForgetPasswordService;
		getForgetPasswordService = new EZFacilityMindbodyForgetPasswordService(getActivity());
		if(getForgetPasswordService.countObservers() > 0)
			getForgetPasswordService.deleteObservers();
		getForgetPasswordService.addObserver(forgetPasswordHandler); 
		getForgetPasswordService.getForgetPasswordDetails(); 
	}
	class MinbodyForgetPasswordHandler implements Observer{
		@Override
		public void update(Observable update, Object result) { 
			if(getActivity() != null && isAdded()){
				// A null result changes nothing. Otherwise finally refreshes the link views even
				// when the reply is not valid JSON.
				if(result != null){
					try {
						parseForgetPasswordResponse(new JSONObject(result.toString()));
					} catch (JSONException e) {
						e.printStackTrace();
					} finally {
						initForgotUserNamePasswordTextviews(); 
					}
				}
			} 
		}
	}

	/**
	 * An absent key, or a value equal to "null" ignoring case, keeps the previous URL, which stays
	 * empty unless an earlier reply set it.
	 */
	private void parseForgetPasswordResponse(JSONObject jsonObject) {
		try {
			if(jsonObject.has("forgot_password_url"))
				if(jsonObject.getString("forgot_password_url") != null && !jsonObject.getString("forgot_password_url").equalsIgnoreCase("null"))
					forgotPasswordURLFromAPI = jsonObject.getString("forgot_password_url");
			if(jsonObject.has("recover_username_url"))
				if(jsonObject.getString("recover_username_url") != null && !jsonObject.getString("recover_username_url").equalsIgnoreCase("null"))
					resetUserNameURLFromAPI = jsonObject.getString("recover_username_url");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Skips work until initializeViews has assigned both views. After that, each link is visible
	 * exactly when its URL is non-empty.
	 */
	private void initForgotUserNamePasswordTextviews() {
		if(textChangepassword == null || textChangeUsername == null)
			return;
		if(!forgotPasswordURLFromAPI.equals("")) {
			textChangepassword.setVisibility(View.VISIBLE);
		} else {
			textChangepassword.setVisibility(View.INVISIBLE);
		}
		if(!resetUserNameURLFromAPI.equalsIgnoreCase("")) {
			textChangeUsername.setVisibility(View.VISIBLE);
		} else {
			textChangeUsername.setVisibility(View.INVISIBLE);
		}
	}
}
