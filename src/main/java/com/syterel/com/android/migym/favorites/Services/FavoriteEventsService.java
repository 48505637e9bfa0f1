/*
 * Fetches events for favorite gyms through FavoriteEventListDAO and passes the DAO's result on to
 * observers of this service. Callers either pass Gym objects, which are reduced to their result
 * ids, or pass the ids directly; both paths end in the same DAO call. After forwarding one result,
 * the handler removes all observers, so a caller must register again before each request if it
 * wants the next result.
 */
package com.syterel.com.android.migym.favorites.Services;

import android.content.Context;

import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.favorites.dao.FavoriteEventListDAO;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class FavoriteEventsService extends Observable {

    private FavoriteEventListDAO favoriteEventResultListDAO;
    private FavoriteEventServiceHandler favoriteEventServiceHandler = new FavoriteEventServiceHandler();

    public FavoriteEventsService(Context context) {
        favoriteEventResultListDAO = new FavoriteEventListDAO(context);
        if (favoriteEventResultListDAO.countObservers() > 0) {
            favoriteEventResultListDAO.deleteObservers();
        }
        favoriteEventResultListDAO.addObserver(favoriteEventServiceHandler);
    }


    public void getEventListWithoutFilter(ArrayList<Gym> favoriteLocations) {
        ArrayList<String> favoriteLocationIds = new ArrayList<String>();
        // Keeps the list order, so id i comes from favoriteLocations entry i; an empty gym list
        // sends an empty id list to the DAO.
        for (int i = 0; i < favoriteLocations.size(); i++) {
            Gym gym = favoriteLocations.get(i);
            String gymResultId = gym.getGymResultId();
            favoriteLocationIds.add(gymResultId);
        }
        favoriteEventResultListDAO.getFavoriteEventsfromAPI(favoriteLocationIds);
    }

    public void getFavoriteEventsfromAPI(ArrayList<String> favoriteLocationIds) {
        favoriteEventResultListDAO.getFavoriteEventsfromAPI(favoriteLocationIds);
    }


    class FavoriteEventServiceHandler implements Observer {

        @Override
        public void update(Observable observable, Object data) {
            setChanged();
            // Unlike a bare notify, this passes the DAO's data through unchanged to each observer.
            notifyObservers(data);
            clearChanged();
            // Drops every observer after one delivery, so a later DAO update reaches no one until
            // observers are added again.
            deleteObservers();
        }
    }
}
