/*
 * Fetches a gym's news and info categories through a DAO and relays its answer to this service's
 * own observers. The constructor hooks an inner handler to the DAO, and getNewsAndInfoCategories
 * starts a fetch. When the DAO notifies, the handler passes the data on and then drops every
 * observer. A caller must therefore register before each fetch.
 */
package com.syterel.com.android.migym.service;

import android.content.Context;

import com.syterel.com.android.migym.service.dao.NewsAndInfoCategoriesDAO;

import java.util.Observable;
import java.util.Observer;

/**
 * This class will fetch news and info categories for a gym
 */

public class NewsAndInfoCategoriesService extends Observable {
    private NewsAndInfoCategoriesServiceHandler newsAndInfoCategoriesServiceHandler;
    private NewsAndInfoCategoriesDAO newsAndInfoCategoriesDAO;

    public NewsAndInfoCategoriesService(Context context) {
        this.newsAndInfoCategoriesServiceHandler = new NewsAndInfoCategoriesServiceHandler();
        this.newsAndInfoCategoriesDAO = new NewsAndInfoCategoriesDAO(context);
        // Removes observers the DAO already holds, so the handler is the only one it notifies.
        if (this.newsAndInfoCategoriesDAO.countObservers() > 0) {
            this.newsAndInfoCategoriesDAO.deleteObservers();
        }
        this.newsAndInfoCategoriesDAO.addObserver(this.newsAndInfoCategoriesServiceHandler);
    }

    public void getNewsAndInfoCategories(String gymId, boolean shouldPourCache) {
        this.newsAndInfoCategoriesDAO.getNewsAndInfoCategories(gymId, shouldPourCache);
    }

    /**
        This will handle response from DAO and pass it on to listeners
     */
    class NewsAndInfoCategoriesServiceHandler implements Observer {

        @Override
        public void update(Observable observable, Object data) {
            // java.util.Observable.notifyObservers does nothing unless the changed flag is set
            // first.
            NewsAndInfoCategoriesService.this.setChanged();
            NewsAndInfoCategoriesService.this.notifyObservers(data);
            NewsAndInfoCategoriesService.this.clearChanged();
            // Listeners last for one answer: a later fetch reaches only observers added after this
            // line runs.
            NewsAndInfoCategoriesService.this.deleteObservers();
        }
    }
}
