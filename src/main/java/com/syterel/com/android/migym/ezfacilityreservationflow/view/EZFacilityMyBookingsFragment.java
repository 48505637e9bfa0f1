/*
 * Loads the user's booked events from a reservation-list service and shows them in a recycler
 * list. When the view is created, the code wires an adapter to the fragment's list, registers an
 * inner Observer on the service and starts the request. The service later notifies the observer,
 * which turns the data into a JSONObject and hands it to parseResponse. That method either reports
 * an error (timeout, invalid login, server error) or builds entries from the sessions array, sorts
 * them by start date and puts the count in the title. The observer then passes the new list to the
 * adapter. The root view, list frame, adapter and list are shared between the lifecycle callbacks
 * and the observer, so onViewCreated must run before a response arrives.
 */
package com.syterel.com.android.migym.ezfacilityreservationflow.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.datetimeutils.DateTimeUtil;
import com.syterel.com.android.migym.Utility.flurryutils.FlurryMetricsController;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.networkutils.NetworkUtil;
import com.syterel.com.android.migym.Utility.recyclerviewutils.RecyclerviewUtil;
import com.syterel.com.android.migym.View.Views.BaseSherlockActivity;
import com.syterel.com.android.migym.View.Views.HomeActivity;
import com.syterel.com.android.migym.adapters.BookingListRecyclerAdapter;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.ezfacilityreservationflow.service.EZFacilityMindbodyReservationListService;
import com.syterel.com.android.migym.reservationflow.info.MindbodyReservationList;
import com.syterel.com.android.migym.reservationflow.view.MindbodyParentFragment;
import com.syterel.com.migym.memberme.R;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EZFacilityMyBookingsFragment extends MindbodyParentFragment {
    /**
     * Keys read from each object of the response's sessions array; GYM_ID and the two LOCATION
     * names are used only as fallbacks when the preferred key is absent.
     */
    private static final String START_DATE = "start_date",
            END_DATE = "end_date", BOOKABLE = "bookable",
            EVENT_BOOKING_STATUS = "event_booking_status",
            SITE_NAME = "site_name", RESOURCE_NAME = "resource_name",
            DESCRIPTION = "event_description", EVENT_ID = "event_id",
            TITLE = "title", GYM_RESULT_ID = "gym_result_id",
            GYM_ID = "gym_id", LOCATION_FULL_NAME = "location_full_name",
            LOCATION_SHORT_NAME = "location_short_name",
            CANCELLABLE = "cancellable", PRICE = "price";
    /**
     * Stored into GymConstants.key just before each bookings request.
     */
    private static String RESERVATION_LIST = "reservationlist";
    /**
     * Replaced, not cleared, by each parseResponse call, so the adapter built in onViewCreated
     * keeps the earlier list object until update hands it the new one.
     */
    private ArrayList<MindbodyReservationList> reservationLists =
            new ArrayList<>();
    /**
     * Created in onViewCreated before the request so it exists when it is registered as the
     * service's observer.
     */
    private MinbodyDescriptionHandler descriptionHandler;
    private FrameLayout reservationListviewFrame;
    private BookingListRecyclerAdapter bookingRecyclerAdapter;
    private RecyclerView bookingRecyclerView;
    /**
     * Root view kept from onViewCreated for showPlaceHolderLayout and the info alert shown by the
     * observer; null until then.
     */
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so reservationLists and the other fields
        // are kept rather than rebuilt.
        this.setRetainInstance(true);
        GymManager.CURRENT_OPEN_ACTIVITY =
                this.getClass().getName().toString();
        super.init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no parent container the fragment gets no view, and Android then skips
        // onViewCreated, so no request is made.
        if (container == null) {
            return null;
        }
        View view =
                inflater.inflate(R.layout.activity_reservation_list, container,
                        false);

        NetworkUtil
                .showAlertIfOffline(view.findViewById(R.id.main_layoutview),
                        (BaseSherlockActivity) getActivity(),
                        -1, -1);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records this fragment as the visible one each time it returns to the foreground.
        GymConstants.currentFragment = this;
        GymConstants.currentFragmentName = String
                .valueOf("EZFacilityMyBookingsFragment");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs a page view on every start, so returning from another screen counts again.
        FlurryMetricsController.setupPageViewedMetric("View My Bookings", null,
                getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.view = view;
        reservationListviewFrame =
                (FrameLayout) view.findViewById(R.id.reservation_listview_frame);
        bookingRecyclerView =
                RecyclerviewUtil.initializeRecyclerView(view, R.id.booking_recyclerView, getActivity());
        // The adapter receives the list object that is current at this moment.
        bookingRecyclerAdapter = new BookingListRecyclerAdapter(getActivity(), reservationLists,
                getFragmentManager());
        bookingRecyclerView.setAdapter(bookingRecyclerAdapter);
        view.findViewById(R.id.reservation_list_top_layout)
                .setBackgroundColor(Utilities.getBackgroundColor());
        // Must be set before getBookedEvents registers it, because Observable.addObserver rejects
        // null.
        descriptionHandler = new MinbodyDescriptionHandler();
        getBookedEvents();
        // A plain title until a successful response replaces it with one carrying the booking
        // count.
        setCenterAlignedPageTitle(getString(R.string.bookings));
        super.onViewCreated(view, savedInstanceState);
    }

    /*
     * Get booked event/class details from server
     */

    private void getBookedEvents() {
        GymConstants.key = RESERVATION_LIST;
        EZFacilityMindbodyReservationListService service =
                new EZFacilityMindbodyReservationListService(getActivity());
        // Makes descriptionHandler the only observer of this service before the request goes out,
        // so exactly one handler gets the response.
        if (service.countObservers() > 0) {
            service.deleteObservers();
        }
        service.addObserver(descriptionHandler);
        // The result arrives later through MinbodyDescriptionHandler.update, not as a return
        // value.
        service.getBookedEventsList();
    }

    public void backToHomepage() {
        // Opens the home screen and finishes the hosting activity so that back does not return
        // here; the transition animation is set after finish.
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        startActivity(intent);
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.slide_in_from_top,
                R.anim.slide_out_to_bottom);
    }

    private void loginPage() {
        FragmentTransaction transaction =
                getFragmentManager().beginTransaction();
        EZFacilityMindbodyLoginFragment fragment =
                new EZFacilityMindbodyLoginFragment(selectedEvent.getGymResultId(),
                        "", true);
        transaction.setCustomAnimations(R.anim.slide_in_from_top,
                R.anim.slide_out_to_bottom);
        // Added on top of mindbody_frame and put on the back stack, so pressing back removes the
        // login screen and shows the bookings again.
        transaction.add(R.id.mindbody_frame, fragment,
                "EZFacilityMindbodyLoginFragment");
        transaction.addToBackStack("EZFacilityMindbodyLoginFragment");
        // Allows the commit even after the activity has saved its state, which can happen because
        // this runs from an asynchronous response.
        transaction.commitAllowingStateLoss();
    }

    /*
     * Parsing response for booked event
     */

    private void parseResponse(JSONObject response) {
        // A fresh list on each call; every early return below leaves it empty, so the observer
        // then skips updating the adapter.
        reservationLists = new ArrayList<MindbodyReservationList>();
        try {
            // A failed API call ends parsing silently, with no message and no placeholder.
            if (response.has("API_RESPONSE_FAILED")) {
                return;
            }

            // A response without a sessions array is treated as an error, whose kind is read from
            // status_code first, then Message or message, then status_message.
            if (!response.has("sessions")) {
                if (response.has("status_code")
                        && response.get("status_code").toString()
                        .equalsIgnoreCase("CONNECTION_TIMOUT")) {

                    Toast.makeText(
                            getActivity(),
                            getString(R.string.mindbody_message_connection_timout),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                String message = "";
                // With neither message key present, only status_message can tell an invalid login
                // apart from a server error.
                if (!response.has("Message") && !response.has("message")) {
                    if (response.has("status_message")
                            && response.get("status_message").toString().contains(getString(R.string.ezfacility_invalid_login))) {
                        // Stored credentials for this gym are dropped before the login screen
                        // opens, so the user must sign in again.
                        Preferences.clearEZFacilityUserFromPreference(selectedEvent.getGymResultId(),
                                getActivity());
                        loginPage();
                    } else {
                        createAlert("", getActivity().getResources().getString(R.string.server_error));
                        // Crashlytics is initialised here, right before the server's
                        // status_message is logged.
                        Fabric.with(getActivity(), new Crashlytics());
                        Crashlytics.log(Log.ERROR, "Exception EZFacilityMyBookingsFragment parseResponse", response.getString("status_message"));
                        reservationListviewFrame.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Message takes precedence over message when both are present.
                    if (response.has("Message")) {
                        message = response.get("Message").toString();
                    } else if (response.has("message")) {
                        message = response.get("message").toString();
                    }
                    // A login failure also clears stored credentials and opens the login screen,
                    // and the toast below still shows the message.
                    if (message.contains(getString(R.string.ezfacility_invalid_login)) || message.toString().contains("Login failed")) {
                        Preferences.clearEZFacilityUserFromPreference(selectedEvent.getGymResultId(),
                                getActivity());
                        loginPage();
                    }
                    Toast.makeText(getActivity(), message,
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                // Each session becomes one entry; setReservationListDatas appends it to
                // reservationLists itself.
                JSONArray jsonArray = response.getJSONArray("sessions");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject eventObj = jsonArray.getJSONObject(i);
                    MindbodyReservationList reservationList = new MindbodyReservationList();
                    setReservationListDatas(eventObj, reservationList);

                }
                // The count in the title comes from the parsed list, so entries dropped by a
                // JSONException in setReservationListDatas are not counted.
                setCenterAlignedPageTitle(getString(R.string.bookings) + " (" + reservationLists.size() + ")");
                // Bookings are ordered by start date, earliest first; only entries whose
                // START_DATE parsed have had setDate called, and entries without a date go last.
                Collections.sort(reservationLists, new Comparator<MindbodyReservationList>() {
                    @Override
                    public int compare(MindbodyReservationList o1, MindbodyReservationList o2) {
                        // For start dates 10:00, none and 09:00 the order becomes 09:00, 10:00,
                        // then the entry without a date.
                        if (o1.getDate() == null) {
                            return o2.getDate() == null ? 0 : 1;
                        }
                        if (o2.getDate() == null) {
                            return -1;
                        }
                        return o1.getDate().compareTo(o2.getDate());
                    }
                });

                // An empty sessions array shows the placeholder instead of the list.
                if (reservationLists.size() > 0) {
                    reservationListviewFrame.setVisibility(View.VISIBLE);
                } else {
                    showPlaceHolderLayout();
                }
            }
        } catch (JSONException e) {
            // A JSONException from the reads above ends parsing; entries already added stay, but
            // sorting and the title count are skipped.
            e.printStackTrace();
        }
    }

    private void showPlaceHolderLayout() {
        // Hides both the list frame and the info alert; the view check guards against a missing
        // root view.
        reservationListviewFrame.setVisibility(View.GONE);
        if (view != null) {
            view.findViewById(R.id.alert_main_layout).setVisibility(View.GONE);
        }

    }

    /**
     * Copies one session object into reservationList and appends it; any JSONException, such as a
     * non-boolean bookable value, drops only that entry while the other sessions still load.
     */
    private void setReservationListDatas(
            JSONObject eventObj, MindbodyReservationList reservationList) {
        try {
            // Set values to object
            reservationList
                    .setEventId(eventObj.has(EVENT_ID) ? eventObj
                            .getString(EVENT_ID) : "");
            // gym_result_id wins over gym_id; with neither present, the gym result id is left
            // unset.
            if (eventObj.has(GYM_RESULT_ID)) {
                reservationList.setGymResultId(eventObj.getString(GYM_RESULT_ID));
            } else if (eventObj.has(GYM_ID)) {
                reservationList.setGymResultId(eventObj.getString(GYM_ID));
            }

            reservationList
                    .setTitle(eventObj.has(TITLE) ? eventObj
                            .getString(TITLE) : "");
            reservationList.setDescription(eventObj.has(DESCRIPTION) ? eventObj
                    .getString(DESCRIPTION) : "");
            // org.json returns the text null for a JSON null value, so that text is skipped like a
            // missing key and the next name is tried, ending with an empty site name.
            if (eventObj.has(SITE_NAME) && eventObj.getString(SITE_NAME) != null && !eventObj.getString(SITE_NAME).equalsIgnoreCase("null")) {
                reservationList.setSiteName(eventObj.getString(SITE_NAME));
            } else if (eventObj.has(LOCATION_FULL_NAME) && eventObj.getString(LOCATION_FULL_NAME) != null && !eventObj.getString(LOCATION_FULL_NAME).equalsIgnoreCase("null")) {
                reservationList.setSiteName(eventObj.getString(LOCATION_FULL_NAME));
            } else if (eventObj.has(LOCATION_SHORT_NAME) && eventObj.getString(LOCATION_SHORT_NAME) != null && !eventObj.getString(LOCATION_SHORT_NAME).equalsIgnoreCase("null")) {
                reservationList.setSiteName(eventObj.getString(LOCATION_SHORT_NAME));
            } else {
                reservationList.setSiteName("");
            }
            if (eventObj.has(START_DATE)) {
                // The start date is reformatted by DateTimeUtil and the same string is parsed back
                // with the yyyy-MM-dd HH:mm pattern, so the sort gets a Date only when
                // DateTimeUtil's output matches that pattern.
                String formattedStartTime = DateTimeUtil.getFormattedDateStringWithTime(eventObj.getString(START_DATE));
                reservationList.setStartTimeUTC(formattedStartTime);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
                try {
                    reservationList.setDate(sdf.parse(formattedStartTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            reservationList
                    .setEndTimeUTC(eventObj.has(END_DATE) ? DateTimeUtil.getFormattedDateStringWithTime(eventObj
                            .getString(END_DATE)) : "");
            reservationList.setBookable(eventObj.has(BOOKABLE) ? eventObj
                    .getBoolean(BOOKABLE) : false);
            reservationList.setEventBookingStatus(eventObj
                    .has(EVENT_BOOKING_STATUS) ? eventObj
                    .getString(EVENT_BOOKING_STATUS) : "");
            reservationList
                    .setResourceName(eventObj.has(RESOURCE_NAME) ? eventObj
                            .getString(RESOURCE_NAME) : "");
            // A missing cancellable key counts as false.
            reservationList
                    .setCancellable(eventObj.has(CANCELLABLE) && (eventObj
                            .getBoolean(CANCELLABLE) == true));
            // isNull is true both for an absent key and for a JSON null, giving a price of 0.
            reservationList.setPrice(eventObj
                    .isNull(PRICE) ? 0 : eventObj.getDouble(PRICE));

            // Adding class object to the list
            reservationLists.add(reservationList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Observer class of class handler
     */
    class MinbodyDescriptionHandler implements Observer {

        @Override
        public void update(Observable observable, Object data) {
            // The response can arrive after the fragment has left its activity; then getString and
            // the views cannot be used, so the response is dropped.
            if (getActivity() == null || !isAdded())
                return;

            if (data != null) {
                try {
                    // Any data whose toString is JSON object text is accepted; other text throws
                    // and leads to the placeholder.
                    parseResponse(new JSONObject(data.toString()));
                    // Only a non-empty parse updates the adapter, so error responses leave any
                    // earlier rows on screen.
                    if (reservationLists.size() > 0) {
                        showInfoAlertMessage(view, getString(R.string.my_bookings_alert), "alert_my_bookings");
                        reservationListviewFrame.setVisibility(View.VISIBLE);
                        // The adapter must be given the list explicitly because parseResponse
                        // replaced the object it was built with.
                        bookingRecyclerAdapter.addReservationList(reservationLists);
                        bookingRecyclerAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    showPlaceHolderLayout();
                    e.printStackTrace();
                }
            } else {
                // No data means there are no bookings to show.
                showPlaceHolderLayout();
            }
        }
    }
}
