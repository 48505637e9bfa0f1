package com.syterel.com.android.migym.service;

import android.content.Context;

import com.syterel.com.android.migym.service.dao.GetBookableServicesDAO;

import java.util.Observable;
import java.util.Observer;

/**
 * This class will normalize Bookable classes data based on DAO class
 */

public class GetBookableServices extends Observable {
    private GetBookableServicesHandler getBookableServicesHandler;
    private GetBookableServicesDAO getBookableServicesDAO;

    public GetBookableServices(Context context) {
        this.getBookableServicesHandler = new GetBookableServicesHandler();
        this.getBookableServicesDAO = new GetBookableServicesDAO(context);
        if (this.getBookableServicesDAO.countObservers() > 0) {
            this.getBookableServicesDAO.deleteObservers();
        }
        this.getBookableServicesDAO.addObserver(this.getBookableServicesHandler);
    }

    /**
        This web service will fetch all bookable classes data
     */
    public void getBookableServices(String gymId) {
        this.getBookableServicesDAO.getBookableServices(gymId);
    }

    /**
        This will handle response from DAO and pass it on to listeners
     */
    class GetBookableServicesHandler implements Observer {

        public GetBookableServicesHandler() {

        }

        @Override
        public void update(Observable observable, Object data) {
            GetBookableServices.this.setChanged();
            GetBookableServices.this.notifyObservers(data);
            GetBookableServices.this.clearChanged();
            GetBookableServices.this.deleteObservers();
        }
    }
}
