/*
 * Fetches a chain's announcements with a GET request, saves a response that parses as JSON to
 * preferences under the chain id, and passes the raw response on to this object's observers.
 * getPromotionsData builds the request and attaches the inner handler, which runs when the network
 * service reports back. Every observer of this DAO is removed after each response, so callers must
 * register again before each call.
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

public class PromotionsDAO extends Observable{
    private final PromotionsDAOHandler promotionsDAOHandler;
    private Context context;
    private MiGymNetworkService mindbodyNetworkService;
    private String chainID = "";

    public PromotionsDAO(Context context) {
        this.context = context;
        promotionsDAOHandler = new PromotionsDAOHandler();
    }

    public void getPromotionsData(String chain_ID) {
        // The saved key has spaces turned into underscores while the URL keeps the id as passed,
        // so "Gold Coast" is requested as given but saved under "Gold_Coast".
        chainID = chain_ID.replace(" ","_");
        try {
            // A new service object is made on each call, and the inner handler is then made its
            // only observer.
            mindbodyNetworkService = new MiGymNetworkService(String.format(GymConstants.MIGYM_API_BASE_URL+"chain/announcements?chain_id=%1s",chain_ID),context,false, false,true);
            if(mindbodyNetworkService.countObservers()>0){
                mindbodyNetworkService.deleteObservers();
            }
            mindbodyNetworkService.addObserver(promotionsDAOHandler);
            mindbodyNetworkService.Execute(MiGymNetworkService.RequestMethod.GET);
        } catch (Exception e) {
            Log.d("getTellAFriendData Error", "" + e);
        }
    }

    class PromotionsDAOHandler implements Observer {
        @Override
        public void update(Observable observable, Object data) {
            try {
                JSONObject responseObject = new JSONObject(data.toString());
                Log.d("PromotionsDAO Response",responseObject.toString());
                // Saving happens only when parsing succeeds, while the finally block notifies
                // either way.
                Preferences.savePromotionsData(context,responseObject.toString(),chainID);

            }catch (JSONException e) {
                Log.d("PromotionsDAO Error", e.toString());
            }finally {
                setChanged();
                notifyObservers(data);
                clearChanged();
                deleteObservers();
            }
        }
    }
}
