/*
 * Loads a gym's news and info pages through a DAO and forwards the DAO's result to observers of
 * this service. The inner handler is the DAO's one observer. On each DAO notification it sets the
 * changed flag, hands the data on as is, and clears every listener. Anyone wanting the pages adds
 * an observer before each getNewsInfoPages call.
 */
package com.syterel.com.android.migym.service;

import android.content.Context;

import com.syterel.com.android.migym.service.dao.NewsAndInfoPagesDAO;

import java.util.Observable;
import java.util.Observer;

/**
 * This class will fetch news and info pages for a gym
 */

public class NewsAndinfoPagesService extends Observable {
    private NewsAndinfoPagesServiceHandler newsAndinfoPagesServiceHandler;
    private NewsAndInfoPagesDAO newsAndInfoPagesDAO;

    public NewsAndinfoPagesService(Context context) {
        this.newsAndinfoPagesServiceHandler = new NewsAndinfoPagesServiceHandler();
        this.newsAndInfoPagesDAO = new NewsAndInfoPagesDAO(context);
        // Clears prior DAO observers so that each result reaches this service's handler alone.
        if (this.newsAndInfoPagesDAO.countObservers() > 0) {
            this.newsAndInfoPagesDAO.deleteObservers();
        }
        this.newsAndInfoPagesDAO.addObserver(this.newsAndinfoPagesServiceHandler);
    }

    public void getNewsInfoPages(String gymId, boolean shouldPourCache) {
        this.newsAndInfoPagesDAO.getNewsInfoPages(gymId, shouldPourCache);
    }

    /**
        This will handle response from DAO and pass it on to listeners
     */
    class NewsAndinfoPagesServiceHandler implements Observer {

        @Override
        public void update(Observable observable, Object data) {
            // Without the changed flag, notifyObservers would skip every listener.
            NewsAndinfoPagesService.this.setChanged();
            NewsAndinfoPagesService.this.notifyObservers(data);
            NewsAndinfoPagesService.this.clearChanged();
            // Unregisters all listeners once the data is delivered, so the next fetch needs fresh
            // registration.
            NewsAndinfoPagesService.this.deleteObservers();
        }
    }
}
