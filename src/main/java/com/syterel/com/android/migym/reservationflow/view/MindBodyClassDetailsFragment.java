/*
 * Shows the details of one scheduled class and runs its reservation actions: booking, cancelling,
 * joining or leaving a waitlist, favoriting, sharing and adding to the calendar. The class is the
 * selected event held by GymManager. On resume the fragment either requests fresh booking status
 * or falls back to stored details, and initializeViews then fills the screen and stores the class
 * status in the reserve button's tag. A reserve tap dispatches on that tag to one service call.
 * Each service reports back through an Observer, and the static GymConstants.key records which
 * request is outstanding so the handlers know how to read the result.
 */
package com.syterel.com.android.migym.reservationflow.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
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
import com.syterel.com.android.migym.Utility.customutils.ClickableTextView;
import com.syterel.com.android.migym.Utility.datetimeutils.DateTimeUtil;
import com.syterel.com.android.migym.Utility.flurryutils.FlurryMetricsController;
import com.syterel.com.android.migym.Utility.misc.ScheduleUtil;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.networkutils.CheckConnectivity;
import com.syterel.com.android.migym.Utility.networkutils.NetworkUtil;
import com.syterel.com.android.migym.View.Views.BaseSherlockActivity;
import com.syterel.com.android.migym.View.Views.SchedulesActivity;
import com.syterel.com.android.migym.data.datamodels.Event;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.ezfacilityreservationflow.info.CancelDetails;
import com.syterel.com.android.migym.ezfacilityreservationflow.service.EZFacilityMindbodyCancelClassService;
import com.syterel.com.android.migym.ezfacilityreservationflow.view.EZFacilityMindBodyPackageDetails;
import com.syterel.com.android.migym.ezfacilityreservationflow.view.EZFacilityMindbodyLoginFragment;
import com.syterel.com.android.migym.favorites.view.activities.FavoritesEventListActivity;
import com.syterel.com.android.migym.reservationflow.info.MindbodyBookClass;
import com.syterel.com.android.migym.reservationflow.info.MindbodyBookingDetails;
import com.syterel.com.android.migym.reservationflow.info.MindbodyReservationList;
import com.syterel.com.android.migym.reservationflow.info.WaitListDetails;
import com.syterel.com.android.migym.reservationflow.service.AddToWaitListService;
import com.syterel.com.android.migym.reservationflow.service.MindbodyBookClassService;
import com.syterel.com.android.migym.reservationflow.service.MindbodyBookingDetailsService;
import com.syterel.com.android.migym.reservationflow.service.RemoveFromWaitListService;
import com.syterel.com.android.migym.reservationflow.service.WaitListPackagesService;
import com.syterel.com.android.migym.socialmedia.SocializeImplementation;
import com.syterel.com.migym.memberme.R;

import java.util.Observable;
import java.util.Observer;

public class MindBodyClassDetailsFragment extends MindbodyParentFragment {

    /**
     * Navigation flags given at construction. backScheduleScreen uses them to pick the screen to
     * return to, and they are forwarded to the login and waitlist package fragments so those
     * screens can return the same way.
     */
    private boolean isFromFavoritesListPage = false, isFromSettingsPage = false, isBookitButtonClicked = false;
	private boolean isFromReservationPage = false;

    private Gym gym;
    private Activity mContext;
    /**
     * Parsed from the booking details in initializeViews, with null or empty text counted as 0.
     * They are reused when a waitlist or cancel result updates the event status without reparsing.
     */
    private int currentCapacity, maxCapacity;

    private SocializeImplementation socializeAlert;
    private MinbodyDescriptionHandler descriptionHandler;
    private WaitListHandler waitListHandler;


    /**
     * Title of the alert shown when a cancel request returns a status other than SUCCESS.
     */
    String ERROR = "Whoops!";

    /**
     * Holds the last booking details delivered to MinbodyDescriptionHandler under the BOOK_DETAILS
     * key, including error responses.
     */
    private MindbodyBookingDetails mindbodyBookingDetails;

    /**
     * Display texts built in initializeViews and passed on to the login, EZFacility login and
     * waitlist package screens. They stay empty until initializeViews has run once.
     */
    private String eventDateText = "", spotsRemaining = "";

	/**
	 * Set to true only after a waitlist add or remove succeeds, and nothing in this class sets it
	 * back to false. From then on, every initializeViews call on this instance ends by turning the
	 * reserve button into a Done button.
	 */
	private boolean IS_WAITLIST_COMPLETED;

    //---- Observer constant values ---/
    private static String BOOK_DETAILS= "bookDetails";
    /**
     * These values are written into the shared GymConstants.key before a request starts.
     * MinbodyDescriptionHandler compares the key against them to decide which result type it is
     * receiving.
     */
    private static String BOOK_CLASS = "bookClass";
    private static String CANCEL_CLASS = "cancelClass";


