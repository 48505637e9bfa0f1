/*
 * Decides which child screen to stack into this fragment's frame when it is first created, and
 * gives subclasses shared helpers that render an event's details, booking button, explanation text
 * and favorite icons. The entry flags passed to the constructors are saved in onSaveInstanceState
 * and read back in onCreateView. checkUserAlreadylogin then uses them to add a class-details,
 * login or bookings fragment to R.id.mindbody_frame. The rendering helpers read shared fields:
 * selectedEvent, gymConfig and the theme colors that init fills, plus view references that a
 * subclass must bind before calling them. Later screens are added on top the same way, each
 * recorded on the back stack under its own tag.
 */
package com.syterel.com.android.migym.reservationflow.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.Utility.customutils.RoundedCornersTransformation;
import com.syterel.com.android.migym.Utility.datetimeutils.CalenderEvents;
import com.syterel.com.android.migym.Utility.datetimeutils.DateTimeUtil;
import com.syterel.com.android.migym.Utility.fileutils.FileUtil;
import com.syterel.com.android.migym.Utility.misc.ScheduleUtil;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.networkutils.CheckConnectivity;
import com.syterel.com.android.migym.Utility.networkutils.NetworkUtil;
import com.syterel.com.android.migym.View.Views.BaseSherlockActivity;
import com.syterel.com.android.migym.View.Views.SchedulesActivity;
import com.syterel.com.android.migym.View.Views.WebviewDialogFragment;
import com.syterel.com.android.migym.controller.ScheduleController;
import com.syterel.com.android.migym.data.datamodels.Event;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.ezfacilityreservationflow.view.EZFacilityMindBodyClassDetailsFragment;
import com.syterel.com.android.migym.ezfacilityreservationflow.view.EZFacilityMindbodyLoginFragment;
import com.syterel.com.android.migym.ezfacilityreservationflow.view.EZFacilityMyBookingsFragment;
import com.syterel.com.android.migym.favorites.view.activities.FavoritesEventListActivity;
import com.syterel.com.android.migym.reservationflow.info.MindbodyBookingDetails;
import com.syterel.com.android.migym.socialmedia.SocializeImplementation;
import com.syterel.com.migym.memberme.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * Most fields are protected so that subclasses can bind the views from their own layouts and reuse
 * the rendering and navigation helpers below.
 */
public class MindbodyParentFragment extends Fragment{



	/**
	 * These view references stay null until a subclass assigns them. Each setup method below
	 * dereferences the ones it touches, so they must be bound before that method is called.
	 */
	protected ImageView classNameFavoriteIcon;
	protected ImageView instructorNameFavoriteIcon;
	protected Event selectedEvent;
	protected View currentPageView;
	protected ImageView reserveButtonIcon;
	protected String bookingType;
	protected Gym selectedGym;
	protected int appTextColor;
	protected TextView textViewClassName;
	protected TextView textViewInstructorName;
	protected TextView textViewClassDetails;
	protected TextView textViewEventDate;
	protected TextView textViewSpotsRemaining;
	protected TextView textViewResourceName;
	protected TextView textViewClassFullWaitList;
	protected Button addToCalendarButton;
	protected LinearLayout reserveBtnLayout;
	protected TextView reserveBtnText;
	protected TextView informationTextView;
	protected Button goBack;
	protected TextView bookingExplanationText;
	protected TextView textViewInstructorBioName;
	protected TextView textViewInstructorBioDescription;
	protected ImageView imageviewInstructor;
	protected ImageView imageViewPaidClassIndicator;
	/**
	 * Assigned only in setupClassDetailsTitle, from the hosting activity's support action bar.
	 */
	ActionBar actionBar;
	/**
	 * Stays -1 until init copies the configured icon tint. It is used as a color filter for the
	 * paid-class and favorite icons.
	 */
	protected int iconTintColor = -1;

	/**
	 * All entry flags keep their false defaults, so routing depends only on the booking type, the
	 * selected event and the stored auth token.
	 */
	public MindbodyParentFragment(){
		// empty constructor
	}
	/**
	 * Entry flags describing how the user reached this screen. They choose the first child
	 * fragment, are passed on to it, and survive recreation through the saved-state bundle.
	 */
	private boolean isFromFavoritesListPage = false;
	private boolean isFromReservationListPage = false;
	private boolean isFromSettingsPage = false;
	private boolean isBookitButtonClicked = false;
	private boolean isAutoRecoveryFailed;

	/**
	 * Sets only the reservation-list flag; the other flags stay false.
	 */
	public MindbodyParentFragment(boolean isFromReservationListPage){
		this.isFromReservationListPage = isFromReservationListPage;
	}

	/**
	 * Stores every entry flag so that checkUserAlreadylogin and gotoLoginView can pass them on to
	 * the child fragment they create.
	 */
	public MindbodyParentFragment(boolean isFromReservationListPage, boolean isFromSettingsPage, boolean isBookitButtonClicked, boolean isFromFavoritesListPage,boolean isAutoRecoveryFailed){
		this.isFromReservationListPage = isFromReservationListPage;
		this.isFromSettingsPage = isFromSettingsPage;
		this.isBookitButtonClicked = isBookitButtonClicked;
		this.isFromFavoritesListPage = isFromFavoritesListPage;
		this.isAutoRecoveryFailed = isAutoRecoveryFailed;
	}

	protected TextView classDescriptionTitle;
	protected int buttonTextColor;
	protected String eventNameText = "";
	protected String eventTitle = "";
	protected GymManager gymManager;
	protected Button moreInfoButton;
	/**
	 * Waitlist action keys kept as instance fields; no code in this class reads them.
	 */
	protected String ADD_TO_WAITLIST = "add_to_waitlist";
	protected String REMOVE_FROM_WAITLIST = "remove_from_waitlist";
	protected String GET_WAITLIST_PACKAGES = "get_waitlist_packages";
	/**
	 * Tags that the show* methods store on reserveBtnText, so a click handler can tell which
	 * action the single reserve button currently performs. For example, TAG_LOGIN is stored when
	 * the user must sign in first, and TAG_REMOVE_FROM_WAITLIST when already waitlisted.
	 */
	protected static final int TAG_BOOK = 0;
	protected static final int TAG_CANCEL_BOOKING = 1;
	protected static final int TAG_ADD_TO_WAITLIST = 2;
	protected static final int TAG_LOGIN = 3;
	protected static final int TAG_NO_CLICKABLE_ACTION = 4;
	protected static final int TAG_REMOVE_FROM_WAITLIST = 5;
	protected static final int TAG_DONE = 6; 
	/**
	 * Tags on the favorite icons marking filled (110) or unfilled (111) state. They sit outside
	 * the 0 to 6 range of the button tags.
	 */
	protected static final int TAG_CURRENT_STATE_SELECTED = 110;
	protected static final int TAG_CURRENT_STATE_UNSELECTED = 111;
	protected GymConfig gymConfig;
	protected TextView tvTabToCall;
	protected RelativeLayout topLayout;
	private TextView shareButton;

