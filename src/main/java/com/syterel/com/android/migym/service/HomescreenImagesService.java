/*
 * Asks HomescreenImagesDAO for a chain's home screen images and relays its reply to this service's
 * observers through the inner handler registered in the constructor.
 */
package com.syterel.com.android.migym.service;

import android.content.Context;

import com.syterel.com.android.migym.service.dao.HomescreenImagesDAO;

import java.util.Observable;
import java.util.Observer;

/**
 * This class will fetch home screen images for a chain
 */

public class HomescreenImagesService extends Observable {
    private HomescreenImagesServiceHandler homescreenImagesServiceHandler;
    private HomescreenImagesDAO homescreenImagesDAO;

    public HomescreenImagesService(Context context) {
        this.homescreenImagesServiceHandler = new HomescreenImagesServiceHandler();
        this.homescreenImagesDAO = new HomescreenImagesDAO(context);
        // Existing DAO observers are removed so that the reply reaches only this handler.
        if (this.homescreenImagesDAO.countObservers() > 0) {
            this.homescreenImagesDAO.deleteObservers();
        }
        this.homescreenImagesDAO.addObserver(this.homescreenImagesServiceHandler);
    }

    public void getHomescreenImages(String chainId) {
        this.homescreenImagesDAO.getHomescreenImages(chainId);
    }

    /**
        This will handle response from DAO and pass it on to listeners
     */
    class HomescreenImagesServiceHandler implements Observer {

        @Override
        public void update(Observable observable, Object data) {
            // The changed flag must be set, or notifyObservers skips delivery.
            HomescreenImagesService.this.setChanged();
            HomescreenImagesService.this.notifyObservers(data);
            HomescreenImagesService.this.clearChanged();
            // Each reply ends every subscription, so observers must be added again before the next
            // getHomescreenImages call.
            HomescreenImagesService.this.deleteObservers();
        }
    }
}