    /**
     * Only the flags are set here. The event is read from GymManager in onCreate, so a selected
     * event must already be stored there.
     */
    public MindBodyClassDetailsFragment(boolean isBookitButtonClicked, boolean isFromReservationPage, boolean isFromSettingsPage, boolean isFromFavoritesListPage){
        this.isBookitButtonClicked = isBookitButtonClicked;
        this.isFromReservationPage = isFromReservationPage;
        this.isFromSettingsPage = isFromSettingsPage;
        this.isFromFavoritesListPage = isFromFavoritesListPage;
    }

	/**
	 * Copies the reservation's identifiers, title, times, description, location and booking fields
	 * into a new Event. It stores that Event as GymManager's selected event, which is where
	 * onCreate reads it back. The UTC start time is used for the start time, the start date and
	 * the stored start date.
	 */
	public MindBodyClassDetailsFragment(MindbodyReservationList reservation, boolean isFromReservationPage){

		this.isFromReservationPage = isFromReservationPage;

		gymManager = GymManager.getInstance(mContext);
		Event event = new Event();

		//Better would be to pass startDate in "yyyy-MM-dd'T'HH:mm:ss" instead of passing startTimeUTC
		event.setStartTime(reservation.getStartTimeUTC());
		event.setIsReservationList(isFromReservationPage);

		/* Information required to display Class Name and class timing */
		event.setCmsEventId(reservation.getEventId());
		event.setGymResultId(reservation.getGymResultId());
		event.setClassName(reservation.getTitle());
		event.setStartDate(reservation.getStartTimeUTC());
		event.setStartDateInDb(reservation.getStartTimeUTC());
		event.setEndDateInDb(reservation.getEndTimeUTC());
		event.setResourceName(reservation.getResourceName());
		event.setClassDescription(reservation.getDescription());
		event.setLocation(reservation.getSiteName());

		/* Information required to enable reservation functionality for a class */
		event.setIsBookable(reservation.isBookable());
		event.setEventBookingStatus(reservation.getEventBookingStatus());
		event.setCancellable(reservation.isCancellable());
		event.setPrice(reservation.getPrice());

		gymManager.setSelectedEvent(event);
		selectedEvent = gymManager.getSelectedEvent();
	}

    /**
     * Leaves every navigation flag false, so backScheduleScreen returns to SchedulesActivity.
     */
    public MindBodyClassDetailsFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads keep the host as an Activity. The cast requires the context to
        // be an Activity, and later code calls finish and startActivity on it.
        mContext = (Activity) context;
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so fields such as
        // IS_WAITLIST_COMPLETED and the handlers survive a rotation.
        setRetainInstance(true);
		super.init();
        GymManager.CURRENT_OPEN_ACTIVITY = this.getClass().getName().toString();
        // Reloads the selected event from GymManager. Every request and display step after this
        // reads its identifiers from selectedEvent.
        selectedEvent = GymManager.getInstance(mContext).getSelectedEvent();
        socializeAlert = new SocializeImplementation(mContext,"");
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


		// With no container the fragment creates no view. Android then does not call
		// onViewCreated, so none of the view fields are bound.
		if(container == null){
            return null;
        }

		View view = inflater.inflate (R.layout.activity_mindbody_class_details_activity, container,false);
		view.findViewById(R.id.mindbody_class_deatils_top_layout).setBackgroundColor(Utilities.getBackgroundColor());
		NetworkUtil.showAlertIfOffline(view.findViewById(R.id.main_layoutview), (BaseSherlockActivity)getActivity(), -1, -1);

