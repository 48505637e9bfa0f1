/*
 * Fetches a location for a URL through MiGymNetworkService and hands the result to this object's
 * observers as a GeoLocation. getGeoCode builds a network service for the URL, attaches the inner
 * handler and starts a GET. When the network service reports back, the handler parses the response
 * text into the geoLocation field and notifies observers with it. Observers are removed after that
 * notification, so callers must register again before each request.
 */
package com.syterel.com.android.migym.service;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Utility.apiutils.MiGymNetworkService;
import com.syterel.com.android.migym.data.datamodels.GeoLocation;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * This class will be used for get geo code info
 */
public class GeoCoderService extends Observable{
    private Context context;
    private MiGymNetworkService networkService;
    private GeoCoderServiceHanler coderServiceHanler;
    private GeoLocation geoLocation;

    public GeoCoderService(Context context){
        this.context = context;
        coderServiceHanler = new GeoCoderServiceHanler();
    }

    /**
     * A new network service is created on each call, and the inner handler is attached to it to
     * receive the response. Exceptions thrown while starting the request are logged and not
     * rethrown.
     */
    public void getGeoCode(String url){
        networkService = new MiGymNetworkService(url, context);

        if(networkService.countObservers() > 0)
            networkService.deleteObservers();

        networkService.addObserver(coderServiceHanler);

        try{
            networkService.Execute(MiGymNetworkService.RequestMethod.GET);
        }catch (Exception exception){
            Log.d("GeoCoderService Exception", "" + exception.getMessage());
        }
    }

    /**
     * Reads status, then lat and lng from the first entry of results; for example, lat "51.5"
     * becomes 51.5. Any parse error is logged, and the partly filled GeoLocation stays in the
     * field and is still sent to observers.
     */
    private void parseResponseData(Object theResult){
        geoLocation = new GeoLocation();
        String responseJSON = (String) theResult;
        try{
            JSONObject jsonObject = new JSONObject(responseJSON);
            geoLocation.setStatus(jsonObject.getString("status"));
            JSONObject locationJsonObject = jsonObject.getJSONArray("results")
                                            .getJSONObject(0)
                                            .getJSONObject("geometry")
                                            .getJSONObject("location");

            geoLocation.setLatitude(Double.parseDouble(locationJsonObject.getString("lat")));
            geoLocation.setLongitude(Double.parseDouble(locationJsonObject.getString("lng")));
        }catch (Exception exception){
            Log.d("GeoCoderService ParseException", "" + exception.getMessage());
        }
    }

    class GeoCoderServiceHanler implements Observer{

        public GeoCoderServiceHanler(){

        }

        @Override
        public void update(Observable observable, Object data) {
            // setChanged must come first, because notifyObservers sends nothing unless the changed
            // flag is set.
            GeoCoderService.this.setChanged();
            GeoCoderService.this.parseResponseData(data);
            GeoCoderService.this.notifyObservers(GeoCoderService.this.geoLocation);
            GeoCoderService.this.clearChanged();
            GeoCoderService.this.deleteObservers();
        }
    }
}
