/*
 * Fetches the schedule settings for the selected gym with a GET, gives a non-null reply to
 * GymManager to be saved asynchronously, and then relays the reply to observers of this DAO. The
 * gym id comes from preferences, with a fallback to the GymManager singleton's selected gym. The
 * inner handler keeps the GymManager passed to the constructor and runs when the network service
 * reports back. Every observer of this DAO is removed after each reply.
 */
package com.syterel.com.android.migym.service.dao;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.apiutils.MiGymNetworkService;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;

import java.util.Observable;
import java.util.Observer;

public class UpdateLocationConfigDAO extends Observable {
    private final UpdateAppConfigDAOHandler updateAppConfigDAOHandler;
    private Context context;
    private MiGymNetworkService mindbodyNetworkService;

    public UpdateLocationConfigDAO(Context context, GymManager gymManager) {
        this.context = context;
        updateAppConfigDAOHandler = new UpdateAppConfigDAOHandler(gymManager);
    }

    public void getupdatedLocationConfigFromAPI(boolean internetAvailable) {
        String gymID = Preferences.getSelectedGymIDFromPreference(context);
        // Fall back to the selected gym's id when no gym id is stored
        if (gymID.equals("0") && GymManager.getInstance(context).getSelectedGym()!=null){
            // For example, a stored id of "0" with a selected gym whose result id is "412" sends
            // club_id=412. With no selected gym, "0" is sent.
            gymID = GymManager.getInstance(context).getSelectedGym().getGymResultId();
        }
        try {
            mindbodyNetworkService = new MiGymNetworkService(String.format(GymConstants.MIGYM_API_BASE_URL+"location/schedule?club_id=%1s",gymID),context,false, false,false,internetAvailable);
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
        private final GymManager gymManager;
        public UpdateAppConfigDAOHandler(GymManager gymManager) {
            this.gymManager = gymManager;
        }
        @Override
        public void update(Observable observable, Object data) {
            try {
                // A null reply skips saving but still reaches observers through the finally block.
                // Any exception from saving is logged, not rethrown.
                if(data!=null){
                    gymManager.saveLocationFeaturesDataAsynchronously(data.toString());
                }
            } catch (Exception e) {
                Log.d("UpdateAppConfigDAO Details Error", e.toString());
            } finally {
                    setChanged();
                    notifyObservers(data);
                    clearChanged();
                    deleteObservers();
            }
        }
    }
}
