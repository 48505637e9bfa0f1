/*
 * Fetches a gym's notifications over a GET request and passes the response on to observers of this
 * DAO. Each call builds a fresh network service and registers the inner handler on it. When the
 * request reports back, the handler saves any non-null payload in preferences under the gym result
 * id, then notifies this DAO's observers once and removes them. Observers must therefore be added
 * before each request.
 */
package com.syterel.com.android.migym.notification.dao;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.apiutils.MiGymNetworkService;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;

import java.util.Observable;
import java.util.Observer;

public class NotificationListDAO extends Observable {

    private Context context;
    private NotificationDetailsDAOHandler notificationDetailsDAOHandler;
    private MiGymNetworkService mindbodyNetworkService;

    public NotificationListDAO(Context context,String gymResultId) {
        this.context = context;
        this.notificationDetailsDAOHandler = new NotificationDetailsDAOHandler(gymResultId);
    }

    /**
     * Uses the current chain name from the GymConfig singleton, and fills the start and end dates
     * and gym id into the query by position.
     */
    public void getNotificationDetails(String startDate, String endDate, String gymId, boolean showDialog) {

        String chainName = GymConfig.getInstance().getCurrentChainName();
        try {
            mindbodyNetworkService = new MiGymNetworkService(String.format(GymConstants.MIGYM_API_BASE_URL + "notifications?chain_name=%1$s&start_date=%2$s&end_date=%3$s&gym_id=%4$s", chainName, startDate, endDate, gymId),
                                                             context,
                                                             showDialog,
                                                             false,
                                                             false);
            if (mindbodyNetworkService.countObservers() > 0)
                mindbodyNetworkService.deleteObservers();
            mindbodyNetworkService.addObserver(notificationDetailsDAOHandler);
            mindbodyNetworkService.Execute(MiGymNetworkService.RequestMethod.GET);
        }
        catch(Exception e){
            // A failure while building or starting the request is only logged at debug level, so
            // observers are never notified for that call.
            Log.d("MindbodyBookingDetailsDAO getBookingDetails Exception", ""+e);
        }
    }

    class NotificationDetailsDAOHandler implements Observer {
        private String gymResultId = "";

        public NotificationDetailsDAOHandler(String gymResultId) {
            this.gymResultId = gymResultId;
        }

        /**
         * Runs when the network service delivers its result; data may be null, in which case
         * nothing is saved but observers are still notified with null.
         */
        @Override
        public void update(Observable observable, Object data) {
            if (data != null) {
                Preferences.saveNotificationDataToPreference(context, gymResultId, data.toString());
            }
            // Observable.notifyObservers does nothing unless the changed flag is set, so it must
            // be set first.
            setChanged();
            notifyObservers(data);
            clearChanged();
            // Removing all observers after one notification makes each registration good for a
            // single response.
            deleteObservers();
        }
    }
}
