/*
 * Books a class against a chosen package with a POST to the booking endpoint and hands the JSON
 * reply to this object's observers. bookClassWithSelectedPackage builds the URL from the gym,
 * event and package ids plus the gym's stored credentials, then starts a network service observed
 * by the inner handler. The handler parses the reply, normalises its status_code through
 * parseResponseData and notifies. Errors raised before the request starts are only logged, so
 * observers hear nothing in that case.
 */
package com.syterel.com.android.migym.ezfacilityreservationflow.dao;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.UTFEncoding;
import com.syterel.com.android.migym.Utility.apiutils.MiGymNetworkService;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/*------class DAO makes the network call and notifies its observers when request got completed---------*/
public class EZFacilityMindbodyPackageClassDAO extends Observable
{
    private MiGymNetworkService mindbodyNetworkService;
    private Context context;
    private MindbodyBookClassDAOPackageHandler bookClassDAOHandler;

    public EZFacilityMindbodyPackageClassDAO(Context contextPara)
    {
        this.context = contextPara;
        bookClassDAOHandler = new MindbodyBookClassDAOPackageHandler();
    }

    public void bookClassWithSelectedPackage(String eventIdPara, String membershipTypeIdPara, String gymIdPara)
    {
        String authToken = Preferences.getAuthToken(context, gymIdPara);
        String ezFacilityUserName = Preferences.getEZFacilityUserName(context, gymIdPara);
        String ezFacilityUserPassword = Preferences.getEZFacilityUserPassword(context, gymIdPara);
        String ezFacilityUserId = Preferences.getEZFacilityUserId(context, gymIdPara);

        try
        {
            // The item_id pair rides inside the event_id argument, so with event 345 and package 9
            // the query ends in event_id=345&item_id=9; unlike the cancel flow, whitespace is not
            // stripped here.
            String bookEventWithAuthToken = String.format(GymConstants.MIGYM_API_BASE_URL + "booking?gym_id=%1s&event_id=%2s", gymIdPara, eventIdPara + "&item_id=" + membershipTypeIdPara);
            // A usable token wins. Credentials are sent only when the token is null or the text
            // null, and only if both username and password are non-empty and not the text null.
            if (authToken != null && !(authToken.equals("")) && !authToken.equalsIgnoreCase("null"))
            {

                bookEventWithAuthToken = bookEventWithAuthToken + "&auth_token=" + authToken;
            }
            else
            {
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

            // user_id is added whenever the stored id is non-empty and not the text null in any
            // case.
            if (!ezFacilityUserId.equalsIgnoreCase("null") && !ezFacilityUserId.equals(""))
            {
                bookEventWithAuthToken = bookEventWithAuthToken + "&user_id=" + ezFacilityUserId;
            }


            mindbodyNetworkService = new MiGymNetworkService(bookEventWithAuthToken, context, true, true, false, false, true);

            if(mindbodyNetworkService.countObservers() > 0)
                mindbodyNetworkService.deleteObservers();
            mindbodyNetworkService.addObserver(bookClassDAOHandler);
            mindbodyNetworkService.Execute(MiGymNetworkService.RequestMethod.POST);
        }
        catch(Exception ex)
        {
            Log.d("BookClass Exception", "" + ex);
        }

    }

    /**
     * Rewrites a status_code of 201 to SUCCESS in the same object and returns it, so observers can
     * test for SUCCESS; any other code is left as it is.
     */
    private JSONObject parseResponseData(JSONObject retrievedBookBookingData) throws JSONException {
        if (retrievedBookBookingData.has("status_code") && retrievedBookBookingData.getString("status_code") != null
                && retrievedBookBookingData.getString("status_code").equalsIgnoreCase("201")) {
            retrievedBookBookingData.put("status_code", "SUCCESS");
        }
        return retrievedBookBookingData;
    }

    class MindbodyBookClassDAOPackageHandler implements Observer
    {
        @Override
        public void update(Observable eventPara, Object retrievedBookBookingData)
        {
            try
            {
                // Invalid JSON is only logged, and no notification follows.
                JSONObject bookClassDataJSON = new JSONObject(retrievedBookBookingData.toString());
                bookClassDataJSON = parseResponseData(bookClassDataJSON);
                Log.d("Book Class Response", bookClassDataJSON.toString());
                setChanged();
                notifyObservers(bookClassDataJSON);
                clearChanged();
            }
            catch(JSONException e) {
                Log.d("Book Class Error", e.toString());
            }
        }
    }
}
