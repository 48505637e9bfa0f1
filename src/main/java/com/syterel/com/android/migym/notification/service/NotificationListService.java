/*
 * Exposes notification fetching to the app by wrapping a NotificationListDAO built for one gym
 * result id. Its inner handler observes the DAO and forwards each result to this service's own
 * observers. After forwarding, all observers are dropped, so listeners must re-register before the
 * next request.
 */
package com.syterel.com.android.migym.notification.service;

import android.content.Context;

import com.syterel.com.android.migym.notification.dao.NotificationListDAO;

import java.util.Observable;
import java.util.Observer;

public class NotificationListService extends Observable {

    private NotificationListDAO notificationListDAO;
    private NotificationDetailsServiceHandler notificationDetailsServiceHandler = new NotificationDetailsServiceHandler();

    public NotificationListService(Context context,String gymResultId) {
        notificationListDAO = new NotificationListDAO(context,gymResultId);
        if (notificationListDAO.countObservers() > 0){
            notificationListDAO.deleteObservers();
        }
        notificationListDAO.addObserver(notificationDetailsServiceHandler);
    }

    public void getNotificationDetails(String startDate, String endDate, String gymId, boolean showDialog) {
        notificationListDAO.getNotificationDetails(startDate, endDate, gymId, showDialog);
    }

    class NotificationDetailsServiceHandler implements Observer {
        /**
         * Sets the changed flag so notifyObservers actually delivers, passes the data on, and then
         * clears every observer.
         */
        @Override
        public void update(Observable observable, Object data) {
            setChanged();
            notifyObservers(data);
            clearChanged();
            deleteObservers();
        }
    }
}
