/*
 * Requests app configuration through UpdateAppConfigDAO, saves any non-null response as chain
 * features data through GymManager, then relays it to this object's observers. The handler is
 * attached to the DAO in the constructor. This object's observers are removed after each
 * notification.
 */
package com.syterel.com.android.migym.service;

import android.content.Context;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.service.dao.UpdateAppConfigDAO;

import java.util.Observable;
import java.util.Observer;

/**
 * This class will normalize update app config data based on DAO class
 */
public class UpdateAppConfigService extends Observable {

    private UpdateAppConfigDAO updateAppConfigDAO;
    private UpdateAppConfigHandler updateAppConfigHandler;
    private final GymManager gymManager;

    public UpdateAppConfigService(Context context, GymManager manager) {
        this.gymManager = manager;
        this.updateAppConfigHandler = new UpdateAppConfigHandler();
        this.updateAppConfigDAO = new UpdateAppConfigDAO(context);
        if (this.updateAppConfigDAO.countObservers() > 0) {
            this.updateAppConfigDAO.deleteObservers();
        }
        this.updateAppConfigDAO.addObserver(this.updateAppConfigHandler);
    }

    /**
     * The flag is handed to the DAO unchanged; what it selects is decided there.
     */
    public void getupdatedAppConfigFromAPI(boolean isUpdateLocationConfig) {
        this.updateAppConfigDAO.getupdatedAppConfigFromAPI(isUpdateLocationConfig);
    }

    class UpdateAppConfigHandler implements Observer {
        @Override
        public void update(Observable observable, Object data) {

            // The save is called before observers are notified, and data.toString() is what gets
            // stored. Null skips the save but still notifies observers.
            if(data != null){//If data is exist save your local database
                UpdateAppConfigService.this.gymManager.saveChainFeaturesDataAsynchronously(data.toString());
            }

            UpdateAppConfigService.this.setChanged();
            UpdateAppConfigService.this.notifyObservers(data);
            UpdateAppConfigService.this.clearChanged();
            UpdateAppConfigService.this.deleteObservers();
        }
    }
}
