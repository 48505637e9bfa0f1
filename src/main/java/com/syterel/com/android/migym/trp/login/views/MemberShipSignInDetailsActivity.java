/*
 * Collects optional member details (name, email, mobile, postcode, street) after a membership
 * sign-in step and submits them to the membership login service. onCreate reads the login type
 * from the intent, and activityInitialzation builds the screen and wires the buttons. Pressing
 * complete runs a chain: connectivity check, name split and last-name check, field capture, email
 * check, and a minimum-field count that depends on the login type. Only then is the service
 * called, and serverResponse either opens the account details screen or shows an error alert. The
 * complete button is made unclickable on press and made clickable again on each failing branch and
 * when a response arrives.
 */
package com.syterel.com.android.migym.trp.login.views;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.Utility.misc.ScheduleUtil;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.networkutils.CheckConnectivity;
import com.syterel.com.android.migym.Utility.pushnotificationutils.PushNotificationUtil;
import com.syterel.com.android.migym.View.Views.BaseSherlockActivity;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.trp.login.info.MembershipLogin;
import com.syterel.com.android.migym.trp.login.service.MemberShipLoginService;
import com.syterel.com.migym.memberme.R;

import java.util.ArrayList;

/**
 * 
 * MemberShipSignInDetailsActivity class is used to
 *  implement the sign in details functionality
 *
 */
public class MemberShipSignInDetailsActivity extends BaseSherlockActivity{
	
	private EditText edtEmail,edtName,edtMobNumber,edtPostalCode,edtStreet;
	private TextView headerText,memberShipNumber,textSkip;
	private Button btnGoBack,btnCompleteSignIn;
	/**
	 * Values captured from the form on each complete press. memeberShipNumberString comes from
	 * preferences instead, and type comes from the intent extras.
	 */
	private String fName,lName,postalCode,street,email,mobileNumber,memeberShipNumberString,type;
	
	private DialogUtils dialogUtils;
	private MemberShipLoginService memberShipLoginService;
	private MembershipLogin memberShipLogin;
	/**
	 * Holds one entry per non-empty detail and is rebuilt on every submit. Its size decides
	 * whether enough information was given.
	 */
	private ArrayList<String> signInDetails;
	
