/*
 * Sends chain gym searches to a DAO and relays the DAO's updates to observers of this service.
 * Observers must be registered before a result arrives, because each update is passed on only to
 * the observers present at that moment.
 */
package com.syterel.com.android.migym.favorites.Services;

import android.content.Context;

import com.syterel.com.android.migym.favorites.dao.ChainGymsDAO;

import java.util.Observable;
import java.util.Observer;

public class ChainGymsService extends Observable {

    private ChainGymsDAO chainGymsDAO;
    private ChainGymsServiceHandler chainGymsServiceHandler = new ChainGymsServiceHandler();

    public ChainGymsService(Context context) {
        chainGymsDAO = new ChainGymsDAO(context);
        // A new DAO is created just above, so this check only matters if the DAO starts with
        // observers already attached.
        if (chainGymsDAO.countObservers() > 0) {
            chainGymsDAO.deleteObservers();
        }
        chainGymsDAO.addObserver(chainGymsServiceHandler);
    }


    public void getGymsListForChain(String search, String latitude, String longitude, String unitOfMeasure) {
        chainGymsDAO.getGymsListForChain(search, latitude, longitude, unitOfMeasure);
    }

    class ChainGymsServiceHandler implements Observer {

        @Override
        public void update(Observable observable, Object data) {
            setChanged();
            // Notifies with no argument, so observers receive null rather than the data the DAO
            // reported.
            notifyObservers();
            clearChanged();
        }
    }
}
