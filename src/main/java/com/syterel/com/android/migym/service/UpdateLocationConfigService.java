/*
 * Requests location configuration through UpdateLocationConfigDAO and relays the response
 * unchanged to this object's observers. Unlike the home tiles and app config services, this class
 * saves nothing itself; the GymManager is given to the DAO instead.
 */
package com.syterel.com.android.migym.service;

import android.content.Context;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.service.dao.UpdateLocationConfigDAO;

import java.util.Observable;
import java.util.Observer;

/**
 * This class will normalize update location config data based on DAO class
 * */

public class UpdateLocationConfigService extends Observable{

    private UpdateLocationConfigDAO updateLocationConfigDAO;
    private UpdateLocationConfigHandler updateLocationConfigHandler;

    public UpdateLocationConfigService(Context context, GymManager manager) {
        this.updateLocationConfigHandler = new UpdateLocationConfigHandler();
        // The GymManager goes to the DAO and is not kept by this class.
        this.updateLocationConfigDAO = new UpdateLocationConfigDAO(context, manager);

        if (this.updateLocationConfigDAO.countObservers() > 0) {
            this.updateLocationConfigDAO.deleteObservers();
        }
        this.updateLocationConfigDAO.addObserver(this.updateLocationConfigHandler);
    }

    public void getupdatedLocationConfigFromAPI(boolean isCurrentDayTimeslots) {
        updateLocationConfigDAO.getupdatedLocationConfigFromAPI(isCurrentDayTimeslots);
    }

    class UpdateLocationConfigHandler implements Observer{

        @Override
        public void update(Observable observable, Object o) {
            // setChanged is required for notifyObservers to send anything. deleteObservers
            // afterwards means listeners must register again for each request.
            UpdateLocationConfigService.this.setChanged();
            UpdateLocationConfigService.this.notifyObservers(o);
            UpdateLocationConfigService.this.clearChanged();
            UpdateLocationConfigService.this.deleteObservers();
        }
    }
}
