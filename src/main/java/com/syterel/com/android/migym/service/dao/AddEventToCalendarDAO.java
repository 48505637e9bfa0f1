/*
 * Sends a POST request that records a class on the gym calendar, then passes the server's reply on
 * to this DAO's own observers. addEventToCalendar builds the query URL and hands it to a new
 * MiGymNetworkService, with the inner handler as that service's only observer. When the service
 * notifies the handler, the handler forwards the data unchanged and then detaches every observer
 * of this DAO, so callers must register again before each request.
 */
package com.syterel.com.android.migym.service.dao;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.UTFEncoding;
import com.syterel.com.android.migym.Utility.apiutils.MiGymNetworkService;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class AddEventToCalendarDAO extends Observable {

    private MiGymNetworkService mindbodyNetworkService;
    private Context context;
    private AddEventToCalendarDAOHandler addEventToCalendarDAOHandler;

    public AddEventToCalendarDAO(Context context) {
        this.context = context;
        this.addEventToCalendarDAOHandler = new AddEventToCalendarDAOHandler();
    }

    public void addEventToCalendar(String gymId, String deviceId, String className, String classCategory, String classInstructorName, String startDate, String startTime){
        try{
            // %1s through %7s are string conversions with a minimum width of 1, not argument
            // indexes, so the arguments fill the slots in order. An empty argument becomes a
            // single space, which the whitespace stripping below then removes.
            String getAPIURL = GymConstants.MIGYM_API_BASE_URL + "calendar?gym_id=%1s&device_id=%2s&class_name=%3s&class_category=%4s&class_instructor_name=%5s&class_start_date=%6s&class_start_time=%7s";
            // Whitespace is stripped from the URL; the class name, category, instructor name, start
            // date and start time are URL-encoded first, so "Hot Yoga" is sent as "Hot+Yoga".
            getAPIURL = String.format(getAPIURL, gymId, deviceId, UTFEncoding.encode(className), UTFEncoding.encode(classCategory), UTFEncoding.encode(classInstructorName), UTFEncoding.encode(startDate), UTFEncoding.encode(startTime)).replaceAll("\\s+","");
            mindbodyNetworkService = new MiGymNetworkService(getAPIURL,context,false,false, false);
            // Clears any observers already on the new service so that only this DAO's handler
            // receives the response.
            if (mindbodyNetworkService.countObservers() > 0) {
                mindbodyNetworkService.deleteObservers();
            }
            mindbodyNetworkService.addObserver(addEventToCalendarDAOHandler);
            mindbodyNetworkService.Execute(MiGymNetworkService.RequestMethod.POST);
        } catch (Exception e) {
            // Any exception while building or sending the request is only logged, so this DAO's
            // observers get no notification for that attempt.
            Log.d("MindbodyBookingDetailsDAO getBookedEventsList Exception", ""+e);
        }
    }

    class AddEventToCalendarDAOHandler implements Observer {
        public AddEventToCalendarDAOHandler() {
        }

        @Override
        public void update(Observable observable, Object data) {
            try {
                // The reply is parsed only so that malformed JSON gets logged; observers receive
                // the original data whether or not it parses.
                JSONObject jsonObject = new JSONObject(data.toString());
            } catch (JSONException e) {
                Log.d("Booking Details Error", e.toString());
            } finally {
                // The handler is an inner class, so these calls act on the enclosing DAO. Without
                // setChanged first, notifyObservers would notify nobody, and deleteObservers makes
                // each registration last for one response.
                setChanged();
                notifyObservers(data);
                clearChanged();
                deleteObservers();
            }
        }
    }
}
