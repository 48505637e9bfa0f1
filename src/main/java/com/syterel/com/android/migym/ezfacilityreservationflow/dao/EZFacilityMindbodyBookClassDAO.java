/*
 * Sends a class booking request to the gym API and turns the JSON reply into a MindbodyBookClass,
 * which it passes on to its own observers. bookClass builds a POST URL from the event and gym ids
 * plus credentials read from Preferences, creates a MiGymNetworkService and registers the inner
 * handler on it. When the service notifies the handler with the response body, the handler parses
 * it with pareseResponse and publishes the result through this Observable. Callers must therefore
 * addObserver on this object before the reply arrives. cancelClass does not build a request of its
 * own; it runs again the service created by the latest bookClass call.
 */
package com.syterel.com.android.migym.ezfacilityreservationflow.dao;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.apiutils.MiGymNetworkService;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.reservationflow.info.MindbodyBookClass;
import com.syterel.com.android.migym.reservationflow.info.MindbodyPurchaseItems;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EZFacilityMindbodyBookClassDAO extends Observable {
	private Context context;
        private MiGymNetworkService mindbodyNetworkService;
        private MindbodyBookClassDAOHandler bookClassDAOHandler;
	/**
	 * JSON keys read by pareseResponse from each entry of the purchase_items array.
	 */
	private String PURCHASE_ITEM = "purchase_items";
	private String PRICE = "price";
	private String ITEM_ID = "item_id";
	private String ITEM_COUNT = "item_count";
        private String STATUS_MESSAGE = "status_message";
	private String ITEM_NAME = "item_name";
	private String UNLIMITED = "unlimited";

	public EZFacilityMindbodyBookClassDAO(Context context) {
		this.context = context;
        // One handler per DAO, reused for every request, so replies to bookClass and cancelClass
        // reach the same observers.
        bookClassDAOHandler = new MindbodyBookClassDAOHandler();
	}
    
    class MindbodyBookClassDAOHandler implements Observer {

        @Override
        public void update(Observable observable, Object data) {
        	try 
    		{
            // data is the response text. A body that is not a JSON object throws JSONException,
            // which is only logged, so observers get no notification for that reply.
            JSONObject json_data = new JSONObject(data.toString());
            Log.d("Book Class Response", json_data.toString());
            MindbodyBookClass mindbodyBookClass = pareseResponse(json_data);
            // These are the outer DAO's Observable methods. notifyObservers delivers nothing
            // unless setChanged has been called first.
            setChanged();
            notifyObservers(mindbodyBookClass);
            clearChanged();
                    
    		} 
        	catch (JSONException e) 
    		{
    			Log.d("Book Class Error", e.toString());
    		}
        }

    }

    public void bookClass(String eventId, String gymId) {

        /*
        *   EZFACILITY parameters
        * */
        String authToken = Preferences.getAuthToken(context, gymId);
        String ezfacilityUserName = Preferences.getEZFacilityUserName(context, gymId);
        String ezFacilityUserPassword = Preferences.getEZFacilityUserPassword(context, gymId);
        String userId = Preferences.getEZFacilityUserId(context, gymId);

        try {
            // %1s and %2s are width-1 formats, not argument indexes, so the ids are inserted
            // without encoding; an empty id is padded to a single space.
            String urlString = String.format(GymConstants.MIGYM_API_BASE_URL +"booking?gym_id=%1s&event_id=%2s", gymId, eventId);
            // auth_token or username, password
            if (authToken != null && !authToken.equals("") && !authToken.equalsIgnoreCase("null")) {
                // A stored token is used when it is not empty and not the text "null" in any case.
                urlString = urlString + "&auth_token="+ encodeParam(authToken);
            } else if (authToken.equalsIgnoreCase("null") && !ezfacilityUserName.equals("") && !ezfacilityUserName.equalsIgnoreCase("null") &&  !ezFacilityUserPassword.equals("") && !ezFacilityUserPassword.equalsIgnoreCase("null")) {
                // Reached only when the token is the text "null" and both credentials are neither
                // empty nor "null"; an empty token sends no credentials at all.
                urlString = urlString + "&username="+ encodeParam(ezfacilityUserName) + "&password=" + encodeParam(ezFacilityUserPassword);
            }

            // user_id if myvolo or has userId
            if (GymConstants.EZFacility.equals("MyVolo") || (userId != null && !userId.equals("") && !userId.equalsIgnoreCase("null"))) {
                // user_id is added whenever the EZFacility constant equals "MyVolo", even if the
                // id is empty. Otherwise it is added only for an id that is non-empty and not
                // "null".
                urlString = urlString + "&user_id=" + encodeParam(userId);
            }

            // A new service is made on each call and replaces the one that cancelClass will later
            // run again.
            mindbodyNetworkService = new MiGymNetworkService(urlString, context, false, false);

            if (mindbodyNetworkService.countObservers() > 0) {
                mindbodyNetworkService.deleteObservers();
            }
            mindbodyNetworkService.addObserver(bookClassDAOHandler);
            // The reply comes back through bookClassDAOHandler.update by observer notification,
            // not as a return value.
            mindbodyNetworkService.Execute(MiGymNetworkService.RequestMethod.POST);
        }
        catch (Exception e) {
            Log.d("BookClass Exception", ""+e);
        }
    }
    
    /**
     * Percent-encodes with UTF-8, so a space becomes + and & becomes %26; null stays null.
     */
    private static String encodeParam(String value) throws UnsupportedEncodingException {
        return value == null ? null : URLEncoder.encode(value, "UTF-8");
    }

    /**
     * Re-registers the handler on the service from the most recent bookClass call and runs it
     * again. bookClass must have run first; otherwise mindbodyNetworkService is null, and the
     * resulting exception is only logged.
     */
    public void cancelClass(String gymId, String eventId, String cancelId){
        try
        {
            GymConfig.getInstance().getCurrentChainName();
            if(mindbodyNetworkService.countObservers() > 0)
                mindbodyNetworkService.deleteObservers();
            mindbodyNetworkService.addObserver(bookClassDAOHandler);
            mindbodyNetworkService.Execute(MiGymNetworkService.RequestMethod.POST);
        }
        catch (Exception e) 
		{
			Log.d("BookClass Exception", ""+e);
		}
    }
    
    /**
     * With an API_RESPONSE_FAILED key the result is an error carrying an optional message and
     * title. Otherwise the status code and message are copied, a non-empty purchase_items list
     * turns the code into PACKAGE_REQUIRED, and a raw status of 201 turns it into SUCCESS. For
     * example, status_code "201" with two items goes from "201" to PACKAGE_REQUIRED to SUCCESS,
     * because the final check reads the original code.
     */
    private MindbodyBookClass pareseResponse(JSONObject json_data)
	{
    	MindbodyBookClass mindbodyBookClass = new MindbodyBookClass();
        try {
        	ArrayList<MindbodyPurchaseItems> mindbodyPurchaseItemsList = new ArrayList<MindbodyPurchaseItems>();
			JSONArray jsonArray_purchase_items ;
        	if (json_data.has("API_RESPONSE_FAILED")) {
                mindbodyBookClass.isErrorResponse = true;
                mindbodyBookClass.errorMessage = json_data.has("error_message") ? json_data.getString("error_message") : "";
                mindbodyBookClass.errorTitle = json_data.has("error_title") ? json_data.getString("error_title") : "";
            } else {
                // A missing status_code gives "", which matches neither special value below.
                String statusCode = json_data.has("status_code") && json_data.getString("status_code") != null ? json_data.getString("status_code") : "";
                mindbodyBookClass.statusCode = statusCode;
                mindbodyBookClass.statusMessage = json_data.has(STATUS_MESSAGE) && json_data.getString(STATUS_MESSAGE) != null ? json_data.getString(STATUS_MESSAGE) : "";

                if (json_data.has(PURCHASE_ITEM)) {
                    jsonArray_purchase_items = json_data.getJSONArray(PURCHASE_ITEM);
                    for (int i = 0; i < jsonArray_purchase_items.length(); i++) {
                        MindbodyPurchaseItems mindbodyPurchaseItems = new MindbodyPurchaseItems();
                        JSONObject jsonObject_package = jsonArray_purchase_items.getJSONObject(i);
                        // Every item needs all five keys, and unlimited must be boolean-like. One
                        // missing key throws, which skips the rest of the parse, so the items list
                        // is never attached and the status code stays as received.
                        mindbodyPurchaseItems.price = jsonObject_package.getString(PRICE);
                        mindbodyPurchaseItems.itemCount = jsonObject_package.getString(ITEM_COUNT);
                        mindbodyPurchaseItems.itemId = jsonObject_package.getString(ITEM_ID);
                        mindbodyPurchaseItems.itemName = jsonObject_package.getString(ITEM_NAME);
                        mindbodyPurchaseItems.unlimited = jsonObject_package.getBoolean(UNLIMITED);
                        mindbodyPurchaseItemsList.add(mindbodyPurchaseItems);
                    }
                    mindbodyBookClass.mindbodyPurchaseItems = mindbodyPurchaseItemsList;
                    if (mindbodyBookClass.mindbodyPurchaseItems.size() > 0) {
                        mindbodyBookClass.statusCode = "PACKAGE_REQUIRED";
                    }
                }

                // A 201 from the server means the booking went through
                if (statusCode.equalsIgnoreCase("201")) {
                    mindbodyBookClass.statusCode = "SUCCESS";
                }
            }
		} catch (JSONException e) 
		{
			// Parse errors are only logged, and the partly filled object is still returned, never
			// null.
			Log.d("Parse JSONException", ""+e);
		}
        return mindbodyBookClass;

	}

}
