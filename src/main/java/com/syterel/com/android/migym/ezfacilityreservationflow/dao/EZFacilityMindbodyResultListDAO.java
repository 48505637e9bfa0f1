/*
 * Loads either the user's bookings or the selected gym's event list with GET requests and forwards
 * each raw reply to this object's observers. Both methods take the gym id from GymManager's
 * selected gym, add a token or stored credentials, and start a new network service observed by the
 * same inner handler. A static flag records which request was started last; when it marks an
 * event-list request, the handler also hands the parsed JSON to
 * GymManager.readSchedulesForGymAsynchronously. After every delivery the handler removes all
 * observers, so callers must register before each call.
 */
package com.syterel.com.android.migym.ezfacilityreservationflow.dao;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.UTFEncoding;
import com.syterel.com.android.migym.Utility.apiutils.MiGymNetworkService;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class EZFacilityMindbodyResultListDAO extends Observable
{
    /**
     * Static, so every instance shares it: the most recent call to either method, on any DAO,
     * decides how the next reply is handled.
     */
    static boolean islistEventsWithoutFilterAPIInvoked;
    private MiGymNetworkService mindbodyNetworkService;
    private Context context;
    private MindbodyBookingDetailsDAOHandler bookingDetailsDAOHandler;

    public EZFacilityMindbodyResultListDAO(Context contextPara)
    {
        this.context = contextPara;
        bookingDetailsDAOHandler = new MindbodyBookingDetailsDAOHandler();
    }

    public void getBookedEventsList()
    {
        String gymResultId = GymManager.getInstance(context).getSelectedGym().getGymResultId();
        String authToken = Preferences.getAuthToken(context, gymResultId);
        String ezFacilityUserName = Preferences.getEZFacilityUserName(context, gymResultId);
        String ezFacilityUserPassword = Preferences.getEZFacilityUserPassword(context, gymResultId);
        islistEventsWithoutFilterAPIInvoked = false;
        // Besides the gym id, the bookings query carries the current chain name from GymConfig.
        String GET_BOOKINGDETAILS_API_URL = String.format(GymConstants.MIGYM_API_BASE_URL + "bookings?chain_name=%1s&gym_id=%2s", GymConfig.getInstance().getCurrentChainName(), gymResultId);
        // Removes all whitespace, including any spaces inside the chain name.
        GET_BOOKINGDETAILS_API_URL = GET_BOOKINGDETAILS_API_URL.replaceAll("\\s+", "");
        // A usable token is non-null, non-empty and not the text null; an empty token leads to a
        // request with neither a token nor credentials.
        if (authToken != null && !(authToken.equals("")) && !authToken.equalsIgnoreCase("null"))
        {

            GET_BOOKINGDETAILS_API_URL = GET_BOOKINGDETAILS_API_URL + "&auth_token=" + authToken;
        }
        else
        {
            // Credentials are considered only when the token is the text null in any case.
            if (authToken.equalsIgnoreCase("null"))
            {
                if (ezFacilityUserName.equals("") || ezFacilityUserName.equalsIgnoreCase("null") || ezFacilityUserPassword.equals("") || ezFacilityUserPassword.equalsIgnoreCase("null"))
                {

                } else

                {
                    GET_BOOKINGDETAILS_API_URL = GET_BOOKINGDETAILS_API_URL + "&username=" + UTFEncoding.encode(ezFacilityUserName) + "&password=" + UTFEncoding.encode(ezFacilityUserPassword);
                }
            }
        }
        try
        {
            mindbodyNetworkService = new MiGymNetworkService(GET_BOOKINGDETAILS_API_URL, context, false, true);
            if(mindbodyNetworkService.countObservers() > 0)
                mindbodyNetworkService.deleteObservers();
            mindbodyNetworkService.addObserver(bookingDetailsDAOHandler);
            mindbodyNetworkService.Execute(MiGymNetworkService.RequestMethod.GET);
        }
        catch(Exception ex)
        {
            Log.d("MindbodyBookingDetailsDAO getBookedEventsList Exception", "" + ex);
        }
    }

    public void listEventsWithoutFilter(boolean showProgressBar)
    {
        String gymResultId = GymManager.getInstance(context).getSelectedGym().getGymResultId();
        String authToken = Preferences.getAuthToken(context, gymResultId);
        String ezFacilityUserName = Preferences.getEZFacilityUserName(context, gymResultId);
        String ezFacilityUserPassword = Preferences.getEZFacilityUserPassword(context, gymResultId);

        islistEventsWithoutFilterAPIInvoked = true;
        // With width 2, a one-character gym id such as 7 is padded to a space followed by 7, which
        // the next line strips again.
        String LIST_EVENTS_API_URL = String.format(GymConstants.MIGYM_API_BASE_URL + "events?gym_id=%2s", gymResultId);
        LIST_EVENTS_API_URL = LIST_EVENTS_API_URL.replaceAll("\\s+", "");
        if (authToken != null && !(authToken.equals("")) && !authToken.equalsIgnoreCase("null"))
        {
            LIST_EVENTS_API_URL = LIST_EVENTS_API_URL + "&auth_token=" + authToken;
        }
        else
        {
            if (authToken.equalsIgnoreCase("null"))
            {
                if (ezFacilityUserName.equals("") || ezFacilityUserName.equalsIgnoreCase("null") || ezFacilityUserPassword.equals("") || ezFacilityUserPassword.equalsIgnoreCase("null"))
                {

                } else
                {
                    LIST_EVENTS_API_URL = LIST_EVENTS_API_URL + "&username=" + UTFEncoding.encode(ezFacilityUserName) + "&password=" + UTFEncoding.encode(ezFacilityUserPassword);
                }
            }
        }
        try
        {
            // The caller's showProgressBar value is passed through as the third constructor
            // argument, while the bookings request uses fixed flags.
            mindbodyNetworkService = new MiGymNetworkService(LIST_EVENTS_API_URL, context, showProgressBar,false,false);
            if(mindbodyNetworkService.countObservers() > 0)
                mindbodyNetworkService.deleteObservers();
            mindbodyNetworkService.addObserver(bookingDetailsDAOHandler);
            mindbodyNetworkService.Execute(MiGymNetworkService.RequestMethod.GET);
        } catch(Exception ex)
        {
            Log.d("MindbodyBookingDetailsDAO getBookedEventsList Exception", "" + ex);
        }


    }

    class MindbodyBookingDetailsDAOHandler implements Observer
    {
        @Override
        public void update(Observable eventPara, Object retrievedBookingDetailsData)
        {
            try
            {
                JSONObject scheduleEventsListForAllGymsJSONObject = new JSONObject(retrievedBookingDetailsData.toString());
                // The flag is read when the reply arrives, so if the other method was called in
                // between, it reflects that later call instead.
                if (islistEventsWithoutFilterAPIInvoked)
                {
                    GymManager.getInstance(context).readSchedulesForGymAsynchronously(context, scheduleEventsListForAllGymsJSONObject);
                }
                // Observers get the original reply object, not the parsed JSONObject.
                setChanged();
                notifyObservers(retrievedBookingDetailsData);
                clearChanged();
                deleteObservers();
            }
            catch(JSONException e) {
                Log.d("Booking Details Error", e.toString());
                // Even when the reply is not valid JSON, observers are notified with it and then
                // removed, so a waiting caller still gets a callback.
                setChanged();
                notifyObservers(retrievedBookingDetailsData);
                clearChanged();
                deleteObservers();
            }
        }
    }
}
