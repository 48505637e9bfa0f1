/*
 * Fetches one event's details from the gym API and publishes them as a MindbodyBookingDetails to
 * this object's observers. getTheEventDetails builds a POST URL from the event and gym ids plus
 * credentials stored in Preferences, and registers the inner handler on a new MiGymNetworkService.
 * The handler parses the reply with parseResponse, or builds an error result when the reply is not
 * valid JSON. It notifies observers once and then removes them all, so callers must register again
 * before each request. parseResponse accepts several key spellings for the same value and treats
 * the reply as one of three forms: an error, an event, or a status-only message.
 */
package com.syterel.com.android.migym.ezfacilityreservationflow.dao;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.apiutils.MiGymNetworkService;
import com.syterel.com.android.migym.Utility.datetimeutils.DateTimeUtil;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.reservationflow.info.MindbodyBookingDetails;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class EZFacilityMindbodyBookingDetailsDAO extends Observable {
	private MiGymNetworkService mindbodyNetworkService;
        private MindbodyBookingDetailsDAOHandler bookingDetailsDAOHandler;
        private Context context;
	/**
	 * Key names expected in the event reply. MESSAGE is capitalised, and a lowercase "message" is
	 * checked separately.
	 */
	private String GYM_RESULT_ID = "gym_result_id";
        private String CLASS_NAME = "class_name";
        private String CLIENT_ID = "client_id";
        private String CMS_EVENT_ID = "event_id";
        private String CURRENT_WAITLIST = "current_waitlist";
        private String END_DATE = "end_date";
        private String GYM_NAME = "gym_name";
        private String INSTRUCTOR = "instructor";
        private String MAX_CAPACITY = "slots_total";
        private String START_DATE = "start_date";
        private String CURRENT_CAPACITY = "slots_available";
        private String STATUS_MESSAGE = "status_message";
        private String STATUS_CODE = "status_code";
        private String WAITLIST_ENABLED = "waitlist_enabled";
        private String BOOKING_STATUS = "booking_status";
        private String BOOK_UNTIL_DATE = "bookable_end_date";
        private String CANCEL_UNTIL_DATE = "cancellable_end_date";
        private String MESSAGE = "Message";
        private String DESCRIPTION = "event_description";
	
	public EZFacilityMindbodyBookingDetailsDAO(Context context) {
		this.context = context;
                // One handler per DAO, reused for every request.
                bookingDetailsDAOHandler = new MindbodyBookingDetailsDAOHandler();
	}
        
    public void getTheEventDetails(String eventId, String gymId){
        String authToken = Preferences.getAuthToken(context, gymId);
        String username = Preferences.getEZFacilityUserName(context, gymId);
        String password = Preferences.getEZFacilityUserPassword(context, gymId);
        String userId = Preferences.getEZFacilityUserId(context, gymId);
        try {
            // %1s and %2s are width-1 formats, so the ids go in unencoded and an empty id is
            // padded to one space. All whitespace is then stripped from the URL, e.g. event id "12
            // 34" becomes "1234". The credentials are appended after this step, so they are not
            // affected.
            String urlString = String.format(GymConstants.MIGYM_API_BASE_URL + "event?event_id=%1s&gym_id=%2s", eventId, gymId);
            urlString = urlString.replaceAll("\\s+", "");
            // auth_token||username/password
            if (authToken != null && !authToken.equals("") && !authToken.equalsIgnoreCase("null")) {
                // The token is used when it is not empty and not the text "null".
                urlString = urlString + "&auth_token="+ encodeParam(authToken);
            } else if (authToken.equalsIgnoreCase("null") && !username.equals("") && !username.equalsIgnoreCase("null") &&  !password.equals("") && !password.equalsIgnoreCase("null")) {
                // Sent only when the token is the text "null" and both credentials are neither
                // empty nor "null".
                urlString = urlString + "&username="+ encodeParam(username) +"&password=" +encodeParam(password);
            }

            // user_id
            if (!userId.equals("") && !userId.equalsIgnoreCase("null")) {
                // Unlike the booking request, user_id here depends only on the stored id being
                // non-empty and not "null".
                urlString = urlString +"&user_id=" + encodeParam(userId);
            }

            // Each call builds a new service, and this DAO keeps no reference to the services of
            // earlier requests.
            mindbodyNetworkService = new MiGymNetworkService(urlString, context, false, false);

            if(mindbodyNetworkService.countObservers() > 0)
                mindbodyNetworkService.deleteObservers();
			mindbodyNetworkService.addObserver(bookingDetailsDAOHandler);
            // The reply reaches bookingDetailsDAOHandler.update through observer notification.
            mindbodyNetworkService.Execute(MiGymNetworkService.RequestMethod.POST);
        } 
        catch (Exception e) {
			Log.d("MindbodyBookingDetailsDAO getBookedEventsList Exception", ""+e);
        }
    }

    /**
     * Percent-encodes with UTF-8, e.g. a space becomes +; null stays null.
     */
    private static String encodeParam(String value) throws UnsupportedEncodingException {
        return value == null ? null : URLEncoder.encode(value, "UTF-8");
    }

    class MindbodyBookingDetailsDAOHandler implements Observer {
        /*
         * (non-Javadoc)
         *
         * @see java.util.Observer#update(java.util.Observable,
         * java.lang.Object)
         */
        @Override
        public void update(Observable observable, Object data) {
            try {
				// parseResponse handles its own JSONException, so this catch fires only when the
				// body is not a JSON object.
				JSONObject json_data = new JSONObject(data.toString());
				Log.d("Booking Details Response", json_data.toString());
                    // The changed flag is set before notifying; deleteObservers then detaches
                    // every listener after a single result.
                    setChanged();
                    MindbodyBookingDetails mindbodyBookingDetails = parseResponse(json_data);
                    notifyObservers((MindbodyBookingDetails) mindbodyBookingDetails);
                    clearChanged();
                    deleteObservers();
            } catch (JSONException e) {
				Log.d("Booking Details Error", e.toString());
				// Invalid JSON still produces one notification, an error result with empty message
				// and title, so listeners get a result rather than nothing.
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

	/*
	 * This is the method which parses the response from the server to a MindbodyBookingDetails
	 */
    private static final String SLOTS_AVAILABLE = "slots_available";
    /**
     * Alternate key names used as fallbacks by parseResponse.
     */
    private static final String SLOTS_TOTAL = "slots_total";
    private static final String SITE_NAME = "site_name";
    private static final String GYM_ID = "gym_id";
    private static final String BOOKABLE = "bookable";
    private static final String IS_BOOKED = "isBooked";
    private static final String RESOURCE_NAME = "resource_name";
    private static final String INSTRUCTOR_NAME = "name";
    private static final String API_INSTRUCTOR = "instructor";
    private static final String API_INSTRUCTOR_NAME = "name";
    private static final String API_INSTRUCTOR_DESCRIPTION = "description";
    private static final String API_INSTRUCTOR_PICTURE_URL = "picture_url";
    private static final String API_INSTRUCTOR_PHONE = "phone";

	/**
	 * API_RESPONSE_FAILED marks an error, a class_name key means a full event that is copied field
	 * by field, and any other reply is read as a status message and code. A JSONException, such as
	 * a required key being absent, marks the whole result as an error with empty message and
	 * title. Fields copied before the failure keep their values.
	 */
	private MindbodyBookingDetails parseResponse (JSONObject json_data)
     {
    	 MindbodyBookingDetails mindbodyBookingDetails = new MindbodyBookingDetails();
    	 try 
         {
            if (json_data.has("API_RESPONSE_FAILED")) {
                mindbodyBookingDetails.isErrorResponse = true;
                mindbodyBookingDetails.errorMessage = json_data.has("error_message") ? json_data.getString("error_message") : "";
                mindbodyBookingDetails.errorTitle = json_data.has("error_title") ? json_data.getString("error_title") : "";
            } else if (json_data.has(CLASS_NAME)) { //class_name
				mindbodyBookingDetails.className = json_data.has(CLASS_NAME) ? json_data.getString(CLASS_NAME) : "";
				mindbodyBookingDetails.client_id = json_data.has(CLIENT_ID) ? json_data.getString(CLIENT_ID) : "";
				mindbodyBookingDetails.cmsEventId = json_data.has(CMS_EVENT_ID) ? json_data.getString(CMS_EVENT_ID) : "";
				mindbodyBookingDetails.currentWaitlist = json_data.has(CURRENT_WAITLIST) ? json_data.getString(CURRENT_WAITLIST) : "";
				// Dates present in the reply are reformatted by DateTimeUtil for display; absent
				// dates become "".
				mindbodyBookingDetails.endDate = json_data.has(END_DATE) ? DateTimeUtil.getFormattedDateStringWithTime(json_data.getString(END_DATE)) : "";

                // gym_id
                mindbodyBookingDetails.gymName = json_data.has(GYM_NAME) ? json_data.getString(GYM_NAME) : json_data.getString(SITE_NAME);
                // gym_name falls back to site_name, and gym_result_id falls back to gym_id. If
                // neither key of a pair exists, getString throws and the whole reply becomes an
                // error.
                mindbodyBookingDetails.gymResultId = json_data.has(GYM_RESULT_ID) ? json_data.getString(GYM_RESULT_ID) : json_data.getString(GYM_ID);

                // The instructor value is parsed as a JSON object from its text, and its name is
                // stored. Any failure here is printed and skipped, so the rest of the event still
                // parses.
                if (json_data.has(INSTRUCTOR)) {
                    try {
                        JSONObject instructorObj = new JSONObject(json_data.getString(INSTRUCTOR));
						mindbodyBookingDetails.instructor = instructorObj.getString(INSTRUCTOR_NAME);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Slots total
				mindbodyBookingDetails.maxCapacity = json_data.getString(json_data.has(MAX_CAPACITY) ? MAX_CAPACITY : SLOTS_TOTAL);
				mindbodyBookingDetails.startDate = json_data.has(START_DATE) ? DateTimeUtil.getFormattedDateStringWithTime(json_data.getString(START_DATE)) : "";
                 // Slots available
                 mindbodyBookingDetails.currentCapacity = json_data.getString(json_data.has(CURRENT_CAPACITY) ? CURRENT_CAPACITY : SLOTS_AVAILABLE);
                 // optBoolean gives false when the key is absent or not boolean-like, so
                 // waitlist_enabled, bookable and isBooked never fail the parse.
                 mindbodyBookingDetails.waitlist_enabled = json_data.optBoolean(WAITLIST_ENABLED);
				// Falls back to event_booking_status; if both keys are missing, this throws and
				// the reply becomes an error result.
				mindbodyBookingDetails.booking_status = json_data.getString(json_data.has(BOOKING_STATUS) ? BOOKING_STATUS : "event_booking_status");
				mindbodyBookingDetails.bookable_end_date = json_data.has(BOOK_UNTIL_DATE) ? DateTimeUtil.getFormattedDateStringWithTime(json_data.getString(BOOK_UNTIL_DATE)) : "";
				mindbodyBookingDetails.cancellable_end_date = json_data.has(CANCEL_UNTIL_DATE) ? DateTimeUtil.getFormattedDateStringWithTime(json_data.getString(CANCEL_UNTIL_DATE)) : "";

                mindbodyBookingDetails.description = json_data.has(DESCRIPTION) ? json_data.getString(DESCRIPTION) : "";
                mindbodyBookingDetails.bookable = json_data.optBoolean(BOOKABLE);
                mindbodyBookingDetails.isBooked = json_data.optBoolean(IS_BOOKED);
                mindbodyBookingDetails.resource_name = json_data.has(RESOURCE_NAME) ? json_data.getString(RESOURCE_NAME) : "";

                // isNull is true for a missing key as well as for JSON null. Unlike the earlier
                // instructor read, a value that is not an object throws here and turns the whole
                // result into an error.
                if (!json_data.isNull(API_INSTRUCTOR)) {
                    JSONObject instructor = new JSONObject(json_data.getString(API_INSTRUCTOR));
                    mindbodyBookingDetails.instructorName = instructor.has(API_INSTRUCTOR_NAME) ? instructor.getString(API_INSTRUCTOR_NAME) : "";
                    String description = instructor.has(API_INSTRUCTOR_DESCRIPTION) ? instructor.getString(API_INSTRUCTOR_DESCRIPTION) : "";
                    String pictureUrl = instructor.has(API_INSTRUCTOR_PICTURE_URL) ? instructor.getString(API_INSTRUCTOR_PICTURE_URL) : "";

                    // The bio is kept when the description or the picture link is non-empty. For
                    // example, an empty description with a picture link still sets the bio, while
                    // both empty leaves the bio fields and isInstructorBioExist untouched.
                    if (!(description.equals("") && pictureUrl.equals(""))) {
                        mindbodyBookingDetails.instructorDescription = description;
                        mindbodyBookingDetails.instructorPhone = instructor.has(API_INSTRUCTOR_PHONE) ? instructor.getString(API_INSTRUCTOR_PHONE) : "";
                        mindbodyBookingDetails.instructorPictureURL = pictureUrl;
                        mindbodyBookingDetails.isInstructorBioExist = true;
                    }
                }
            } else {
                // statusMessage prefers status_message, then Message, then lowercase message.
                // statusCode is set only when status_code exists; otherwise both keep their
                // defaults.
                if (json_data.has(STATUS_MESSAGE)) mindbodyBookingDetails.statusMessage = json_data.getString(STATUS_MESSAGE);
                else if (json_data.has(MESSAGE)) mindbodyBookingDetails.statusMessage = json_data.getString(MESSAGE);
                else if (json_data.has("message")) mindbodyBookingDetails.statusMessage = json_data.getString("message");
                if (json_data.has(STATUS_CODE)) mindbodyBookingDetails.statusCode = json_data.getString(STATUS_CODE);
            }
            
            
         }
         catch (JSONException e) 
 		{
 			e.printStackTrace();
 			mindbodyBookingDetails.isErrorResponse = true;
 			mindbodyBookingDetails.errorMessage = "";
 			mindbodyBookingDetails.errorTitle = "";
 		}
    	return mindbodyBookingDetails;
    	
    }
    
}
