/*
 * Fetches the event categories for a gym with a GET request, saves them through GymManager when
 * the reply is valid JSON, and relays the reply to this DAO's observers. getEventCategories builds
 * the URL and executes it on a new MiGymNetworkService observed by the inner handler. The handler
 * saves the categories, forwards the raw data and then drops all observers, so listeners must
 * register before every call.
 */
package com.syterel.com.android.migym.service.dao;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.apiutils.MiGymNetworkService;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class EventCategorySubcategoryAPIResultListDAO extends Observable {

    private MiGymNetworkService mindbodyNetworkService;
    private Context context;
    private EventCategoryDetailsDAOHandler eventCategoryDetailsDAOHandler;

    public EventCategorySubcategoryAPIResultListDAO(Context context) {
        this.context = context;
        this.eventCategoryDetailsDAOHandler = new EventCategoryDetailsDAOHandler();
    }

    public void getEventCategories(String gymId){
        try{
            String getAPIURL = GymConstants.MIGYM_API_BASE_URL + "events/categories?gym_id=%1s";
            getAPIURL = String.format(getAPIURL, gymId);

            mindbodyNetworkService = new MiGymNetworkService(getAPIURL,context,false,false, false);
            if (mindbodyNetworkService.countObservers() > 0) {
                mindbodyNetworkService.deleteObservers();
            }
            mindbodyNetworkService.addObserver(eventCategoryDetailsDAOHandler);
            mindbodyNetworkService.Execute(MiGymNetworkService.RequestMethod.GET);
        } catch (Exception e) {
            // An exception while building or executing the request is only logged, and observers
            // hear nothing for that attempt.
            Log.d("MindbodyBookingDetailsDAO getBookedEventsList Exception", ""+e);
        }
    }

    class EventCategoryDetailsDAOHandler implements Observer {
        public EventCategoryDetailsDAOHandler() {
        }

        @Override
        public void update(Observable observable, Object data) {

            try {
                JSONObject jsonObject = new JSONObject(data.toString());
                // The save happens only when the reply parses as a JSON object. It receives the
                // re-serialised object rather than the original string, so its formatting can
                // differ from what the server sent.
                GymManager.getInstance(context).saveCategoriesAsynchronously(context, jsonObject.toString());

            } catch (JSONException e) {
                Log.d("Booking Details Error", e.toString());
            } finally {
                // Runs whether or not parsing or saving succeeded, so observers always get the
                // original reply once the service has responded.
                setChanged();
                notifyObservers(data);
                clearChanged();
                deleteObservers();
            }
        }
    }
}
