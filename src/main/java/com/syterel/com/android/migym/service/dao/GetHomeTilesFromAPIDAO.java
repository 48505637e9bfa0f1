/*
 * Fetches the home screen tile configuration for one gym with a GET request and relays the raw
 * reply to this DAO's observers. The gym id is fixed when the DAO is built, so every
 * getUpdatedHomeTiles call requests the same gym. Each call executes a new MiGymNetworkService
 * observed by the inner handler. The handler logs the reply, forwards it unchanged and then
 * removes all observers.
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

public class GetHomeTilesFromAPIDAO extends Observable {

    private MiGymNetworkService mindbodyNetworkService;
    private Context context;
    private GetHomeTilesHandler getHomeTilesHandler;
    /**
     * Set once in the constructor and reused by every request, so a different gym needs a new DAO.
     */
    private final String gymResultId;

    public GetHomeTilesFromAPIDAO(Context context, String gym_result_id) {
        this.context = context;
        this.getHomeTilesHandler = new GetHomeTilesHandler();
        gymResultId = gym_result_id;
    }

    public void getUpdatedHomeTiles(){
        try{
            String getAPIURL = GymConstants.MIGYM_API_BASE_URL + "home_screen?gym_id=%1s";
            // The id is inserted without encoding or whitespace stripping.
            getAPIURL = String.format(getAPIURL, gymResultId);

            mindbodyNetworkService = new MiGymNetworkService(getAPIURL, context, false, false, false);
            if (mindbodyNetworkService.countObservers() > 0) {
                mindbodyNetworkService.deleteObservers();
            }
            mindbodyNetworkService.addObserver(getHomeTilesHandler);
            mindbodyNetworkService.Execute(MiGymNetworkService.RequestMethod.GET);
        } catch (Exception e) {
            // Failures to create or execute the request are only logged; observers get no
            // notification.
            Log.d("UpdateAppConfigDAO getupdatedLocationConfigFromAPI Exception", ""+e);
        }
    }

    class GetHomeTilesHandler implements Observer {
        public GetHomeTilesHandler() {
        }

        @Override
        public void update(Observable observable, Object data) {

            try {
                JSONObject jsonObject = new JSONObject(data.toString());
                // A valid reply is logged in full; an invalid one logs only the parse error below.
                Log.d("UpdateAppConfigDAO Details Response", jsonObject.toString());
            } catch (JSONException e) {
                Log.d("UpdateAppConfigDAO Details Error", e.toString());
            } finally {
                // Runs in every case once the service responds. deleteObservers then leaves this
                // DAO with no listeners for the next refresh until they register again.
                setChanged();
                notifyObservers(data);
                clearChanged();
                deleteObservers();
            }
        }
    }
}
