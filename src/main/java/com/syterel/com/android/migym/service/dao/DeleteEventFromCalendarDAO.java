/*
 * Asks the server, with a DELETE request, to remove a calendar entry identified by a log id, and
 * relays the reply to this DAO's observers. deleteEventFromCalendar builds the URL, creates a new
 * MiGymNetworkService and attaches the shared inner handler before executing. The handler forwards
 * the response unchanged, then removes all observers of this DAO, so each caller registration
 * covers only one response.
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

public class DeleteEventFromCalendarDAO extends Observable {

    private MiGymNetworkService mindbodyNetworkService;
    private Context context;
    private DeleteFromCalendarDAOHandler deleteFromCalendarDAOHandler;

    public DeleteEventFromCalendarDAO(Context context) {
        this.context = context;
        this.deleteFromCalendarDAOHandler = new DeleteFromCalendarDAOHandler();
    }

    public void deleteEventFromCalendar(String logId){
        try{
            String getAPIURL = GymConstants.MIGYM_API_BASE_URL + "calendar?log_id_id=%1s";
            // The log id is inserted as is: the URL is neither encoded nor stripped of whitespace
            // here.
            getAPIURL = String.format(getAPIURL, logId);

            mindbodyNetworkService = new MiGymNetworkService(getAPIURL,context, false, false, false);
            if (mindbodyNetworkService.countObservers() > 0) {
                mindbodyNetworkService.deleteObservers();
            }
            mindbodyNetworkService.addObserver(deleteFromCalendarDAOHandler);
            mindbodyNetworkService.Execute(MiGymNetworkService.RequestMethod.DELETE);
        }
        catch(Exception e)
        {
            // Exceptions from building or sending the request are logged and swallowed, so no
            // observer is notified.
            Log.d("DeleteEventFromCalendarDAO Exception", ""+e);
        }
    }

    class DeleteFromCalendarDAOHandler implements Observer {
        public DeleteFromCalendarDAOHandler() {
        }

        @Override
        public void update(Observable observable, Object data) {

            try {
                // Parsing serves only to log malformed JSON; observers receive the original data
                // either way.
                JSONObject jsonObject = new JSONObject(data.toString());
            } catch (JSONException e) {
                Log.d("DeleteFromCalendar Error", e.toString());
            } finally {
                // These calls run on the enclosing DAO, and the finally block makes them run even
                // when parsing fails.
                setChanged();
                notifyObservers(data);
                clearChanged();
                deleteObservers();
            }
        }
    }
}
