/*
 * Asks EZFacilityMindbodyForgetPasswordDAO for the forgot-password and sign-up URL data and relays
 * whatever the DAO publishes, uncast and unchanged, to this service's observers.
 */
package com.syterel.com.android.migym.ezfacilityreservationflow.service;

import android.content.Context;

import com.syterel.com.android.migym.ezfacilityreservationflow.dao.EZFacilityMindbodyForgetPasswordDAO;

import java.util.Observable;
import java.util.Observer;

public class EZFacilityMindbodyForgetPasswordService extends Observable {
    private EZFacilityMindbodyForgetPasswordDAO mindbodyForgetPasswordDAO;
    private MindbodyForgetPasswordServiceHandler forgetPasswordServiceHandler = new
            MindbodyForgetPasswordServiceHandler();

    public EZFacilityMindbodyForgetPasswordService(Context context) {
        mindbodyForgetPasswordDAO = new EZFacilityMindbodyForgetPasswordDAO(context);
        if (mindbodyForgetPasswordDAO.countObservers() > 0)
            mindbodyForgetPasswordDAO.deleteObservers();
        mindbodyForgetPasswordDAO.addObserver(forgetPasswordServiceHandler);
    }

    public void getForgetPasswordDetails() {
        mindbodyForgetPasswordDAO.retrieveForgetPasswordAndSignUpURL();
    }


    /**
     * Handler the constructor registers on the DAO. It notifies this service's observers with the
     * raw payload, then removes them all, so observers added before getForgetPasswordDetails
     * receive at most one result and must subscribe again for the next call.
     */
    class MindbodyForgetPasswordServiceHandler implements Observer {

        @Override
        public void update(Observable observable, Object data) {
            setChanged();
            notifyObservers(data);
            clearChanged();
            deleteObservers();

        }
    }
}
