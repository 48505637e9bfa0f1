/*
 * Requests the current chain's feature settings with a GET and hands the raw reply to observers of
 * this DAO. getupdatedAppConfigFromAPI takes the chain name from the GymConfig singleton and
 * passes the caller's connectivity flag to the network service. The inner handler runs when the
 * service reports back. It parses the reply only for logging, and every observer of this DAO is
 * dropped after each reply.
 */
package com.syterel.com.android.migym.service.dao;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.apiutils.MiGymNetworkService;
import com.syterel.com.android.migym.data.datamodels.GymConfig;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAppConfigDAO extends Observable {
    private final UpdateAppConfigDAOHandler updateAppConfigDAOHandler;
    private Context context;
    private MiGymNetworkService mindbodyNetworkService;

    public UpdateAppConfigDAO(Context context) {
        this.context = context;
        updateAppConfigDAOHandler = new UpdateAppConfigDAOHandler();
    }

    public void getupdatedAppConfigFromAPI(boolean internetAvailable) {
        String chainName = GymConfig.getInstance().getCurrentChainName();

        try {
            // The caller's internetAvailable value goes to the service as its last argument, after
            // the three fixed flags.
            mindbodyNetworkService = new MiGymNetworkService(String.format(GymConstants.MIGYM_API_BASE_URL+"chain_features?chain_name=%1s",chainName),context,false, true,false,internetAvailable);
            if(mindbodyNetworkService.countObservers()>0){
                mindbodyNetworkService.deleteObservers();
            }
            mindbodyNetworkService.addObserver(updateAppConfigDAOHandler);
            mindbodyNetworkService.Execute(MiGymNetworkService.RequestMethod.GET);
        } catch (Exception e) {
            // Failures while building or starting the request are only logged, and no observer is
            // notified.
            Log.d("UpdateAppConfigDAO getupdatedLocationConfigFromAPI Exception", "" + e);
        }
    }

    class UpdateAppConfigDAOHandler implements Observer {
        @Override
        public void update(Observable observable, Object data) {
            try {
                JSONObject responseObject = new JSONObject(data.toString());
                Log.d("UpdateAppConfigDAO Details Response", responseObject.toString());

            } catch (JSONException e) {
                Log.d("UpdateAppConfigDAO Details Error", e.toString());
            } finally {
                // Observers are notified even when parsing fails, so they must check the data
                // themselves.
                setChanged();
                notifyObservers(data);
                clearChanged();
                deleteObservers();
            }
        }
    }
}
