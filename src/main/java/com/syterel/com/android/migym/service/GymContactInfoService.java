package com.syterel.com.android.migym.service;

import android.content.Context;

import com.syterel.com.android.migym.service.dao.GymContactInfoDAO;

import java.util.Observable;
import java.util.Observer;

/**
 * This class will normalize Gym Contact Info data based on DAO class
 */

public class GymContactInfoService extends Observable{
    private GymContactInfoDAO gymContactInfoDAO;
    private GymContactInfoServiceHandler chainGymsServiceHandler;

    public GymContactInfoService(Context context) {
        this.chainGymsServiceHandler = new GymContactInfoServiceHandler();
        this.gymContactInfoDAO = new GymContactInfoDAO(context);
        if (this.gymContactInfoDAO.countObservers() > 0) {
            this.gymContactInfoDAO.deleteObservers();
        }
        this.gymContactInfoDAO.addObserver(this.chainGymsServiceHandler);
    }

    /**
        This service will fetch gym contact info data for the given gym id
     */
    public void getGymContactInfo(String gymId) {
        this.gymContactInfoDAO.getGymContactInfo(gymId);
    }

    /**
        This will handle response from DAO and notify listeners
     */
    class GymContactInfoServiceHandler implements Observer {

        public GymContactInfoServiceHandler() {

        }

        @Override
        public void update(Observable observable, Object data) {
            //notify listeners without passing the response
            GymContactInfoService.this.setChanged();
            GymContactInfoService.this.notifyObservers();
            GymContactInfoService.this.clearChanged();
        }
    }
}
