/*
 * Books an event with a chosen package through EZFacilityMindbodyPackageClassDAO and republishes
 * the DAO's response to this service's observers as a JSONObject. The inner handler, registered on
 * the DAO by the constructor, parses the payload's toString() text, logs it and notifies.
 * Observers stay subscribed between calls.
 */
package com.syterel.com.android.migym.ezfacilityreservationflow.service;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.ezfacilityreservationflow.dao.EZFacilityMindbodyPackageClassDAO;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class EZFacilityMindbodyPackageClassService extends Observable {
    private EZFacilityMindbodyPackageClassDAO bookClassDAO;
    private MindbodyBookClassPackageServiceHandler bookClassServiceHandler = new MindbodyBookClassPackageServiceHandler();


    public EZFacilityMindbodyPackageClassService(Context context) {
        bookClassDAO = new EZFacilityMindbodyPackageClassDAO(context);
        if (bookClassDAO.countObservers() > 0)
            bookClassDAO.deleteObservers();
        bookClassDAO.addObserver(bookClassServiceHandler);
    }

    /**
     * Passes the event id, the selected package id (gymMappingId) and the gym result key to the
     * DAO in that order; the answer arrives later through the handler.
     */
    public void bookClassWithSelectedPackage(String eventID, String gymMappingId,
                                             String current_gym_result_key) {
        bookClassDAO.bookClassWithSelectedPackage(eventID, gymMappingId, current_gym_result_key);
    }


    class MindbodyBookClassPackageServiceHandler implements Observer {

        @Override
        public void update(Observable observable, Object data) {
            JSONObject book_class_response = null;
            try {
                book_class_response = new JSONObject(data.toString());
                Log.d("Book Class Response", book_class_response.toString());
                setChanged();
                notifyObservers(book_class_response);
                clearChanged();
            } catch (JSONException err) {
                Log.d("Book Class Error", err.toString());
            }
        }
    }
}
