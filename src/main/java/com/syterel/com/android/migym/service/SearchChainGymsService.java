/*
 * Runs gym searches by text and coordinates through a DAO and rebroadcasts each result to this
 * service's observers. The constructor makes an inner handler the DAO's only observer.
 * searchChainGyms passes its three strings straight to the DAO. Unlike the news services, the
 * handler never removes listeners, so one observer hears every search until it removes itself.
 */
package com.syterel.com.android.migym.service;

import android.content.Context;

import com.syterel.com.android.migym.service.dao.SearchChainGymsDAO;

import java.util.Observable;
import java.util.Observer;

/**
 * This class will search gyms by text or location; listeners stay registered across searches
 */

public class SearchChainGymsService extends Observable {
    private SearchChainGymsServiceHandler searchChainGymsServiceHandler;
    private SearchChainGymsDAO searchChainGymsDAO;

    public SearchChainGymsService(Context context) {
        this.searchChainGymsServiceHandler = new SearchChainGymsServiceHandler();
        this.searchChainGymsDAO = new SearchChainGymsDAO(context);
        // Empties the DAO's observer list before the handler is added, leaving it the sole
        // receiver.
        if (this.searchChainGymsDAO.countObservers() > 0) {
            this.searchChainGymsDAO.deleteObservers();
        }
        this.searchChainGymsDAO.addObserver(this.searchChainGymsServiceHandler);
    }

    public void searchChainGyms(String searchLocation, String latitude, String longitude) {
        this.searchChainGymsDAO.searchChainGyms(searchLocation, latitude, longitude);
    }

    /**
        This will handle response from DAO and pass it on to listeners
     */
    class SearchChainGymsServiceHandler implements Observer {

        @Override
        public void update(Observable observable, Object data) {
            // notifyObservers only reaches listeners while the changed flag is set.
            SearchChainGymsService.this.setChanged();
            SearchChainGymsService.this.notifyObservers(data);
            SearchChainGymsService.this.clearChanged();
        }
    }
}
