/*
 * Removes the current user from an event's waitlist at one gym with a DELETE request, and reports
 * the outcome to observers of this DAO as a WaitListDetails. removeFromWaitList builds the URL
 * from the stored user id and from either the auth token or the username and password. It hands
 * the URL to a network service whose only listener is the inner handler. Listeners receive both a
 * parsed reply and a failure to build or send the request, and they stay registered across calls.
 */
package com.syterel.com.android.migym.reservationflow.dao;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.apiutils.MiGymNetworkService;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.reservationflow.info.WaitListDetails;

import java.net.URLEncoder;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveFromWaitListDAO extends Observable {

    private final Context context;
    private MiGymNetworkService mindbodyNetworkService;
    private final RemoveFromWaitListDAOPackageHandler removeFromWaitListDAOHandler;

    private String MESSAGE = "message";
    private String STATUS_CODE = "status_code";
    private String STATUS_MESSAGE="status_message";

    public RemoveFromWaitListDAO(Context context) {
        this.context = context;
        removeFromWaitListDAOHandler = new RemoveFromWaitListDAOPackageHandler();
    }

    public void removeFromWaitList(String eventId, String gymId) {

        String authToken = Preferences.getAuthToken(context, gymId);
        String ezFacilityUserName = Preferences.getEZFacilityUserName(context, gymId);
        String ezFacilityUserPassword = Preferences.getEZFacilityUserPassword(context, gymId);
        String ezFacilityUserId = Preferences.getEZFacilityUserId(context, gymId);

        try {

            String api = GymConstants.MIGYM_API_BASE_URL + "waitlist?event_id=%1s&gym_id=%2s";

            // %1s and %2s are width flags that pad short values with spaces, so all whitespace is
            // stripped afterwards. For example, an empty eventId gives "event_id= " and then
            // "event_id=".
            String removeWaitListApi = String.format(api, eventId, gymId).replaceAll("\\s+", "");

            // && binds tighter than ||, so this reads as: the EZFacility constant matches, or the
            // id is non-null, not "null" and non-empty. When the constant matches, the id is
            // appended without checks, and a null id becomes the text "null" in the URL.
            if (GymConstants.EZFacility.equals("MyVolo") || ezFacilityUserId != null && !ezFacilityUserId.equals("null") && !ezFacilityUserId.equals("")) {
                removeWaitListApi += "&user_id=" + ezFacilityUserId;
            }

            // The token is used when it is set and is not "null". Otherwise the username and
            // password are sent, UTF-8 URL-encoded, only when the token is the text "null" and
            // both values are non-empty and not "null".
            if (authToken != null && !authToken.equals("") && !authToken.equalsIgnoreCase("null")) {
                removeWaitListApi += "&auth_token=" + authToken;
            } else {
                if (authToken.equalsIgnoreCase("null") &&
                        !ezFacilityUserName.equals("") && !ezFacilityUserName.equalsIgnoreCase("null") &&
                        !ezFacilityUserPassword.equals("") && !ezFacilityUserPassword.equalsIgnoreCase("null")) {
                    removeWaitListApi += "&username=" + URLEncoder.encode(ezFacilityUserName, "UTF-8")
                            + "&password=" + URLEncoder.encode(ezFacilityUserPassword, "UTF-8");
                }
            }

            mindbodyNetworkService = new MiGymNetworkService(removeWaitListApi, context,
                    true, false, true, false, true);

            if(mindbodyNetworkService.countObservers() > 0)
                mindbodyNetworkService.deleteObservers();

            mindbodyNetworkService.addObserver(removeFromWaitListDAOHandler);

            mindbodyNetworkService.Execute(MiGymNetworkService.RequestMethod.DELETE);

        } catch (Exception e){

            // An exception here reaches listeners as an error object whose message is the
            // exception text. Parse failures in the handler are not reported this way.
            Log.d("RemoveFromWaitlist Exception", String.valueOf(e));
            WaitListDetails errorDetails = new WaitListDetails();
            errorDetails.isErrorResponse = true;
            errorDetails.errorMessage = String.valueOf(e);
            errorDetails.errorTitle = "";
            setChanged();
            notifyObservers(errorDetails);
            clearChanged();
        }
    }

    class RemoveFromWaitListDAOPackageHandler implements Observer {

        @Override
        public void update(Observable observable, Object o) {

            try {
                JSONObject jsonObject = new JSONObject(o.toString());
                Log.d("RemoveFromWaitlist Response",jsonObject.toString());
                // A body that is not JSON is only logged, and listeners get nothing for that
                // response.
                WaitListDetails waitListDetails = parseWaitListResponse(jsonObject);
                setChanged();
                notifyObservers(waitListDetails);
                clearChanged();

            } catch (JSONException e) {
                Log.d("RemoveFromWaitlist Error",e.toString());
            }
        }
    }

    private WaitListDetails parseWaitListResponse(JSONObject jsonObject) {

        WaitListDetails waitListDetails = new WaitListDetails();

        try {

            // Any API_RESPONSE_FAILED key marks the call as failed, and only the error message and
            // title are copied.
            if (jsonObject.has("API_RESPONSE_FAILED")) {

                waitListDetails.isErrorResponse = true;
                waitListDetails.errorMessage = jsonObject.has("error_message") ? jsonObject.getString("error_message"): "";
                waitListDetails.errorTitle= jsonObject.has("error_title") ? jsonObject.getString("error_title"): "";

            } else {

                waitListDetails.message =jsonObject.has(MESSAGE) ? jsonObject.getString(MESSAGE): "";

                waitListDetails.status_code =jsonObject.has(STATUS_CODE) ? jsonObject.getString(STATUS_CODE): "";

                // "200" becomes "SUCCESS" so callers check a single value. "SUCCESS" and any other
                // code pass through unchanged, and a missing status_code leaves "".
                if(waitListDetails.status_code.equalsIgnoreCase("200"))
                    waitListDetails.status_code="SUCCESS";

                waitListDetails.status_message =jsonObject.has(STATUS_MESSAGE) ? jsonObject.getString(STATUS_MESSAGE): "";
            }
        } catch (JSONException e){
            // A JSON failure here is only printed. The partly filled object is still returned and
            // delivered.
            e.printStackTrace();
        }

        return waitListDetails;

    }
}
