/*
 * Requests promotions for a gym id through PromotionsDAO and relays the DAO's response unchanged
 * to this object's observers. The constructor makes the inner handler the DAO's one observer. Each
 * response clears this object's observers after notifying them, so listeners must register before
 * every call.
 */
package com.syterel.com.android.migym.service;

import android.content.Context;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.service.dao.PromotionsDAO;

import java.util.Observable;
import java.util.Observer;

/**
 * This class is for normalize Promotions data
 */

public class PromotionsService extends Observable {
    private PromotionsHandler promotionsHandler;
    private PromotionsDAO promotionsDAO;
    private final GymManager gymManager;

    public PromotionsService(Context context, GymManager manager) {
        this.gymManager = manager;
        this.promotionsHandler = new PromotionsHandler();
        this.promotionsDAO = new PromotionsDAO(context);
        if (this.promotionsDAO.countObservers() > 0)
            this.promotionsDAO.deleteObservers();

        this.promotionsDAO.addObserver(this.promotionsHandler);
    }

    /**
        This service will fetch Promotions data @ specified gym id
     */
    public void getPromotionsDataFromAPI(String gymId) {
        promotionsDAO.getPromotionsData(gymId);
    }

    class PromotionsHandler implements Observer {

        @Override
        public void update(Observable observable, Object data) {
            //pass response on to listeners
            PromotionsService.this.setChanged();
            // Data, including null, is passed on as is. deleteObservers then empties the list, so
            // later responses reach no listener until observers are added again.
            PromotionsService.this.notifyObservers(data);
            PromotionsService.this.clearChanged();
            PromotionsService.this.deleteObservers();
        }
    }
}
