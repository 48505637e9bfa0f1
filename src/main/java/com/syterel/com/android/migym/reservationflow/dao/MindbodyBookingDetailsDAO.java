/*
 * Fetches the details of one scheduled event for a gym and hands them to observers of this DAO as
 * a MindbodyBookingDetails. getBookingDetails builds the event URL with whichever credentials are
 * stored for the gym. It posts the URL through a network service that the inner handler listens
 * to. The handler parses the reply, notifies this DAO's listeners once per response and then
 * removes them, so callers must register again before each request.
 */
package com.syterel.com.android.migym.reservationflow.dao;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.apiutils.MiGymNetworkService;
import com.syterel.com.android.migym.Utility.datetimeutils.DateTimeUtil;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.reservationflow.info.MindbodyBookingDetails;

import java.net.URLEncoder;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class MindbodyBookingDetailsDAO extends Observable {

    /**
     * These are server JSON keys, and some Java names differ from their key. For example,
     * MAX_CAPACITY reads slots_total, CURRENT_CAPACITY reads slots_available and CMS_EVENT_ID
     * reads event_id.
     */
    private String GYM_RESULT_ID = "gym_result_id";
    private String CLASS_NAME = "class_name";
    private String CMS_EVENT_ID = "event_id";
    private String CURRENT_WAITLIST = "current_waitlist";
    private String END_DATE = "end_date";
    private String GYM_NAME = "gym_name";
    private String INSTRUCTOR = "instructor";
    private String MAX_CAPACITY = "slots_total";
    private String START_DATE = "start_date";
    private String CURRENT_CAPACITY = "slots_available";
    private String STATUS_MESSAGE="status_message";
    private String STATUS_CODE="status_code";
    /**
     * These are keys inside the nested instructor object. API_INSTRUCTOR and INSTRUCTOR both name
     * the same top-level key.
     */
    private static final String API_INSTRUCTOR = "instructor";
    private static final String API_INSTRUCTOR_NAME = "name";
    private static final String API_INSTRUCTOR_DESCRIPTION = "description";
    private static final String API_INSTRUCTOR_PICTURE_URL = "picture_url";
    private static final String API_INSTRUCTOR_PHONE = "phone";
    private static final String CLASS_DESCRIPTION = "event_description";
    private static final String WAITLIST_ENABLED = "waitlist_enabled";
    private static final String BOOKING_STATUS = "event_booking_status";
    private static final String CANCELABLE_END_DATE = "cancellable_end_date";
    private static final String BOOKABLE_END_DATE = "bookable_end_date";
    private static final String BOOKABLE_START_DATE = "bookable_start_date";
    private static final String BOOKABLE = "bookable";
    private static final String LOCATION_SHORT_NAME = "location_short_name";
    private static final String GYM_ID = "gym_id";
    private static final String RESOURCE_NAME = "resource_name";



    private Context context;
    /**
     * Holds the result id of the gym selected when this DAO was built. getBookingDetails takes its
     * own gymId parameter, which shadows this field inside that method.
     */
    private final String gymId;

    private MiGymNetworkService mindbodyNetworkService;
    private MindbodyBookingDetailsDAOHandler bookingDetailsDAOHandler;

    public MindbodyBookingDetailsDAO(Context context){
        this.context=context;
        bookingDetailsDAOHandler = new MindbodyBookingDetailsDAOHandler();
        gymId  = GymManager.getInstance(context).getSelectedGym().getGymResultId();
    }

    public void getBookingDetails(String eventId,String gymId){

        try {

            String authToken = Preferences.getAuthToken(context, gymId);
            String ezFacilityUserName = Preferences.getEZFacilityUserName(context, gymId);
            String ezFacilityUserPassword = Preferences.getEZFacilityUserPassword(context, gymId);

            String apiUrl = GymConstants.MIGYM_API_BASE_URL + "event?event_id=%1s&gym_id=%2s";

            // %1s and %2s are width flags that pad short values with spaces, so all whitespace is
            // stripped afterwards. For example, an empty eventId gives "event_id= " and then
            // "event_id=". Whitespace inside the ids is removed too.
            String bookingDetailsURL = String.format(apiUrl,eventId,gymId).replaceAll("\\s+", "");

            // The token is used when it is set and is not the text "null". Otherwise the username
            // and password are sent, UTF-8 URL-encoded, when the token is null or "null" and both
            // values are non-null, non-empty and not "null". If neither condition holds, no
            // credentials are sent.
            if (authToken != null && !authToken.equals("") && !authToken.equalsIgnoreCase("null")) {
                bookingDetailsURL += "&auth_token=" + authToken;
            } else {
                if ((authToken == null || authToken.equalsIgnoreCase("null")) &&
                        ezFacilityUserName != null && !ezFacilityUserName.equals("") && !ezFacilityUserName.equalsIgnoreCase("null") &&
                        ezFacilityUserPassword != null && !ezFacilityUserPassword.equals("") && !ezFacilityUserPassword.equalsIgnoreCase("null")) {
                    bookingDetailsURL += "&username=" + URLEncoder.encode(ezFacilityUserName, "UTF-8") + "&password=" + URLEncoder.encode(ezFacilityUserPassword, "UTF-8");
                }
            }

            mindbodyNetworkService = new MiGymNetworkService(bookingDetailsURL, context,
                    false, false);

            if(mindbodyNetworkService.countObservers() > 0)
                mindbodyNetworkService.deleteObservers();

            mindbodyNetworkService.addObserver(bookingDetailsDAOHandler);

            mindbodyNetworkService.Execute(MiGymNetworkService.RequestMethod.POST);
        }
        catch (Exception e) {
            // Exceptions while building or starting the request are only logged, so listeners hear
            // nothing for this call.
            Log.d("MindbodyBookingDetailsDAO getBookedEventsList Exception", String.valueOf(e));
        }
    }

    class MindbodyBookingDetailsDAOHandler implements Observer {

        @Override
        public void update(Observable observable, Object o) {

            try {
                JSONObject jsonObject = new JSONObject(o.toString());
                Log.d("Booking Details Response",jsonObject.toString());
                // setChanged must come before notifyObservers, or nothing is delivered.
                // deleteObservers straight after means each listener receives a single result.
                setChanged();
                MindbodyBookingDetails mBoookingDetails= parseResponse(jsonObject);
                notifyObservers(mBoookingDetails);
                clearChanged();
                deleteObservers();

            } catch (JSONException e) {
                // A body that is not JSON still produces a result. An error object with empty
                // message and title is delivered, and listeners are removed afterwards, just as
                // for a parsed reply.
                Log.d("Booking Details Error",e.toString());
                MindbodyBookingDetails errorDetails = new MindbodyBookingDetails();
                errorDetails.isErrorResponse = true;
                errorDetails.errorMessage = "";
                errorDetails.errorTitle = "";
                setChanged();
                notifyObservers(errorDetails);
                clearChanged();
                deleteObservers();
            }
        }
    }

    private MindbodyBookingDetails parseResponse(JSONObject jsonObject) {

        MindbodyBookingDetails mBookingDetails = new MindbodyBookingDetails();

        try {

            // Any API_RESPONSE_FAILED key marks a failed call, and only the error message and
            // title are copied.
            if (jsonObject.has("API_RESPONSE_FAILED")) {

                mBookingDetails.isErrorResponse = true;
                mBookingDetails.errorMessage = jsonObject.has("error_message") ? jsonObject.getString("error_message") : "";
                mBookingDetails.errorTitle = jsonObject.has("error_title") ? jsonObject.getString("error_title") : "";
            } else {

                // class_name marks a full event payload. Without it, the reply is read as a status
                // message and code, and both keys are then required.
                if (jsonObject.has(CLASS_NAME)) {

                    mBookingDetails.description = jsonObject.has(CLASS_DESCRIPTION) ? jsonObject.getString(CLASS_DESCRIPTION) : "";
                    mBookingDetails.className = jsonObject.has(CLASS_NAME) ? jsonObject.getString(CLASS_NAME) : "";
                    mBookingDetails.cmsEventId = jsonObject.has(CMS_EVENT_ID) ? jsonObject.getString(CMS_EVENT_ID) : "";
                    mBookingDetails.currentWaitlist = jsonObject.has(CURRENT_WAITLIST) ? jsonObject.getString(CURRENT_WAITLIST) : "";

                    // Date values pass through DateTimeUtil.getFormattedDateStringWithTime. An
                    // absent key leaves an empty string.
                    mBookingDetails.endDate = jsonObject.has(END_DATE) ? DateTimeUtil.getFormattedDateStringWithTime(jsonObject.getString(END_DATE)) : "";
                    // gym_name falls back to location_short_name, and gym_result_id falls back to
                    // gym_id. When both keys of a pair are missing, getString throws, and the
                    // catch below marks the whole result as an error.
                    mBookingDetails.gymName = jsonObject.getString(jsonObject.has(GYM_NAME) ? GYM_NAME : LOCATION_SHORT_NAME);
                    mBookingDetails.gymResultId = jsonObject.getString(jsonObject.has(GYM_RESULT_ID) ? GYM_RESULT_ID : GYM_ID);
                    // This starts as resource_name and is overwritten below by the nested
                    // instructor name whenever that object is present.
                    mBookingDetails.instructor = jsonObject.has(RESOURCE_NAME)?jsonObject.getString(RESOURCE_NAME):"";
                    mBookingDetails.maxCapacity = jsonObject.has(MAX_CAPACITY) ? jsonObject.getString(MAX_CAPACITY) : "";
                    mBookingDetails.startDate = jsonObject.has(START_DATE) ? DateTimeUtil.getFormattedDateStringWithTime(jsonObject.getString(START_DATE)) : "";
                    mBookingDetails.currentCapacity = jsonObject.has(CURRENT_CAPACITY) ? jsonObject.getString(CURRENT_CAPACITY) : "";
                    // optBoolean gives false when the key is absent or its value cannot be read as
                    // a boolean.
                    mBookingDetails.waitlistEnabled = jsonObject.optBoolean(WAITLIST_ENABLED);
                    mBookingDetails.booking_status = jsonObject.has(BOOKING_STATUS) ? jsonObject.getString(BOOKING_STATUS) : "";

                    mBookingDetails.bookable_end_date = jsonObject.has(BOOKABLE_END_DATE) ? DateTimeUtil.getFormattedDateStringWithTime(jsonObject.getString(BOOKABLE_END_DATE)) : "";
                    mBookingDetails.cancellable_end_date = jsonObject.has(CANCELABLE_END_DATE) ? DateTimeUtil.getFormattedDateStringWithTime(jsonObject.getString(CANCELABLE_END_DATE)) : "";
                    mBookingDetails.bookable_start_date = jsonObject.has(BOOKABLE_START_DATE) ? DateTimeUtil.getFormattedDateStringWithTime(jsonObject.getString(BOOKABLE_START_DATE)) : "";
                    mBookingDetails.bookable = jsonObject.optBoolean(BOOKABLE);

                    // isNull is true both for a missing key and for JSON null, so either case
                    // skips this block. Otherwise the value is read as text and parsed again; a
                    // nested object's getString returns its JSON text.
                    if (!jsonObject.isNull(API_INSTRUCTOR)) {

                        JSONObject instructorObj = new JSONObject(jsonObject.getString(API_INSTRUCTOR));
                        mBookingDetails.instructorName = instructorObj.has(API_INSTRUCTOR_NAME) ? instructorObj.getString(API_INSTRUCTOR_NAME) : "";
                        mBookingDetails.instructor = instructorObj.has(API_INSTRUCTOR_NAME) ? instructorObj.getString(API_INSTRUCTOR_NAME) : "";


                        String instructor_desc = instructorObj.has(API_INSTRUCTOR_DESCRIPTION) ? instructorObj.getString(API_INSTRUCTOR_DESCRIPTION) : "";
                        String instructor_pic_url = instructorObj.has(API_INSTRUCTOR_PICTURE_URL) ? instructorObj.getString(API_INSTRUCTOR_PICTURE_URL) : "";
                        // The bio counts as present when either the description or the picture URL
                        // is non-empty. The phone is copied only in that case, so a phone number
                        // alone does not set isInstructorBioExist.
                        if (!instructor_desc.equals("") || !instructor_pic_url.equals("")) {
                            mBookingDetails.instructorDescription = instructor_desc;
                            mBookingDetails.instructorPhone = instructorObj.has(API_INSTRUCTOR_PHONE) ? instructorObj.getString(API_INSTRUCTOR_PHONE) : "";
                            mBookingDetails.instructorPictureURL = instructor_pic_url;
                            mBookingDetails.isInstructorBioExist = true;
                        }
                    }
                } else {

                    mBookingDetails.statusMessage = jsonObject.getString(STATUS_MESSAGE);
                    mBookingDetails.statusCode = jsonObject.getString(STATUS_CODE);
                }
            }

        } catch (JSONException e){

            // Any JSON failure, including a missing required key, turns the result into an error
            // with empty message and title. Values read before the failure stay on the object.
            e.printStackTrace();
            mBookingDetails.isErrorResponse = true;
            mBookingDetails.errorMessage = "";
            mBookingDetails.errorTitle = "";
        }
        return mBookingDetails;
    }
}