	/**
	 * Fills the shared state that the rendering helpers read: manager, config, selected gym and
	 * event, theme colors and booking type. Subclasses must call it before any setup method,
	 * because those methods dereference gymConfig and selectedEvent.
	 */
	protected void init(){
		gymManager = GymManager.getInstance(getActivity());
		gymConfig = GymConfig.getInstance();
		selectedGym = gymManager.getSelectedGym();
		selectedEvent = gymManager.getSelectedEvent();
		appTextColor = gymConfig.getTheme_text_color();
		iconTintColor = gymConfig.getIconTintColor();
		buttonTextColor = Utilities.getTitleTextColor();
		bookingType = gymConfig.getBooking_type();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment instance is kept across configuration changes, so its fields, including the
		// entry flags, outlive activity recreation.
		setRetainInstance(true);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Restoring first means the routing below uses the saved flags rather than the constructor
		// defaults after the process is recreated.
		onRestoreInstanceState(savedInstanceState);
		inflater.inflate(R.layout.activity_mindbody_parent_activity, container,false);
		// Routing happens on every view creation, and each call adds a new child fragment to the
		// frame and to the back stack.
		checkUserAlreadylogin();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void onRestoreInstanceState(Bundle savedInstanceState) {
		// The bundle is null on first creation, so the constructor values stay in place.
		if (savedInstanceState != null) {
			selectedEvent = (Event) savedInstanceState.getSerializable("selected_event");
			// Each read passes the current value as the default, so a missing key leaves the
			// constructor's value unchanged.
			isBookitButtonClicked = savedInstanceState.getBoolean("isBookitButtonClicked",isBookitButtonClicked);
			isFromReservationListPage = savedInstanceState.getBoolean("isFromReservationListPage",isFromReservationListPage);
			isFromSettingsPage = savedInstanceState.getBoolean("isFromSettingsPage",isFromSettingsPage);
			isFromFavoritesListPage = savedInstanceState.getBoolean("isFromFavoritesListPage",isFromFavoritesListPage);
			isAutoRecoveryFailed = savedInstanceState.getBoolean("isAutoRecoveryFailed",isAutoRecoveryFailed);
			bookingType = savedInstanceState.getString("bookingType", bookingType);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The event is stored as a Serializable, so it comes back as a separate copy rather than
		// the instance held by GymManager.
		outState.putSerializable("selected_event", selectedEvent);
		outState.putBoolean("isBookitButtonClicked", isBookitButtonClicked);
		outState.putBoolean("isFromReservationListPage", isFromReservationListPage);
		outState.putBoolean("isFromSettingsPage", isFromSettingsPage);
		outState.putBoolean("isFromFavoritesListPage", isFromFavoritesListPage);
		outState.putBoolean("isAutoRecoveryFailed", isAutoRecoveryFailed);
		outState.putString("bookingType", bookingType);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Chooses the first child screen. A Mindbody booking type with a selected event opens class
	 * details, unless the user came from settings. A visit from settings, or from the reservation
	 * list with an empty stored token, opens login. Otherwise the reservation list or the
	 * EZFacility class-details screen opens, depending on the entry flag.
	 */
	private void checkUserAlreadylogin(){
		gymConfig = GymConfig.getInstance();
		gymManager = GymManager.getInstance(getActivity());
		bookingType = gymConfig.getBooking_type();
		// Booking type is matched case-insensitively. A null booking type, or no selected event,
		// falls through to the branches below.
		if(!isFromSettingsPage && bookingType != null && (bookingType.equalsIgnoreCase("Mindbody")) && (gymManager.getSelectedEvent() != null)){
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			MindBodyClassDetailsFragment fragment = new MindBodyClassDetailsFragment(isBookitButtonClicked, isFromReservationListPage, isFromSettingsPage, isFromFavoritesListPage);
			transaction.add(R.id.mindbody_frame, fragment, "MindBodyClassDetailsFragment");
			transaction.addToBackStack("MindBodyClassDetailsFragment").commit();
		} else if(isFromSettingsPage || (Preferences.getAuthToken(getActivity(), GymManager.getInstance(getActivity()).getSelectedGym().getGymResultId()).equals("") && isFromReservationListPage)){
			gotoLoginView();
		} else {
			if(isFromReservationListPage){
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				EZFacilityMyBookingsFragment fragment = new EZFacilityMyBookingsFragment();
				transaction.add(R.id.mindbody_frame, fragment, "ReservationList");
				transaction.addToBackStack("ReservationList").commit();
			}else{
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				EZFacilityMindBodyClassDetailsFragment fragment = new EZFacilityMindBodyClassDetailsFragment(isBookitButtonClicked,isFromReservationListPage, isFromSettingsPage, isFromFavoritesListPage);
				transaction.add(R.id.mindbody_frame, fragment, "MindBodyClassDetailsFragment");
				transaction.addToBackStack("MindBodyClassDetailsFragment").commit();
			}
		}
	}

	/**
	 * The login screen matches the booking type. The Mindbody login slides in from the bottom; the
	 * other login slides in from the top and receives all entry flags.
	 */
	private void gotoLoginView(){
		if (gymConfig.getBooking_type().equalsIgnoreCase("Mindbody")) {
			MindbodyLoginFragment fragment = new MindbodyLoginFragment(isFromSettingsPage, isAutoRecoveryFailed);
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
			transaction.add(R.id.mindbody_frame, fragment, "MindbodyLoginFragment");
			transaction.addToBackStack("MindbodyLoginFragment").commit();
		}else{
			EZFacilityMindbodyLoginFragment fragment = new EZFacilityMindbodyLoginFragment(null,"",isFromReservationListPage,isFromSettingsPage,isBookitButtonClicked,isFromFavoritesListPage,isAutoRecoveryFailed);
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
			transaction.add(R.id.mindbody_frame, fragment, "MindbodyLoginFragment");
			transaction.addToBackStack("MindbodyLoginFragment").commit();
		}
	}


	@SuppressWarnings("unchecked")
	private Map<String, String> getHashMapFRomFile(){
		Map<String, String> map = (Map<String, String>)FileUtil.getMap(getActivity());
		return map;
	}

	/**
	 * Closes a child screen pushed by this fragment. A null fragment is ignored. The login screen
	 * slides out downward and every other screen slides to the right.
	 */
	public void onCancelButtonPressed(Fragment fragment) {
		if (fragment != null) {
			FragmentManager manager = this.getFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			// Sliding animations on cancel
			if(fragment instanceof MindbodyLoginFragment){
				transaction.setCustomAnimations(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
			}else{
				transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
			}
			// Removing the fragment and then popping the back stack also discards the back-stack
			// entry that was recorded when the fragment was added.
			transaction.remove(fragment).commit();
			manager.popBackStack();
		}
	}

	/**
	 * DialogUtils.createOkAlert takes the message first, so the arguments go in the reverse of
	 * this method's order.
	 */
	protected void createAlert(String alertTitle, String alertMsg){
		DialogUtils dialogUtils = new DialogUtils(getActivity());
		dialogUtils.createOkAlert(alertMsg,alertTitle);
	}

	/**
	 * Pushes the purchase-message screen over the current one with a left slide.
	 */
	protected void goToPurchaseMessageView(String fullMsgText){
		MindbodyPurchaseMessageFragment mindBodyFragment = new MindbodyPurchaseMessageFragment(fullMsgText);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
		transaction.add(R.id.mindbody_frame, mindBodyFragment, "MindbodyPurchaseMessageFragment");
		// commitAllowingStateLoss lets this run after the state has been saved, for example when a
		// result arrives while the activity is paused. The transaction may then be lost if the
		// activity is recreated.
		transaction.addToBackStack("MindbodyPurchaseMessageFragment").commitAllowingStateLoss();
	}

	/**
	 * The favorites flag comes from the parameter, which shadows the field, while the
	 * reservation-list flag is always taken from this fragment's field.
	 */
	protected void goToSuccessView(String header, String body,String footer, boolean isFromFavoritesListPage, boolean isWaitListEvent) {
		MindbodyPurchaseCompleteFragment mindbodyPurchaseCompleteFragment = new MindbodyPurchaseCompleteFragment(header, body, footer, this.isFromReservationListPage, isFromFavoritesListPage, isWaitListEvent);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
		transaction.add(R.id.mindbody_frame, mindbodyPurchaseCompleteFragment, "MindbodyPurchaseCompleteFragment");
		transaction.addToBackStack("MindbodyPurchaseCompleteFragment").commitAllowingStateLoss();
	}

	/**
	 * Returns to the list the user came from, either favorites or the schedule, as a new activity.
	 */
	protected void toScheduleScreen(){
		if(isFromFavoritesListPage){
			startActivity(new Intent(getActivity(), FavoritesEventListActivity.class));
		}else{
			startActivity(new Intent(getActivity(), SchedulesActivity.class));
		}
		// Finishing the host means a back press from the list will not return to this booking
		// flow.
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	/**
	 * Opens a URL in an in-app web dialog. It does nothing more when offline or when the URL is
	 * null or empty, and shows an error alert when the URL is not a valid web address.
	 */
	protected void goToWebsite(String url,Event event,Gym gym) {
		if (!CheckConnectivity.internetOn(getActivity()))
			return;
		else {
			if (!TextUtils.isEmpty(url)) {
				if(!url.startsWith("http://") && !url.startsWith("https://"))
					url = "http://" + url;
				if(Patterns.WEB_URL.matcher(url).matches()){
					FragmentManager fm = getChildFragmentManager();
					// The dialog is hosted by the child fragment manager, so it belongs to this
					// fragment rather than to the activity.
					DialogFragment webviewDialogFragment = WebviewDialogFragment.newInstance(getActivity());
					Bundle args = new Bundle();
					args.putString("url", url);
					args.putString("gymName",gym.getName());
					args.putSerializable("event", event);
					webviewDialogFragment.setArguments(args);
					webviewDialogFragment.show(fm, "dialog");					
				}else{
					DialogUtils dialogUtils = new DialogUtils(getActivity());
					String message = getActivity().getResources().getString(R.string.problem_occured_with_reservation_url);
					dialogUtils.createOkAlert(message,"");
				}
			}
		}
	}

	/**
	 * Paid classes (price above 0) go through a confirmation alert first; free classes are added
	 * to the calendar at once.
	 */
	protected void addToCalendar() {
		if (selectedEvent.getPrice()>0) {
			showPaidClassAlert(selectedEvent);
		}else{
			addEventToCalendarNow(selectedEvent);
		}
	}


	/**
	 * Shows a paid-class notice whose only button, OK, goes on to add the event to the calendar.
	 * The dialog cannot be dismissed any other way.
	 */
	private void showPaidClassAlert(final Event event) {
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setTitle(this.getActivity().getResources().getString(R.string.paid_class_alert_title));
		alertDialog.setMessage(this.getActivity().getResources().getString(R.string.paid_class_alert_message));
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, this.getActivity().getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
						addEventToCalendarNow(event);
					}
				});
		// With no cancel path, the calendar add runs only after OK.
		alertDialog.setCancelable(false);
		DialogUtils.setCustomFontToAlertDialog(alertDialog, getActivity());
		// The dialog is not shown when the host activity is gone or finishing, which avoids a
		// window leak on a closing activity.
		if(getActivity() != null && !getActivity().isFinishing())
			alertDialog.show();
		// Consuming the back and search keys keeps the dialog open until OK is pressed. The
		// listener still applies because it is attached to the same dialog instance after show.
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				if(event.getKeyCode()==KeyEvent.KEYCODE_SEARCH){
					return true;
				}
				if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Adds the event through CalenderEvents, then reports the class name to the calendarFlurryData
	 * hook.
	 */
	private void addEventToCalendarNow(Event event){
		new CalenderEvents(getActivity()).addToCalender(event);
		calendarFlurryData(event.getClassName());
	}

	/**
	 * Empty here; subclasses can override it to react to a calendar add.
	 */
	protected void calendarFlurryData(String eventTitle){
	}

	/**
	 * Builds a share message by filling the {1} to {5} placeholders of a format string (class,
	 * date, time, location, website) from the selected event and gym, then hands it to the social
	 * share view.
	 */
	protected void shareEvent(Gym selectedLocation, SocializeImplementation socializeImplementation) {
		String url = selectedGym.getWebsiteUrl();
		String location = selectedGym.getName();
		String message = getString(R.string.dialog_class_details_share_format);
		// Events from the reservation list use formatted date and time helpers. Schedule events
		// combine the weekday with a header date and use the raw start time.
		if(selectedEvent.isReservationList()){
			message = message.replace("{1}", selectedEvent.getClassName());
			String date = com.syterel.com.android.migym.Utility.datetimeutils.DateTimeUtil.getDate(selectedEvent.getStartDate());
			// A space is added after every comma in the formatted date, so the date does not read
			// as run-together fields in the message.
			date = date.replace(",", ", ");
			message = message.replace("{2}", date);
			date = com.syterel.com.android.migym.Utility.datetimeutils.DateTimeUtil.getTime(selectedEvent.getStartTime(),getActivity());
			message = message.replace("{3}", date);
			message = message.replace("{4}", location);
			message = message.replace("{5}", url);
		}else{
			String date = com.syterel.com.android.migym.Utility.datetimeutils.DateTimeUtil.getHederStartDate(selectedEvent.getStartDate(),getActivity());
			message = message.replace("{1}", selectedEvent.getClassName());
			message = message.replace("{2}", selectedEvent.getDayOfWeek() + ", " + date);
			message = message.replace("{3}", selectedEvent.getStartTime());
			message = message.replace("{4}", location);
			message = message.replace("{5}", url);
		}
		socializeImplementation.creatingSocializeAlertView(message);
	}

	/**
	 * Replaces the action bar with a two-title custom view. The first title is hidden, the gym
	 * name is centered in the second, and a back arrow and a share button are added, both tinted
	 * with the title color.
	 */
	public void setupClassDetailsTitle() {
		actionBar = ((BaseSherlockActivity) getActivity()).getSupportActionBar();
		actionBar.setCustomView(R.layout.actionbar_two_titles);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		View view = actionBar.getCustomView();
		// The custom view's parent Toolbar has its padding and content insets cleared, so the
		// custom layout spans the full bar width.
		Toolbar parent =(Toolbar) view.getParent();
		parent.setPadding(0,0,0, 0);
		parent.setContentInsetsAbsolute(0,0);
		TextView title = (TextView) view.findViewById(R.id.action_bar_title1);
		title.setVisibility(View.GONE);
		TextView title2 = (TextView) view.findViewById(R.id.action_bar_title2);
		title2.setGravity(Gravity.CENTER);
		title2.setText(selectedGym.getName());
		title2.setTextColor(Utilities.getTitleTextColor());
		ImageView drawerImage = (ImageView) view.findViewById(R.id.actionbar_drawer_image);
		drawerImage.setImageResource(R.drawable.generic_arrow_back);
		drawerImage.setColorFilter(Utilities.getTitleTextColor(), PorterDuff.Mode.SRC_ATOP);
		drawerImage.setVisibility(View.VISIBLE);
		drawerImage.setOnClickListener(new View.OnClickListener() {
			// Forwards a back-key press to the host with a null KeyEvent, so the arrow acts like
			// the hardware back key. This requires the host to be a MindbodyBaseActivity.
			public void onClick(View v) {
				((MindbodyBaseActivity)getActivity()).onKeyDown(KeyEvent.KEYCODE_BACK, null);
			}
		});
		// The share button reuses the tvAddBarcode view from the custom layout. Its reference is
		// kept so the show* methods can hide it for past, cancelled, full and unbookable classes.
		shareButton = (TextView) view.findViewById(R.id.tvAddBarcode);
		shareButton.setBackground(Utilities.getDrawable(getActivity(), R.drawable.generic_share_icon));
		shareButton.getBackground().setColorFilter(Utilities.getTitleTextColor(), PorterDuff.Mode.SRC_ATOP);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shareButtonClicked();
			}
		});
	}

