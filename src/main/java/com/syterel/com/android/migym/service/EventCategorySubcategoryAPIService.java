/*
 * Fetches a gym's event categories through EventCategorySubcategoryAPIResultListDAO. The DAO's
 * answer is relayed to this service's observers by an inner handler registered in the constructor.
 * Observers must be attached before the DAO reports, and each relay removes all of them
 * afterwards.
 */
package com.syterel.com.android.migym.service;

import android.content.Context;

import com.syterel.com.android.migym.service.dao.EventCategorySubcategoryAPIResultListDAO;

import java.util.Observable;
import java.util.Observer;

/**
 * This class will fetch event categories and subcategories for a gym
 */

public class EventCategorySubcategoryAPIService extends Observable {
    private EventCategorySubcategoryAPIServiceHandler eventCategorySubcategoryAPIServiceHandler;
    private EventCategorySubcategoryAPIResultListDAO eventCategorySubcategoryAPIResultListDAO;

    public EventCategorySubcategoryAPIService(Context context) {
        this.eventCategorySubcategoryAPIServiceHandler = new EventCategorySubcategoryAPIServiceHandler();
        this.eventCategorySubcategoryAPIResultListDAO = new EventCategorySubcategoryAPIResultListDAO(context);
        // Removes the observers already on the DAO, so the handler added next is its only
        // observer.
        if (this.eventCategorySubcategoryAPIResultListDAO.countObservers() > 0) {
            this.eventCategorySubcategoryAPIResultListDAO.deleteObservers();
        }
        this.eventCategorySubcategoryAPIResultListDAO.addObserver(this.eventCategorySubcategoryAPIServiceHandler);
    }

    public void getEventCategories(String gymId) {
        this.eventCategorySubcategoryAPIResultListDAO.getEventCategories(gymId);
    }

    /**
        This will handle response from DAO and pass it on to listeners
     */
    class EventCategorySubcategoryAPIServiceHandler implements Observer {

        @Override
        public void update(Observable observable, Object data) {
            // setChanged is needed for notifyObservers to deliver anything; clearChanged then
            // resets the flag.
            EventCategorySubcategoryAPIService.this.setChanged();
            EventCategorySubcategoryAPIService.this.notifyObservers(data);
            EventCategorySubcategoryAPIService.this.clearChanged();
            // All observers are removed after one delivery, so each new request needs its observer
            // added again.
            EventCategorySubcategoryAPIService.this.deleteObservers();
        }
    }
}