		return view;
	}

    @Override
    public void onResume() {
        super.onResume();

        // Keeps a global reference to this fragment from resume until onDestroy clears it.
        GymConstants.currentFragment = this;
        GymConstants.currentFragmentName = "MindBodyClassDetailsFragment";


        Boolean isOnline = new CheckConnectivity().checkNow(getActivity());
		// A fresh handler is created on each resume, before any request is sent, because
		// getBookingDetails registers descriptionHandler as the observer of the new service.
		descriptionHandler = new MinbodyDescriptionHandler();

        //If the user is logged in and online, refresh the class status and the reserve button.
		if (!Preferences.getAuthToken(getActivity(), selectedEvent.getGymResultId()).equals("") && isOnline) {

            // The response arrives later in MinbodyDescriptionHandler under the BOOK_DETAILS key,
            // and that handler calls initializeViews.
            getBookingDetails(); //Server_request

        } else //If not online or user is not logged in, show previous class status
			initializeViews(getSelectedEventDetails());
    }

    @Override
    public void onStart() {
        super.onStart();
        FlurryMetricsController.setupPageViewedMetric("View Event Details", null, getActivity());
    }

    @Override
    public void onDestroy() {
        // Clears the global reference only if it still points to this instance, so a fragment
        // resumed afterwards keeps its own reference.
        if (GymConstants.currentFragment == this)
            GymConstants.currentFragment = null;
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

		// Binds every view used by the rest of the class. It must run before initializeViews or
		// setOnClickListener, because both dereference these fields.
		currentPageView = view;

		/*------- Set Text Color ---------*/
		setupClassDetailsTitle();
		bookingExplanationText = (TextView) view.findViewById(R.id.text_booking_explanation);
        bookingExplanationText.setTextColor(appTextColor);

        goBack = (Button) view.findViewById(R.id.btn_mindbody_class_desc_goback);

        reserveBtnLayout = (LinearLayout)view.findViewById(R.id.btn_mindbody_reserve);
		reserveBtnLayout.setBackgroundColor(Utilities.brandColor()); //Brand Color

		reserveBtnText = (TextView)view.findViewById(R.id.tv_mindbody_reserve);
        reserveBtnText.setTextColor(buttonTextColor);
		// The reserve button starts as TAG_BOOK. updateEventStatus and setupButtonViews replace
		// the tag later, and checkUserAlreadylogin dispatches on it.
		reserveBtnText.setTag(TAG_BOOK);

		informationTextView = (ClickableTextView) view.findViewById(R.id.tvWaitlist);
        informationTextView.setTextColor(appTextColor);

        reserveButtonIcon = (ImageView)view.findViewById(R.id.iv_mindbody_reserve);
        reserveButtonIcon.setColorFilter(appTextColor);
		reserveButtonIcon.setVisibility(View.GONE);

		textViewResourceName = (TextView)view.findViewById(R.id.dialog_class_details_resource);
		textViewResourceName.setTextColor(appTextColor);
        moreInfoButton = (Button) view.findViewById(R.id.btn_mindbody_class_desc_moreinfo);
        addToCalendarButton = (Button) view.findViewById(R.id.btn_mindbody_class_desc_add_to_cal);
        classNameFavoriteIcon = (ImageView) view.findViewById(R.id.imageview_classname_favorite);
        classNameFavoriteIcon.setColorFilter(appTextColor);
        // Both favorite icons start in the unselected state. The click listeners read this tag to
        // decide whether a tap adds or removes the favorite.
        classNameFavoriteIcon.setTag(TAG_CURRENT_STATE_UNSELECTED);

        instructorNameFavoriteIcon = (ImageView) view.findViewById(R.id.imageview_instructorname_favorite);
        instructorNameFavoriteIcon.setColorFilter(appTextColor);
        instructorNameFavoriteIcon.setTag(TAG_CURRENT_STATE_UNSELECTED);
        Utilities.setButtonBackground(moreInfoButton, mContext);
        Utilities.setButtonBackground(addToCalendarButton, mContext);
        Utilities.setButtonBackground(moreInfoButton, mContext);

        textViewClassDetails = (TextView) view.findViewById(R.id.text_class_deatils_class_desc);
        textViewInstructorName = (TextView) view
                .findViewById(R.id.text_class_deatils_instructor_name);
        textViewClassName = (TextView) view.findViewById(R.id.text_class_deatils_header);


        textViewInstructorBioName = (TextView)view.findViewById(R.id.dialog_class_details_biotitle);
        textViewInstructorBioName.setTextColor(appTextColor);
        textViewInstructorBioDescription = (TextView)view.findViewById(R.id.dialog_class_details_bio);
        textViewInstructorBioDescription.setTextColor(appTextColor);


        imageviewInstructor = (ImageView) view.findViewById(R.id.instructor_image);
		imageViewPaidClassIndicator = (ImageView)view.findViewById(R.id.imageview_paid_class);


        textViewEventDate = (TextView)view.findViewById(R.id.text_event_duration_and_time);
        textViewEventDate.setTextColor(appTextColor);
        textViewClassFullWaitList = (TextView)view.findViewById(R.id.text_class_full_waitlist);
        textViewClassFullWaitList.setTextColor(appTextColor);
        textViewClassDetails.setTextColor(appTextColor);
        textViewSpotsRemaining = (TextView)view.findViewById(R.id.text_spots_remain);

        textViewSpotsRemaining.setTextColor(appTextColor);
        textViewInstructorName.setTextColor(appTextColor);
        textViewClassName.setTextColor(appTextColor);

        ((TextView)view.findViewById(R.id.text_class_deatils_class_header)).setTextColor(appTextColor);

        Utilities.setButtonBackground(goBack, mContext);
		topLayout = (RelativeLayout)view.findViewById(R.id.mindbody_class_deatils_layout);

		// In the aggregate app the reserve row and class header are hidden and the listeners are
		// attached at once. Otherwise the whole details layout stays hidden until initializeViews
		// makes it visible.
		if(GymConstants.SELECT_APP.equals(GymConstants.AggregateApp)) {//select app
            view.findViewById(R.id.text_class_deatils_class_header).setVisibility(View.GONE);
            reserveBtnLayout.setVisibility(View.GONE);
            setOnClickListener();
        }else
			topLayout.setVisibility(View.GONE);


        super.onViewCreated(view, savedInstanceState);
    }


	//send server request to get event booking details (cancellable, canceled, full, wait listed,)
	private void getBookingDetails() {

        // Marks the outstanding request as booking details so the shared handler parses the result
        // as MindbodyBookingDetails. Any request still in flight under a different key will then
        // be read under this key.
        GymConstants.key = BOOK_DETAILS;

        MindbodyBookingDetailsService bookingDetailsService = new MindbodyBookingDetailsService(mContext);

        // Removes any observers already on the service so that only descriptionHandler is notified
        // of this result.
        if (bookingDetailsService.countObservers() > 0) {
            bookingDetailsService.deleteObservers();
        }

        bookingDetailsService.addObserver(descriptionHandler);
        bookingDetailsService.getBookingDetails(selectedEvent.getCmsEventId(), selectedEvent.getGymResultId());
    }


    private void initializeViews(MindbodyBookingDetails bookingDetails) {

        // With no details, or no current capacity, nothing is drawn. In that case the layout
        // hidden in onViewCreated stays hidden.
        if(bookingDetails == null || bookingDetails.currentCapacity == null)
            return;

		topLayout.setVisibility(View.VISIBLE);

		String eventDurationText = "", time = "";

        if(gymConfig.isClassDurationEnabled()) {

			// For example, if getEventDuration returns 45 for the start and end dates, the text
			// becomes "45 min". When class duration is disabled, the text stays empty.
			eventDurationText = String.valueOf(DateTimeUtil.getEventDuration(bookingDetails.startDate, bookingDetails.endDate));
		    eventDurationText = eventDurationText + " min";
		}

		// Integer.parseInt throws NumberFormatException for non-numeric text. Only null and empty
		// text are turned into 0.
		currentCapacity = (bookingDetails.currentCapacity != null && !bookingDetails.currentCapacity.equals("")) ? Integer.parseInt(bookingDetails.currentCapacity) : 0;
        maxCapacity = (bookingDetails.maxCapacity != null && !bookingDetails.maxCapacity.equals("")) ? Integer.parseInt(bookingDetails.maxCapacity) : 0;
		eventNameText = bookingDetails.className;
		time = DateTimeUtil.convertScheduleTimeToCurrentDeviceTimeFormat(selectedEvent.getStartTime().trim(), mContext);
		// Joins the formatted start date, the local-format start time and the event's time offset.
		// The result has the form "<date>, <time> <offset>".
		eventDateText = DateTimeUtil.getStartDate(selectedEvent.getStartDate(), mContext)+", "+ time +" "+ selectedEvent.getTimeOffset();


        // For example, currentCapacity 3 and maxCapacity 20 give "3", the "of" string, "20" and
        // the "spots left" string. If the condition fails, the text is cleared.
        if(currentCapacity > 0 && ScheduleUtil.isEventBookable(gymConfig, selectedEvent)) {
            spotsRemaining = currentCapacity + getResources().getString(R.string.mindbody_class_details_of) + maxCapacity + getResources().getString(R.string.mindbody_class_details_spots_left);
        } else {
            spotsRemaining = "";
        }

		// This is the only place gym is assigned. shareButtonClicked passes it on, so before the
		// first initializeViews it is still null.
		gym = GymManager.getInstance(mContext).readSelectedGym(selectedEvent.getGymResultId());

        //Compute event Status
		updateEventStatus(bookingDetails.booking_status, currentCapacity);

        // The following method should be called only after when updateEventStatus is called
        setupButtonViews(bookingDetails);
        setupClassDetailsTitle();
        setupBookableExplanationTextView(selectedEvent);

        // The listeners are attached again here. setOnClickListener replaces the previous listener
        // on each view, so repeated calls do not stack handlers.
        setOnClickListener();

        setupClassDetailsView(bookingDetails);
        setupClassHeadingView(eventNameText, eventDateText, eventDurationText, selectedEvent, spotsRemaining, bookingDetails);
        setupFavoritesIconInClassHeadingView(selectedEvent, bookingDetails, iconTintColor);

        // The following method should be called only after when updateEventStatus is called
        setupMoreInfoButton(selectedEvent);
		setupAddToCalendarButton(bookingDetails, selectedEvent);

		// This runs after setupButtonViews so that the Done state overrides whatever button that
		// method chose. TAG_DONE makes the next reserve tap call backScheduleScreen.
		if(IS_WAITLIST_COMPLETED){
			reserveButtonIcon.setVisibility(View.GONE);
			reserveBtnLayout.setVisibility(View.VISIBLE);
			reserveBtnText.setText(getResources().getString(R.string.done));
			reserveBtnText.setTag(TAG_DONE); //Tag == 6 is done Class status
		}


    }



    /**
     * The favorite and reserve taps do nothing when CheckConnectivity reports no connection. The
     * calendar, more-info and back taps work offline.
     */
    private void setOnClickListener() {

        // Tag 110: currently favorited, 111: not favorited
        classNameFavoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CheckConnectivity.internetOn(getActivity())) {
                    // The tag must be numeric text, because Integer.valueOf would throw otherwise.
                    // Any value other than the two handled states is ignored.
                    switch (Integer.valueOf(v.getTag().toString())) {
                        case TAG_CURRENT_STATE_SELECTED:
                            // The class-name icon passes true, false and the instructor icon
                            // passes false, true. These select which favorite the toggle applies
                            // to.
                            onFavoriteUnselectedEvent(selectedEvent, true, false);
                            break;
                        case TAG_CURRENT_STATE_UNSELECTED:
                            onFavoriteSelectedEvent(selectedEvent, true, false);
                            break;
                    }
                }
            }
        });

        instructorNameFavoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CheckConnectivity.internetOn(getActivity())) {
                    switch (Integer.valueOf(v.getTag().toString())) {
                        case TAG_CURRENT_STATE_SELECTED:
                            onFavoriteUnselectedEvent(selectedEvent, false, true);
                            break;
                        case TAG_CURRENT_STATE_UNSELECTED:
                            onFavoriteSelectedEvent(selectedEvent, false, true);
                            break;
                    }
                }
            }
        });

        addToCalendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
				addToCalendar();
            }
        });

        moreInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Opens the event's more-info link in the external browser.
                Utilities.openWebsiteInFullBrowser(selectedEvent.getMore_Info(), mContext);
            }
        });

        goBack.setOnClickListener (new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                backScheduleScreen();
            }
        });

		reserveBtnLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // All reservation actions go through checkUserAlreadylogin, which dispatches on
                // the reserve button's current tag.
                if(CheckConnectivity.internetOn(getActivity()))
					checkUserAlreadylogin();
            }
        });
    }

    @Override
    protected void shareButtonClicked(){

        // Sharing happens only when online. The super call runs first, then shareEvent uses the
        // gym read in initializeViews.
        if(CheckConnectivity.internetOn(getActivity())) {
            super.shareButtonClicked();
            shareEvent(gym, socializeAlert);
        }

    }

	private void bookClass() {

		// An event with its own reservation link is handed to the browser and no booking request
		// is sent. Only events without such a link use the booking service.
		if (!TextUtils.isEmpty(selectedEvent.getReserve_Class())) {	//event has its own reservation link

			Utilities.openWebsiteInFullBrowser(selectedEvent.getReserve_Class(), mContext);

		} else{

			// The result is handled in MinbodyDescriptionHandler's last branch, which checks the
			// data type rather than this key.
			GymConstants.key = BOOK_CLASS;

			MindbodyBookClassService bookClassService = new MindbodyBookClassService(
					mContext);

			if (bookClassService.countObservers() > 0) {
				bookClassService.deleteObservers();
			}

			bookClassService.addObserver(descriptionHandler);
			bookClassService.bookClass(selectedEvent.getCmsEventId(),
					selectedEvent.getGymResultId());
		}
	}

	private void cancelClass(){

		// The result is handled in the CANCEL_CLASS branch of MinbodyDescriptionHandler, which
		// clears the key before reading it.
		GymConstants.key = CANCEL_CLASS;
		EZFacilityMindbodyCancelClassService cancelClassService = new EZFacilityMindbodyCancelClassService(mContext);

		if (cancelClassService.countObservers() > 0) {
			cancelClassService.deleteObservers();
		}

		cancelClassService.addObserver(descriptionHandler);
		cancelClassService.cancelClass(selectedEvent.getCmsEventId(), selectedEvent.getGymResultId());
	}

	private void checkUserAlreadylogin(){

		// In the aggregate app every reserve tap opens the EZFacility login, whatever the button's
		// tag is.
		if(GymConstants.SELECT_APP.equals(GymConstants.AggregateApp)){//select app
			gotoEZFacilityLoginView();//ezfacility login
		}else{
			// The reserve button tag holds the current class status
			switch (Integer.valueOf(reserveBtnText.getTag().toString())) {
				case TAG_BOOK:
					bookClass(); //Book the class
					break;
				case TAG_CANCEL_BOOKING:
					cancelClass(); //Cancel the class
					break;
				case TAG_ADD_TO_WAITLIST:
					getWaitLIstPackages();
					break;
				case TAG_LOGIN:
					gotoLoginView();
					break;
				case TAG_REMOVE_FROM_WAITLIST:
					removeFromWaitListAPI();
					break;
				case TAG_DONE:
					backScheduleScreen();
					break;

			}
		}
	}

	/****************************** PUR Waitlist Flow *******************************************/

	//Step1: send server request to get waitlist packages (to check if it's free/paid) [if class full]
	private void getWaitLIstPackages() {

		// Each waitlist step creates a new WaitListHandler and sets its own key. WaitListHandler
		// uses that key to pick which result processor runs.
		GymConstants.key = GET_WAITLIST_PACKAGES;
		WaitListPackagesService packagesService = new WaitListPackagesService(mContext);

		if (packagesService.countObservers() > 0) {
			packagesService.deleteObservers();
		}

		waitListHandler = new WaitListHandler();
		packagesService.addObserver(waitListHandler);

		// The response goes to processGetWaitlistPackagesAPIResult, which chooses between the
		// purchase screen, the package list and a direct waitlist add.
		packagesService.getEZFacilityWaitlistPackages(selectedEvent.getCmsEventId(),selectedEvent.getGymResultId());

	}

	//Step2a: send server request to remove PUR [if already on waitlist]
	private void removeFromWaitListAPI() {
		// Starts a removal when the class is already waitlisted. The result is handled by
		// processRemoveFromWaitListAPIResult.
		GymConstants.key = REMOVE_FROM_WAITLIST;
		RemoveFromWaitListService removeFromWaitListService = new RemoveFromWaitListService(mContext);

		if (removeFromWaitListService.countObservers() > 0) {
			removeFromWaitListService.deleteObservers();
		}

		waitListHandler = new WaitListHandler();
		removeFromWaitListService.addObserver(waitListHandler);
		removeFromWaitListService.removeFromWaitList(selectedEvent.getCmsEventId(), selectedEvent.getGymResultId());
	}



	//Step3: [After Step1, when there are no waitlist packages] Send server request to add PUR
	private void addToWaitListAPI(String packageId) {

		GymConstants.key = ADD_TO_WAITLIST;
		AddToWaitListService addToWaitListService = new AddToWaitListService(mContext);

		if (addToWaitListService.countObservers() > 0) {
			addToWaitListService.deleteObservers();
		}

		waitListHandler = new WaitListHandler();
		addToWaitListService.addObserver(waitListHandler);
		// An empty package id is sent when the packages step returned an empty list.
		addToWaitListService.addToWaitList(selectedEvent.getCmsEventId(), packageId, selectedEvent.getGymResultId());
	}


	//Step1: After GetWaitlistPackages call
	//Display paid or free message
	private void processGetWaitlistPackagesAPIResult(WaitListDetails waitListDetails, String eventNameWithoutFull){
		// The payment check comes first, so a PAYMENT_REQUIRED response opens the purchase screen
		// even if it also carries packages. Otherwise a non-empty list opens the package picker
		// and an empty list adds to the waitlist directly. A null list shows the server message,
		// or "failed" if that message is empty.
		if ("PAYMENT_REQUIRED".equalsIgnoreCase(waitListDetails.status_code)) {// payement required

			goToPurchaseMessageView(eventNameText);

		} else if(waitListDetails.waitlistPackages != null){

			if(waitListDetails.waitlistPackages.size() > 0)
				goToWaitlistPackages(waitListDetails);
			else
				addToWaitListAPI("");

		}else{

			String error = (waitListDetails.status_message != null && !waitListDetails.status_message.equals("")) ? waitListDetails.status_message : "failed";
			Toast.makeText(mContext,error, Toast.LENGTH_SHORT).show();
		}
	}


	//Step2a: Redirect to paid waitlist packages screen
	private void goToWaitlistPackages(WaitListDetails waitListDetails) {

		// The package screen receives the waitlist details and the display texts, so it can show
		// the class heading without fetching it again.
		Bundle bundle = new Bundle();
		bundle.putSerializable("bookWaitListClass", waitListDetails);
		bundle.putString(EZFacilityMindBodyPackageDetails.BUNDLE_EVENT_NAME,eventNameText);
		bundle.putString(EZFacilityMindBodyPackageDetails.BUNDLE_EVENT_START_DATE, eventDateText);
		bundle.putString(EZFacilityMindBodyPackageDetails.BUNDLE_EVENT_REMAINING_SPOTS,spotsRemaining);

		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		EZFacilityMindBodyPackageDetails packageDetails = new EZFacilityMindBodyPackageDetails(selectedEvent.getCmsEventId(),isFromReservationPage, isBookitButtonClicked, isFromFavoritesListPage);
		packageDetails.setArguments(bundle);
		// The package screen is added over this fragment in the same frame and put on the back
		// stack, so pressing back returns here.
		transaction.add(R.id.mindbody_frame, packageDetails, "EZFacilityMindBodyPackageDetails");
		transaction.addToBackStack("EZFacilityMindBodyPackageDetails").commit();
	}

	//Step3: After AddToWaitList Call
	//Display success or failure message
	private void processAddToWaitlistAPIResult(WaitListDetails waitListDetails, String eventNameWithoutFull){

		// On success the status is set to WAITLISTED at once, the Done flag is raised, and a fresh
		// details request follows. The refreshed initializeViews therefore ends with a Done
		// button.
		if ("SUCCESS".equalsIgnoreCase(waitListDetails.status_code)) {

			updateEventStatus("WAITLISTED", currentCapacity);

			// The {1} placeholder in the string resource is replaced by the event name with the
			// class-full marker stripped.
			Toast.makeText(mContext, getResources().getString(R.string.succesfully_added_to_waitlist).replace("{1}", eventNameWithoutFull) , Toast.LENGTH_SHORT).show();
			IS_WAITLIST_COMPLETED = true;
			getBookingDetails(); //Refresh the event booking status

		} else{
			// Uses the server's message when it is present. Otherwise it falls back to the
			// localized failure text with the event name filled in.
			String message = (waitListDetails.status_message != null && !waitListDetails.status_message.equals("")) ? waitListDetails.status_message : getResources().getString(R.string.failed_to_add_to_waitlist).replace("{1}", eventNameWithoutFull);
			Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
		}
	}


	//Step2b: After RemoveFromWaitList call
	private void processRemoveFromWaitListAPIResult(WaitListDetails waitListDetails, String eventNameWithoutFull){
		if ("SUCCESS".equalsIgnoreCase(waitListDetails.status_code)) {

			Toast.makeText(mContext,
					getResources().getString(R.string.succesfully_removed_from_waitlist).replace("{1}", eventNameWithoutFull),
					Toast.LENGTH_SHORT).show();

			// Status becomes WAITLIST_AVAILABLE, and the refresh that follows redraws the screen
			// with the Done button because the flag is set.
			updateEventStatus("WAITLIST_AVAILABLE", currentCapacity);

			IS_WAITLIST_COMPLETED = true;
			getBookingDetails(); //Refresh the event booking status

		} else{
			String message = (waitListDetails.status_message != null && !waitListDetails.status_message.equals("")) ? waitListDetails.status_message : getResources().getString(R.string.failed_to_remove_from_waitlist).replace("{1}", eventNameWithoutFull);
			Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
		}
	}

	/****************************** Navigation methods *******************************************/

    private void gotoLoginView() {
		// Passes the display texts and every navigation flag, so the login screen can show the
		// class and return to the right list afterwards.
		MindbodyLoginFragment mindbodyLoginFragment = new MindbodyLoginFragment(selectedEvent.getGymResultId(), eventNameText, eventDateText, spotsRemaining, isFromSettingsPage, isBookitButtonClicked, isFromReservationPage, isFromFavoritesListPage);
        FragmentTransaction fragmentManager = getFragmentManager().beginTransaction();
        fragmentManager.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
        fragmentManager.add(R.id.mindbody_frame, mindbodyLoginFragment, "MindbodyLoginFragment");
        fragmentManager.addToBackStack("MindbodyLoginFragment").commit();
    }

	private void gotoEZFacilityLoginView() {
		EZFacilityMindbodyLoginFragment fragment = new EZFacilityMindbodyLoginFragment(selectedEvent.getGymResultId(), eventNameText, eventDateText, spotsRemaining);
		FragmentTransaction fragmentManager = getFragmentManager().beginTransaction();
		fragmentManager.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
		// Uses the same tag and back-stack name as the regular login screen, so a lookup by that
		// tag finds whichever login screen was added last.
		fragmentManager.add(R.id.mindbody_frame, fragment, "MindbodyLoginFragment");
		fragmentManager.addToBackStack("MindbodyLoginFragment").commit();
	}

	/****************************** Server responses *******************************************/

    private void serverResponseBookClass(MindbodyBookClass bookClass) {
        // Success and payment-required go to their own screens. Any other status shows an alert
        // with the server message and a title from ScheduleUtil, or the generic booking error
        // title when ScheduleUtil gives none.
        if ("SUCCESS".equalsIgnoreCase(bookClass.statusCode)) {// success

            goToSuccessView(eventNameText, eventDateText, spotsRemaining, isFromFavoritesListPage, false);

        } else if ("PAYMENT_REQUIRED".equalsIgnoreCase(bookClass.statusCode)) {// payement required

            goToPurchaseMessageView(eventNameText);

        } else {

            String errorMessage = bookClass.statusMessage;
            String title = ScheduleUtil.getErrorMessageTitle(bookClass.statusCode, mContext);

            if (TextUtils.isEmpty(title))
                title = getResources().getString(R.string.booking_error_title);
            createAlert(title, errorMessage);
        }
    }

    private void serverResponse(MindbodyBookingDetails bookingDetails) {
        // Only NOT_FOUND and CONNECTION_TIMOUT, compared ignoring case, are treated as failures
        // and shown with the status code as the alert title. Any other status, including a null
        // one, goes to initializeViews.
        if (!"NOT_FOUND".trim().equalsIgnoreCase(bookingDetails.statusCode) && !"CONNECTION_TIMOUT".trim().equalsIgnoreCase(bookingDetails.statusCode)) {
            initializeViews(bookingDetails);

        } else {

            createAlert(bookingDetails.statusCode, bookingDetails.statusMessage);
        }

    }

    public void backScheduleScreen() {

        // Clears the selected event before leaving, so the next details screen must have a new
        // event set in GymManager.
        gymManager.setSelectedEvent(null);
        // Reservation-page entries restart MindbodyBaseActivity with the isReservationList extra.
        // Favorites entries go to the favorites list, and all others go to the schedule. Each path
        // finishes the host activity.
        if (isFromReservationPage) {
            Intent intent = new Intent(mContext, MindbodyBaseActivity.class);
            intent.putExtra("isReservationList", true);
            mContext.startActivity(intent);
            mContext.finish();
            mContext.overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
        }
        else {
            if (isFromFavoritesListPage) {
                startActivity(new Intent(mContext,FavoritesEventListActivity.class));
                mContext.finish();
                mContext.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            } else {

                startActivity(new Intent(mContext, SchedulesActivity.class));
                mContext.finish();
                mContext.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            }

        }

    }

    public AlertDialog createOKAlertAndGoBackToSchedules(String title,
                                                         String message) {

        // The dialog cannot be closed by touching outside it, by cancel, or by the back or search
        // keys. The Okay button is the only way out, and it navigates back to the list.
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL ,"Okay", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
                backScheduleScreen();
				alertDialog.dismiss();
			}
		});

		alertDialog.setCancelable(false);
		// The dialog is shown only while the host activity is alive and not finishing. It is
		// returned either way, so callers may get a dialog that was never shown.
		if (mContext != null && !mContext.isFinishing()){
		   alertDialog.show();
		}

		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Returning true consumes the search and back keys. All other keys are passed on
                // to the dialog.
                if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					return true;
				} else {
					return false;
				}
            }
        });

		return alertDialog;
	}

    /**
     * Receives results for booking details, cancel and book requests. It chooses how to read the
     * result from GymConstants.key and the data's type.
     */
    class MinbodyDescriptionHandler implements Observer {
        @Override
        public void update(Observable observable, final Object data) {

            // Results that arrive after the fragment is detached are dropped, because every branch
            // touches views or resources.
            if (MindBodyClassDetailsFragment.this.getActivity() == null || !isAdded() )
				return;

            if(data == null)
                return;

            if (GymConstants.key.equalsIgnoreCase(BOOK_DETAILS)) {

                if (data instanceof MindbodyBookingDetails) {

                    mindbodyBookingDetails = (MindbodyBookingDetails) data;

                    // An error response falls back to the stored event details rather than showing
                    // an alert. A normal response goes through serverResponse, which can still
                    // alert on specific status codes.
                    if (mindbodyBookingDetails.isErrorResponse) {

                        initializeViews(getSelectedEventDetails());
                    } else {
                        serverResponse(mindbodyBookingDetails);
                    }

                    // The key is cleared only when the data was MindbodyBookingDetails. Data of
                    // any other type leaves BOOK_DETAILS in place for the next notification.
                    GymConstants.key = "";
                }

            } else if (GymConstants.key.equalsIgnoreCase(CANCEL_CLASS)) {

                if (!(data instanceof CancelDetails))
                    return;

                // The key is cleared before the result is processed, so a later notification is
                // not read as a cancel result.
                GymConstants.key = "";
                CancelDetails cancelDetails = (CancelDetails) data;

                if (!cancelDetails.isErrorResponse) {

                    if (cancelDetails.status_code.equals("SUCCESS")) {

                        // Resets the button to Reserve with TAG_BOOK at once. The details request
                        // that follows then redraws the screen with the server's status.
                        reserveBtnText.setText(getResources().getString(R.string.mindbody_class_details_reserve));
						reserveBtnText.setTag(TAG_BOOK);
						getBookingDetails(); //Refresh the event booking status

						updateEventStatus("Reschedule", currentCapacity);

                        createAlert(cancelDetails.status_code, getResources().getString(R.string.ezfacility_booking_canceled));

                    } else
                        createAlert(ERROR, cancelDetails.Message);
                }
            } else if (data instanceof MindbodyBookClass) {

                MindbodyBookClass mindbodyBookClass = (MindbodyBookClass) data;

                if (!mindbodyBookClass.isErrorResponse) {
                    serverResponseBookClass(mindbodyBookClass);
                } else {
                    // An error response shows an alert built from its own errorTitle and
                    // errorMessage fields.
                    createAlert(mindbodyBookClass.errorTitle,
                                mindbodyBookClass.errorMessage);
				}
            }
        }
    }

	/*----------------------PUR MODULE STARTS -------------------------------*/
	class WaitListHandler implements Observer{


		@Override
		public void update(Observable observable, Object data) {
			// Results that arrive after detaching are ignored. The same happens to null data and
			// to any object that is not WaitListDetails.
			if (MindBodyClassDetailsFragment.this.getActivity() == null || !isAdded())
				return;

			if (data == null) {
				return;
			}

			if (data instanceof WaitListDetails) {

				WaitListDetails waitListDetails =  (WaitListDetails) data;
				// Removes the localized class-full marker from the event name, so the toast text
				// shows only the class name.
				String eventNameWithoutFull = eventNameText.replace(getResources().getString(R.string.class_full), "");

				// Error responses are dropped without any message. Only normal responses reach one
				// of the three processors.
				if(!waitListDetails.isErrorResponse){
					if(GymConstants.key.equals(REMOVE_FROM_WAITLIST))
						processRemoveFromWaitListAPIResult(waitListDetails, eventNameWithoutFull);


					else if(GymConstants.key.equals(ADD_TO_WAITLIST))
						processAddToWaitlistAPIResult(waitListDetails, eventNameWithoutFull);


					else if(GymConstants.key.equals(GET_WAITLIST_PACKAGES))
						processGetWaitlistPackagesAPIResult(waitListDetails, eventNameWithoutFull);

				}
			}
		}
	}
	/*----------------------PUR MODULE ENDS -------------------------------*/

}