	/**
	 * Empty here; subclasses override it to handle taps on the share icon.
	 */
	protected void shareButtonClicked(){

	}

	/**
	 * Delegates to the host, which must be a BaseSherlockActivity.
	 */
	protected void setCenterAlignedPageTitle(String title) {

		((BaseSherlockActivity)getActivity()).setCenterAlignedTitle(title);
	}

	/**
	 * Shows the tagged info alert and, through NetworkUtil, an offline alert on the same view when
	 * there is no connection.
	 */
	protected void showInfoAlertMessage(View view,String message,String alertTag) {
		((BaseSherlockActivity)getActivity()).showInfoAlertMessage(view, message, alertTag);
		NetworkUtil.showAlertIfOffline(view, ((BaseSherlockActivity)getActivity()), -1, -1);
	}

	/**
	 * Opens the URL in whichever app handles ACTION_VIEW, outside this app.
	 */
	protected void openDefaultBrowser(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		getActivity().startActivity(intent);
	}

	/**
	 * Returns false only when a known time window has closed for the current status. Booking is
	 * closed for BOOKABLE or AVAILABLE events before their start or after their end, and
	 * cancellation is closed for BOOKED or scheduled events after its deadline. A time of 0 means
	 * unknown and skips that check. Example: with a bookable start of 1000, a current time of 500
	 * and status BOOKABLE, the result is false. With the start at 0, the same call returns true.
	 */
	protected boolean isEventAvailableForBookingOrCancelling(long currentTime, long bookableStartTime, long bookableEndTime, long cancellableEndTime, String bookingStatus){
		if(bookableStartTime != 0 && bookableStartTime > currentTime && 
				(bookingStatus.equals("BOOKABLE") || bookingStatus.equalsIgnoreCase("AVAILABLE"))){
			return false;
		}
		// BOOKABLE is matched case-sensitively, while AVAILABLE and scheduled are matched ignoring
		// case.
		if(bookableEndTime != 0 && currentTime > bookableEndTime && 
				(bookingStatus.equals("BOOKABLE") || bookingStatus.equalsIgnoreCase("AVAILABLE"))){
			return false;
		}
		// A booked event with no cancellation deadline (0) is always reported as still
		// cancellable.
		if(cancellableEndTime != 0 && currentTime > cancellableEndTime && 
				(bookingStatus.equals("BOOKED") || bookingStatus.equalsIgnoreCase("scheduled"))){
			return false;
		}
		return true;
	}

