/*
 * Wraps AddEventToCalendarDAO. The constructor wires an inner handler as the DAO's observer,
 * addEventToCalendar starts the DAO request, and the handler relays the DAO's result to this
 * service's observers. Callers must add their observer before the result arrives, because all
 * observers are removed after one result.
 */
package com.syterel.com.android.migym.service;

import android.content.Context;

import com.syterel.com.android.migym.service.dao.AddEventToCalendarDAO;

import java.util.Observable;
import java.util.Observer;

/**
 * This class will send a class added to the device calendar to the server
 */

public class AddEventToCalendarService extends Observable {
    private AddEventToCalendarServiceHandler addEventToCalendarServiceHandler;
    private AddEventToCalendarDAO addEventToCalendarDAO;

    public AddEventToCalendarService(Context context) {
        this.addEventToCalendarServiceHandler = new AddEventToCalendarServiceHandler();
        this.addEventToCalendarDAO = new AddEventToCalendarDAO(context);
        // Clears any observers the DAO already has, so only this service's handler receives its
        // results.
        if (this.addEventToCalendarDAO.countObservers() > 0) {
            this.addEventToCalendarDAO.deleteObservers();
        }
        this.addEventToCalendarDAO.addObserver(this.addEventToCalendarServiceHandler);
    }

    public void addEventToCalendar(String gymId, String deviceId, String className, String classCategory, String classInstructorName, String startDate, String startTime) {
        this.addEventToCalendarDAO.addEventToCalendar(gymId, deviceId, className, classCategory, classInstructorName, startDate, startTime);
    }

    /**
        This will handle response from DAO and pass it on to listeners
     */
    class AddEventToCalendarServiceHandler implements Observer {

        @Override
        public void update(Observable observable, Object data) {
            AddEventToCalendarService.this.setChanged();
            AddEventToCalendarService.this.notifyObservers(data);
            AddEventToCalendarService.this.clearChanged();
            // Removing the observers after each relay makes every subscription one-shot, so a
            // second request needs its observer added again.
            AddEventToCalendarService.this.deleteObservers();
        }
    }
}
