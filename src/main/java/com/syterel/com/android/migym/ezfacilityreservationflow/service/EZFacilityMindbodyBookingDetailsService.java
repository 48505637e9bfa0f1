/*
 * Requests details for one event through EZFacilityMindbodyBookingDetailsDAO and passes the DAO's
 * MindbodyBookingDetails result on to this service's observers. The inner handler is registered on
 * the DAO in the constructor. It casts the payload, notifies, then removes every observer of this
 * service, so each subscription serves one response and a caller must add its observer again
 * before each later getTheEventDetails call.
 */
package com.syterel.com.android.migym.ezfacilityreservationflow.service;

import android.content.Context;

import com.syterel.com.android.migym.ezfacilityreservationflow.dao.EZFacilityMindbodyBookingDetailsDAO;
import com.syterel.com.android.migym.reservationflow.info.MindbodyBookingDetails;

import java.util.Observable;
import java.util.Observer;

public class EZFacilityMindbodyBookingDetailsService extends Observable {
    private EZFacilityMindbodyBookingDetailsDAO mindbodyBookingDetailsDAO;
    private MindbodyBookingDetailsServiceHandler bookingDetailsServiceHandler = new
            MindbodyBookingDetailsServiceHandler();

    public EZFacilityMindbodyBookingDetailsService(Context context) {
        mindbodyBookingDetailsDAO = new EZFacilityMindbodyBookingDetailsDAO(context);
        if (mindbodyBookingDetailsDAO.countObservers() > 0)
            mindbodyBookingDetailsDAO.deleteObservers();
        mindbodyBookingDetailsDAO.addObserver(bookingDetailsServiceHandler);
    }

    public void getTheEventDetails(String eventId, String gymKey) {
        mindbodyBookingDetailsDAO.getTheEventDetails(eventId, gymKey);
    }


    class MindbodyBookingDetailsServiceHandler implements Observer {

        @Override
        public void update(Observable observable, Object data) {
            MindbodyBookingDetails bookingDetails = (MindbodyBookingDetails) data;
            setChanged();
            notifyObservers(bookingDetails);
            clearChanged();
            // After this, a second DAO result reaches no one until an observer is added again.
            deleteObservers();

        }
    }
}
