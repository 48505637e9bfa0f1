/*
 * Turns a typed address into a GeoLocation and passes it on to whoever observes this manager. It
 * also records the user's chosen gym in preferences and in the shared Singleton. getGymByAddress
 * registers an inner LocationHandler on a new GeoCoderService. When that service notifies, the
 * handler stores the location and re-notifies this Observable's own observers, so callers must
 * call addObserver on the manager before searching.
 */
package com.syterel.com.android.migym.Business;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syterel.com.android.migym.data.DAO.MasterDAO;
import com.syterel.com.android.migym.data.datamodels.GeoLocation;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.service.GeoCoderService;

import java.util.Observable;
import java.util.Observer;

public class SearchManager extends Observable {
    private static SearchManager searchManager;
    private SQLiteDatabase db;
    private MasterDAO masterDAO;
    private Context myContext;
    private GeoLocation geoLocation;

    public SearchManager(Context context) {
        this.myContext = context;
        masterDAO = new MasterDAO(myContext);
    }

    /**
     * Lazily creates one shared instance from the first context passed; the context passed on
     * later calls is ignored.
     */
    public static SearchManager getInstance(Context myContext) {
        if (searchManager == null) {
            searchManager = new SearchManager(myContext);
        }
        return searchManager;
    }

    /**
     * Preferences are written before Singleton is updated, so if the preference write throws,
     * Singleton keeps its previous gym and masterDAO is not replaced.
     */
    public void setSelectedGymFromPreference(Gym gym) throws Exception {
        Preferences.setSelectedGymToPreference(myContext, gym);
        Singleton.getInstance().setSelectedGym(gym);
        masterDAO = MasterDAO.getInstance(myContext);
    }

    public void getGymByAddress(Context context, String address) {
        LocationHandler locationHandler = new LocationHandler();
        GeoCoderService geoCoderService = new GeoCoderService(context);
        // Removes any registered observers before adding the handler, so only this search's
        // handler receives the geocoding result.
        if (geoCoderService.countObservers() > 0)
            geoCoderService.deleteObservers();
        geoCoderService.addObserver(locationHandler);
        geoCoderService.getGeoCode(address);
    }

    public class LocationHandler implements Observer {
        @Override
        public void update(Observable o, Object data) {
            geoLocation = (GeoLocation) data;
            // Observable.notifyObservers does nothing unless the changed flag is set, so
            // setChanged must run first.
            setChanged();
            notifyObservers(geoLocation);
            Log.d("SerchManager RESPONSE", "" + geoLocation.getLatitude());
        }
    }

}
