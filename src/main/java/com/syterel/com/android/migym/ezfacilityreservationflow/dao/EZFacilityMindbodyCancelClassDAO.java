/*
 * Cancels a booked class with a DELETE request to the booking endpoint and reports the outcome to
 * this object's observers as a CancelDetails. cancelClass builds the URL from the gym and event
 * ids plus that gym's stored credentials, then starts a new network service observed by the inner
 * handler. The handler turns the JSON reply into CancelDetails through parseResponse. Observers
 * must be added before cancelClass, because a failure while building or starting the request is
 * reported synchronously from inside that call.
 */
package com.syterel.com.android.migym.ezfacilityreservationflow.dao;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.UTFEncoding;
import com.syterel.com.android.migym.Utility.apiutils.MiGymNetworkService;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.ezfacilityreservationflow.info.CancelDetails;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/*------class DAO makes the network call and notifies its observers when request got completed---------*/
public class EZFacilityMindbodyCancelClassDAO extends Observable
{
    private MiGymNetworkService mindbodyNetworkService;
    private Context context;
    private MindbodyBookClassDAOPackageHandler bookClassDAOHandler;

    public EZFacilityMindbodyCancelClassDAO(Context contextPara)
    {
        this.context = contextPara;
        bookClassDAOHandler = new MindbodyBookClassDAOPackageHandler();
    }

    public void cancelClass(String eventIdPara, String gymIdPara)
    {
        String authToken = Preferences.getAuthToken(context, gymIdPara);
        String ezFacilityUserName = Preferences.getEZFacilityUserName(context, gymIdPara);
        String ezFacilityUserPassword = Preferences.getEZFacilityUserPassword(context, gymIdPara);
        String ezFacilityUserId = Preferences.getEZFacilityUserId(context, gymIdPara);
        try
        {
            // %1s only sets a minimum width of one, so non-empty ids pass unchanged; with gym 12
            // and event 345 the URL ends in booking?gym_id=12&event_id=345.
            String bookEventWithAuthToken = String.format(GymConstants.MIGYM_API_BASE_URL + "booking?gym_id=%1s&event_id=%2s", gymIdPara, eventIdPara);
            bookEventWithAuthToken = bookEventWithAuthToken.replaceAll("\\s+", "");
            // A usable token is non-null, non-empty and not the text null in any case; it takes
            // precedence, and then no username or password is sent.
            if (authToken != null && !(authToken.equals("")) && !authToken.equalsIgnoreCase("null"))
            {

                bookEventWithAuthToken = bookEventWithAuthToken + "&auth_token=" + authToken;
            }
            else
            {
                // Credentials are tried only when the token is null or the text null; an empty
                // token falls through, and the request carries no auth parameter at all.
                if (authToken == null || authToken.equalsIgnoreCase("null"))
                {
                    if (ezFacilityUserName.equals("") || ezFacilityUserName.equalsIgnoreCase("null") || ezFacilityUserPassword.equals("") || ezFacilityUserPassword.equalsIgnoreCase("null"))
                    {

                    } else
                    {
                        bookEventWithAuthToken = bookEventWithAuthToken + "&username=" + UTFEncoding.encode(ezFacilityUserName) + "&password=" + UTFEncoding.encode(ezFacilityUserPassword);
                    }
                }
            }
            // user_id is added when the EZFacility constant equals one fixed value, whatever the
            // stored id holds, or when the stored id is set; here the test against the text null
            // is case-sensitive.
            if (GymConstants.EZFacility.equals("MyVolo") || (ezFacilityUserId != null && !ezFacilityUserId.equals("null") && !ezFacilityUserId.equals("")))
            {
                bookEventWithAuthToken = bookEventWithAuthToken + "&user_id=" + ezFacilityUserId;
            }

            mindbodyNetworkService = new MiGymNetworkService(bookEventWithAuthToken, context, true,false);
            if(mindbodyNetworkService.countObservers() > 0)
                mindbodyNetworkService.deleteObservers();
            mindbodyNetworkService.addObserver(bookClassDAOHandler);
            mindbodyNetworkService.Execute(MiGymNetworkService.RequestMethod.DELETE);
        }
        catch(Exception ex)
        {
            // Observers still get a CancelDetails here, flagged as an error with empty message and
            // title, delivered before cancelClass returns.
            Log.d("BookClass Exception", "" + ex);
            CancelDetails cancelDetails = new CancelDetails();
            cancelDetails.isErrorResponse = true;
            cancelDetails.errorMessage = "";
            cancelDetails.errorTitle = "";
            // setChanged must come first; without it java.util.Observable.notifyObservers sends
            // nothing.
            setChanged();
            notifyObservers(cancelDetails);
            clearChanged();
        }

    }

    /**
     * An API_RESPONSE_FAILED key marks an error with optional message and title. Otherwise a
     * missing status_code defaults to SUCCESS and 200 is rewritten to SUCCESS, so
     * {"status_code":"200"} yields SUCCESS. On a JSONException the partly filled object is still
     * returned.
     */
    private CancelDetails parseResponse(JSONObject cancelDetailsJSON) {
        CancelDetails cancelDetails = new CancelDetails(); //Data Model for cancel class event details
        try {
            if (cancelDetailsJSON.has("API_RESPONSE_FAILED")) {
                cancelDetails.isErrorResponse = true;
                cancelDetails.errorMessage = cancelDetailsJSON.has("error_message") ? cancelDetailsJSON.getString("error_message") : "";
                cancelDetails.errorTitle = cancelDetailsJSON.has("error_title") ? cancelDetailsJSON.getString("error_title") : "";
            } else {
                cancelDetails.status_code = cancelDetailsJSON.has("status_code") ? cancelDetailsJSON.getString("status_code") : "SUCCESS";
                cancelDetails.status_message = cancelDetailsJSON.has("status_message") ? cancelDetailsJSON.getString("status_message") : "";

                if (cancelDetails.status_code.equalsIgnoreCase("200")) //changed "200" to SUCCESS as its a success message
                {
                    cancelDetails.status_code = "SUCCESS";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cancelDetails;
    }

    class MindbodyBookClassDAOPackageHandler implements Observer
    {
        @Override
        public void update(Observable eventPara, Object retrievedBookBookingData)
        {
            try
            {
                // The reply is parsed from its toString form; if that is not valid JSON, only a
                // log line is written and the DAO's observers are never notified.
                JSONObject bookClassDataJSON = new JSONObject(retrievedBookBookingData.toString());
                Log.d("Book Class Response", bookClassDataJSON.toString());
                setChanged();
                CancelDetails cancelDetails = parseResponse(bookClassDataJSON);
                notifyObservers(cancelDetails);
                clearChanged();
            }
            catch(JSONException e) {
                Log.d("Book Class Error", e.toString());
            }
        }
    }
}
