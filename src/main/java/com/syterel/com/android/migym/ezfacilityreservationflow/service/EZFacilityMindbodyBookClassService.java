/*
 * Sends a class-booking request through EZFacilityMindbodyBookClassDAO and republishes its result
 * to this service's own observers. The constructor empties the DAO's observer list and registers
 * the inner handler. Callers should add their observers to the service before calling bookClass,
 * because the DAO's answer is forwarded only to observers present when it arrives.
 */
package com.syterel.com.android.migym.ezfacilityreservationflow.service;

import android.content.Context;

import com.syterel.com.android.migym.ezfacilityreservationflow.dao.EZFacilityMindbodyBookClassDAO;
import com.syterel.com.android.migym.reservationflow.info.MindbodyBookClass;

import java.util.Observable;
import java.util.Observer;

public class EZFacilityMindbodyBookClassService extends Observable {
    private EZFacilityMindbodyBookClassDAO bookClassDAO;
    private MindbodyBookClassServiceHandler bookClassServiceHandler = new MindbodyBookClassServiceHandler();

    public EZFacilityMindbodyBookClassService(Context context) {
        bookClassDAO = new EZFacilityMindbodyBookClassDAO(context);
        if (bookClassDAO.countObservers() > 0)
            bookClassDAO.deleteObservers();
        bookClassDAO.addObserver(bookClassServiceHandler);
    }

    public void bookClass(String eventID, String current_gym_result_key) {
        bookClassDAO.bookClass(eventID, current_gym_result_key);
    }

    class MindbodyBookClassServiceHandler implements Observer {

        @Override
        public void update(Observable observable, Object data) {
            // A payload of any other type throws ClassCastException here, and no observer is
            // notified.
            MindbodyBookClass mindbodyBookClass = (MindbodyBookClass) data;
            setChanged();
            notifyObservers(mindbodyBookClass);
            clearChanged();
        }
    }
}
