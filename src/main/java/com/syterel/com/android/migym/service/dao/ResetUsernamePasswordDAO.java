/*
 * Asks the backend with a POST for the selected gym's reset links and relays the raw response to
 * observers of this DAO. getResetUsernamePasswordLinks reads the gym id from preferences, builds
 * the request and attaches the inner handler. The handler parses the reply only to log it. After
 * each response every observer of this DAO is removed, so listeners must register again for each
 * request.
 */
package com.syterel.com.android.migym.service.dao;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.apiutils.MiGymNetworkService;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetUsernamePasswordDAO extends Observable {
    private final ResetUsernamePasswordDAOHandler resetUsernamePasswordDAOHandler;
    private Context context;
    private MiGymNetworkService mindbodyNetworkService;

    public ResetUsernamePasswordDAO(Context context) {
        this.context = context;
        resetUsernamePasswordDAOHandler = new ResetUsernamePasswordDAOHandler();
    }

    public void getResetUsernamePasswordLinks() {
        String gymID = Preferences.getSelectedGymIDFromPreference(context);
        try {
            // A new service object is made on every call, and the handler is then made its only
            // observer.
            mindbodyNetworkService = new MiGymNetworkService(String.format(GymConstants.MIGYM_API_BASE_URL+"reset?gym_id=%1s",gymID),context,true, false,true);
            if(mindbodyNetworkService.countObservers()>0){
                mindbodyNetworkService.deleteObservers();
            }
            mindbodyNetworkService.addObserver(resetUsernamePasswordDAOHandler);
            mindbodyNetworkService.Execute(MiGymNetworkService.RequestMethod.POST);
        } catch (Exception e) {
            // Failures while building or starting the request are only logged, and no observer of
            // this DAO is notified.
            Log.d("getResetUsernamePasswordLinks Error", "" + e);
        }
    }

    class ResetUsernamePasswordDAOHandler implements Observer {
        @Override
        public void update(Observable observable, Object data) {
            try {
                JSONObject responseObject = new JSONObject(data.toString());
                Log.d("PromotionsDAO Response",responseObject.toString());

            }catch (JSONException e) {
                Log.d("PromotionsDAO Error", e.toString());
            }finally {
                // Runs whether or not the reply is valid JSON and passes the unparsed data.
                // Nothing is stored here.
                setChanged();
                notifyObservers(data);
                clearChanged();
                deleteObservers();
            }
        }
    }

}
