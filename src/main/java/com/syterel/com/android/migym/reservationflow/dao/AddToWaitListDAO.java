/*
 * Sends a POST that adds the user to a class wait list at a gym and republishes the parsed reply
 * to this object's observers as a WaitListDetails. addToWaitList builds the request URL from the
 * class id, gym id and the credentials stored in Preferences for that gym. It then registers the
 * inner handler on a new MiGymNetworkService. When the service delivers the reply, the handler
 * parses it and notifies observers, so an observer must be added to this DAO before the reply
 * arrives.
 */
package com.syterel.com.android.migym.reservationflow.dao;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.UTFEncoding;
import com.syterel.com.android.migym.Utility.apiutils.MiGymNetworkService;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.reservationflow.info.WaitListDetails;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class AddToWaitListDAO extends Observable {

    private final Context context;
    private MiGymNetworkService mindbodyNetworkService;
    private final AddToWaitListDAOPackageHandler addToWaitListDAOHandler;
    /**
     * Keys read from a successful reply.
     */
    private String MESSAGE = "message";
    private String STATUS_CODE = "status_code";
    private String STATUS_MESSAGE = "status_message";

    public AddToWaitListDAO(Context context) {
        this.context = context;
        addToWaitListDAOHandler = new AddToWaitListDAOPackageHandler();
    }

    public void addToWaitList(String classId, String itemId, String gymResultId) {
        String authToken = Preferences.getAuthToken(context, gymResultId);
        String userName = Preferences.getEZFacilityUserName(context, gymResultId);
        String password = Preferences.getEZFacilityUserPassword(context, gymResultId);
        String remote_user_id = Preferences.getEZFacilityUserId(context, gymResultId);
        try {
            // %1s and %2s are one-wide string formats, so the ids go in as they are; the
            // whitespace strip then removes spaces from the whole URL. Example: classId 42 and
            // gymResultId 7 give the base URL followed by waitlist?event_id=42&gym_id=7.
            String url = String.format(GymConstants.MIGYM_API_BASE_URL +
                    "waitlist?" + "event_id=%1s" + "&gym_id=%2s", classId, gymResultId).replaceAll("\\s+", "");

            // When GymConstants.EZFacility equals MyVolo the stored user id is appended without
            // the empty or null-text checks used for other values.
            if (GymConstants.EZFacility.equals("MyVolo")) {
                url = url + "&user_id=" + remote_user_id;
            } else if (remote_user_id != null && !remote_user_id.equals("null") &&
                    !remote_user_id.equals("")) {
                url = url + "&user_id=" + remote_user_id;
            }

            // A usable token is sent alone. Username and password are sent only when the stored
            // token is the text null, and then only if both are non-blank and not the text null.
            // An empty token sends neither.
            if (authToken != null && !authToken.equals("") && !authToken.equalsIgnoreCase("null")) {
                url = url + "&auth_token=" + authToken;
            } else if (authToken.equalsIgnoreCase("null")) {
                if (!userName.equals("") && !userName.equalsIgnoreCase("null") &&
                        !password.equals("") && !password.equalsIgnoreCase("null")) {
                    url = url + "&username=" + UTFEncoding.encode(userName)
                            + "&password=" + UTFEncoding.encode(password);
                }
            }
            // The item id is optional and is appended only when non-empty.
            if (itemId != null && !itemId.equals("") ) {
                url = url + "&item_id=" + itemId;
            }

            mindbodyNetworkService = new MiGymNetworkService(
                    url,
                    context, true, false, true,false,true);
            // Any earlier observers are removed so that only this DAO's handler receives the
            // reply.
            if (mindbodyNetworkService.countObservers() > 0)
                mindbodyNetworkService.deleteObservers();
            mindbodyNetworkService.addObserver(addToWaitListDAOHandler);
            mindbodyNetworkService
                    .Execute(MiGymNetworkService.RequestMethod.POST);

        } catch (Exception e) {
            // Failures while building or sending the request are only logged; observers of this
            // DAO hear nothing.
            Log.d("AddToWaitlist Exception", "" + e);
        }
    }


    private WaitListDetails parseWaitListResponse(JSONObject jsonObject) {
        WaitListDetails details = new WaitListDetails();
        try {
            // The API_RESPONSE_FAILED key marks an error reply; only the error fields are filled
            // and the success fields keep their defaults.
            if (jsonObject.has("API_RESPONSE_FAILED")) {
                details.isErrorResponse = true;
                details.errorMessage = jsonObject.has("error_message") ? jsonObject.getString("error_message") : "";
                details.errorTitle = jsonObject.has("error_title") ? jsonObject.getString("error_title") : "";
            } else {
                details.message = jsonObject.has(MESSAGE) ? jsonObject.getString(MESSAGE) : "";
                details.status_code = jsonObject.has(STATUS_CODE) ? jsonObject.getString(STATUS_CODE) : "";
                // A 201 status is replaced by SUCCESS; any other code is kept as received, and a
                // missing code becomes an empty string.
                if (details.status_code.equalsIgnoreCase("201")) {
                    details.status_code = "SUCCESS";
                }
                details.status_message = jsonObject.has(STATUS_MESSAGE) ? jsonObject.getString(STATUS_MESSAGE) : "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return details;
    }

    /**
     * Inner class so that it can call this DAO's setChanged and notifyObservers when the network
     * reply arrives.
     */
    class AddToWaitListDAOPackageHandler implements Observer {

        @Override
        public void update(Observable observable, Object data) {
            try {
                JSONObject jsonObject = new JSONObject(data.toString());
                Log.d("AddToWaitlist Response", jsonObject.toString());

                WaitListDetails waitListDetails = parseWaitListResponse(jsonObject);
                // Observable.notifyObservers does nothing unless the changed flag is set first;
                // clearing it afterwards resets the flag for the next reply.
                setChanged();
                notifyObservers(waitListDetails);
                clearChanged();

            } catch (JSONException e) {
                // A reply that is not valid JSON is logged and no observer is notified.
                Log.d("AddToWaitlist Error", e.toString());
            }
        }
    }
}