	/**
	 * The user counts as logged in when the stored auth token for the event's gym is not empty.
	 */
	protected boolean isUserLoggedIn(){
		return !(Preferences.getAuthToken(getActivity(), selectedEvent.getGymResultId()).equals(""));
	}

	/**
	 * Fills the description and instructor bio. The bio appears only when the event has one and
	 * the config enables it. Otherwise the bio name, description and picture are all hidden.
	 */
	protected void setupClassDetailsView(MindbodyBookingDetails details){
		// setting up class details texts
		setupHTMLBasedText(textViewClassDetails, details.description);
		// setup the instructor bio data layout
		if(details.isInstructorBioExist && gymConfig.isShowInstructorBio()){
			textViewInstructorBioName.setText(details.instructorName);
			textViewInstructorBioName.setMovementMethod(new ScrollingMovementMethod());
			setupHTMLBasedText(textViewInstructorBioDescription, details.instructorDescription);

			// An empty picture URL hides the image instead of showing the placeholder.
			if(!details.instructorPictureURL.equals("")){
				loadImageUsingGlide(details.instructorPictureURL, imageviewInstructor, details.instructorDescription);
			}else{
				imageviewInstructor.setVisibility(View.GONE);
			}
		}else {
			textViewInstructorBioName.setVisibility(View.GONE);
			textViewInstructorBioDescription.setVisibility(View.GONE);
			imageviewInstructor.setVisibility(View.GONE);
		}
	}

	/**
	 * Renders HTML with its anchors kept and plain URLs, emails and phone numbers made clickable.
	 * Null or empty input clears the view.
	 */
	private void setupHTMLBasedText(TextView textView, String htmlDetails){
		if (htmlDetails != null && !htmlDetails.equals("")) {
			Spanned sp = Html.fromHtml(htmlDetails); 
			URLSpan[] currentSpans = sp.getSpans(0, sp.length(), URLSpan.class); 
			SpannableString spannableString = new SpannableString(sp);  
			// Linkify.addLinks removes the URLSpans already on the spannable, so the anchors
			// parsed from the HTML are collected beforehand and added back afterwards.
			Linkify.addLinks(spannableString, Linkify.ALL);
			// Each anchor is added back at the same start and end it had in the parsed HTML.
			for (URLSpan span : currentSpans) { 
				int end = sp.getSpanEnd(span);
				int start = sp.getSpanStart(span);
				spannableString.setSpan(span, start, end, 0);
			}
			textView.setText(spannableString);			
			// LinkMovementMethod makes the spans respond to taps. Without it, links are drawn but
			// cannot be opened.
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		}else{
			textView.setText("");
		}
	}

