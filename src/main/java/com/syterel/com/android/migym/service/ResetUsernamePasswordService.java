/*
 * Requests reset username and password links through ResetUsernamePasswordDAO and relays the
 * response to this object's observers. The request takes no argument. After construction the inner
 * handler is the DAO's single observer, and it forwards each response as received.
 */
package com.syterel.com.android.migym.service;

import android.content.Context;

import com.syterel.com.android.migym.service.dao.ResetUsernamePasswordDAO;

import java.util.Observable;
import java.util.Observer;

/**
 * This class will normalize reset username/password links data based on DAO class
 */

public class ResetUsernamePasswordService extends Observable{
    private ResetUsernamePasswordDAO resetUsernamePasswordDAO;
    private ResetUsernamePasswordHandler resetUsernamePasswordHandler;

    public ResetUsernamePasswordService(Context context) {
        this.resetUsernamePasswordHandler = new ResetUsernamePasswordHandler();
        this.resetUsernamePasswordDAO = new ResetUsernamePasswordDAO(context);
        // Clearing first keeps the DAO from also notifying any observer it already had.
        if (this.resetUsernamePasswordDAO.countObservers() > 0) {
            this.resetUsernamePasswordDAO.deleteObservers();
        }
        this.resetUsernamePasswordDAO.addObserver(this.resetUsernamePasswordHandler);
    }

    public void getResetUsernamePasswordLinks() {
        this.resetUsernamePasswordDAO.getResetUsernamePasswordLinks();
    }

    class ResetUsernamePasswordHandler implements Observer {

        @Override
        public void update(Observable observable, Object data) {
            //pass response on to listeners
            ResetUsernamePasswordService.this.setChanged();
            // Observers are dropped after one notification, so each caller of
            // getResetUsernamePasswordLinks must register before calling.
            ResetUsernamePasswordService.this.notifyObservers(data);
            ResetUsernamePasswordService.this.clearChanged();
            ResetUsernamePasswordService.this.deleteObservers();
        }
    }
}
