/*
 * Fetches either the booked-events list or the unfiltered event list through
 * EZFacilityMindbodyResultListDAO and relays the DAO's payload unchanged to this service's
 * observers. Both requests share one inner handler, which removes every observer of this service
 * after notifying. An observer therefore receives the first result of whichever request answers
 * first and must subscribe again for the next.
 */
package com.syterel.com.android.migym.ezfacilityreservationflow.service;

import android.content.Context;

import com.syterel.com.android.migym.ezfacilityreservationflow.dao.EZFacilityMindbodyResultListDAO;

import java.util.Observable;
import java.util.Observer;

public class EZFacilityMindbodyReservationListService extends Observable {
    private EZFacilityMindbodyResultListDAO mindbodyBookingDetailsDAO;
    private MindbodyBookingDetailsServiceHandler bookingDetailsServiceHandler = new
            MindbodyBookingDetailsServiceHandler();

    public EZFacilityMindbodyReservationListService(Context context) {
        mindbodyBookingDetailsDAO = new EZFacilityMindbodyResultListDAO(context);
        if (mindbodyBookingDetailsDAO.countObservers() > 0)
            mindbodyBookingDetailsDAO.deleteObservers();
        mindbodyBookingDetailsDAO.addObserver(bookingDetailsServiceHandler);
    }

    public void getBookedEventsList() {
        mindbodyBookingDetailsDAO.getBookedEventsList();
    }

    /**
     * The flag goes straight to the DAO's listEventsWithoutFilter.
     */
    public void getEventListWithoutFilter(boolean searchWithIsfacilityEnabled) {
        mindbodyBookingDetailsDAO.listEventsWithoutFilter(searchWithIsfacilityEnabled); }

    class MindbodyBookingDetailsServiceHandler implements Observer {

        @Override
        public void update(Observable observable, Object data) {
            setChanged();
            notifyObservers(data);
            clearChanged();
            deleteObservers();

        }
    }

}