	/**
	 * Loads the image with Glide tied to this fragment's lifecycle, scaled into a 200 by 200 box
	 * with fitCenter and rounded corners. The placeholder shows while the image loads.
	 */
	private void loadImageUsingGlide(String imageUrl, ImageView imgView, String placeHolderString) {

		RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(imageUrl); 

		RequestOptions requestOptions = new RequestOptions().override(200, 200).fitCenter().placeholder(Utilities.getDrawable(getActivity(),R.drawable.generic_placeholder_image_one_width)); 

		requestBuilder.apply(requestOptions).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(getActivity(), 5, 2))).into(imgView);
	}

	/**
	 * Fills the class header: name, instructor, paid-class icon, resource label, date line and
	 * spots remaining. Each part is hidden when its data is empty.
	 */
	protected void setupClassHeadingView(String className,String dateAndTime, String resourceName,Event event,String availableSlotText, MindbodyBookingDetails details){
		// drop the first character of the class name if the event is updated
		if(ScheduleController.isEventUpdated(className)){
			className = className.substring(1);
		}
		textViewClassName.setText(className);
		if(TextUtils.isEmpty(details.instructor)){
			textViewInstructorName.setVisibility(View.GONE);
			instructorNameFavoriteIcon.setVisibility(View.GONE);
		}else{
			textViewInstructorName.setVisibility(View.VISIBLE);
			textViewInstructorName.setText(details.instructor);
			instructorNameFavoriteIcon.setVisibility(View.VISIBLE);
		}
		if (event.getPrice()>0) {
			imageViewPaidClassIndicator.setVisibility(View.VISIBLE);
			imageViewPaidClassIndicator.setColorFilter(iconTintColor);
		}else{
			imageViewPaidClassIndicator.setVisibility(View.GONE);
		}

		// The resource label is also hidden when it equals the instructor name, which avoids
		// showing the same name twice. INVISIBLE keeps its space in the layout.
		if(TextUtils.isEmpty(details.resource_name) || details.resource_name.equals(details.instructor)){
			textViewResourceName.setVisibility(View.INVISIBLE);
		}else{
			textViewResourceName.setVisibility(View.VISIBLE);
			textViewResourceName.setText(getActivity().getResources().getString(R.string.class_details_resource_label) + " " + details.resource_name);
		}
		//setting up timeDetails text
		String date = dateAndTime;
		// Example: a dateAndTime of "Mon 9:00" with resource "Room A" is shown as "Mon 9:00 (Room
		// A)".
		if(resourceName != null && !resourceName.equals(""))
			date += " (" + resourceName + ")";
		textViewEventDate.setText(date);
		//setting up the spots remaining text
		if(ScheduleController.ShouldDisplaySlots(gymConfig) && !availableSlotText.equals("")){
			// Spots are shown only when the config allows slot display and the text is not empty.
			textViewSpotsRemaining.setVisibility(View.VISIBLE);
			textViewSpotsRemaining.setText(availableSlotText);
		}else{
			textViewSpotsRemaining.setVisibility(View.GONE);
		}
	}

	/**
	 * Marks the class and instructor icons as filled when they appear in the saved favorites
	 * lists, tinted with iconTintColor.
	 */
	protected void setupFavoritesIconInClassHeadingView(Event event,MindbodyBookingDetails details, int iconTintColor) {
		ArrayList<String> favoriteEvents = new ArrayList<String>();
		ArrayList<String> favoriteInstructors = new ArrayList<String>();
		if(Preferences.doesMyScheduleSettingsExist(getActivity())){
			Map<String, String[]> scheduleSettingsMap = Preferences.getMyScheduleObjects(getActivity());
			if(scheduleSettingsMap != null){
				if(scheduleSettingsMap.containsKey("events"))
					favoriteEvents = new ArrayList<String>(Arrays.asList(scheduleSettingsMap.get("events")));
				if(scheduleSettingsMap.containsKey("instructors"))
					favoriteInstructors = new ArrayList<String>(Arrays.asList(scheduleSettingsMap.get("instructors")));
			}
		}
		// The favorites key for a class is its category name, plus a newline and the subcategory
		// when one exists. It must match the key that updateFavoriteListInPreference stores.
		String evenName = event.getCategoryName();
		if(event.getSubcategoryName() != null && !(event.getSubcategoryName().equals(""))){
			evenName += "\n"+event.getSubcategoryName();
		}
		//set class name fav icon 
		if(favoriteEvents.size() > 0 && favoriteEvents.contains(evenName)){
			// Only the filled state is set here. An icon that is not a favorite keeps whatever
			// image and tag it already had.
			classNameFavoriteIcon.setImageResource(R.drawable.favorite_star_filled);
			classNameFavoriteIcon.setTag(TAG_CURRENT_STATE_SELECTED);
			classNameFavoriteIcon.setColorFilter(iconTintColor);
		}

		// set instructor fav icon
		if(favoriteInstructors.size() > 0 && favoriteInstructors.contains(details.instructor)){
			instructorNameFavoriteIcon.setImageResource(R.drawable.favorite_star_filled);
			instructorNameFavoriteIcon.setTag(TAG_CURRENT_STATE_SELECTED);
			instructorNameFavoriteIcon.setColorFilter(iconTintColor);
		}
	}

	/**
	 * The calendar button starts hidden and is shown only for future events whose status or config
	 * allows it. A waitlisted event gets its own button label.
	 */
	protected void setupAddToCalendarButton(MindbodyBookingDetails details, Event event) {
		addToCalendarButton.setVisibility(View.GONE);
		// If future event display add to calendar button
		if (DateTimeUtil.isFutureDate(details.getStartingDate(details.startDate))) {
			String bookingStatus = details.booking_status;
			// Because && binds tighter than ||, the bookable check applies only to BOOKED.
			// Scheduled, WAITLISTED and UNBOOKABLE statuses, or a config with location login
			// disabled, show the button regardless.
			if(ScheduleUtil.isEventBookable(gymConfig, event) && bookingStatus.equals("BOOKED") || bookingStatus.equalsIgnoreCase("scheduled")
					||bookingStatus.equals("WAITLISTED") || bookingStatus.equals("UNBOOKABLE") || !gymConfig.isLocationFeatureLoginEnabled()){
				addToCalendarButton.setVisibility(View.VISIBLE);
				if (bookingStatus.equals("WAITLISTED")) {
					addToCalendarButton.setText(getResources().getString(R.string.add_waitlist_class_to_calendar));
				}
			}
		}
	}

	/**
	 * The More Info button is hidden when the link is null, empty or only whitespace.
	 */
	protected void setupMoreInfoButton(Event event) {
		String moreInfoLink = event.getMore_Info();
		if(moreInfoLink == null || (moreInfoLink != null && TextUtils.isEmpty(moreInfoLink.trim()))){
			moreInfoButton.setVisibility(View.GONE);
		}else{
			moreInfoButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Chooses one explanation line for the event's booking state, or leaves it hidden when no case
	 * matches.
	 */
	protected void setupBookableExplanationTextView(Event event) {
		bookingExplanationText.setVisibility(View.GONE);		
		long currentTime = System.currentTimeMillis();
		// Each date that is missing or cannot be parsed stays 0, which later checks read as "no
		// limit".
		long bookableEndTime = 0;
		if((Event.getDateFromDateString(event.getBookableEndDate()) != null) && (!event.getBookableEndDate().equals("")))
			bookableEndTime = Event.getDateFromDateString(event.getBookableEndDate()).getTime();
		long bookableStartTime = 0;
		if((Event.getDateFromDateString(event.getBookableStartDate()) != null) && (!event.getBookableStartDate().equals("")))
			bookableStartTime = Event.getDateFromDateString(event.getBookableStartDate()).getTime();
		long cancellableEndTime = 0;
		if((Event.getDateFromDateString(event.getCancellableEndDate()) != null) && (!event.getCancellableEndDate().equals("")))
			cancellableEndTime = Event.getDateFromDateString(event.getCancellableEndDate()).getTime();
		// Cases are tested in order and the first match wins. A reserve-class link comes first,
		// then the UNBOOKABLE cases (period ended, class full, no slots at all, unbookable within
		// the period), then waitlist availability, then open booking or cancellation. Example:
		// UNBOOKABLE with 10 total slots and 0 available shows the class-full text.
		String bookingStatus = event.getEventBookingStatus();

		// setup For class likely to be booked
		if(ScheduleUtil.isEventBookable(gymConfig, event)){
			// event has a reserve class link
			if(!TextUtils.isEmpty(event.getReserve_Class())){
				// A reserve-class link takes precedence over the event's booking status.
				bookingExplanationText.setVisibility(View.VISIBLE);
				bookingExplanationText.setText(getActivity().getResources().getString(R.string.explanation_booking_may_be_available));
			}
			else if(bookingStatus.equals("UNBOOKABLE") && bookableEndTime != 0 && currentTime > bookableEndTime){ // Unbookable
				bookingExplanationText.setVisibility(View.VISIBLE);
				bookingExplanationText.setText(getActivity().getResources().getString(R.string.explanation_booking_no_longer_available));
			} else if(bookingStatus.equals("UNBOOKABLE") && event.getSlotsTotal() > 0 && event.getSlotsAvailable() == 0){ // class full
				bookingExplanationText.setVisibility(View.VISIBLE);
				bookingExplanationText.setText(getActivity().getResources().getString(R.string.explanation_class_full));
			}else if(bookingStatus.equals("UNBOOKABLE") && event.getSlotsTotal() == 0 && event.getSlotsAvailable() == 0){
				bookingExplanationText.setVisibility(View.VISIBLE);
				bookingExplanationText.setText(getActivity().getResources().getString(R.string.explanation_booking_unavailable));
			} else if(bookingStatus.equals("WAITLIST_AVAILABLE") && event.getSlotsTotal() > 0 && event.getSlotsAvailable() == 0){ // class full
				bookingExplanationText.setVisibility(View.VISIBLE);
				bookingExplanationText.setText(getActivity().getResources().getString(R.string.explanation_waitlist_available));
			} else if(bookingStatus.equals("UNBOOKABLE") && bookableStartTime != 0 && bookableStartTime < currentTime && bookableEndTime != 0 && currentTime < bookableEndTime){ // unbookable within the booking period
				bookingExplanationText.setVisibility(View.VISIBLE);
				bookingExplanationText.setText(getActivity().getResources().getString(R.string.explanation_booking_unavailable));
			} else if(isEventAvailableForBookingOrCancelling(currentTime, bookableStartTime, bookableEndTime, cancellableEndTime, bookingStatus)){// if booking available or cancellation available
				bookingExplanationText.setVisibility(View.VISIBLE);
				if(bookingStatus.equals("BOOKED") || bookingStatus.equalsIgnoreCase("scheduled")){ // cancellation available
					bookingExplanationText.setText(getActivity().getResources().getString(R.string.explanation_booked_cancellation_available));
				}else{ // booking available
					bookingExplanationText.setText(getActivity().getResources().getString(R.string.explanation_booking_available));
				}
			}
		}else{ // class is not available for booking
			bookingExplanationText.setVisibility(View.VISIBLE);
			bookingExplanationText.setText(getActivity().getResources().getString(R.string.explanation_booking_unavailable));
		}
	}


	/**
	 * Resets the button area to a visible info line, then shows exactly one state view for the
	 * event. Past events skip the checks and get the past-event view.
	 */
	protected void setupButtonViews(MindbodyBookingDetails details) {
		reserveBtnLayout.setVisibility(View.GONE);
		informationTextView.setVisibility(View.VISIBLE);
		textViewClassFullWaitList.setVisibility(View.GONE);
		if (DateTimeUtil.isFutureDate(details.getStartingDate(details.startDate))) {
			int currentCapacity;
			// currentCapacity holds the available slots as a string. Empty or null counts as 0,
			// and a non-numeric value makes parseInt throw NumberFormatException.
			if (details.currentCapacity != null && !details.currentCapacity.equals("")) {
				currentCapacity = Integer.parseInt(details.currentCapacity);
			} else {
				currentCapacity = 0;
			}

			boolean isEventBookable = ScheduleUtil.isEventBookable(gymConfig, selectedEvent);
			long currentTime = System.currentTimeMillis();
			long bookableEndTime = 0;
			if((Event.getDateFromDateString(details.bookable_end_date) != null) && (!details.bookable_end_date.equals("")))
				bookableEndTime = Event.getDateFromDateString(details.bookable_end_date).getTime();
			long cancellableEndTime = 0;
			if((Event.getDateFromDateString(details.cancellable_end_date) != null) && (!details.cancellable_end_date.equals("")))
				cancellableEndTime = Event.getDateFromDateString(details.cancellable_end_date).getTime();
			long bookableStartTime = 0;
			if((Event.getDateFromDateString(details.bookable_start_date) != null) && (!details.bookable_start_date.equals("")))
				bookableStartTime = Event.getDateFromDateString(details.bookable_start_date).getTime();

			boolean isUserLoggedin = isUserLoggedIn();
			// The waitlist decision is delegated to ScheduleController with the available slots,
			// the booking window and the bookable flag.
			boolean isWaitListAvailable = ScheduleController.isEventWaitListAvailable(currentCapacity, bookableStartTime, bookableEndTime, isEventBookable, details.booking_status);
			String bookingStatus = details.booking_status;
			// Branches are checked in priority order: cancelled, waitlist, closed window, already
			// booked, logged-out bookable, unbookable, full, and otherwise a plain reserve button.
			// Example: a logged-out user on a bookable event with 0 slots gets the login or
			// booking view, not the class-full view, because that branch comes first.
			if (isEventCanceled(details)) {  // event has been cancelled
				showCancelledEventView();
			} else if(isUserLoggedin && isWaitListAvailable){ // User logged in and has the waitlist booking feature
				showWaitListView(details, reserveBtnLayout, reserveBtnText, addToCalendarButton, informationTextView, currentPageView, reserveButtonIcon);
			} else if(isUserLoggedin && !isEventAvailableForBookingOrCancelling(currentTime, bookableStartTime, bookableEndTime, cancellableEndTime, bookingStatus)){ // when booking and cancellation is unavailable
				showBookingUnavailableOrCancellationUnavailableView(bookableStartTime, bookableEndTime, currentTime, cancellableEndTime, bookingStatus);
			} else if((isUserLoggedin && details.booking_status.equals("BOOKED")) || (details.booking_status.equalsIgnoreCase("scheduled"))){//If class already booked
				showCancelBookingButtonOrAlreadyBookedView();
			} else if(!isUserLoggedin && isEventBookable){ // User not logged in and eventBookable
				showBookingButtonOrLoginButtonView();
			}else if(details.booking_status.equals("UNBOOKABLE")){ // Unbookable
				showUnbookableEventView(isUserLoggedin);
			}else if(currentCapacity == 0){ // class full
				showBookingButtonOrClassFullView();
			}else { // no reservation after user login 
				showBookingButtonView();
			}
		} else { 
			showPastEventsView();
		}
	}

	/**
	 * In the member-assist mode, reservations stay open even when no slots remain.
	 */
	private void showBookingButtonOrClassFullView() {
		if(isMemberAssist()){
			showBookingButtonView();
		}else{
			showClassFullView();
		}		
	}

	/**
	 * With a reserve-class link, booking happens through that link without logging in, so the
	 * reserve button is shown instead of a login prompt.
	 */
	private void showBookingButtonOrLoginButtonView() {
		if(!TextUtils.isEmpty(selectedEvent.getReserve_Class())){
			showBookingButtonView();
		}else{
			showLoginButtonView();
		}
	}

	/**
	 * Picks a booking-closed or cancellation-closed message using the same window rules as
	 * isEventAvailableForBookingOrCancelling. When neither rule matches, the info line is cleared.
	 */
	private void showBookingUnavailableOrCancellationUnavailableView(long bookableStartTime, long bookableEndTime, long currentTime, long cancellableEndTime, String bookingStatus) {
		String message = "";
		if(((bookableStartTime != 0 && bookableStartTime > currentTime) || (bookableEndTime != 0 && currentTime > bookableEndTime))
				&& (bookingStatus.equals("BOOKABLE") || bookingStatus.equalsIgnoreCase("AVAILABLE"))){
			message = getActivity().getResources().getString(R.string.bookings_no_longer_available);
		}else if(cancellableEndTime != 0 && currentTime > cancellableEndTime
				&& (bookingStatus.equals("BOOKED") || bookingStatus.equalsIgnoreCase("scheduled"))){
			message = getActivity().getResources().getString(R.string.cancellation_no_longer_available);				
		}
		informationTextView.setText(message);		
	}

	/**
	 * For past events, the info line stays only when booking is enabled or a reserve link exists.
	 * Sharing is hidden either way.
	 */
	private void showPastEventsView(){
		if(gymConfig.isLocationFeatureBookingEnabled() || !TextUtils.isEmpty(selectedEvent.getReserve_Class())){
			informationTextView.setVisibility(View.VISIBLE);
		}else{
			informationTextView.setVisibility(View.GONE);
		}
		shareButton.setVisibility(View.GONE);
	}

	private void showAlreadyBookedView(){
		String alreadyBookedText = getActivity().getResources().getString(R.string.mindbody_already_booked);
		informationTextView.setText(alreadyBookedText);
		informationTextView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Compares two fixed constants ignoring case, so the result is the same for every event.
	 */
	protected boolean isMemberAssist() {
		return GymConstants.EZFacility.equalsIgnoreCase("MyVolo");
	}


	/**
	 * Hides the reserve button and sharing. The info line is also hidden for logged-out users,
	 * while logged-in users keep the info text already there.
	 */
	private void showUnbookableEventView(boolean isUserLoggedin){
		reserveBtnLayout.setVisibility(View.GONE);
		shareButton.setVisibility(View.GONE);
		if(!isUserLoggedin){
			informationTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Strips the cancellation prefix from eventNameText and replaces the info line with the
	 * cancelled-class notice.
	 */
	private void showCancelledEventView(){
		eventNameText = eventNameText.replace("*Canceled-","");
		shareButton.setVisibility(View.GONE);
		String noticeText = getActivity().getResources().getString(R.string.class_has_been_cancelled);
		informationTextView.setText(noticeText);
	}

	/**
	 * Shows the contact-for-waitlist text with a class-full label and hides sharing.
	 */
	private void showClassFullView(){
		String contantForWaitList = getActivity().getResources().getString(R.string.contact_for_waitlist);
		informationTextView.setText(contantForWaitList);
		textViewClassFullWaitList.setVisibility(View.VISIBLE);
		textViewClassFullWaitList.setText(getResources().getString(R.string.class_full));
		shareButton.setVisibility(View.GONE);
	}

	/**
	 * Fallback for when booking or login is disabled: shows the waitlist info text.
	 */
	private void showInfoView(){

		String contantForWaitList = getActivity().getResources().getString(R.string.waitlist);
		informationTextView.setText(contantForWaitList);
		informationTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * Offers a log-in-to-book button, tagged TAG_LOGIN, when location login is enabled; otherwise
	 * shows the info text.
	 */
	private void showLoginButtonView(){
		if(gymConfig.isLocationFeatureLoginEnabled()){
			informationTextView.setVisibility(View.GONE);
			reserveBtnLayout.setVisibility(View.VISIBLE);
			reserveBtnText.setText(getResources().getString(R.string.log_in_to_book));
			reserveBtnText.setTag(TAG_LOGIN);
		}else{
			showInfoView();
		}
	}

	/**
	 * Shows the reserve button, tagged TAG_BOOK, when booking is enabled or a reserve link exists;
	 * otherwise shows the info text.
	 */
	private void showBookingButtonView(){
		if(gymConfig.isLocationFeatureBookingEnabled() || !TextUtils.isEmpty(selectedEvent.getReserve_Class())){
			reserveBtnLayout.setVisibility(View.VISIBLE);
			informationTextView.setVisibility(View.GONE);
			reserveBtnText.setText(getResources().getString(R.string.reserve));
			reserveBtnText.setTag(TAG_BOOK);
		}else{
			showInfoView();
		}
	}

	/**
	 * A cancel button, tagged TAG_CANCEL_BOOKING, appears only when the event is cancellable and
	 * cancellation is enabled for the location. Otherwise the already-booked text is shown.
	 */
	private void showCancelBookingButtonOrAlreadyBookedView(){
		if(selectedEvent.isCancellable() && gymConfig.isLocationFeatureCancellationEnabled()){
			reserveBtnLayout.setVisibility(View.VISIBLE);
			informationTextView.setVisibility(View.GONE);
			reserveBtnText.setText(getResources().getString(R.string.cancel_booking));
			reserveBtnText.setTag(TAG_CANCEL_BOOKING);
		}else {
			showAlreadyBookedView();
		}
	}

	private boolean isWaitListAvailable(MindbodyBookingDetails details) {

		return (details.booking_status.equals("WAITLIST_AVAILABLE") || details.booking_status.equals("WAITLISTED"));
	}

	/**
	 * Cancellation is detected from the class name through ScheduleController.
	 */
	private boolean isEventCanceled(MindbodyBookingDetails details){
		return ScheduleController.isEventCanceled(details.className);
	}
	
	/**
	 * With waitlists enabled, sets up the reserve button as remove-from-waitlist (already
	 * WAITLISTED) or add-to-waitlist (WAITLIST_AVAILABLE), each with an alert and a status label.
	 * With waitlists disabled, the class-full view is shown instead.
	 */
	private void showWaitListView(MindbodyBookingDetails details, LinearLayout reserveButtonLayout, TextView reserveButtonText, Button addToCalendarButton, TextView informationTextView, View currentPageView, ImageView reserveButtonIcon){
		if(gymConfig.isLocationFeatureWaitlistEnabled()){
			if (details.booking_status.equals("WAITLISTED")) {
				showInfoAlertMessage(currentPageView, getResources().getString(R.string.alert_text_on_waitlist), "alert_on_the_waitlist");
				reserveButtonIcon.setImageResource(R.drawable.schedules_remove_from_waitlist);
				reserveButtonText.setText(getResources().getString(R.string.remove_from_waitlist));
				reserveButtonText.setTag(TAG_REMOVE_FROM_WAITLIST);
				textViewClassFullWaitList.setVisibility(View.VISIBLE);
				textViewClassFullWaitList.setText(getResources().getString(R.string.on_wait_list));
			} else if (details.booking_status.equals("WAITLIST_AVAILABLE")) {
				showInfoAlertMessage(currentPageView, getResources().getString(R.string.alert_text_add_to_waitlist), "alert_add_to_waitlist");
				reserveButtonIcon.setImageResource(R.drawable.schedules_add_to_waitlist);
				reserveButtonText.setText(getResources().getString(R.string.add_to_waitlist));
				reserveButtonText.setTag(TAG_ADD_TO_WAITLIST);
				textViewClassFullWaitList.setVisibility(View.VISIBLE);
				textViewClassFullWaitList.setText(getResources().getString(R.string.class_full));
			}
			// For any other status, the button keeps its previous icon, text and tag, but is still
			// made visible.
			informationTextView.setVisibility(View.GONE);
			reserveButtonLayout.setVisibility(View.VISIBLE);
			reserveButtonIcon.setVisibility(View.VISIBLE);
			// The icon drawable is tinted in place with the theme text color.
			reserveButtonIcon.getDrawable().setColorFilter(appTextColor, PorterDuff.Mode.SRC_ATOP);
		}else {
			showClassFullView();
		}
	}

	/**
	 * Stores selectedEvent in the shared booked-or-cancelled map under the id of GymManager's
	 * selected event, then sets status and slots on the stored object. Since that object is
	 * selectedEvent itself, this fragment's event changes too.
	 */
	protected void updateEventStatus(String status,int slotsAvailable){
		String key = gymManager.getSelectedEvent().getCmsEventId();
		GymConstants.bookedOrCancelledClassList.put(key, selectedEvent);
		GymConstants.bookedOrCancelledClassList.get(key).setEventBookingStatus(status);
		GymConstants.bookedOrCancelledClassList.get(key).setSlotsAvailable(slotsAvailable);
	}

	/**
	 * Copies the selected event into a booking-details object that the setup methods read. Numeric
	 * slot counts become strings, so the parsing in setupButtonViews applies.
	 */
	protected MindbodyBookingDetails getSelectedEventDetails(){
		MindbodyBookingDetails details = new MindbodyBookingDetails();
		details.maxCapacity = String.valueOf(selectedEvent.getSlotsTotal());
		// currentCapacity holds the available slots, not the number of attendees.
		details.currentCapacity = String.valueOf(selectedEvent.getSlotsAvailable());
		details.startDate = selectedEvent.getStartDateInDb();
		details.endDate = selectedEvent.getEndDateInDb();
		details.bookable = selectedEvent.isBookable();
		details.isBooked = selectedEvent.isBooked();
		details.className = selectedEvent.getClassName();
		details.description = selectedEvent.getClassDescription();
		details.instructor = selectedEvent.getInstructorName();
		details.booking_status = selectedEvent.getEventBookingStatus();
		details.resource_name = selectedEvent.getResourceName();
		details.bookable_end_date = selectedEvent.getBookableEndDateInDb();
		details.bookable_start_date = selectedEvent.getBookableStartDate();
		details.cancellable_end_date = selectedEvent.getCancellableEndDate();
		details.price = selectedEvent.getPrice();
		// Instructor fields are copied only when a bio exists; otherwise they keep the object's
		// defaults. setupClassDetailsView reads them only when isInstructorBioExist is true.
		if(selectedEvent.isInstructorBioExist()){
			details.instructorName = selectedEvent.getInstructorName();
			details.instructorDescription = selectedEvent.getInstructorDescription();
			details.instructorPhone = selectedEvent.getInstructorPhone();
			details.instructorPictureURL = selectedEvent.getInstructorPictureURL();
			details.isInstructorBioExist = true;
		}else{
			details.isInstructorBioExist = false;
		}
		return details;
	}

	/**
	 * Saves the favorite, then fills and tints the matching icon and shows a toast. When both
	 * flags are set, only the class icon is updated.
	 */
	protected void onFavoriteSelectedEvent(Event event,boolean selectedClass,boolean selectedInstructor) {
		updateFavoriteListInPreference(event,selectedClass,selectedInstructor,true);
		String msgString = "added to Favorites";
		Integer tag = TAG_CURRENT_STATE_SELECTED;
		if(selectedClass){
			classNameFavoriteIcon.setImageResource(R.drawable.favorite_star_filled);
			classNameFavoriteIcon.setTag(tag);
			msgString = event.getClassName() + " " + getActivity().getResources().getString(R.string.myschedule_class) + " added to Favorites";
			classNameFavoriteIcon.setColorFilter(iconTintColor);
		}else if (selectedInstructor) {
			instructorNameFavoriteIcon.setImageResource(R.drawable.favorite_star_filled);
			instructorNameFavoriteIcon.setTag(tag);
			msgString = event.getInstructorName() + " " + getActivity().getResources().getString(R.string.myschedule_instructor) + " added to Favorites";
			instructorNameFavoriteIcon.setColorFilter(iconTintColor);
		}
		showToastMessage(msgString);
	}

	private void showToastMessage(String text){
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Removes the favorite, resets the matching icon to the unfilled image tinted with the text
	 * color, and shows a toast. The class flag wins when both are set.
	 */
	protected void onFavoriteUnselectedEvent(Event event,boolean selectedClass,boolean selectedInstructor) {
		updateFavoriteListInPreference(event,selectedClass,selectedInstructor,false);
		String msgString = "removed from Favorites";
		Integer tag = TAG_CURRENT_STATE_UNSELECTED;
		if(selectedClass){
			classNameFavoriteIcon.setImageResource(R.drawable.favorite_star_unfilled_depressed);
			classNameFavoriteIcon.setTag(tag);
			msgString = event.getClassName() + " " + getActivity().getResources().getString(R.string.myschedule_class) + " removed from Favorites";
			classNameFavoriteIcon.setColorFilter(appTextColor);
		}else if (selectedInstructor) {
			instructorNameFavoriteIcon.setImageResource(R.drawable.favorite_star_unfilled_depressed);
			instructorNameFavoriteIcon.setTag(tag);
			msgString = event.getInstructorName() + " " + getActivity().getResources().getString(R.string.myschedule_instructor) + " removed from Favorites";
			instructorNameFavoriteIcon.setColorFilter(appTextColor);
		}
		showToastMessage(msgString);
	}

	/**
	 * Reads the saved location, instructor and event lists, applies one add or remove, and writes
	 * all three lists back together.
	 */
	private void updateFavoriteListInPreference(Event event,boolean selectedClass,boolean selectedInstructor,boolean isSelected){
		ArrayList<String> locationObjects = new ArrayList<String>();
		ArrayList<String> instructorObjects = new ArrayList<String>();
		ArrayList<String> eventObjects = new ArrayList<String>();
		if(Preferences.doesMyScheduleSettingsExist(getActivity())){
			Map<String, String[]> scheduleSettingsMap = Preferences.getMyScheduleObjects(getActivity());
			if(scheduleSettingsMap != null){
				// The location_ids entry is read without a containsKey check, unlike the events
				// and instructors entries.
				locationObjects.addAll(Arrays.asList(scheduleSettingsMap.get("location_ids")));
				if(scheduleSettingsMap.containsKey("events"))
					eventObjects = new ArrayList<String>(Arrays.asList(scheduleSettingsMap.get("events")));
				if(scheduleSettingsMap.containsKey("instructors"))
					instructorObjects = new ArrayList<String>(Arrays.asList(scheduleSettingsMap.get("instructors")));
			}
		}
		String eventName = event.getCategoryName();
		if(event.getSubcategoryName() != null && !(event.getSubcategoryName().equals(""))){
			eventName += "\n"+ event.getSubcategoryName();
		}
		// Adding also records the event's gym id. Each value is added only when absent, so
		// repeated taps never create duplicates.
		if (isSelected) {
			if (!locationObjects.contains(event.getGymResultId())) {
				locationObjects.add(event.getGymResultId());
			}
			if(selectedClass && !eventObjects.contains(eventName)){
				eventObjects.add(eventName);
			}
			if (selectedInstructor && !instructorObjects.contains(event.getInstructorName())) {
				instructorObjects.add(event.getInstructorName());
			}
		}else{
			// Removal drops the first matching entry and leaves the gym id in the locations list.
			if(selectedClass){ // remove from favorites
				eventObjects.remove(eventName);				
			}
			if(selectedInstructor){ // remove from favorites
				instructorObjects.remove(event.getInstructorName());
			}
		}
		// All three lists are written back together, including the ones this call did not change.
		Preferences.setMyScheduleObjects(getActivity(), locationObjects, instructorObjects, eventObjects, false);
	}
}