	/**
	 * Extra key under which the service response is passed to the account details screen.
	 */
	private String MEMBERSHIP_OBJECT_KEY="memberLogin";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before init so that type is set when initViews reads it.
		getExtras();
		super.init(this);
		// set current activity name here
		GymManager.CURRENT_OPEN_ACTIVITY = this.getClass().getName().toString();
		// set the title here
		if(selectedGym!=null && selectedGym.getShortName()!=null && !GymConfig.getInstance().isOnlyOneGym()) {
			secondTitle = selectedGym.getShortName()+" "+getResources().getString(R.string.title_activity_membership_signin_activity);
		}else {
			secondTitle = getResources().getString(R.string.title_activity_membership_signin_activity);
		}
		setTitle();
		PushNotificationUtil.redirectToNotificationsPageIfAny(this);
	
	}
	
	/**
	 * Get login type from the intent extras
	 */
	private void getExtras() {
		// A missing bundle yields an empty type, which leaves the header and visibility as the
		// layout defines them and is treated as the without-ID case on submit.
		Bundle bundle=getIntent().getExtras();		
		if(bundle!=null){
			type=bundle.getString("loginType");			
		}else{
			type="";
		}
	}
	
	@Override
	public void activityInitialzation() {
		View contentView = this.getLayoutInflater().inflate(
				R.layout.activity_membership_sign_in_details, mDrawerLayout, false);
		// The content is inflated against the drawer layout without attaching, then inserted at
		// index 0. This keeps it below any drawer content added after it, and it must be in place
		// before the findViewById calls can find its views.
		contentView.findViewById(R.id.mem_sign_in_details_top_layout).setBackgroundColor(Utilities.getBackgroundColor());

		mDrawerLayout.addView(contentView, 0);

		btnGoBack = (Button) findViewById(R.id.btn_go_back);
		btnCompleteSignIn = (Button) findViewById(R.id.btn_complete_sign_in);
		textSkip = (TextView) findViewById(R.id.text_mem_details_skip);
		memberShipNumber = (TextView) findViewById(R.id.text_member_no);
		headerText = (TextView) findViewById(R.id.text_sign_in_details_header);
		edtName = (EditText) findViewById(R.id.editText_mem_details_name);
		edtEmail = (EditText) findViewById(R.id.editText_mem_details_email);
		edtMobNumber = (EditText) findViewById(R.id.editText_mem_details_mob_number);
		edtPostalCode = (EditText) findViewById(R.id.editText_mem_details_postal_code);
		edtStreet = (EditText) findViewById(R.id.editText_mem_details_street);
		dialogUtils = new DialogUtils(getCurrentContext());

		Utilities.setButtonBackground(btnGoBack,getCurrentContext());
		setCustomFonts();
		//On click event
		setOnClickListener();
		initViews();
		
	}

	/**
	 * This function is used to set the custom fonts
	 */
	private void setCustomFonts() {
		btnGoBack.setTypeface(Utilities.getCustomFontsRobotoLight(this));
		btnCompleteSignIn.setTypeface(Utilities.getCustomFontsRobotoLight(this));
		edtName.setTypeface(Utilities.getCustomFontsRobotoLight(this));
		edtEmail.setTypeface(Utilities.getCustomFontsRobotoLight(this));
		edtMobNumber.setTypeface(Utilities.getCustomFontsRobotoLight(this));
		edtPostalCode.setTypeface(Utilities.getCustomFontsRobotoLight(this));
		edtStreet.setTypeface(Utilities.getCustomFontsRobotoLight(this));
	}

	/**
	 * initiallize the views
	 */
	private void initViews() {
		memeberShipNumberString =Preferences.getMemberShipNumberFromPreference(getCurrentContext());
		// The stored number is shown only when it is non-blank; otherwise the layout's text is
		// kept.
		if(memeberShipNumberString!=null && !"".equalsIgnoreCase(memeberShipNumberString.trim())){
			memberShipNumber.setText(memeberShipNumberString);
		}
		if(type!=null && !"".equalsIgnoreCase(type.trim())){	
			// Only "withID" (case-insensitive) shows the membership number row and the go-back
			// button. Any other non-blank type hides them and uses the without-ID header.
			if("withID".equalsIgnoreCase(type.trim())){
					headerText.setText(getResources().getString(R.string.mem_signin_sign_deatils_header));
					btnGoBack.setVisibility(View.VISIBLE);
					findViewById(R.id.text_member_number).setVisibility(View.VISIBLE);
					memberShipNumber.setVisibility(View.VISIBLE);
			}else{
					headerText.setText(getResources().getString(R.string.mem_signin_sign_deatils_header_without_id));
					btnGoBack.setVisibility(View.GONE);
					findViewById(R.id.text_member_number).setVisibility(View.GONE);
					memberShipNumber.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Set the login data to MembershipLogin object.
	 */
	private void setMembeShipData(){
		memberShipLogin=new MembershipLogin();
		memberShipLogin.email=email;
		memberShipLogin.fName=fName;
		memberShipLogin.lName=lName;
		memberShipLogin.memeberShipNumber=memeberShipNumberString;
		memberShipLogin.mobileNumber=mobileNumber;
		memberShipLogin.street=street;
		memberShipLogin.postalCode=postalCode;
	}
	
	/**
	 * Add all login data to an array the check it if any value is populated or not.
	 */
	private void addLoginDataToArray(){
		signInDetails=new ArrayList<String>();
		if(!TextUtils.isEmpty(email)){
			signInDetails.add(email);
		}
		// The name counts as one detail only when both parts are present. A lone first name never
		// reaches this point, because checkFirstAndLastName rejects it first.
		if(!TextUtils.isEmpty(fName)  && !TextUtils.isEmpty(lName)){
			signInDetails.add(fName+" "+lName);
		}
		if(!TextUtils.isEmpty(postalCode)){
			signInDetails.add(postalCode);
		}
		if(!TextUtils.isEmpty(street)){
			signInDetails.add(street);
		}
		if(!TextUtils.isEmpty(mobileNumber)){
			signInDetails.add(mobileNumber);
		}
	}
	
	
	/**
	 * Set the Login data.
	 */
	private void setMemberShipLoginData(){
		// All other fields are read only when online. Offline, nothing is captured and the button
		// is re-enabled through createAlert.
		if(new CheckConnectivity().checkNow(getCurrentContext())){
			String name=edtName.getText().toString().trim();
			// Only the first two space-separated words are used: "Ann Marie Lee" gives fName "Ann"
			// and lName "Marie", and "Lee" is dropped. The earlier trim means a space can only sit
			// between words, so arr always has at least two entries.
			if(name.contains(" ")){
				String[] arr=name.split(" ");
				fName=arr[0];
				lName=arr[1];
			}else{
				fName=name;
				lName="";
			}
			// A blank name passes this check (both parts empty) and simply adds nothing to
			// signInDetails.
			if(checkFirstAndLastName(fName, lName)){
				email=edtEmail.getText().toString().trim();
				postalCode=edtPostalCode.getText().toString().trim();
				street=edtStreet.getText().toString().trim();
				mobileNumber=edtMobNumber.getText().toString().trim();
				setMembeShipData();
				addLoginDataToArray();
				// The membership object and the detail list must both be built before validation,
				// because the later steps only read these fields.
				checkValidEmail();
			}
		}else{
			createAlert(getResources().getString(R.string.mem_signin_sign_deatils_no_connection_header), getResources().getString(R.string.alert_text_unavailable_while_offline));
		}		
	}

	/**
	 * Checking both the First and Last name are present or not.
	 * @param fNameString
	 * @param lNameString
	 * @return false if a first name is given without a last name
	 */
	private boolean checkFirstAndLastName(String fNameString, String lNameString) {
		boolean res=true;
		if(fNameString.length()>0 && lNameString.length()==0){
			res=false;
			createAlert(getResources().getString(R.string.mem_signin_sign_deatils_error_title_more_info), getResources().getString(R.string.mem_signin_sign_deatils_error_message_last_name));
		}
		return res;
	}

	/**
	 * check he email value is valid or not.
	 */
	private void checkValidEmail() {
		// An empty email is allowed and skips format validation. A non-empty email must pass
		// Utilities.isValidEmail before the count check runs.
		if(!TextUtils.isEmpty(email)){
			if(Utilities.isValidEmail(email)){
				checkTheFieldNumber();
			}else{
				btnCompleteSignIn.setClickable(true);
				dialogUtils.createOkAlert(getResources().getString(R.string.enter_valid_email), "");
			}
		}else{
			 checkTheFieldNumber();
		}
	}

	
	/**
	 * Check whether to call login service with or without member ship number.
	 */
	private void checkTheFieldNumber() {
		// A null type falls to the without-ID branch, just like an empty or unknown type.
		if(type!=null && "withID".equalsIgnoreCase(type.trim())){
			if(isEmptyDataWithMemberShipNumber()){
				callMemberShipLoginService();
			}
		}else{
			if(isEmptyDataWithOutMemberShipNumber()){
				callMemberShipLoginService();
			}
		}
	}

	/**
	 * Check the data is empty or not when membership number is available
	 */
	private boolean isEmptyDataWithMemberShipNumber() {
		boolean res=true;
		// With a membership number, any single detail is enough; for example, a postcode alone
		// passes.
		if(signInDetails.size()==0){
			res=false;
			createAlert(getResources().getString(R.string.mem_signin_sign_deatils_error_title_more_info), getResources().getString(R.string.mem_signin_sign_deatils_error_message_more_info_one));
		}
		return res;
	}

	/**
	 * Check the data is empty or not when membership number is not available
	 */
    private boolean isEmptyDataWithOutMemberShipNumber() {
    	boolean res=true;
    	// Without a membership number, at least two details are needed. For example, an email plus
    	// a full name gives a size of 2 and passes, while an email alone gives 1 and shows the
    	// alert.
    	if(signInDetails.size()<2){
    		res=false;
			createAlert(getResources().getString(R.string.mem_signin_sign_deatils_error_title_more_info), getResources().getString(R.string.mem_signin_sign_deatils_error_message_more_info_two));
		}
		return res;
	}
	
    /**
     * Create the alert messages
     * @param alertHeader
     * @param mesage
     */
    private void createAlert(String alertHeader,String mesage){
		// Every validation alert re-enables the button so the user can correct the input and
		// submit again.
		btnCompleteSignIn.setClickable(true);
		// DialogUtils takes the message first and the title second, the reverse of this method's
		// parameters.
		dialogUtils.createOkAlert(mesage, alertHeader);
    }
	
	/**
	 * 
	 * On click listener for all views
	 *
	 */
	private void setOnClickListener() {
		btnGoBack.setOnClickListener(v -> {
			Utilities.checkkeyBoardVisible(getCurrentContext(), btnGoBack);
			goBackToSignIn();
		});
		btnCompleteSignIn.setOnClickListener(v -> {
			// Disabling the button first keeps repeated taps from starting a second submission
			// while validation or the service call is in progress.
			btnCompleteSignIn.setClickable(false);
			Utilities.checkkeyBoardVisible(getCurrentContext(), btnCompleteSignIn);
			setMemberShipLoginData();
		});
		textSkip.setOnClickListener(v -> {
			Utilities.checkkeyBoardVisible(getCurrentContext(), textSkip);
			// Opens the schedule screen without finishing this activity or sending any details.
			ScheduleUtil.startScheduleScreen(getCurrentContext());
		});
	}


	/**
	 * Call login service
	 */
	private void callMemberShipLoginService() {
		memberShipLoginService = new MemberShipLoginService(getCurrentContext());
		// The callback casts the response to MembershipLogin and hands it to serverResponse.
		memberShipLoginService.callMemberShipLoginService(memberShipLogin, (observable, response) -> serverResponse((MembershipLogin) response));
	}


	/**
	 * Redirect to the account details screen
	 * @param response
	 */
	private void goToAccountDetailsView(MembershipLogin response) {

		Intent launchMemberShipAccountDetailsActivity=new Intent(MemberShipSignInDetailsActivity.this, MemberShipAccountDetailsActivity.class);	
		// The response object itself is passed as the extra, so MembershipLogin must be storable
		// in an Intent.
		launchMemberShipAccountDetailsActivity.putExtra(MEMBERSHIP_OBJECT_KEY, response);
		startActivity(launchMemberShipAccountDetailsActivity);
		// Finishing here removes this form from the back stack, so going back from account details
		// does not return to it.
		this.finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
	
	/**
	 * Navigate back to login screen
	 */
	private void goBackToSignIn() {
		Intent launchBackActivity=new Intent(MemberShipSignInDetailsActivity.this, MemberShipSignInActivity.class);
		startActivity(launchBackActivity);
		this.finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
	
	@Override
	public void onBackPressed() {
		// Starts the sign-in screen and finishes this activity, after which the default back
		// handling also runs.
		goBackToSignIn();
		super.onBackPressed();
	}
	
	/**
	 * Checking the error responses
	 * @param response
	 */
	private void checkTheErrorResponse(MembershipLogin response) {
		String status= response.statusCode;
		// Known status codes map to their own title and message. Any other value, including null,
		// falls to the last branch and shows the server's statusMessage.
		if("INVALID_LOGIN".equalsIgnoreCase(status)){
			createAlert(getResources().getString(R.string.mem_login_error_invalid_login_header), getResources().getString(R.string.mem_login_error_invalid_login_message));
		}else if("USER_NOT_FOUND".equalsIgnoreCase(status)){
			createAlert(getResources().getString(R.string.mem_login_error_user_not_found_header), getResources().getString(R.string.mem_login_error_user_not_found_message));
		}else if("MULTIPLE_USERS_FOUND".equalsIgnoreCase(status)){
			createAlert(getResources().getString(R.string.mem_login_error_multiple_user_header), getResources().getString(R.string.mem_login_error_multiple_user_message));
		}else {
			createAlert(getResources().getString(R.string.title_activity_mindbody_activity), response.statusMessage);
		}
	}

	
	/**
	 * Handle responses
	 * @param response
	 */
	private void serverResponse(MembershipLogin response) {
		btnCompleteSignIn.setClickable(true);
		String status=response.statusCode;
		// Only a non-null "SUCCESS" (trimmed, case-insensitive) moves forward. A null status goes
		// to checkTheErrorResponse and reaches its default branch.
		if(status != null && "SUCCESS".equalsIgnoreCase(status.trim())){
			goToAccountDetailsView(response);
		}else{
			checkTheErrorResponse(response);
		}
	
	}

	@Override
	public void refreshScreen() {
		
	}
	
	@Override
	protected boolean shouldGoHomeOnBackPress() {
		return false;
	}
	

}
