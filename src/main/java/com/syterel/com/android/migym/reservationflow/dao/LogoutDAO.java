/*
 * Logs the user out of one gym by posting the stored auth token to the logout endpoint, then
 * reports the result to observers of this DAO. callLogoutAPI builds the request and registers the
 * inner handler on a new network service. When the service delivers the raw response, the handler
 * parses it into a UserDeatils, notifies this DAO's listeners once and then removes them. Local
 * login data is cleared after a successful logout, and also when the server reports the token as
 * invalid.
 */
package com.syterel.com.android.migym.reservationflow.dao;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.apiutils.APIErrorManager;
import com.syterel.com.android.migym.Utility.apiutils.MiGymNetworkService;
import com.syterel.com.android.migym.Utility.loginutils.LoginUtil;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.reservationflow.info.UserDeatils;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutDAO extends Observable {

    private Context context;

    private MiGymNetworkService mindbodyNetworkService;
    private MindbodyLogoutDAOHandler mindbodyLogoutDAOHandler;

    private String STATUS_CODE = "status_code";
    private String STATUS_MESSAGE="status_message";

    /**
     * The handler keeps the gym id and credentials passed here and uses them only to clear login
     * data. The token lookup in callLogoutAPI uses its own gymId argument instead.
     */
    public LogoutDAO(Context context, String gymResultId, String userCredentialsToCheck) {
        this.context = context;
        this.mindbodyLogoutDAOHandler=new MindbodyLogoutDAOHandler(gymResultId, userCredentialsToCheck);
    }

    public void callLogoutAPI(String gymId) {

        String authToken = Preferences.getAuthToken(context, gymId); // gym Id

        try {
            mindbodyNetworkService = new MiGymNetworkService(GymConstants.MIGYM_API_BASE_URL + "logout?auth_token=" + authToken, context,
                    false, true, false, false, true);
            // Any earlier listeners are removed so that only this DAO's handler receives the
            // response.
            if (mindbodyNetworkService.countObservers() > GymConstants.ZERO)
                mindbodyNetworkService.deleteObservers();
            mindbodyNetworkService.addObserver(mindbodyLogoutDAOHandler);
            mindbodyNetworkService.Execute(MiGymNetworkService.RequestMethod.POST);
        } catch (Exception e) {
            // Failures while building or starting the request are only logged, and observers get
            // no result.
            Log.d("LogoutDAO authenticateUser Exception", String.valueOf(e));
        }
    }

    private UserDeatils parseResponse(JSONObject jsonObject, String gymResultId, String userCredentialsToCheck) {

        UserDeatils userDetails = new UserDeatils();

        boolean isError = false;

        try {
            String errorCode = "";

            // APIErrorManager first normalises an error payload, and the processed object replaces
            // the raw one, so the reads below use its keys. If the processed object has no
            // error_code, errorCode stays empty and the response is treated as an ordinary error.
            if (jsonObject.has("error")) {
                jsonObject = new JSONObject(APIErrorManager.processAPIErrorResponse(jsonObject.getJSONObject("error")));

                if (jsonObject.has("error_code"))
                    errorCode = jsonObject.getString("error_code");
                isError = true;
            }

            // An invalid-token error counts as logged out. For example, error_code
            // "MG_INVALID_AUTH_TOKEN" matches case-insensitively and skips this branch, so login
            // data is cleared. Any other error keeps the login data and returns only the message
            // and title.
            if (isError && !errorCode.equalsIgnoreCase("mg_invalid_auth_token")) {
                userDetails.isErrorResponse = true;
                userDetails.errorMessage = jsonObject.has("error_message")?jsonObject.getString("error_message"):"";
                userDetails.errorTitle = jsonObject.has("error_title")?jsonObject.getString("error_title"):"";
            } else {
                LoginUtil.clearLoginData(context, gymResultId, userCredentialsToCheck);
                userDetails.statusCode = jsonObject.has(STATUS_CODE)?jsonObject.getString(STATUS_CODE):"";
                userDetails.statusMessage = jsonObject.has(STATUS_MESSAGE)?jsonObject.getString(STATUS_MESSAGE):"";
            }

        } catch (JSONException e) {
            Log.d("Logout Response", e.toString());
        }
        return userDetails;
    }

    class MindbodyLogoutDAOHandler implements Observer {
        private final String userCredentialsToCheck;
        private final String gymResultId;

        public MindbodyLogoutDAOHandler(String gymResultId, String userCredentialsToCheck) {
            this.userCredentialsToCheck = userCredentialsToCheck;
            this.gymResultId = gymResultId;
        }

        @Override
        public void update(Observable observable, Object o) {
            try {
                JSONObject jsonObject = new JSONObject(o.toString());
                Log.d("Logout Response", jsonObject.toString());
                // setChanged must come before notifyObservers, or nothing is delivered.
                // deleteObservers afterwards means each listener hears a single logout result and
                // must register again for a later call. A body that is not JSON is only logged, so
                // listeners are neither notified nor removed.
                setChanged();
                UserDeatils userDeatils = parseResponse(jsonObject, gymResultId, userCredentialsToCheck);
                notifyObservers(userDeatils);
                clearChanged();
                deleteObservers();
            } catch (JSONException e) {
                Log.d("Logout Response", String.valueOf(e));
            }
        }
    }



}
