/*
 * Fetches home tiles for one gym through GetHomeTilesFromAPIDAO, saves any returned data through
 * GymManager and relays it to this object's observers. The constructor fixes the gym id for both
 * the DAO and the handler. A call to getupdatedHomeTilesFromAPI triggers the DAO, and its response
 * reaches the inner handler. Observers are cleared after each notification and must be added again
 * for the next request.
 */
package com.syterel.com.android.migym.service;

import android.content.Context;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.service.dao.GetHomeTilesFromAPIDAO;

import java.util.Observable;
import java.util.Observer;

/**
 * This class will normalize home tiles data based on DAO class
 */
public class GetHomeTilesFromAPIService extends Observable {
    private GetHomeTilesFromAPIDAO getHomeTilesFromAPIDAO;
    private GetHomeTilesHandler getHomeTilesHandler;
    private final GymManager gymManager;

    /**
     * The gym id comes from preferences, where "0" means none is saved. In that case the gym
     * selected in GymManager.getInstance is used if there is one; otherwise the id stays "0".
     */
    public GetHomeTilesFromAPIService(Context context, GymManager manager){
        this.gymManager = manager;

        //Get selected gymId from current session data
        String selectedGymId = Preferences.getSelectedGymIDFromPreference(context);

        //If session data doesn't have selected gym info then get GymID from the selected gym
        if(selectedGymId.equals("0") && GymManager.getInstance(context).getSelectedGym() != null)
            selectedGymId = GymManager.getInstance(context).getSelectedGym().getGymResultId();

            // Only the reassignment above depends on the if, so these statements run in every
            // case. The handler and the DAO share one id, so tiles are saved under the gym they
            // were fetched for.
            this.getHomeTilesHandler = new GetHomeTilesHandler(selectedGymId);
            this.getHomeTilesFromAPIDAO = new GetHomeTilesFromAPIDAO(context, selectedGymId);

            if(this.getHomeTilesFromAPIDAO.countObservers() > 0)
            this.getHomeTilesFromAPIDAO.deleteObservers();
            this.getHomeTilesFromAPIDAO.addObserver(getHomeTilesHandler);
        }

    public void getupdatedHomeTilesFromAPI() {
        this.getHomeTilesFromAPIDAO.getUpdatedHomeTiles();
    }

    class GetHomeTilesHandler implements Observer{
        private final String gymResultId;

        GetHomeTilesHandler(String gymResultId){
            this.gymResultId = gymResultId;
        }

        @Override
        public void update(Observable observable, Object data) {

            // Null data skips the save, but observers are still notified, with null.
            if(data != null){//If data is exist save your local database
                GetHomeTilesFromAPIService.this.gymManager.saveHomeTilesDataAsynchronously(gymResultId, data.toString());
            }

            GetHomeTilesFromAPIService.this.setChanged();
            GetHomeTilesFromAPIService.this.notifyObservers(data);
            GetHomeTilesFromAPIService.this.clearChanged();
            GetHomeTilesFromAPIService.this.deleteObservers();
        }
    }
}
