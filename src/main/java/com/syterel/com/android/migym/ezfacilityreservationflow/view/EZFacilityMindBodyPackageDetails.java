/*
 * Shows the purchase packages available for one event and, when a package is tapped, books the
 * event with it or adds the user to the event's wait list. onViewCreated builds bookClassList from
 * the arguments bundle: from a MindbodyBookClass under "bookClass", or else from WaitListDetails
 * under "bookWaitListClass", which also switches taps to the wait-list path. OnItemSelected takes
 * the tapped row's itemId and starts the matching service request, and each response handler opens
 * the success view only on a SUCCESS status. The Go back button picks its destination from the
 * flags passed to the constructor.
 */
package com.syterel.com.android.migym.ezfacilityreservationflow.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.networkutils.CheckConnectivity;
import com.syterel.com.android.migym.Utility.networkutils.NetworkUtil;
import com.syterel.com.android.migym.Utility.recyclerviewutils.RecyclerviewUtil;
import com.syterel.com.android.migym.View.Views.SchedulesActivity;
import com.syterel.com.android.migym.adapters.PackageDetailsRecyclerAdapter;
import com.syterel.com.android.migym.controller.ScheduleController;
import com.syterel.com.android.migym.ezfacilityreservationflow.service.EZFacilityMindbodyPackageClassService;
import com.syterel.com.android.migym.favorites.view.activities.FavoritesEventListActivity;
import com.syterel.com.android.migym.interfaces.RecyclerViewItemSelectedListener;
import com.syterel.com.android.migym.reservationflow.info.MindbodyBookClass;
import com.syterel.com.android.migym.reservationflow.info.MindbodyPurchaseItems;
import com.syterel.com.android.migym.reservationflow.info.WaitListDetails;
import com.syterel.com.android.migym.reservationflow.service.AddToWaitListService;
import com.syterel.com.android.migym.reservationflow.view.MindbodyBaseActivity;
import com.syterel.com.android.migym.reservationflow.view.MindbodyParentFragment;
import com.syterel.com.migym.memberme.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class EZFacilityMindBodyPackageDetails extends MindbodyParentFragment implements RecyclerViewItemSelectedListener {
    /**
     * Argument keys read in onViewCreated for the event name, remaining-spots text and start date.
     */
    public static String BUNDLE_EVENT_NAME = "eventName";
    public static String BUNDLE_EVENT_REMAINING_SPOTS = "remainingSpots";
    public static String BUNDLE_EVENT_START_DATE = "eventStartDate";
    /**
     * Serves as the bundle key for the MindbodyBookClass argument and as the value written to
     * GymConstants.key before a booking request.
     */
    private static String BOOK_CLASS = "bookClass";
    private MinbodyDescriptionPackageHandler descriptionHandler;
    private WaitListHandler waitListHandler;
    private Button goBack;
    private RecyclerView packageListRecyclerView;
    private PackageDetailsRecyclerAdapter packageRecyclerAdapter;
    /**
     * Set only by the four-argument constructor; backToSchedulepage reads them to choose where Go
     * back leads.
     */
    private boolean isFromFavoritesListPage = false, isBookitButtonClicked = false;
    /**
     * The adapter is given this same list, and OnItemSelected indexes it by the tapped position,
     * so both must stay in step.
     */
    private List<MindbodyPurchaseItems> bookClassList = new ArrayList<>();
    /**
     * STATUS_CODE names the status key read from booking responses.
     */
    private String STATUS_CODE = "status_code", STATUS_MESSAGE = "status_message";
    private String eventId = "";
    private boolean isReservationList = false;
    private TextView eventNameTextView, classDetailsHeaderTop, placeholderTextView;
    /**
     * These stay empty when no arguments arrive, which hides the remaining-spots line; they are
     * also passed on to goToSuccessView.
     */
    private String eventRemainingPosts = "", eventName = "", eventStartDate = "";
    private LinearLayout totalLayout;
    TextView packageCount;
    /**
     * Set when the arguments carry WaitListDetails; it routes OnItemSelected to the wait-list
     * request instead of booking.
     */
    private boolean isAddToWaitList = false;

    /**
     * Required for the framework to re-create the fragment; an instance made this way has an empty
     * eventId and every navigation flag false.
     */
    public EZFacilityMindBodyPackageDetails() {

    }

    /**
     * listFlag marks entry from the reservation list; fromBookitCall and isFromFavoritesList
     * choose between the schedules and favorites screens on Go back.
     */
    public EZFacilityMindBodyPackageDetails(String eventID, boolean listFlag, boolean fromBookitCall,
                                            boolean isFromFavoritesList) {
        eventId = eventID;
        this.isReservationList = listFlag;
        isBookitButtonClicked = fromBookitCall;
        isFromFavoritesListPage = isFromFavoritesList;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and so the constructor-set fields, across configuration changes of
        // the host activity.
        setRetainInstance(true);
        super.init();
        GymManager.CURRENT_OPEN_ACTIVITY = getClass().getName().toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no parent container no view is inflated, and onViewCreated then does not run.
        if (container == null) {
            return null;
        }
        return inflater.inflate(R.layout.fragment_ezfacility_minbody_packagedetails, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again on every resume so the shared current-fragment fields point at this fragment
        // whenever it is in front.
        GymConstants.currentFragment = this;
        GymConstants.currentFragmentName = "EZFacilityMindBodyPackageDetails";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupClassDetailsTitle();
        Bundle bundle = getArguments();
        classDetailsHeaderTop = (TextView) view.findViewById(R.id.text_class_deatils_top);
        classDetailsHeaderTop.setTextColor(appTextColor);
        eventNameTextView = (TextView) view.findViewById(R.id.text_event_duration_and_time);
        totalLayout = (LinearLayout) view.findViewById(R.id.main_layoutview);
        totalLayout.setBackgroundColor(Utilities.getBackgroundColor());
        eventNameTextView.setTextColor(appTextColor);
        TextView headerTextView = (TextView) view.findViewById(R.id.text_class_deatils_header);
        headerTextView.setTextColor(appTextColor);
        // This uses the same view id as eventNameTextView, so the event name set from the bundle
        // below is replaced by the start date.
        TextView packageSelectTextView = (TextView) view.findViewById(R.id.text_event_duration_and_time);
        packageSelectTextView.setTextColor(appTextColor);
        TextView spotsTxtView = (TextView) view.findViewById(R.id.text_spots_remain);
        spotsTxtView.setTextColor(appTextColor);
        TextView classNameTextView = (TextView)view.findViewById(R.id.text_class_deatils_class_header);
        classNameTextView.setTextColor(appTextColor);
        if (bundle != null) {
            // Emptied first so a second onViewCreated on the retained instance does not add the
            // packages twice.
            bookClassList.clear();
            // When both arguments are present the booking class wins and the wait-list argument is
            // ignored.
            MindbodyBookClass mindbodyBookClass = (MindbodyBookClass) bundle.getSerializable(BOOK_CLASS);
            WaitListDetails mindbodyWaitListBookClass = (WaitListDetails) bundle.getSerializable("bookWaitListClass");
            if (mindbodyBookClass != null) {
                // Each purchase item is copied field by field into a new MindbodyPurchaseItems, so
                // rows do not share objects with the argument.
                for (int i = 0; i < mindbodyBookClass.mindbodyPurchaseItems.size(); i++) {
                    MindbodyPurchaseItems mindbodyPurchaseItems = new MindbodyPurchaseItems();
                    mindbodyPurchaseItems.setName(mindbodyBookClass.mindbodyPurchaseItems.get(i).getName());
                    mindbodyPurchaseItems.setCount(mindbodyBookClass.mindbodyPurchaseItems.get(i).getCount());
                    mindbodyPurchaseItems.setID(mindbodyBookClass.mindbodyPurchaseItems.get(i).getID());
                    mindbodyPurchaseItems.setUnlimited(mindbodyBookClass.mindbodyPurchaseItems.get(i).isUnlimited());
                    bookClassList.add(mindbodyPurchaseItems);
                }

            } else if (mindbodyWaitListBookClass != null) {
                isAddToWaitList = true;
                // Wait-list rows come from mindbodyPurchaseItems when it is non-empty, otherwise
                // from waitlistPackages, whose item_ fields map onto the same row fields; with
                // both empty the list stays empty.
                if (mindbodyWaitListBookClass.mindbodyPurchaseItems != null && mindbodyWaitListBookClass.mindbodyPurchaseItems.size() > 0) {
                    for (int i = 0; i < mindbodyWaitListBookClass.mindbodyPurchaseItems.size(); i++) {
                        MindbodyPurchaseItems mindbodyPurchaseItems = new MindbodyPurchaseItems();
                        mindbodyPurchaseItems.setName(mindbodyWaitListBookClass.mindbodyPurchaseItems.get(i).getName());
                        mindbodyPurchaseItems.setCount(mindbodyWaitListBookClass.mindbodyPurchaseItems.get(i).getCount());
                        mindbodyPurchaseItems.setID(mindbodyWaitListBookClass.mindbodyPurchaseItems.get(i).getID());
                        mindbodyPurchaseItems.setUnlimited(mindbodyWaitListBookClass.mindbodyPurchaseItems.get(i).isUnlimited());
                        bookClassList.add(mindbodyPurchaseItems);
                    }
                } else if (mindbodyWaitListBookClass.waitlistPackages != null && mindbodyWaitListBookClass.waitlistPackages.size() > 0) {
                    for (int i = 0; i < mindbodyWaitListBookClass.waitlistPackages.size(); i++) {
                        MindbodyPurchaseItems mindbodyPurchaseItems = new MindbodyPurchaseItems();
                        mindbodyPurchaseItems.setName(mindbodyWaitListBookClass.waitlistPackages.get(i).getItem_name());
                        mindbodyPurchaseItems.setCount(mindbodyWaitListBookClass.waitlistPackages.get(i).getItem_count());
                        mindbodyPurchaseItems.setID(mindbodyWaitListBookClass.waitlistPackages.get(i).getItem_id());
                        mindbodyPurchaseItems.setUnlimited(mindbodyWaitListBookClass.waitlistPackages.get(i).isUnlimited());
                        bookClassList.add(mindbodyPurchaseItems);
                    }
                }
            }
            eventNameTextView.setText(bundle.getString(BUNDLE_EVENT_NAME));
            eventName = bundle.getString(BUNDLE_EVENT_NAME);
            eventStartDate = bundle.getString(BUNDLE_EVENT_START_DATE);
            eventRemainingPosts = bundle.getString(BUNDLE_EVENT_REMAINING_SPOTS);
            headerTextView.setText(eventName);
            packageSelectTextView.setText(eventStartDate);
            spotsTxtView.setText(eventRemainingPosts);
        }
        // The spots line is shown only when the gym configuration allows slots and a non-empty
        // remaining-spots value was given.
        if (ScheduleController.ShouldDisplaySlots(gymConfig) && !eventRemainingPosts.equals(""))
            spotsTxtView.setVisibility(View.VISIBLE);
        else
            spotsTxtView.setVisibility(View.GONE);

        setupClassDetailsTitle();
        goBack = (Button) view.findViewById(R.id.btn_mindbody_class_desc_goback);
        placeholderTextView = (TextView) view.findViewById(R.id.empty_list_view);
        packageListRecyclerView = RecyclerviewUtil.initializeRecyclerView(view, R.id.packages_recyclerView, getActivity());
        // Passing this fragment as the listener routes row taps to OnItemSelected.
        packageRecyclerAdapter = new PackageDetailsRecyclerAdapter(getActivity(), bookClassList, this);
        packageListRecyclerView.setAdapter(packageRecyclerAdapter);
        // The empty-list placeholder is hidden only when at least one package row exists.
        if (bookClassList != null && bookClassList.size() > 0) {
            placeholderTextView.setVisibility(View.GONE);
        }

        // Created before any tap can reach bookClassWithSelectedPackage, which subscribes this
        // handler to a booking service.
        descriptionHandler = new MinbodyDescriptionPackageHandler();
        goBack.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                backToSchedulepage();
            }
        });
        NetworkUtil.showAlertIfOffline(view.findViewById(R.id.main_layoutview), getActivity(), -1, -1);
    }

    /**
     * The reservation-list flag is checked first, then the Book it flag; with neither set,
     * MindbodyBaseActivity opens without the isReservationList extra. Every branch finishes the
     * host activity, and only the Book it branch adds the right-slide transition.
     */
    public void backToSchedulepage() {
        if (isReservationList) {
            Intent intent = new Intent(getActivity(), MindbodyBaseActivity.class);
            intent.putExtra("isReservationList", true);
            getActivity().startActivity(intent);
            getActivity().finish();
        } else if (isBookitButtonClicked) {
            if (isFromFavoritesListPage) {
                startActivity(new Intent(getActivity(), FavoritesEventListActivity.class));
            } else {
                startActivity(new Intent(getActivity(), SchedulesActivity.class));
            }
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);

        } else {
            Intent intent = new Intent(getActivity(), MindbodyBaseActivity.class);
            getActivity().startActivity(intent);
            getActivity().finish();

        }
    }


    /**
     * A new service is made for each tap and descriptionHandler is subscribed to it. The request
     * sends eventId, the chosen package id and selectedEvent's gym result id, and the JSON answer
     * reaches MinbodyDescriptionPackageHandler.
     */
    private void bookClassWithSelectedPackage(String selectedPackageId) {
        GymConstants.key = BOOK_CLASS;
        EZFacilityMindbodyPackageClassService bookClassService = new EZFacilityMindbodyPackageClassService(getActivity());
        if (bookClassService.countObservers() > 0)
            bookClassService.deleteObservers();
        bookClassService.addObserver(descriptionHandler);
        bookClassService.bookClassWithSelectedPackage(eventId, selectedPackageId, selectedEvent.getGymResultId());
    }

    @Override
    public void OnItemSelected(int mPosition) {
        if (CheckConnectivity.internetOn(getActivity())) {
            String itemCount = bookClassList.get(mPosition).itemId;
            if (isAddToWaitList) {
                addToWaitListAPI(itemCount);
            } else {
                bookClassWithSelectedPackage(itemCount);
            }
        }
    }

    /**
     * Sets GymConstants.key to ADD_TO_WAITLIST, subscribes a fresh WaitListHandler and sends
     * selectedEvent's CMS event id rather than eventId, with the chosen item id and gym result id.
     */
    private void addToWaitListAPI(String selectedItemId) {
        GymConstants.key = ADD_TO_WAITLIST;
        AddToWaitListService addToWaitListService = new AddToWaitListService(getActivity());
        if (addToWaitListService.countObservers() > 0)
            addToWaitListService.deleteObservers();
        waitListHandler = new WaitListHandler();
        addToWaitListService.addObserver(waitListHandler);
        addToWaitListService.addToWaitList(selectedEvent.getCmsEventId(),selectedItemId,selectedEvent.getGymResultId());
    }

    /**
     * Shows a confirmation and opens the success view when the
     * add-to-waitlist request succeeded.
     *
     * @param waitListDetails
     */
    private void processAddToWaitlistAPIResponse(WaitListDetails waitListDetails) {
        // Error responses and any status other than SUCCESS (ignoring case) are dropped silently.
        // The toast text has its {1} placeholder replaced by the event name, and goToSuccessView
        // gets true as its last argument where the booking path passes false.
        if (!waitListDetails.isErrorResponse) {
            if ("SUCCESS".equalsIgnoreCase(waitListDetails.status_code)) {
                Toast.makeText(getActivity(),
                        getResources().getString(R.string.succesfully_added_to_waitlist).replace("{1}",eventName), Toast.LENGTH_SHORT).show();
                goToSuccessView(eventName, eventStartDate, eventRemainingPosts, isFromFavoritesListPage, true);
            }
        }
    }


    /**
     * Responses that arrive after the fragment has left its activity are dropped, as are null
     * payloads and any that are not WaitListDetails.
     */
    class WaitListHandler implements Observer {
        @Override
        public void update(Observable o, Object data) {
            if (getActivity() != null && isAdded()) {
                if (data != null) {
                    if (data instanceof WaitListDetails) {
                        processAddToWaitlistAPIResponse((WaitListDetails) data);
                    }
                }
            }
        }
    }

    /**
     * Parses the payload's toString() as JSON and opens the success view only when no
     * API_RESPONSE_FAILED key exists and the trimmed status_code equals SUCCESS ignoring case. For
     * example, {"status_code":" success "} opens it, while the same status plus an
     * API_RESPONSE_FAILED key does not. A missing status_code leaves the status empty and so
     * fails, and parse errors are only logged.
     */
    class MinbodyDescriptionPackageHandler implements Observer {

        @Override
        public void update(Observable observable, Object data) {
            if (data != null) {
                JSONObject book_class_response = null;
                try {
                    book_class_response = new JSONObject(data.toString());
                    Log.d("Book Class Response", book_class_response.toString());
                    String statusCode = "";
                    if (book_class_response.has(STATUS_CODE)) {
                        statusCode = book_class_response.getString(STATUS_CODE).toString().trim();
                    }
                    if (!book_class_response.has("API_RESPONSE_FAILED") && "SUCCESS".equalsIgnoreCase(statusCode)) {
                        goToSuccessView(eventName, eventStartDate, eventRemainingPosts, isFromFavoritesListPage, false);
                    }
                } catch (JSONException err) {
                    Log.d("Book Class Error", err.toString());
                }
            }
        }
    }


}
