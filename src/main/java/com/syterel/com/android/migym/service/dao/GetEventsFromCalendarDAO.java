/*
 * Reads calendar entries for a device between two dates with a GET request and relays the raw
 * reply to this DAO's observers. getEventsFromCalendar builds the URL and executes it on a new
 * MiGymNetworkService observed by the inner handler. The handler forwards the data unchanged and
 * then removes all observers, so listeners must register again before each call.
 */
package com.syterel.com.android.migym.service.dao;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.apiutils.MiGymNetworkService;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class GetEventsFromCalendarDAO extends Observable {

    private MiGymNetworkService mindbodyNetworkService;
    private Context context;
    private GetEventsFromCalendarDAOHandler getEventsFromCalendarDAOHandler;

    public GetEventsFromCalendarDAO(Context context) {
        this.context = context;
        this.getEventsFromCalendarDAOHandler = new GetEventsFromCalendarDAOHandler();
    }

    public void getEventsFromCalendar(String deviceId, String startDate, String endDate){
        try{
            String getAPIURL = GymConstants.MIGYM_API_BASE_URL + "calendar?device_id=%1s&start_date=%2s&end_date=%3s";
            // Whitespace is removed after formatting, so a device id "ab cd" is sent as "abcd".
            // Values are not URL-encoded here.
            getAPIURL = String.format(getAPIURL, deviceId, startDate, endDate).replaceAll("\\s+","");

            mindbodyNetworkService = new MiGymNetworkService(getAPIURL, context, false, false, false);
            // Removes any observers already on the new service, leaving this DAO's handler as the
            // only receiver.
            if (mindbodyNetworkService.countObservers() > 0) {
                mindbodyNetworkService.deleteObservers();
            }
            mindbodyNetworkService.addObserver(getEventsFromCalendarDAOHandler);
            mindbodyNetworkService.Execute(MiGymNetworkService.RequestMethod.GET);
        }
        catch(Exception e)
        {
            // An exception while building or executing the request is only logged, and observers
            // are not told.
            Log.d("MindbodyBookingDetailsDAO getBookedEventsList Exception", ""+e);
        }
    }

    class GetEventsFromCalendarDAOHandler implements Observer {
        public GetEventsFromCalendarDAOHandler() {
        }

        @Override
        public void update(Observable observable, Object data) {

            try {
                // The reply is parsed only to log malformed JSON; the original data is forwarded
                // either way.
                JSONObject jsonObject = new JSONObject(data.toString());
            } catch (JSONException e) {
                Log.d("Booking Details Error", e.toString());
            } finally {
                // These calls act on the enclosing DAO, and setChanged is needed before
                // notifyObservers delivers anything.
                setChanged();
                notifyObservers(data);
                clearChanged();
                // After this call, a second request on the same DAO notifies nobody unless
                // observers are added again.
                deleteObservers();
            }
        }
    }
}
