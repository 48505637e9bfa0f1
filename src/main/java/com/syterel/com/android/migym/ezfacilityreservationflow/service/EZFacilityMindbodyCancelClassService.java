/*
 * Sends a cancel request for an event through EZFacilityMindbodyCancelClassDAO, held in the field
 * named bookClassDAO, and forwards the resulting CancelDetails to this service's observers. The
 * constructor makes the inner handler the DAO's observer, and unlike the booking-details service,
 * observers stay subscribed after each result.
 */
package com.syterel.com.android.migym.ezfacilityreservationflow.service;

import android.content.Context;

import com.syterel.com.android.migym.ezfacilityreservationflow.dao.EZFacilityMindbodyCancelClassDAO;
import com.syterel.com.android.migym.ezfacilityreservationflow.info.CancelDetails;

import java.util.Observable;
import java.util.Observer;

public class EZFacilityMindbodyCancelClassService extends Observable {
    private EZFacilityMindbodyCancelClassDAO bookClassDAO;
    private MindbodyCancelClassServiceHandler cancelClassServiceHandler = new MindbodyCancelClassServiceHandler();


    public EZFacilityMindbodyCancelClassService(Context context) {
        bookClassDAO = new EZFacilityMindbodyCancelClassDAO(context);
        if (bookClassDAO.countObservers() > 0)
            bookClassDAO.deleteObservers();
        bookClassDAO.addObserver(cancelClassServiceHandler);
    }

    public void cancelClass(String eventID, String gymResultId) {
        bookClassDAO.cancelClass(eventID, gymResultId);
    }

    class MindbodyCancelClassServiceHandler implements Observer {
        @Override
        public void update(Observable observable, Object data) {
            // The payload must be CancelDetails; any other type throws ClassCastException before
            // observers are notified.
            CancelDetails cancelDetails = (CancelDetails) data;
            setChanged();
            notifyObservers(cancelDetails);
            clearChanged();
        }
    }


}
