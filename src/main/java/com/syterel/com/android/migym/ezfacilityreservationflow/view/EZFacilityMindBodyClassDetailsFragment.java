/*
 * Shows one class's details for a gym and drives its booking flow against a remote booking
 * service: fetch details, book, cancel, and add to or leave a waitlist. Each request is a new
 * Observable service whose reply comes back to one of two inner Observer handlers. Before every
 * call the method writes a key into the shared GymConstants.key, and the handler reads that key to
 * decide how to treat the reply. Screen state lives in inherited view fields plus the fields here,
 * and a static flag lets a booking start on its own once details load. Navigation either stacks
 * login or package fragments in mindbody_frame or finishes the activity back to a list screen.
 */
package com.syterel.com.android.migym.ezfacilityreservationflow.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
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
import com.syterel.com.android.migym.Utility.datetimeutils.DateTimeUtil;
import com.syterel.com.android.migym.Utility.flurryutils.FlurryMetricsController;
import com.syterel.com.android.migym.Utility.misc.ScheduleUtil;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.networkutils.CheckConnectivity;
import com.syterel.com.android.migym.Utility.networkutils.NetworkUtil;
import com.syterel.com.android.migym.View.Views.SchedulesActivity;
import com.syterel.com.android.migym.controller.ScheduleController;
import com.syterel.com.android.migym.data.datamodels.Event;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.datamodels.Phone;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.ezfacilityreservationflow.info.CancelDetails;
import com.syterel.com.android.migym.ezfacilityreservationflow.service.EZFacilityMindbodyBookClassService;
import com.syterel.com.android.migym.ezfacilityreservationflow.service.EZFacilityMindbodyBookingDetailsService;
import com.syterel.com.android.migym.ezfacilityreservationflow.service.EZFacilityMindbodyCancelClassService;
import com.syterel.com.android.migym.favorites.view.activities.FavoritesEventListActivity;
import com.syterel.com.android.migym.reservationflow.info.MindbodyBookClass;
import com.syterel.com.android.migym.reservationflow.info.MindbodyBookingDetails;
import com.syterel.com.android.migym.reservationflow.info.MindbodyReservationList;
import com.syterel.com.android.migym.reservationflow.info.WaitListDetails;
import com.syterel.com.android.migym.reservationflow.service.RemoveFromWaitListService;
import com.syterel.com.android.migym.reservationflow.service.WaitListPackagesService;
import com.syterel.com.android.migym.reservationflow.view.MindbodyBaseActivity;
import com.syterel.com.android.migym.reservationflow.view.MindbodyParentFragment;
import com.syterel.com.android.migym.socialmedia.SocializeImplementation;
import com.syterel.com.migym.memberme.R;
import com.crashlytics.android.Crashlytics;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class EZFacilityMindBodyClassDetailsFragment extends MindbodyParentFragment {

    /**
     * Values written into GymConstants.key before a request, so MinbodyDescriptionHandler can tell
     * which reply it is getting; the BOOK_CLASS string also serves as the bundle key for the
     * booking reply handed to the package page.
     */
    private static final String BOOK_DETAILS = "bookDetails";
    private static final String BOOK_CLASS = "bookClass";
    private static final String CANCEL_CLASS = "cancelClass";
    /**
     * Title used for every failure alert raised on this screen.
     */
    private static final String ERROR = "Whoops!";
    /**
     * Tag and back-stack name under which the package details fragment is added.
     */
    private static final String TEXT_EZFACILITY_MINDBODY_PACKAGE_DETAILS = "EZFacilityMindBodyPackageDetails";
    /**
     * Set in onAttach and used for every service, dialog, toast and activity transition; the first
     * constructor reads it before attach, when it is still unset.
     */
    private Activity mContext;
    /**
     * Static, so it is shared by every instance and outlives this fragment; the second constructor
     * sets it, the first clears it, and the PACKAGE_REQUIRED path clears it so reloading the views
     * does not try to book again.
     */
    private static boolean isBookitButtonClicked = false;
    // Set once this screen has started auto-booking, so a later resume shows the details instead
    // of booking again.
    private boolean isAutoBookStarted = false;
    /**
     * This flag and the two like it below pick the screen backToSchedulepage returns to, and are
     * passed on to the login and package fragments.
     */
    private boolean isFromFavoritesListPage = false;
    private boolean isFromSettingsPage = false;
    /**
     * When not empty, this id is used for the details, book and cancel calls in place of the
     * selected event's CMS id.
     */
    private String eventId = "";
    /**
     * Last details reply from the server; kept only while it is checked for an error and routed.
     */
    private MindbodyBookingDetails mindbodyBookingDetails;
    private boolean isFromReservationPage = false;
    private Gym gym;

    /**
     * Made anew for each waitlist call, so each request gets a fresh observer.
     */
    private WaitListHandler waitListHandler;
    /**
     * Observes both the details request and the booking request; both handlers are built in
     * onViewCreated, which runs before onResume starts the first request.
     */
    private MinbodyDescriptionHandler descriptionHandler;

    /**
     * Second instance of the same handler class, used only for cancel replies; it tells them apart
     * by the CANCEL_CLASS key.
     */
    private MinbodyDescriptionHandler cancelHandler;
    CancelDetails cancelDetails;

    /**
     * Details last passed to initializeViews; the PACKAGE_REQUIRED branch uses it to rebuild the
     * screen without a new request.
     */
    private MindbodyBookingDetails bookingDetails;
    String bookingStatus = "";
    String eventTime = "";
    private String eventDateText = "";
    private String spotsRemaining = "";
    /**
     * Spots still open, parsed from the reply; cancel shows it plus one, and waitlist status
     * updates reuse it.
     */
    private int currentCapacity;
    /**
     * Set after a waitlist add or remove succeeds, so the next details reload turns the reserve
     * button into Done.
     */
    private boolean isWaitlistCompleted;
    private SocializeImplementation socializeAlert;

    /**
     * Builds an Event from a reservation list item, makes it the app-wide selected event in
     * GymManager, and reads it back into selectedEvent; start time, start date and the stored
     * start date all take the same UTC start value, and the static auto-book flag is cleared.
     */
    public EZFacilityMindBodyClassDetailsFragment(String eventId, MindbodyReservationList event, boolean isFromReservationPage) {
        this.eventId = eventId;
        this.isFromReservationPage = isFromReservationPage;
        EZFacilityMindBodyClassDetailsFragment.isBookitButtonClicked = false;
        isFromSettingsPage = false;
        Event mEvent = new Event();
        mEvent.setStartTime(event.getStartTimeUTC());
        mEvent.setIsReservationList(isFromReservationPage);
        mEvent.setCmsEventId(event.getEventId());
        mEvent.setGymResultId(event.getGymResultId());
        mEvent.setClassName(event.getTitle());
        mEvent.setStartDate(event.getStartTimeUTC());
        mEvent.setStartDateInDb(event.getStartTimeUTC());
        mEvent.setEndDateInDb(event.getEndTimeUTC());
        mEvent.setResourceName(event.getResourceName());
        mEvent.setLocation(event.getSiteName());
        mEvent.setIsBookable(event.isBookable());
        mEvent.setEventBookingStatus(event.getEventBookingStatus());
        mEvent.setLocation(event.getSiteName());
        mEvent.setCancellable(event.isCancellable());
        mEvent.setPrice(event.getPrice());
        GymManager.getInstance(mContext).setSelectedEvent(mEvent);
        selectedEvent = GymManager.getInstance(mContext).getSelectedEvent();


    }

    // For Reservation
    public EZFacilityMindBodyClassDetailsFragment(boolean buttonClicked, boolean b, boolean isFromSettingsPage, boolean isFromFavoritesList) {
        EZFacilityMindBodyClassDetailsFragment.isBookitButtonClicked = buttonClicked;
        isFromReservationPage = false;
        this.isFromReservationPage = b;
        this.isFromSettingsPage = isFromSettingsPage;
        this.isFromFavoritesListPage = isFromFavoritesList;

    }

    public EZFacilityMindBodyClassDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Takes the host as an Activity; the cast throws if the fragment is attached to a Context that
     * is not an Activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (Activity) context;
    }

    /**
     * Older attach callback kept so mContext is also set where only this overload is called.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    /**
     * Marks this class as the open screen and loads the selected event from GymManager. Retaining
     * the instance keeps these fields, including eventId and the flags set by the constructors,
     * across configuration changes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GymManager.CURRENT_OPEN_ACTIVITY = this.getClass().getName();
        socializeAlert = new SocializeImplementation(mContext, "");
        selectedEvent = GymManager.getInstance(mContext).getSelectedEvent();
        setRetainInstance(true);
        super.init();
    }

    /**
     * Returns no view when there is no container to inflate into; otherwise tints the top layout
     * and shows an offline banner when there is no network.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.activity_mindbody_class_details_activity, container, false);
        View mindbody_class_deatils_top_layout = view.findViewById(R.id.mindbody_class_deatils_top_layout);
        mindbody_class_deatils_top_layout.setBackgroundColor(Utilities.getBackgroundColor());
        NetworkUtil.showAlertIfOffline(view.findViewById(R.id.main_layoutview), getActivity(), -1, -1);
        return view;
    }

    /**
     * Runs on every resume. Without a stored auth token for the event's gym, or without a network,
     * the screen is built from the locally held event details; otherwise the details are fetched,
     * and the reply reaches initializeViews through descriptionHandler.
     */
    @Override
    public void onResume() {
        super.onResume();
        GymConstants.currentFragment = this;
        GymConstants.currentFragmentName = "EZFacilityMindBodyClassDetailsFragment";
        Boolean networkCheck = new CheckConnectivity().checkNow(getActivity());
        if (Preferences.getAuthToken(getActivity(), selectedEvent.getGymResultId()).equals("") || !networkCheck) {
            initializeViews(getSelectedEventDetails());
        } else {
            getTheEventDetails();
        }

    }

    /**
     * Keeps the constructor's selected event when there is one, and otherwise falls back first to
     * GymManager and then to the copy saved in preferences. It then binds and colours every view
     * the other methods use. The favourite icons start unselected and the reserve button starts
     * tagged as Book.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        currentPageView = view;
        if (getActivity() != null) {
            if (selectedEvent == null)
                selectedEvent = GymManager.getInstance(getActivity()).getSelectedEvent();
            if (selectedEvent == null) {
                selectedEvent = Preferences.getSelectedEventFromPreference(getActivity());
            }
        }
        setupClassDetailsTitle();
        bookingExplanationText = (TextView) view.findViewById(R.id.text_booking_explanation);
        bookingExplanationText.setTextColor(appTextColor);
        goBack = (Button) view.findViewById(R.id.btn_mindbody_class_desc_goback);
        addToCalendarButton = (Button) view.findViewById(R.id.btn_mindbody_class_desc_add_to_cal);
        moreInfoButton = (Button) view.findViewById(R.id.btn_mindbody_class_desc_moreinfo);
        tvTabToCall = (TextView) view.findViewById(R.id.tvTabToCall);
        reserveBtnLayout = (LinearLayout) view.findViewById(R.id.btn_mindbody_reserve);
        reserveBtnLayout.setBackgroundColor(Utilities.brandColor());
        classNameFavoriteIcon = (ImageView) view.findViewById(R.id.imageview_classname_favorite);
        classNameFavoriteIcon.setColorFilter(appTextColor);
        classNameFavoriteIcon.setTag(TAG_CURRENT_STATE_UNSELECTED);
        instructorNameFavoriteIcon = (ImageView) view.findViewById(R.id.imageview_instructorname_favorite);
        instructorNameFavoriteIcon.setColorFilter(appTextColor);
        instructorNameFavoriteIcon.setTag(TAG_CURRENT_STATE_UNSELECTED);
        reserveBtnText = (TextView) view.findViewById(R.id.tv_mindbody_reserve);
        reserveBtnText.setTextColor(buttonTextColor);
        reserveBtnText.setTag(TAG_BOOK);

        reserveButtonIcon = (ImageView) view.findViewById(R.id.iv_mindbody_reserve);
        reserveButtonIcon.setColorFilter(appTextColor);
        reserveButtonIcon.setVisibility(View.GONE);

        informationTextView = (TextView) view.findViewById(R.id.tvWaitlist);

        textViewClassDetails = (TextView) view.findViewById(R.id.text_class_deatils_class_desc);
        textViewInstructorName = (TextView) view.findViewById(R.id.text_class_deatils_instructor_name);
        textViewClassName = (TextView) view.findViewById(R.id.text_class_deatils_header);
        textViewEventDate = (TextView) view.findViewById(R.id.text_event_duration_and_time);
        textViewEventDate.setTextColor(appTextColor);
        textViewClassFullWaitList = (TextView) view.findViewById(R.id.text_class_full_waitlist);
        textViewClassFullWaitList.setTextColor(appTextColor);
        textViewInstructorBioName = (TextView) view.findViewById(R.id.dialog_class_details_biotitle);
        textViewInstructorBioName.setTextColor(appTextColor);
        textViewInstructorBioDescription = (TextView) view.findViewById(R.id.dialog_class_details_bio);
        textViewInstructorBioDescription.setTextColor(appTextColor);
        imageviewInstructor = (ImageView) view.findViewById(R.id.instructor_image);

        imageViewPaidClassIndicator = (ImageView) view.findViewById(R.id.imageview_paid_class);

        textViewSpotsRemaining = (TextView) view.findViewById(R.id.text_spots_remain);
        textViewSpotsRemaining.setTextColor(appTextColor);

        textViewClassDetails.setTextColor(appTextColor);
        textViewInstructorName.setTextColor(appTextColor);
        textViewClassName.setTextColor(appTextColor);
        tvTabToCall.setTextColor(appTextColor);
        informationTextView.setTextColor(appTextColor);
        classDescriptionTitle = (TextView) view.findViewById(R.id.text_class_deatils_class_header);
        classDescriptionTitle.setTextColor(appTextColor);

        Utilities.setButtonBackground(goBack, mContext);
        Utilities.setButtonBackground(addToCalendarButton, mContext);
        Utilities.setButtonBackground(moreInfoButton, mContext);
        textViewResourceName = (TextView) view.findViewById(R.id.dialog_class_details_resource);
        textViewResourceName.setTextColor(appTextColor);

        topLayout = (RelativeLayout) view.findViewById(R.id.mindbody_class_deatils_layout);
        // The details block stays hidden until initializeViews decides not to auto-book and fills
        // it in.
        topLayout.setVisibility(View.GONE);

        // Gym used when sharing the event; it is read by the selected event's gym id, so
        // selectedEvent must be set by this point.
        gym = GymManager.getInstance(mContext).readSelectedGym(selectedEvent.getGymResultId());
        descriptionHandler = new MinbodyDescriptionHandler();
        cancelHandler = new MinbodyDescriptionHandler();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Requests booking details for eventId, or for the selected event's CMS id when eventId is
     * empty; the two conditions exclude each other, so at most one request goes out. The key must
     * be set before the call so the handler routes the reply to the details branch.
     */
    private void getTheEventDetails() {
        GymConstants.key = BOOK_DETAILS;
        EZFacilityMindbodyBookingDetailsService eZFacBookDetails = new EZFacilityMindbodyBookingDetailsService(mContext);
        if (eZFacBookDetails.countObservers() > 0)
            eZFacBookDetails.deleteObservers();
        eZFacBookDetails.addObserver(descriptionHandler);
        if (!eventId.equals("")) {
            eZFacBookDetails.getTheEventDetails(eventId, selectedEvent.getGymResultId());
        }
        if (selectedEvent != null && eventId.equals("")) {
            eZFacBookDetails.getTheEventDetails(selectedEvent.getCmsEventId(), selectedEvent.getGymResultId());
        }
    }

    /**
     * Does nothing when the reply is null or has no current capacity, which leaves the details
     * block hidden. Otherwise it derives the texts for the header: duration in minutes when
     * enabled, the time from the first space-separated part of the start date, and a date line of
     * the form start date, comma, converted time, space, short time zone. It then either starts
     * the booking or draws the whole screen.
     */
    private void initializeViews(MindbodyBookingDetails responseDetails) {
        bookingDetails = responseDetails;
        if (responseDetails != null && responseDetails.currentCapacity != null) {

            String eventDuration = "";
            if (gymConfig.isClassDurationEnabled()) {
                eventDuration = DateTimeUtil.getEventDuration(responseDetails.startDate, responseDetails.endDate) + " min";
            }

            bookingStatus = responseDetails.booking_status;
            eventNameText = responseDetails.className;
            eventTime = DateTimeUtil.getTime(responseDetails.startDate.split(" "), mContext);
            // A capacity that is not a whole number throws NumberFormatException here.
            currentCapacity = Integer.parseInt(responseDetails.currentCapacity);
            // The spots text is built only when at least one spot is left and the event is
            // bookable. Otherwise it is cleared. For example,
            // capacity 3 and max 20 give 3, then the "of" text, then 20, then the "spots left"
            // text.
            if (currentCapacity > 0 && ScheduleUtil.isEventBookable(gymConfig, selectedEvent)) {
                spotsRemaining = currentCapacity + getResources().getString(R.string.mindbody_class_details_of) + responseDetails.maxCapacity + getResources().getString(R.string.mindbody_class_details_spots_left);
            } else {
                spotsRemaining = "";
            }
            String noTimeTimeText = selectedEvent.getStartTime().trim();
            String timeText = DateTimeUtil.convertScheduleTimeToCurrentDeviceTimeFormat(noTimeTimeText, mContext);
            eventDateText = DateTimeUtil.getStartDate(selectedEvent.getStartDate(), mContext) + ", " + timeText + " " + selectedEvent.getTimezoneShort();
            eventNameText = responseDetails.className;
            bookingStatus = responseDetails.booking_status;
            // The server's bookable value is replaced with the selected event's, so the auto-book
            // check below follows the local event.
            responseDetails.bookable = selectedEvent.isBookable();
            // Sets the status texts and reserve button tag from the server's booking status before
            // the screen is drawn or a booking starts.
            updateEventStatus(responseDetails.booking_status, currentCapacity);

            // "BOOKED" is compared with exact case, while "scheduled" ignores case. Auto-booking
            // needs a bookable class, a status that is neither of these, and at least one spot, and
            // it runs once per screen.
            if (isBookitButtonClicked && !isAutoBookStarted && responseDetails.bookable && !bookingStatus.equals("BOOKED")
                    && !bookingStatus.equalsIgnoreCase("scheduled") && currentCapacity > 0) {
                // Set before booking, so a later resume or details reload draws the screen instead
                // of booking the same class again.
                isAutoBookStarted = true;
                checkUserAlreadylogin();
            } else {
                // Draw steps for the normal case; setOnClickListener runs on each reload, and each
                // call replaces the listeners set before it.
                topLayout.setVisibility(View.VISIBLE);
                setupButtonViews(responseDetails);
                setupClassDetailsTitle();
                setupBookableExplanationTextView(selectedEvent);
                setOnClickListener();
                setupClassDetailsView(responseDetails);
                setupClassHeadingView(eventNameText, eventDateText, eventDuration, selectedEvent, spotsRemaining, responseDetails);
                setupFavoritesIconInClassHeadingView(selectedEvent, responseDetails, iconTintColor);
                setupMoreInfoButton(selectedEvent);
                setupAddToCalendarButton(responseDetails, selectedEvent);

                // After a waitlist change the reserve button becomes Done, and its tag sends a
                // click back to the list screen.
                if (isWaitlistCompleted) {
                    reserveButtonIcon.setVisibility(View.GONE);
                    reserveBtnLayout.setVisibility(View.VISIBLE);
                    reserveBtnText.setText(getResources().getString(R.string.done));
                    reserveBtnText.setTag(TAG_DONE);
                }
            }
        }
    }

    /**
     * setting click on listeners for all the buttons available in the event details page
     */
    private void setOnClickListener() {
        // Each icon's tag holds its current state as a number; a click flips that state and
        // ignores the tap when offline. The two boolean arguments mark whether the class or the
        // instructor is being changed.
        classNameFavoriteIcon.setOnClickListener(v -> {
            if (CheckConnectivity.internetOn(getActivity())) {
                int tag = Integer.parseInt(v.getTag().toString());
                if (tag == TAG_CURRENT_STATE_SELECTED) {
                    onFavoriteUnselectedEvent(selectedEvent, true, false);
                } else if (tag == TAG_CURRENT_STATE_UNSELECTED) {
                    onFavoriteSelectedEvent(selectedEvent, true, false);
                }
            }
        });

        instructorNameFavoriteIcon.setOnClickListener(v -> {
            if (CheckConnectivity.internetOn(getActivity())) {
                int tag = Integer.parseInt(v.getTag().toString());
                if (tag == TAG_CURRENT_STATE_SELECTED) {
                    onFavoriteUnselectedEvent(selectedEvent, false, true);
                } else if (tag == TAG_CURRENT_STATE_UNSELECTED) {
                    onFavoriteSelectedEvent(selectedEvent, false, true);
                }
            }
        });

        // Opens the event's more-info address in a full browser.
        moreInfoButton.setOnClickListener(v -> Utilities.openWebsiteInFullBrowser(selectedEvent.getMore_Info(), mContext));
        addToCalendarButton.setOnClickListener(v -> addToCalendar());

        // The PACKAGE_REQUIRED branch can relabel this button as Add to Calendar, so the click is
        // decided by its current text and not by its id.
        goBack.setOnClickListener(v -> {
            String buttonText = goBack.getText().toString();
            if (buttonText.equals(getResources().getString(R.string.add_to_calendar))) {
                addToCalendar();
            } else {
                backToSchedulepage();
            }
        });

        // Calls the first phone number listed for the gym; with no numbers the tap does nothing.
        tvTabToCall.setOnClickListener(v -> {
            List<Phone> arrlstPhone = selectedGym.getPhones();
            try {
                if (null == arrlstPhone || GymConstants.ZERO == arrlstPhone.size()) {
                    arrlstPhone = selectedGym.getPhones();
                }
            } catch (Exception e) {
                Crashlytics.log(Log.ERROR, "init Contact page readPhonesForGym", e.getMessage());
            }
            if (null != arrlstPhone && arrlstPhone.size() > GymConstants.ZERO) {
                makeCalltoNumber(arrlstPhone.get(0).getPhoneNumber());
            }
        });

        // The reserve button's tag, set by the status and button setup, picks the action. Book,
        // Login and any unknown tag go through checkUserAlreadylogin; TAG_NO_CLICKABLE_ACTION
        // ignores the tap; every action needs a network.
        reserveBtnLayout.setOnClickListener(v -> {
            if (CheckConnectivity.internetOn(getActivity())) {
                switch (Integer.valueOf(reserveBtnText.getTag().toString())) {
                    case TAG_BOOK:
                        checkUserAlreadylogin();
                        break;
                    case TAG_CANCEL_BOOKING:
                        cancelClass();
                        break;
                    case TAG_ADD_TO_WAITLIST:
                        getWaitLIstPackages();
                        break;
                    case TAG_LOGIN:
                        checkUserAlreadylogin();
                        break;
                    case TAG_REMOVE_FROM_WAITLIST:
                        removeFromWaitListAPI();
                        break;
                    case TAG_DONE:
                        backToSchedulepage();
                        break;
                    case TAG_NO_CLICKABLE_ACTION:
                        break;
                    default:
                        checkUserAlreadylogin();
                        break;
                }
            }
        });
    }

    /**
     * to share the events on social networks
     */
    @Override
    protected void shareButtonClicked() {
        // Shares only while online, after the parent's share handling, using the gym read in
        // onViewCreated.
        if (CheckConnectivity.internetOn(getActivity())) {
            super.shareButtonClicked();
            shareEvent(gym, socializeAlert);
        }
    }

    /**
     * gets the list of waitlist packages for the selected event
     */
    private void getWaitLIstPackages() {
        // The reply is routed to processGetWaitlistPackagesApiResult by this key.
        GymConstants.key = GET_WAITLIST_PACKAGES;
        WaitListPackagesService packagesService = new WaitListPackagesService(mContext);
        if (packagesService.countObservers() > 0)
            packagesService.deleteObservers();
        waitListHandler = new WaitListHandler();
        packagesService.addObserver(waitListHandler);

        packagesService.getEZFacilityWaitlistPackages(selectedEvent.getCmsEventId(),
                selectedEvent.getGymResultId());
    }

    /**
     * removes user from the waitlist for the particular class
     */
    private void removeFromWaitListAPI() {
        // The reply is routed to processRemoveFromWaitListAPIResult by this key; on success the
        // details are reloaded.
        GymConstants.key = REMOVE_FROM_WAITLIST;
        RemoveFromWaitListService removeService = new RemoveFromWaitListService(mContext);
        if (removeService.countObservers() > 0)
            removeService.deleteObservers();
        waitListHandler = new WaitListHandler();
        removeService.addObserver(waitListHandler);

        removeService.removeFromWaitList(selectedEvent.getCmsEventId(), selectedEvent.getGymResultId());

    }

    public void makeCalltoNumber(String gymCallNumber) {
        Utilities.callPhoneNumber(mContext, gymCallNumber);
    }

    /**
     * book service call
     */
    private void bookClass() {
        // The key does not route this reply: the handler falls through to its type check for
        // MindbodyBookClass. Like the details call, it uses eventId when set and the CMS id
        // otherwise.
        GymConstants.key = BOOK_CLASS;
        EZFacilityMindbodyBookClassService eZFacBookDetails = new EZFacilityMindbodyBookClassService(mContext);
        if (eZFacBookDetails.countObservers() > 0)
            eZFacBookDetails.deleteObservers();
        eZFacBookDetails.addObserver(descriptionHandler);

        if (!eventId.equals("")) {
            eZFacBookDetails.bookClass(eventId, selectedEvent.getGymResultId());
        }
        if (selectedEvent != null && eventId.equals("")) {
            eZFacBookDetails.bookClass(selectedEvent.getCmsEventId(), selectedEvent.getGymResultId());
        }

    }

    /**
     * Load the login view
     */

    private void gotoLoginView() {
        // Opens the login screen over this one for the event's gym, passing the origin flags so
        // login can return to the right list. commitAllowingStateLoss lets the transaction go
        // through even after the activity has saved its state.
        EZFacilityMindbodyLoginFragment mindbodyLoginFragment = new EZFacilityMindbodyLoginFragment(selectedEvent.getGymResultId(), "",
                isFromReservationPage, isFromSettingsPage, false, isFromFavoritesListPage, false);
        FragmentManager fm2 = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm2.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
        fragmentTransaction.add(R.id.mindbody_frame, mindbodyLoginFragment, "MindbodyLoginFragment");
        fragmentTransaction.addToBackStack("MindbodyLoginFragment").commitAllowingStateLoss();
    }

    /**
     * cancel service call
     */
    private void cancelClass() {
        // Uses cancelHandler, and the CANCEL_CLASS key sends the CancelDetails reply to the cancel
        // branch.
        GymConstants.key = CANCEL_CLASS;
        EZFacilityMindbodyCancelClassService eZFacCancelDetails = new EZFacilityMindbodyCancelClassService(mContext);
        if (eZFacCancelDetails.countObservers() > 0)
            eZFacCancelDetails.deleteObservers();
        eZFacCancelDetails.addObserver(cancelHandler);
        if (!eventId.equals("")) {
            eZFacCancelDetails.cancelClass(eventId, selectedEvent.getGymResultId());
        }
        if (selectedEvent != null && eventId.equals("")) {
            eZFacCancelDetails.cancelClass(selectedEvent.getCmsEventId(), selectedEvent.getGymResultId());
        }

    }

    /**
     * Leaves this screen by starting the list it came from and finishing the current activity; the
     * reservation flag wins over the favourites flag, and the schedule screen is the default. The
     * reservation list opens with its extra set to true and slides down, while the others slide
     * right.
     */
    public void backToSchedulepage() {
        if (isFromReservationPage) {
            Intent reservationIntent = new Intent(mContext, MindbodyBaseActivity.class);
            reservationIntent.putExtra("isReservationList", true);
            mContext.startActivity(reservationIntent);
            mContext.finish();
            mContext.overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
        } else if (isFromFavoritesListPage) {
            Intent scheduleIntent = new Intent(mContext, FavoritesEventListActivity.class);
            startActivity(scheduleIntent);
            mContext.finish();
            mContext.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        } else {
            Intent scheduleIntent = new Intent(mContext, SchedulesActivity.class);
            startActivity(scheduleIntent);
            mContext.finish();
            mContext.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        }
    }

    private void checkUserAlreadylogin() {
        // An event with an external reserve address is always opened in the browser, whatever the
        // login state.
        if (!TextUtils.isEmpty(selectedEvent.getReserve_Class())) {
            Utilities.openWebsiteInFullBrowser(selectedEvent.getReserve_Class(), mContext);
        } else {
            // With a stored auth token the class is booked directly; otherwise the login screen
            // opens first.
            if (!Preferences.getAuthToken(getActivity(), selectedEvent.getGymResultId()).equals("")) {
                bookClass();
            } else {
                gotoLoginView();
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Records a page view metric each time the screen becomes visible.
        FlurryMetricsController.setupPageViewedMetric("View Event Details", null, getActivity());
    }

    /**
     * Receives details, booking and cancel replies. A reply that comes back after the fragment has
     * left its activity is dropped, so the views are never touched while detached. Routing uses
     * GymConstants.key first and then the reply's type, and a null reply is treated as a server
     * failure.
     */
    class MinbodyDescriptionHandler implements Observer {

        @Override
        public void update(Observable arg0, Object arg1) {
            if (getActivity() == null || !isAdded()) {
                // Do nothing, fragment is not active.
                return;
            }
            if (arg1 != null) {
                if (GymConstants.key.equalsIgnoreCase(BOOK_DETAILS)) {
                    if (arg1 instanceof MindbodyBookingDetails) {
                        mindbodyBookingDetails = (MindbodyBookingDetails) arg1;
                        // An error reply falls back to the locally held event details, so the
                        // screen still shows.
                        if (mindbodyBookingDetails.isErrorResponse) {
                            initializeViews(getSelectedEventDetails());
                        } else {
                            serverResponse(mindbodyBookingDetails);
                        }
                        // Cleared after use so a later notification cannot be mistaken for a
                        // details reply.
                        GymConstants.key = "";
                    }
                } else if (GymConstants.key.equalsIgnoreCase(CANCEL_CLASS)) {
                    if (!(arg1 instanceof CancelDetails))
                        return;
                    // The key is cleared only after the reply type is confirmed, so an unrelated
                    // object arriving first leaves the cancel routing in place.
                    GymConstants.key = "";
                    cancelDetails = (CancelDetails) arg1;
                    if (!cancelDetails.isErrorResponse) {
                        // The status is compared with exact case here, unlike the booking
                        // statuses. On success the shown capacity rises by one, so 3 open spots
                        // show as 4, and the alert's Okay button goes back to the list screen.
                        if (cancelDetails.status_code.equals("SUCCESS")) {
                            reserveBtnText.setText(getResources().getString(R.string.mindbody_class_details_reserve));
                            reserveBtnText.setTag(TAG_BOOK);
                            updateEventStatus("Reschedule", currentCapacity + 1);
                            createOKAlertAndGoBackToSchedules(cancelDetails.status_code, getResources().getString(R.string.ezfacility_booking_canceled));
                        } else {
                            createAlert(ERROR, cancelDetails.Message);
                        }
                    } else if (TextUtils.isEmpty(cancelDetails.errorMessage)) {
                        // A server error was already shown by APIManager's alert; this covers a
                        // request that failed before it was sent.
                        Toast.makeText(mContext, "Server error, please try again.", Toast.LENGTH_LONG).show();
                    }
                } else if (arg1 instanceof MindbodyBookClass) {
                    MindbodyBookClass mindBookClass = (MindbodyBookClass) arg1;
                    if (!mindBookClass.isErrorResponse) {
                        serverResponseBookClass(mindBookClass);
                    } else {
                        createAlert(mindBookClass.errorTitle, mindBookClass.errorMessage);
                    }

                }
            } else {
                // A null reply, with any key, shows a toast and leaves the screen.
                Toast.makeText(mContext, "Server error, please try again.", Toast.LENGTH_LONG).show();
                backToSchedulepage();
            }
        }

        /***
         * Opens the package details page for the event
         * @param mindbodyBookingResponce
         */
        private void nextPackagePage(MindbodyBookClass mindbodyBookingResponce) {
            Bundle mBundle = new Bundle();
            mBundle.putSerializable(BOOK_CLASS, mindbodyBookingResponce);
            mBundle.putString(EZFacilityMindBodyPackageDetails.BUNDLE_EVENT_NAME, eventNameText);
            mBundle.putString(EZFacilityMindBodyPackageDetails.BUNDLE_EVENT_START_DATE, eventDateText);
            mBundle.putString(EZFacilityMindBodyPackageDetails.BUNDLE_EVENT_REMAINING_SPOTS, spotsRemaining);

            FragmentManager fm2 = getFragmentManager();
            FragmentTransaction fragmentTransaction = fm2.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
            EZFacilityMindBodyPackageDetails mindbodyPackageDetailsFragment;
            if (!eventId.equals("")) {
                mindbodyPackageDetailsFragment = new EZFacilityMindBodyPackageDetails(eventId, isFromReservationPage, isBookitButtonClicked, isFromFavoritesListPage);
            } else if (selectedEvent != null && eventId.equals("")) {
                mindbodyPackageDetailsFragment = new EZFacilityMindBodyPackageDetails(selectedEvent.getCmsEventId(), isFromReservationPage,
                        isBookitButtonClicked, isFromFavoritesListPage);
            } else {
                mindbodyPackageDetailsFragment = new EZFacilityMindBodyPackageDetails(selectedEvent.getCmsEventId(), isFromReservationPage,
                        isBookitButtonClicked, isFromFavoritesListPage);
            }
            mindbodyPackageDetailsFragment.setArguments(mBundle);
            fragmentTransaction.add(R.id.mindbody_frame, mindbodyPackageDetailsFragment, TEXT_EZFACILITY_MINDBODY_PACKAGE_DETAILS);
            fragmentTransaction.addToBackStack(TEXT_EZFACILITY_MINDBODY_PACKAGE_DETAILS).commitAllowingStateLoss();
        }

        /**
         * Opens the default login fragment after a rejected login. The pending transition is set
         * on the activity, so it does not animate this fragment transaction.
         */
        private void loginPage() {
            FragmentManager fm2 = getFragmentManager();
            FragmentTransaction fragmentTransaction = fm2.beginTransaction();
            EZFacilityMindbodyLoginFragment mindbodyLoginFragment = new EZFacilityMindbodyLoginFragment();
            fragmentTransaction.add(R.id.mindbody_frame, mindbodyLoginFragment, "EZFacilityMindbodyLoginFragment");
            fragmentTransaction.addToBackStack("EZFacilityMindbodyLoginFragment").commitAllowingStateLoss();
            mContext.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
        }

        /**
         * Status codes are compared without regard to case, and any unknown code gives the same
         * alert as API_RESPONSE_FAILED. PAYMENT_REQUIRED shows the purchase message, and
         * PACKAGE_REQUIRED opens the package picker when packages are offered.
         */
        private void serverResponseBookClass(MindbodyBookClass mbc) {
            if ("API_RESPONSE_FAILED".equalsIgnoreCase(mbc.statusCode)) {
                createAlert(ERROR, "Session is not able to be booked.");
            } else if ("SUCCESS".equalsIgnoreCase(mbc.statusCode)) {
                goToSuccessView(eventNameText, eventDateText, spotsRemaining, isFromFavoritesListPage, false);
            } else if ("PAYMENT_REQUIRED".equalsIgnoreCase(mbc.statusCode)) {
                goToPurchaseMessageView(eventNameText);
            } else if ("PACKAGE_REQUIRED".equalsIgnoreCase(mbc.statusCode)) {
                if (!mbc.mindbodyPurchaseItems.isEmpty()) {
                    nextPackagePage(mbc);
                } else {
                    // No package can be bought, so the screen is redrawn from the saved details.
                    // The flag is cleared first so that redraw does not try to book again.
                    isBookitButtonClicked = false;
                    initializeViews(bookingDetails);
                    topLayout.setVisibility(View.VISIBLE);
                    tvTabToCall.setVisibility(View.VISIBLE);
                    // Spots stay visible only when the gym shows slots and the spots text is not
                    // empty.
                    if (ScheduleController.ShouldDisplaySlots(gymConfig) && !spotsRemaining.equals("")) {
                        textViewSpotsRemaining.setVisibility(View.VISIBLE);
                    } else {
                        textViewSpotsRemaining.setVisibility(View.GONE);
                    }
                    List<Phone> arrlstPhone = selectedGym.getPhones();
                    try {
                        // The phone list decides only the call prompt's text here, not whether a
                        // call is made.
                        if (null == arrlstPhone || GymConstants.ZERO == arrlstPhone.size()) {
                            arrlstPhone = selectedGym.getPhones();
                        }
                    } catch (Exception e) {
                        Crashlytics.log(Log.ERROR, "init Contact page readPhonesForGym", e.getMessage());
                    }
                    if (null != arrlstPhone && arrlstPhone.size() > GymConstants.ZERO) {
                        tvTabToCall.setText(getResources().getString(R.string.tab_to_call));
                    } else {
                        tvTabToCall.setText(getResources().getString(R.string.please_to_call));
                    }
                    // The back button is relabelled so its listener adds to the calendar, and the
                    // reserve button is tagged so taps do nothing; the listeners are set again
                    // after these changes.
                    goBack.setText(getResources().getString(R.string.add_to_calendar));
                    reserveBtnText.setText(getResources().getString(R.string.no_package_remain));
                    reserveBtnText.setTag(TAG_NO_CLICKABLE_ACTION);
                    setOnClickListener();
                }
            } else {
                createAlert(ERROR, "Session is not able to be booked.");
            }

        }

        /**
         * Checks run in a fixed order: not-found status, connection timeout, a failed login
         * message, an internal server error, an event-not-found message, and last a normal reply,
         * which draws the screen. The failure branches that stay on the screen show the details
         * block but hide the reserve button and description title.
         */
        private void serverResponse(MindbodyBookingDetails mindBook) {
            if ("NOT_FOUND".trim().equalsIgnoreCase(mindBook.statusCode)) {
                // This local copy from GymManager hides the field of the same name within this
                // branch only.
                final Event selectedEvent = gymManager.getSelectedEvent();
                // check whether the event is still bookable before issuing an error
                if (ScheduleUtil.isEventBookable(gymConfig, selectedEvent)) {
                    initializeViews(getSelectedEventDetails());
                } else {
                    createAlert(ERROR, getString(R.string.ezfacility_class_no_longer_available_error));
                    topLayout.setVisibility(View.VISIBLE);
                    reserveBtnLayout.setVisibility(View.GONE);
                    classDescriptionTitle.setVisibility(View.GONE);
                    setOnClickListener();
                }
            } else if ("CONNECTION_TIMOUT".trim().equalsIgnoreCase(mindBook.statusCode)) {
                Toast.makeText(mContext, getString(R.string.mindbody_message_connection_timout), Toast.LENGTH_SHORT).show();
                topLayout.setVisibility(View.VISIBLE);
                reserveBtnLayout.setVisibility(View.GONE);
                classDescriptionTitle.setVisibility(View.GONE);
                setOnClickListener();
            } else if (mindBook.statusMessage != null
                    && (mindBook.statusMessage.contains(getString(R.string.ezfacility_invalid_login))
                    || mindBook.statusMessage.contains("Login failed"))) {
                // A rejected login removes the stored user for this gym before the login screen
                // opens, so the next attempt starts logged out.
                Preferences.clearEZFacilityUserFromPreference(selectedEvent.getGymResultId(), getActivity());
                Toast.makeText(getActivity(), mindBook.statusMessage, Toast.LENGTH_SHORT).show();
                loginPage();
            } else {
                // Messages are matched by substring, so a longer server message that contains
                // these words takes the same branch.
                if (mindBook.statusMessage != null && mindBook.statusMessage.contains("Internal server error")) {
                    Toast.makeText(mContext, mindBook.statusMessage, Toast.LENGTH_SHORT).show();
                    backToSchedulepage();
                } else if (mindBook.statusMessage != null && mindBook.statusMessage.contains("Event not Found")) {
                    createAlert(ERROR, getString(R.string.ezfacility_class_no_longer_available_error));
                    topLayout.setVisibility(View.VISIBLE);
                    reserveBtnLayout.setVisibility(View.GONE);
                    classDescriptionTitle.setVisibility(View.GONE);
                    setOnClickListener();
                } else {
                    initializeViews(mindBook);
                }
            }
        }

    }

    /**
     * handler for waitlist packages addition and removal
     */
    class WaitListHandler implements Observer {

        @Override
        public void update(Observable arg0, Object arg1) {
            if (getActivity() == null || !isAdded()) {
                // Do nothing fragment is not active.
                return;
            }
            if (arg1 instanceof WaitListDetails) {
                WaitListDetails waitListDetails = (WaitListDetails) arg1;
                // Removes the class-full marker from the header name, so toast messages carry the
                // bare class name.
                String className = eventNameText.replace(getResources().getString(R.string.class_full), "");
                if (!waitListDetails.isErrorResponse) {
                    if (GymConstants.key.equals(REMOVE_FROM_WAITLIST)) {
                        processRemoveFromWaitListAPIResult(waitListDetails, className);
                    } else if (GymConstants.key.equals(ADD_TO_WAITLIST)) {
                        processAddToWaitlistAPIResult(waitListDetails, className);
                    } else if (GymConstants.key.equals(GET_WAITLIST_PACKAGES)) {
                        processGetWaitlistPackagesApiResult(waitListDetails);
                    }
                }
            }
        }

        /**
         * Opens the package picker for joining the waitlist, passing the waitlist reply under its
         * own bundle key along with the same event texts as a booking. The id is chosen the same
         * way as in nextPackagePage.
         */
        private void goToWaitlistPackages(WaitListDetails waitlistDetails) {
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("bookWaitListClass", waitlistDetails);
            mBundle.putString(EZFacilityMindBodyPackageDetails.BUNDLE_EVENT_NAME, eventNameText);
            mBundle.putString(EZFacilityMindBodyPackageDetails.BUNDLE_EVENT_START_DATE, eventDateText);
            mBundle.putString(EZFacilityMindBodyPackageDetails.BUNDLE_EVENT_REMAINING_SPOTS, spotsRemaining);

            FragmentManager fm2 = getFragmentManager();
            FragmentTransaction fragmentTransaction = fm2.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
            EZFacilityMindBodyPackageDetails mindbodyPackageDetailsFragment;
            if (!eventId.equals("")) {
                mindbodyPackageDetailsFragment = new EZFacilityMindBodyPackageDetails(eventId, isFromReservationPage, isBookitButtonClicked, isFromFavoritesListPage);
            } else if (selectedEvent != null && eventId.equals("")) {
                mindbodyPackageDetailsFragment = new EZFacilityMindBodyPackageDetails(selectedEvent.getCmsEventId(), isFromReservationPage, isBookitButtonClicked,
                        isFromFavoritesListPage);
            } else {
                mindbodyPackageDetailsFragment = new EZFacilityMindBodyPackageDetails(selectedEvent.getCmsEventId(), isFromReservationPage, isBookitButtonClicked,
                        isFromFavoritesListPage);
            }
            mindbodyPackageDetailsFragment.setArguments(mBundle);
            fragmentTransaction.add(R.id.mindbody_frame, mindbodyPackageDetailsFragment, TEXT_EZFACILITY_MINDBODY_PACKAGE_DETAILS);
            fragmentTransaction.addToBackStack(TEXT_EZFACILITY_MINDBODY_PACKAGE_DETAILS).commitAllowingStateLoss();
        }

        /**
         * PAYMENT_REQUIRED is checked first. After that, offered packages or offered items, either
         * one being enough, open the picker; with neither, the server's message is shown, or
         * "failed" when it is empty.
         */
        private void processGetWaitlistPackagesApiResult(WaitListDetails waitListDetails) {
            if ("PAYMENT_REQUIRED".equalsIgnoreCase(waitListDetails.status_code)) {
                goToPurchaseMessageView(eventNameText);
            } else if ((waitListDetails.waitlistPackages != null && !waitListDetails.waitlistPackages.isEmpty())
                    || (waitListDetails.waitlistItems != null && !waitListDetails.waitlistItems.isEmpty())) {
                goToWaitlistPackages(waitListDetails);
            } else {
                String failedMessage = (waitListDetails.status_message == null || waitListDetails.status_message.equals(""))
                        ? "failed" : waitListDetails.status_message;
                Toast.makeText(mContext, failedMessage, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * On success the status becomes WAITLISTED, and the details are fetched again with
         * isWaitlistCompleted set, so the redraw shows Done. A failure shows the server's message,
         * or the local message with the class name put in place of {1}.
         */
        private void processAddToWaitlistAPIResult(WaitListDetails waitListDetails, String className) {
            if ("SUCCESS".equalsIgnoreCase(waitListDetails.status_code)) {
                updateEventStatus("WAITLISTED", currentCapacity);
                Toast.makeText(
                        mContext,
                        getResources().getString(R.string.succesfully_added_to_waitlist).replace("{1}",
                                className), Toast.LENGTH_SHORT).show();
                isWaitlistCompleted = true;
                getTheEventDetails();
            } else {
                String failedMessage = (waitListDetails.status_message == null || waitListDetails.status_message.equals(""))
                        ? getResources().getString(R.string.failed_to_add_to_waitlist).replace("{1}",
                        className) : waitListDetails.status_message;
                Toast.makeText(mContext, failedMessage, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Mirrors the add case: on success the status returns to WAITLIST_AVAILABLE before the
         * reload, and an empty server message falls back to the local failure text.
         */
        private void processRemoveFromWaitListAPIResult(WaitListDetails waitListDetails, String className) {
            if ("SUCCESS".equalsIgnoreCase(waitListDetails.status_code)) {
                Toast.makeText(
                        mContext,
                        getResources()
                                .getString(R.string.succesfully_removed_from_waitlist)
                                .replace("{1}", className), Toast.LENGTH_SHORT).show();
                updateEventStatus("WAITLIST_AVAILABLE", currentCapacity);
                isWaitlistCompleted = true;
                getTheEventDetails();
            } else {
                String failedMessage = (waitListDetails.status_message == null || waitListDetails.status_message.equals(""))
                        ? getResources().getString(R.string.failed_to_remove_from_waitlist).replace("{1}",
                        className) : waitListDetails.status_message;
                Toast.makeText(mContext, failedMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a dialog that only its Okay button can close: outside taps, the back key and the
     * search key are all consumed. Okay returns to the list screen. The parameter named ERROR is
     * used as the title and hides the class constant.
     */
    public AlertDialog createOKAlertAndGoBackToSchedules(String ERROR, String alertMessage) {

        AlertDialog confirmAlert = new AlertDialog.Builder(mContext).create();
        confirmAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmAlert.setTitle(ERROR);
        confirmAlert.setMessage(alertMessage);
        confirmAlert.setCanceledOnTouchOutside(false);
        confirmAlert.setButton(AlertDialog.BUTTON_NEUTRAL, "Okay",
                (dialog, which) -> {

                    backToSchedulepage();
                    confirmAlert.dismiss();
                });
        confirmAlert.setCancelable(false);
        // Shown only while the activity is alive, so a reply arriving during finish does not show
        // a dialog on a closing window; the dialog is still returned.
        if (mContext != null && !mContext.isFinishing())
            confirmAlert.show();
        // The key listener is set after show, but it still takes effect on the open dialog for
        // later key presses.
        confirmAlert.setOnKeyListener((dialog, keyCode, event) -> {
            if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                return true; // pretend we've processed it
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        });
        return confirmAlert;
    }

}
