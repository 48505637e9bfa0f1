/*
 * Shows a membership card screen. If the selected gym has a non-empty stored auth token, it
 * fetches the member profile, builds a barcode from the membership number and shows one of two
 * card layouts, chosen by whether a photo URL came back. Otherwise it shows a login prompt.
 * activityInitialzation inflates and colours the views, wires the click handlers and ends by
 * running the login check. Profile data arrives through an Observer callback that passes the JSON
 * to processMemberProfileInfo. Returning from the login screen re-runs the check. onResume reloads
 * a locally saved user image keyed by the gym result ID, and onPause undoes the raised screen
 * brightness.
 */
package com.syterel.com.android.migym.View.Views;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Utility.customutils.RoundedCornersTransformation;
import com.syterel.com.android.migym.Utility.flurryutils.FlurryMetricsController;
import com.syterel.com.android.migym.Utility.imageutils.ImagePicker;
import com.syterel.com.android.migym.Utility.misc.BarcodeUtil;
import com.syterel.com.android.migym.Utility.misc.PermissionsUtil;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.networkutils.NetworkUtil;
import com.syterel.com.android.migym.Utility.pushnotificationutils.PushNotificationUtil;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.reservationflow.view.MindbodyBaseActivity;
import com.syterel.com.android.migym.service.MemberProfileInfoService;
import com.syterel.com.migym.memberme.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.crashlytics.android.Crashlytics;
import com.google.zxing.BarcodeFormat;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginEnabledBarcodeActivity extends BaseSherlockActivity {
	private LinearLayout layoutMemberCardLogin;
	private ImageView imageviewMemberCardBarcode, imageviewMemberCardUser, imageviewMembercardCamera,
			imageviewMemberCardLockIcon, imageViewMemberCardImage, imageviewMemberCardLockIconWithoutUserImage, imageViewMemberCardImageWithoutImage;
	private TextView textviewMemberCardInstructionWithoutImage, textviewMemberCardLoginInstruction, textviewMemberCardLoginAccount, textviewMemberCardLogin,
			textviewMemberCardInstruction, textviewmemberCardUserName, textviewmemberCardUserNameWithoutImage, textviewMemberCarduserCardName, textviewMemberCarduserCardNameWithoutImage,
			textviewMemberCardUploadPhoto;
	private FrameLayout frameLayoutUserImage, frameLayoutProgressLoading;
	private Button buttonviewMemberCardDone, buttonviewMemberCardDoneWithoutImage;
	private int mainBackgroundColor;
	private int mainBrandColor;
	private LinearLayout placeholderLayout;
	private ImageView placeholderImageview;
	private TextView placeholderTextview;
	/**
	 * Height stays fixed, while the width default of 600 is replaced by the screen width minus 100
	 * before each barcode is encoded.
	 */
	private int BARCODE_HEIGHT = 300;
	private int BARCODE_WIDTH = 600;
	/**
	 * Assigned in onResume, either from preferences or from the selected gym, and used as the key
	 * when saving and loading the member's picked photo.
	 */
	private String gymResultID;
	/**
	 * Request codes that let onActivityResult tell the image picker result apart from the return
	 * from the login screen.
	 */
	private static final int INTENT_CAMERA_AND_GALLERY = 200;
	private static final int INTENT_LOGIN = 300;
	/**
	 * Static, so it holds whichever instance last ran activityInitialzation, until that instance is destroyed.
	 */
	private static Activity context;
	/**
	 * Recomputed on each check; true only when a gym is selected and its stored auth token is not
	 * the empty string.
	 */
	private boolean isUserLoggedInAlready;
	// flag used to track isUserImageAvailable
	private boolean isUserImageAvailable;
	/**
	 * Alternative card layouts: both stay hidden until a profile is processed, and then exactly
	 * one of them is shown.
	 */
	private LinearLayout membercardDisplayLayoutWithoutUserImage ;
	private LinearLayout memberCardDisplayLayoutWithUserImage;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(this);
		// Records this class name as the currently open screen before the push notification
		// redirect check runs.
		GymManager.CURRENT_OPEN_ACTIVITY = getClass().getName().toString();
		setCenterAlignedTitle(getResources().getString(R.string.title_bar_code_login));
		PushNotificationUtil.redirectToNotificationsPageIfAny(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so coming back to this screen records another page view.
		FlurryMetricsController.setupPageViewedMetric("View Membership Card", null, this);
	}

	@Override
	public void activityInitialzation() {
		// Inflated with mDrawerLayout as parent only for layout parameters, then inserted at index
		// 0, ahead of the layout's existing children.
		View view = getLayoutInflater().inflate(R.layout.activity_barcode_login_activity, mDrawerLayout, false);
		mDrawerLayout.addView(view, 0);
		LoginEnabledBarcodeActivity.context = LoginEnabledBarcodeActivity.this;
		gymManager.setRunningActivity(LoginEnabledBarcodeActivity.context);

		mainBackgroundColor = Utilities.getBackgroundColor();
		mainBrandColor = Utilities.brandColor();

		frameLayoutProgressLoading = (FrameLayout) findViewById(R.id.progress_loading_layout);
		frameLayoutProgressLoading.setBackgroundColor(mainBackgroundColor);
		// The loading overlay is visible from the start. It is hidden either in the logged-out
		// branch of the login check or in the finally block of processMemberProfileInfo.
		frameLayoutProgressLoading.setVisibility(View.VISIBLE);

		placeholderLayout = (LinearLayout) findViewById(R.id.placeholder_layout);
		placeholderLayout.setBackgroundColor(mainBackgroundColor);
		placeholderTextview = (TextView) findViewById(R.id.placeholder_text);
		placeholderTextview.setTextColor(appTextColor);
		placeholderImageview = (ImageView) findViewById(R.id.placeholder_image);
		placeholderImageview.setColorFilter(appTextColor);
		String gymName = "";
		
		// Prefers the full gym name and falls back to the short name; with no selected gym the
		// token is replaced by an empty string.
		if(selectedGym != null){
			if(selectedGym.getName() !=null){
				gymName = selectedGym.getName();
			}else{
				gymName = selectedGym.getShortName();
			}
		}
		placeholderTextview.setText(placeholderTextview.getText().toString().replace("{location_full_name}", gymName));

		layoutMemberCardLogin = (LinearLayout) findViewById(R.id.member_card_login_layout);

		imageviewMemberCardBarcode = (ImageView) findViewById(R.id.member_card_barcode_image);
		textviewMemberCardLoginInstruction = (TextView) findViewById(R.id.member_card_login_instruction);
		textviewMemberCardLoginAccount = (TextView) findViewById(R.id.member_card_login_account);
		textviewMemberCardLogin = (TextView) findViewById(R.id.member_card_login);
		textviewMemberCardInstruction = (TextView) findViewById(R.id.member_card_instructions);
		textviewMemberCardInstructionWithoutImage = (TextView) findViewById(R.id.member_card_instructions_without_user_image);
		imageviewMemberCardUser = (ImageView) findViewById(R.id.member_card_user_image);
		textviewmemberCardUserName = (TextView) findViewById(R.id.member_card_user_name);
		textviewmemberCardUserNameWithoutImage = (TextView) findViewById(R.id.member_card_user_name_without_user_image);
		textviewMemberCarduserCardName = (TextView) findViewById(R.id.member_card_user_card_name);
		textviewMemberCarduserCardNameWithoutImage = (TextView) findViewById(R.id.member_card_user_card_name_without_user_image);
		buttonviewMemberCardDone = (Button) findViewById(R.id.member_card_done_button);
		buttonviewMemberCardDoneWithoutImage = (Button) findViewById(R.id.member_card_done_button_without_user_image);
		imageViewMemberCardImage = (ImageView) findViewById(R.id.member_card_barcode_view);
		imageViewMemberCardImageWithoutImage = (ImageView) findViewById(R.id.member_card_barcode_view_without_user_image);
		frameLayoutUserImage = (FrameLayout) findViewById(R.id.member_card_photo_layout);
		textviewMemberCardUploadPhoto = (TextView) findViewById(R.id.member_card_upload_photo);

		imageviewMembercardCamera = (ImageView) findViewById(R.id.member_card_camera_image);
		//The camera button is hidden.
		imageviewMembercardCamera.setVisibility(View.GONE);

		imageviewMemberCardLockIcon = (ImageView) findViewById(R.id.member_card_lock_icon);
		imageviewMemberCardLockIconWithoutUserImage = (ImageView) findViewById(R.id.member_card_lock_icon_without_user_image);
		membercardDisplayLayoutWithoutUserImage = (LinearLayout) findViewById(R.id.member_card_display_layout_without_user_image);
		memberCardDisplayLayoutWithUserImage = (LinearLayout) findViewById(R.id.member_card_display_layout_with_user_image);
		
		view.findViewById(R.id.main_layoutview).setBackgroundColor(mainBackgroundColor);
		imageviewMemberCardLockIcon.setColorFilter(appTextColor);
		imageviewMemberCardLockIconWithoutUserImage.setColorFilter(appTextColor);
		imageviewMemberCardBarcode.setColorFilter(appTextColor);

		textviewMemberCardLoginInstruction.setTextColor(appTextColor);
		frameLayoutUserImage.setBackgroundColor(appTextColor);
		textviewMemberCardUploadPhoto.setTextColor(appTextColor);
		textviewMemberCardUploadPhoto.setVisibility(View.GONE);

		imageviewMemberCardUser.setBackgroundColor(mainBackgroundColor);
		textviewMemberCardLoginAccount.setTextColor(appTextColor);
		String content = getResources().getString(R.string.bar_code_login_account);
		// Replaces the literal "{%1s}" token by plain string replacement, not by format
		// substitution.
		content = content.replace("{%1s}", selectedGym != null ? selectedGym.getShortName() : "");
		textviewMemberCardLoginAccount.setText(content);

		imageviewMembercardCamera.setColorFilter(mainBrandColor);

		textviewMemberCardLogin.setTextColor(mainBrandColor);
		textviewMemberCardLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears any selected event before opening the login screen; the result comes back
				// through INTENT_LOGIN, which re-runs the login check.
				gymManager.setSelectedEvent(null);
				Intent intent = new Intent(LoginEnabledBarcodeActivity.this, MindbodyBaseActivity.class);
				intent.putExtra("isSettings", true);
				startActivityForResult(intent, INTENT_LOGIN);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}});

		buttonviewMemberCardDone.setBackgroundColor(mainBrandColor);
		buttonviewMemberCardDoneWithoutImage.setBackgroundColor(mainBrandColor);
		textviewMemberCardInstruction.setTextColor(appTextColor);
		textviewMemberCardInstructionWithoutImage.setTextColor(appTextColor);
		textviewmemberCardUserName.setTextColor(appTextColor);
		textviewmemberCardUserNameWithoutImage.setTextColor(appTextColor);
		textviewMemberCarduserCardName.setTextColor(appTextColor);
		textviewMemberCarduserCardNameWithoutImage.setTextColor(appTextColor);
		buttonviewMemberCardDone.setTextColor(appTextColor);
		buttonviewMemberCardDoneWithoutImage.setTextColor(appTextColor);

		Utilities.setColorToDrawables(textviewMemberCarduserCardName, appTextColor);
		Utilities.setColorToDrawables(textviewMemberCarduserCardNameWithoutImage, appTextColor);

		// All three content areas start hidden so that only the loading overlay shows until
		// checkAndDisplayLoginOrMemberCardView chooses one.
		layoutMemberCardLogin.setVisibility(View.GONE);
		membercardDisplayLayoutWithoutUserImage.setVisibility(View.GONE);
		memberCardDisplayLayoutWithUserImage.setVisibility(View.GONE);

		buttonviewMemberCardDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both Done buttons open HomeActivity and finish this screen, so pressing back
				// from home does not return here.
				startActivity(new Intent(LoginEnabledBarcodeActivity.this,HomeActivity.class));
				finish();
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			}
		});

		buttonviewMemberCardDoneWithoutImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginEnabledBarcodeActivity.this,HomeActivity.class));
				finish();
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);

			}
		});

		imageviewMembercardCamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//Open only if app has permission to access Camera services.
				if (PermissionsUtil.checkPermission(LoginEnabledBarcodeActivity.this, Manifest.permission.CAMERA, PermissionsUtil.MY_PERMISSIONS_REQUEST_CAMERA)) {
					Intent pickImageIntent = ImagePicker.getPickImageIntent(LoginEnabledBarcodeActivity.this);
					startActivityForResult(pickImageIntent, INTENT_CAMERA_AND_GALLERY);
				}
			}
		});
		// Must come last because the check shows or hides views assigned above.
		checkAndDisplayLoginOrMemberCardView();
	}

	/**
	 * This method check the login state of user and if user is logged in calls API to 
	 * get user info else displays login page.
	 */
	private void checkAndDisplayLoginOrMemberCardView(){
		//Get User authentication information.
		isUserLoggedInAlready = selectedGym != null && !Preferences.getAuthToken(this,selectedGym.getGymResultId()).equals("");
		//If user is logged In then retrieve user information from API.
		if(isUserLoggedInAlready){
			retrieveMemberProfileInfoFromAPI();
		}
		else{
			//User is not logged in. Show/hide ui field.
			frameLayoutProgressLoading.setVisibility(View.GONE);
			// Logged out: the login prompt replaces the overlay, and no profile request is made.
			layoutMemberCardLogin.setVisibility(View.VISIBLE);
			membercardDisplayLayoutWithoutUserImage.setVisibility(View.GONE);
			memberCardDisplayLayoutWithUserImage.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes are checked independently; a null bitmap, for example from a
		// cancelled pick, is ignored by setUserProfileImageToView.
		if (requestCode == INTENT_CAMERA_AND_GALLERY) {
			// try not to carry the bitmap to multiple activities/screen, this may trigger out of memory error
			// if the size of photo is more than allowed.
			Bitmap retBmp = ImagePicker.getImageFromResult(this, resultCode, data);
			setUserProfileImageToView(retBmp);
		}
		if(requestCode == INTENT_LOGIN){
			//Check user is logged in or not and populate the screen.
			checkAndDisplayLoginOrMemberCardView();
		}
	}

	/**
	 * Saves the bitmap under the current gymResultID so onResume can restore it, then shows it and
	 * hides the upload label with INVISIBLE, which keeps its space in the layout.
	 */
	private void setUserProfileImageToView(Bitmap retBmp) {
		if (retBmp != null) {
			Preferences.saveCurrentUserImage(this, gymResultID, retBmp);
			imageviewMemberCardUser.setImageBitmap(retBmp);
			textviewMemberCardUploadPhoto.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		//If camera permission is granted then open camera app for capture image.
		if (PermissionsUtil.isPermissionGranted(requestCode, PermissionsUtil.MY_PERMISSIONS_REQUEST_CAMERA, grantResults, this,Manifest.permission.CAMERA)) {
			Intent pickImageIntent = ImagePicker.getPickImageIntent(LoginEnabledBarcodeActivity.this);
			startActivityForResult(pickImageIntent, INTENT_CAMERA_AND_GALLERY);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		gymResultID = Preferences.getSelectedGymIDFromPreference(this);
		// A stored ID of "0" is treated as no saved selection, so the selected gym's result ID is
		// used instead.
		if (gymResultID.equals("0") && GymManager.getInstance(this).getSelectedGym() != null) {
			gymResultID = GymManager.getInstance(this).getSelectedGym().getGymResultId();
		}
		// Restores the photo saved for this gym on every resume; a null result leaves the image
		// view unchanged.
		setUserProfileImageToView(Preferences.getCurrentUserImage(this, gymResultID));

		//Implement online check
		NetworkUtil.showAlertIfOffline(findViewById(R.id.main_layoutview), this,
				-1, -1);
	}

	/**
	 * This method retrieves member profile information from Mind body API.
	 */
	private void retrieveMemberProfileInfoFromAPI(){
		frameLayoutProgressLoading.setVisibility(View.VISIBLE);
		// A new service is made on each call, and any observers are cleared before the handler is
		// added, so a single MemberProfileInfoHandler receives the result of the request started
		// next.
		MemberProfileInfoService memberProfileInfoService = new MemberProfileInfoService(this);
		if (memberProfileInfoService.countObservers() > 0) {
			memberProfileInfoService.deleteObservers();
		}
		memberProfileInfoService.addObserver(new MemberProfileInfoHandler());
		memberProfileInfoService.getMemberProfileDetails();
	}

	/**
	 * This method process user profile information retrieved from Mind body API and displays user information and barcode
	 * on screen.
	 * @param object - JSON string object holding user profile information storing in key value fair.
	 */
	private void processMemberProfileInfo(Object object){
		try {
			// The payload is parsed from its string form; malformed JSON jumps to the catch block,
			// but the finally block still hides the loading overlay.
			JSONObject jsonObject = new JSONObject(object.toString());
			String clientId = "";
			if(jsonObject.has("client_id")){
				clientId = jsonObject.getString("client_id");
			}
			String userName = "";
			if(jsonObject.has("first_name")){
				userName = jsonObject.getString("first_name");
			}
			String photo = "";
			if(jsonObject.has("photo")){
				photo = jsonObject.getString("photo");
			}
			String customFields= "";
			if(jsonObject.has("custom_fields")){
				// custom_fields is read as text and parsed again as an object. For example,
				// {"custom_fields":{"membership_number":"12345"}} yields "12345", while a literal
				// "null" value leaves the number empty.
				customFields = jsonObject.getString("custom_fields");
			}
			String membershipNumber = "";
			if(customFields !=null && !customFields.equals("")){
				JSONObject customFieldJSON = new JSONObject(customFields);
				if (customFieldJSON.has("membership_number") && customFieldJSON.getString("membership_number") !=null && !customFieldJSON.getString("membership_number").equalsIgnoreCase("null" ) ) {
					membershipNumber  = customFieldJSON.getString("membership_number");
				}
			}
			String photoURL = "";
			// The photo object is handled the same way; any non-empty photo_url selects the layout
			// with the user image.
			if(photo !=null && !photo.equals("")){
				JSONObject photoJSON = new JSONObject(photo);
				if(photoJSON.has("photo_url") && photoJSON.getString("photo_url") !=null){
					photoURL = photoJSON.getString("photo_url");
				}
			}
			if(photoURL !=null && !photoURL.equals("")){
				//User image is available. Display screen which has user image.
				isUserImageAvailable = true;
				membercardDisplayLayoutWithoutUserImage.setVisibility(View.GONE);
				memberCardDisplayLayoutWithUserImage.setVisibility(View.VISIBLE);
				frameLayoutUserImage.setVisibility(View.VISIBLE);
				// Glide loads the URL asynchronously into the user image view, showing the
				// placeholder until it arrives. Both option sets apply centre-crop, and the second
				// adds the rounded-corner transformation.
				RequestBuilder<Drawable> builder = Glide.
						with(this).
						load(photoURL);
				RequestOptions requestOptions = new RequestOptions()
						.centerCrop()
						.placeholder(Utilities.getDrawable(this, R.drawable.generic_placeholder_image_one_width));
				builder.
						apply(requestOptions).
						apply(RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCornersTransformation(this, 5, 2)))).
						into(imageviewMemberCardUser);
			}
			else{
				//User image is not available. Display screen which does not have user image.
				isUserImageAvailable = false;
				membercardDisplayLayoutWithoutUserImage.setVisibility(View.VISIBLE);
				memberCardDisplayLayoutWithUserImage.setVisibility(View.GONE);
			}
			// A non-empty first name is substituted into the card-title string; an empty name is
			// shown as empty text.
			if(userName !=null && !userName.equals("")){
				String content = getResources().getString(R.string.bar_code_users_card);
				content = content.replace("{%1s}", userName);
				userName = content;
			}
			textviewmemberCardUserName.setText(userName);
			textviewmemberCardUserNameWithoutImage.setText(userName);

			textviewMemberCarduserCardName.setText(membershipNumber);
			textviewMemberCarduserCardNameWithoutImage.setText(membershipNumber);

			// Get barcode width according to screen size
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			// For example, a 1080-pixel-wide screen gives a 980 × 300 barcode.
			BARCODE_WIDTH = displaymetrics.widthPixels - 100;
			// The symbology comes from the gym configuration's barcode type, passed as a string to
			// BarcodeUtil.
			BarcodeFormat barcodeFormat = BarcodeUtil.getBarcodeFormat(gymConfig.getBarcode_type().toString());

			// Without a membership number, no barcode is drawn and the placeholder message is
			// shown instead.
			if(membershipNumber !=null && !membershipNumber.equals("")){
				placeholderLayout.setVisibility(View.GONE);
				try {
					Bitmap barcodeBitmap = BarcodeUtil.encodeAsBitmap(membershipNumber, barcodeFormat, BARCODE_WIDTH, BARCODE_HEIGHT);
					if (barcodeBitmap != null) {
						// The barcode goes only into the image view of the layout chosen above,
						// matching isUserImageAvailable.
						if(isUserImageAvailable){
							imageViewMemberCardImage.setImageBitmap(barcodeBitmap);
						}
						else{
							imageViewMemberCardImageWithoutImage.setImageBitmap(barcodeBitmap);
						}
						// increase the brightness of screen so that barcode scanner can easily read from user mobile.
						Utilities.setScreenBrightnessTo(1.0f, this);
					}
				} catch (Exception e) {
					// Any encoding failure is logged and the card stays visible without a barcode.
					Crashlytics.log(Log.ERROR, "WriterException MultipleBarcodeActivity createBarcodeFromBarcodeIds", e.getMessage());
				}
			}
			else{
				placeholderLayout.setVisibility(View.VISIBLE);
			}
			// The login prompt is hidden once a profile has been parsed, including the case after
			// returning from the login screen.
			layoutMemberCardLogin.setVisibility(View.GONE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		finally {
			frameLayoutProgressLoading.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// decrease brightness of the screen to normal brightness
		Utilities.setScreenBrightnessTo(-1.0f, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if it still points to this instance, so a newer
		// instance's reference survives.
		if (LoginEnabledBarcodeActivity.context == this) {
			LoginEnabledBarcodeActivity.context = null;
		}
	}

	
	/**
	 * Handler to handle data retrieved from API.
	 *
	 */
	class MemberProfileInfoHandler implements Observer {
		@Override
		public void update(Observable obj, Object data) {
			// data is object code received
			if (data != null) {
				processMemberProfileInfo(data);
			}
		}
	}

	
	@Override
	public void refreshScreen() {

	}

	@Override
	protected boolean shouldGoHomeOnBackPress() {
		// Back always returns to home rather than to the previous screen.
		return true;
	}
}
