/*
 * Books a class for the current user at one gym and reports the result to observers of this DAO,
 * including any purchase items the server lists. bookClass reads the gym's stored auth token, plus
 * a fallback username, password and user id, and builds the booking URL. It posts that URL through
 * a network service whose only listener is the inner handler. The handler turns the raw reply into
 * a MindbodyBookClass and passes it on, and listeners stay registered across calls.
 */
package com.syterel.com.android.migym.reservationflow.dao;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.apiutils.MiGymNetworkService;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.reservationflow.info.MindbodyBookClass;
import com.syterel.com.android.migym.reservationflow.info.MindbodyPurchaseItems;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MindbodyBookClassDAO extends Observable {

    private Context context;
    private MiGymNetworkService mindbodyNetworkService;
    private MindbodyBookClassDAOHandler bookClassDAOHandler;

    private String STATUS_CODE = "status_code";
    private String PURCHASE_ITEM = "purchase_items";
    private String PRICE = "price";
    private String ITEM_ID = "item_id";
    private String ITEM_COUNT = "item_count";
    private String STATUS_MESSAGE = "status_message";
    private String ITEM_NAME = "item_name";
    private String PARAM_KEY = "cms_user_id";


    public MindbodyBookClassDAO(Context context) {
        this.context = context;
        this.bookClassDAOHandler = new MindbodyBookClassDAOHandler();
    }

    public void bookClass(String eventID, String gymID) {

        String authToken = Preferences.getAuthToken(context, gymID);
        String ezFacilityUserName = Preferences.getEZFacilityUserName(context, gymID);
        String ezFacilityUserPassword = Preferences.getEZFacilityUserPassword(context, gymID);
        String ezFacilityUserId = Preferences.getEZFacilityUserId(context, gymID);


        try {


            // %1s and %2s are width flags, not argument indexes, so the arguments fill in order.
            // For example, gymID "12" and eventID "345" give booking?gym_id=12&event_id=345. A
            // value shorter than the width, such as an empty gym id, is padded with spaces.
            String api = GymConstants.MIGYM_API_BASE_URL + "booking?gym_id=%1s&event_id=%2s";

            String bookClassApi = String.format(api, gymID, eventID);

            // The token is used when it is set and is not the text "null". Otherwise the username
            // and password are sent, URL-encoded as UTF-8, but only when the token is the text
            // "null" in any case and both values are non-empty and not "null". If neither
            // condition holds, no credentials are sent.
            if (authToken != null && !authToken.equals("") && !authToken.equalsIgnoreCase("null")) {
                bookClassApi += "&auth_token=" + authToken;
            } else {
                if (authToken.equalsIgnoreCase("null") &&
                        !ezFacilityUserName.equals("") && !ezFacilityUserName.equalsIgnoreCase("null") &&
                        !ezFacilityUserPassword.equals("") && !ezFacilityUserPassword.equalsIgnoreCase("null")) {
                    bookClassApi += "&username=" + URLEncoder.encode(ezFacilityUserName, "UTF-8") + "&password=" + URLEncoder.encode(ezFacilityUserPassword, "UTF-8");
                }
            }

            // The user id is appended whenever it is non-empty, whichever auth path was taken
            // above.
            if (!ezFacilityUserId.equals("")) {
                bookClassApi += "&user_id=" + ezFacilityUserId;
            }

            mindbodyNetworkService = new MiGymNetworkService(bookClassApi, context,
                    false, false);

            if (mindbodyNetworkService.countObservers() > 0)
                mindbodyNetworkService.deleteObservers();
            mindbodyNetworkService.addObserver(bookClassDAOHandler);
            mindbodyNetworkService.Execute(MiGymNetworkService.RequestMethod.POST);

        } catch (Exception e) {
            // Failures while reading preferences, encoding or starting the request are only
            // logged, so listeners get no result.
            Log.d("MindbodyBookClassDAO bookClass Exception", String.valueOf(e));
        }
    }

    class MindbodyBookClassDAOHandler implements Observer {

        @Override
        public void update(Observable observable, Object o) {

            try {
                JSONObject jsonObject = new JSONObject(o.toString());
                Log.d("Book Class Response", jsonObject.toString());
                // Parsing happens before setChanged. A body that is not JSON is only logged, and
                // nothing is sent.
                MindbodyBookClass result = pareseResponse(jsonObject);
                setChanged();
                notifyObservers(result);
                clearChanged();

            } catch (JSONException e) {
                Log.d("Book Class Error", e.toString());
            }
        }
    }

    private MindbodyBookClass pareseResponse(JSONObject jsonObject) {

        MindbodyBookClass mb = new MindbodyBookClass();
        MindbodyPurchaseItems mpi;
        ArrayList<MindbodyPurchaseItems> mindbodyPurchaseItemsArrayList = new ArrayList<MindbodyPurchaseItems>();

        try {
            // The presence of the API_RESPONSE_FAILED key marks a failed call, whatever its value.
            // Only the message and title are copied in that case.
            if (jsonObject.has("API_RESPONSE_FAILED")) {
                mb.isErrorResponse = true;
                mb.errorMessage = jsonObject.has("error_message")?jsonObject.getString("error_message"):"";
                mb.errorTitle = jsonObject.has("error_title")?jsonObject.getString("error_title"):"";
            } else {
                String statusCode;
                // A reply without status_code counts as SUCCESS.
                if (jsonObject.has(STATUS_CODE))
                    statusCode = jsonObject.getString(STATUS_CODE).toString();
                else
                    statusCode = "SUCCESS";

                mb.statusCode = statusCode;
                mb.statusMessage = jsonObject.has(STATUS_MESSAGE)?jsonObject.getString(STATUS_MESSAGE):"";

                // Purchase items are read for every status except NOT_FOUND and
                // INTERNAL_SERVER_ERROR. If purchase_items is missing here, the read throws and is
                // logged, leaving the status fields set but the list unassigned.
                if (!"NOT_FOUND".equalsIgnoreCase(statusCode) && !"INTERNAL_SERVER_ERROR".equalsIgnoreCase(statusCode)) {

                    JSONArray purchaseItemsArray = jsonObject.getJSONArray(PURCHASE_ITEM);

                    for (int i = 0; i < purchaseItemsArray.length(); i++) {
                        mpi = new MindbodyPurchaseItems();
                        JSONObject purchaseItemObj = purchaseItemsArray.getJSONObject(i);

                        // All four item keys are required. One missing key throws out of the loop
                        // before the assignment below, so none of the items built so far are
                        // stored on mb.
                        mpi.price = purchaseItemObj.getString(PRICE);
                        mpi.itemCount = purchaseItemObj.getString(ITEM_COUNT);
                        mpi.itemId = purchaseItemObj.getString(ITEM_ID);
                        mpi.itemName = purchaseItemObj.getString(ITEM_NAME);
                        mindbodyPurchaseItemsArrayList.add(mpi);

                    }
                    mb.mindbodyPurchaseItems = mindbodyPurchaseItemsArrayList;
                }

            }
        } catch (JSONException e) {
            Log.d("MindbodyBookClassDAO pareseResponse JSONException", String.valueOf(e));
        }
        return mb;
    }
}
