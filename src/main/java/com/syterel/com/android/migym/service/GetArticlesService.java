/*
 * Requests articles through GetArticlesDAO and passes the DAO's reply to this service's observers
 * through the inner handler set up in the constructor. The relay runs once and then detaches every
 * observer.
 */
package com.syterel.com.android.migym.service;

import android.content.Context;

import com.syterel.com.android.migym.service.dao.GetArticlesDAO;

import java.util.Observable;
import java.util.Observer;

/**
 * This class will fetch the articles of a tile
 */

public class GetArticlesService extends Observable {
    private GetArticlesServiceHandler getArticlesServiceHandler;
    private GetArticlesDAO getArticlesDAO;

    public GetArticlesService(Context context) {
        this.getArticlesServiceHandler = new GetArticlesServiceHandler();
        this.getArticlesDAO = new GetArticlesDAO(context);
        // Leaves the inner handler as the DAO's only observer.
        if (this.getArticlesDAO.countObservers() > 0) {
            this.getArticlesDAO.deleteObservers();
        }
        this.getArticlesDAO.addObserver(this.getArticlesServiceHandler);
    }

    public void getArticles(String articleIds, boolean isGymSpecific) {
        // articleIds goes to the DAO as one string, and isGymSpecific is passed along unchanged.
        this.getArticlesDAO.getArticlesFromAPI(articleIds, isGymSpecific);
    }

    /**
        This will handle response from DAO and pass it on to listeners
     */
    class GetArticlesServiceHandler implements Observer {

        @Override
        public void update(Observable observable, Object data) {
            GetArticlesService.this.setChanged();
            GetArticlesService.this.notifyObservers(data);
            GetArticlesService.this.clearChanged();
            // Because observers are detached after delivery, an observer added for one request
            // does not hear the next one.
            GetArticlesService.this.deleteObservers();
        }
    }
}
