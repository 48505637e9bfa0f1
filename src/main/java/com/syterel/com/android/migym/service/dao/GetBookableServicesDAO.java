/*
 * Fetches the bookable services of a gym with a GET request and converts the reply into a list of
 * BookIt for this DAO's observers. getBookableServices builds the URL and executes it on a new
 * MiGymNetworkService observed by the inner handler. The handler runs processResultData and
 * notifies with its list, or with the raw response if the JSON cannot be read. It then removes all
 * observers, so each registration receives exactly one result.
 */
package com.syterel.com.android.migym.service.dao;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.apiutils.MiGymNetworkService;
import com.syterel.com.android.migym.data.datamodels.BookIt;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches bookable services from the API and notifies observers with the parsed result.
 */
public class GetBookableServicesDAO extends Observable {

    /**
     * Response keys; "url" feeds BookIt's web id, and the others feed the fields of the same name.
     */
    private static final String API_BOOKABLE_SERVICES = "bookable_services";
    private static final String API_EMAIL = "email";
    private static final String API_URL = "url";
    private static final String API_NAME = "name";
    private static final String API_PHONE = "phone";

    private MiGymNetworkService mindbodyNetworkService;
    private Context context;
    private GetBookableServicesDAOHandler getBookableServicesDAOHandler;

    public GetBookableServicesDAO(final Context context) {
        this.context = context;
        this.getBookableServicesDAOHandler = new GetBookableServicesDAOHandler();

    }

    public void getBookableServices(final String selectedGymId){
        try{
            String getAPIURL = GymConstants.MIGYM_API_BASE_URL + "gym/bookable_services?gym_id=%1s";
            getAPIURL = String.format(getAPIURL, selectedGymId);

            // The first flag is true here, unlike the calendar requests, which pass false; the
            // meaning of the flags lies in MiGymNetworkService.
            mindbodyNetworkService = new MiGymNetworkService(getAPIURL,context,true,false, false);
            if (mindbodyNetworkService.countObservers() > 0) {
                mindbodyNetworkService.deleteObservers();
            }
            mindbodyNetworkService.addObserver(getBookableServicesDAOHandler);
            mindbodyNetworkService.Execute(MiGymNetworkService.RequestMethod.GET);
        }
        catch(Exception exception)
        {
            // Exceptions are logged and swallowed, so observers receive no notification for that
            // attempt.
            Log.d("MindbodyBookingDetailsDAO getBookedEventsList Exception", ""+exception);
        }

    }

    /**
     * parsing JSON bookable services into a list of BookIt
     *
     * @param strReceived JSON response
     * @return List of BookIt
     */
    private Object processResultData(final String strReceived) throws JSONException {
        // The list starts empty and is returned even when the key is absent. A valid reply without
        // "bookable_services", such as an error object, therefore reaches observers as an empty
        // list.
        final List<BookIt> bookedEventList = new ArrayList<>();

        final JSONObject jsonObject = new JSONObject(strReceived);
        if (jsonObject.has(API_BOOKABLE_SERVICES)) {
            // Throws JSONException if the value is not an array, and the handler falls back to the
            // raw string.
            final JSONArray jsonBookableServicesArray = jsonObject.getJSONArray(API_BOOKABLE_SERVICES);
            if ((jsonBookableServicesArray != null) && (jsonBookableServicesArray.length() > 0)) {
                for (int bookItIndex = 0; bookItIndex < jsonBookableServicesArray.length(); bookItIndex++) {
                    final BookIt bookIt = new BookIt();
                    // Each element must be a JSON object; one bad element fails the whole parse.
                    final JSONObject bookableServiceJSONObj = jsonBookableServicesArray.getJSONObject(bookItIndex);

                    // Missing fields become "". {"name":"Sauna","phone":"123"} yields name
                    // "Sauna", email "", phone "123" and web id "".
                    bookIt.setName((bookableServiceJSONObj.has(API_NAME)) ? bookableServiceJSONObj.getString(API_NAME) : "");
                    bookIt.setEmailId((bookableServiceJSONObj.has(API_EMAIL)) ? bookableServiceJSONObj.getString(API_EMAIL) : "");
                    bookIt.setPhoneNumber((bookableServiceJSONObj.has(API_PHONE)) ? bookableServiceJSONObj.getString(API_PHONE) : "");
                    bookIt.setWebId((bookableServiceJSONObj.has(API_URL)) ? bookableServiceJSONObj.getString(API_URL) : "");

                    bookedEventList.add(bookIt);
                }
            }
        }
        return bookedEventList;
    }

    /**
     * Observer - get bookable services
     */
    class GetBookableServicesDAOHandler implements Observer {
        public GetBookableServicesDAOHandler() {
        }

        @Override
        public void update(Observable observable, Object data) {
            // falls back to the raw response when parsing fails
            Object bookItObj = data;
            try {
                // Parsing happens on the string form of the reply; a null reply throws
                // NullPointerException, which the finally block still follows with a notification
                // carrying null.
                bookItObj = processResultData(data.toString());
            } catch (final JSONException e) {
                Log.d("Booking Details Error", e.toString());
            }finally {
                // These calls run on the enclosing DAO. Observers receive either a List of BookIt
                // or the raw response, so they need a type check.
                setChanged();
                notifyObservers(bookItObj);
                clearChanged();
                deleteObservers();
            }
        }
    }
}
