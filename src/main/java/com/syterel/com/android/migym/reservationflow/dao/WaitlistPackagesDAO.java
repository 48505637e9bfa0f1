/*
 * Fetches waitlist or package purchase options for one event and gym from the gym API and passes
 * the result on to its own observers as a WaitListDetails. Both request methods build a GET URL
 * from the event and gym ids plus the stored credentials. Each one then registers the single
 * shared handler on a new network service and starts it. The handler parses the returned JSON text
 * and notifies. Errors thrown while building the request or while reading the reply both reach
 * observers as a WaitListDetails marked as an error, so callers must be observing before they call
 * a request method.
 */
package com.syterel.com.android.migym.reservationflow.dao;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.UTFEncoding;
import com.syterel.com.android.migym.Utility.apiutils.MiGymNetworkService;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.reservationflow.info.MindbodyPurchaseItems;
import com.syterel.com.android.migym.reservationflow.info.WaitListDetails;
import com.syterel.com.android.migym.reservationflow.info.WaitListItems;
import com.syterel.com.android.migym.reservationflow.info.WaitlistPackages;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaitlistPackagesDAO extends Observable {

    /**
     * One handler instance serves both request methods, so replies from the waitlists and packages
     * endpoints go through the same parser and notification path.
     */
    private final WaitlistPackagesDAOHandler waitlistPackagesDAOHandler;
    /**
     * Replaced by a new service on every request, so only the most recent one is referenced here.
     */
    private MiGymNetworkService mindbodyNetworkService;
    private final Context context;

    /**
     * JSON keys read by parseWaitListResponse; the non-final keys below are used the same way.
     */
    private static final String EVENT_ID = "event_id";
    private static final String PACKAGES = "packages";
    private String MESSAGE = "message";
    private String STATUS_CODE = "status_code";
    private String STATUS_MESSAGE = "status_message";
    private String PURCHASE_ITEM = "purchase_items";
    private String PRICE = "price";
    private String ITEM_ID = "item_id";
    private String ITEM_COUNT = "item_count";
    private String ITEM_NAME = "item_name";
    private String UNLIMITED = "unlimited";
    private String WAITLIST_ITEM = "waitlists";

    public WaitlistPackagesDAO(Context context) {
        this.context = context;
        waitlistPackagesDAOHandler = new WaitlistPackagesDAOHandler();
    }

    /**
     * Requests the waitlists endpoint; the token, username, password and user id are read from
     * Preferences for this gym on every call.
     */
    public void getWaitlistPackages(String eventId, String gymId) {
        String authToken = Preferences.getAuthToken(context, gymId);
        String ezFacilityUserName = Preferences.getEZFacilityUserName(context, gymId);
        String ezFacilityUserPassword = Preferences.getEZFacilityUserPassword(context, gymId);
        String ezFacilityUserId = Preferences.getEZFacilityUserId(context, gymId);
        try {
            // Whitespace is removed from the whole formatted URL, including any inside the ids;
            // event 12 and gym 3 give the base followed by waitlists?event_id=12&gym_id=3.
            String url = String.format(GymConstants.MIGYM_API_BASE_URL + "waitlists?event_id=%1s&gym_id=%2s", eventId, gymId).replaceAll("\\s+", "");
            // The user id is appended when it is non-empty and not the text null, and always when
            // GymConstants.EZFacility equals the value checked here, even if the id is empty.
            if (GymConstants.EZFacility.equals("MyVolo") || (ezFacilityUserId != null && !ezFacilityUserId.equals("null") && !ezFacilityUserId.equals(""))) {
                url = url + "&user_id=" + ezFacilityUserId;
            }
            // A usable token takes priority: token abc adds &auth_token=abc and no username or
            // password.
            if (authToken != null && !authToken.equals("") && !authToken.equalsIgnoreCase("null")) {
                url = url + "&auth_token=" + authToken;
            }
            else if (authToken.equalsIgnoreCase("null") && !ezFacilityUserName.equals("") && !ezFacilityUserName.equalsIgnoreCase("null") && !ezFacilityUserPassword.equals("") && !ezFacilityUserPassword.equalsIgnoreCase("null")) {
                url = url + "&username=" + UTFEncoding.encode(ezFacilityUserName) + "&password=" + UTFEncoding.encode(ezFacilityUserPassword);
            }
            mindbodyNetworkService = new MiGymNetworkService(url, context, false, true);
            // Leaves the shared handler as the only observer of the service, so the reply is
            // delivered to it once.
            if (mindbodyNetworkService.countObservers() > 0)
                mindbodyNetworkService.deleteObservers();
            mindbodyNetworkService.addObserver(waitlistPackagesDAOHandler);
            // The reply reaches WaitlistPackagesDAOHandler.update as an observer notification.
            mindbodyNetworkService.Execute(MiGymNetworkService.RequestMethod.GET);
        } catch (Exception e) {
            Log.d("WaitlistPackages Exception", "" + e);
            notifyRequestError(e);
        }
    }

    /**
     * Wraps an exception in a WaitListDetails with isErrorResponse set and the exception's text as
     * errorMessage; setChanged is needed because Observable ignores notifyObservers unless the
     * changed flag is set.
     */
    private void notifyRequestError(Exception e) {
        WaitListDetails response = new WaitListDetails();
        response.isErrorResponse = true;
        response.errorMessage = "" + e;
        setChanged();
        notifyObservers(response);
        clearChanged();
    }

    /**
     * Differs from getWaitlistPackages only in calling the packages endpoint; the URL rules,
     * credential choice and handler are the same.
     */
    public void getEZFacilityWaitlistPackages(String eventId, String gymId) {
        String authToken = Preferences.getAuthToken(context, gymId);
        String ezFacilityUserName = Preferences.getEZFacilityUserName(context, gymId);
        String ezFacilityUserPassword = Preferences.getEZFacilityUserPassword(context, gymId);
        String ezFacilityUserId = Preferences.getEZFacilityUserId(context, gymId);
        try {
            String url = String.format(GymConstants.MIGYM_API_BASE_URL + "packages?event_id=%1s&gym_id=%2s", eventId, gymId).replaceAll("\\s+", "");
            if (GymConstants.EZFacility.equals("MyVolo") || (ezFacilityUserId != null && !ezFacilityUserId.equals("null") && !ezFacilityUserId.equals(""))) {
                url = url + "&user_id=" + ezFacilityUserId;
            }
            if (authToken != null && !authToken.equals("") && !authToken.equalsIgnoreCase("null")) {
                url = url + "&auth_token=" + authToken;
            }
            else if (authToken.equalsIgnoreCase("null") && !ezFacilityUserName.equals("") && !ezFacilityUserName.equalsIgnoreCase("null") && !ezFacilityUserPassword.equals("") && !ezFacilityUserPassword.equalsIgnoreCase("null")) {
                url = url + "&username=" + UTFEncoding.encode(ezFacilityUserName) + "&password=" + UTFEncoding.encode(ezFacilityUserPassword);
            }
            mindbodyNetworkService = new MiGymNetworkService(url, context, false, true);
            if (mindbodyNetworkService.countObservers() > 0)
                mindbodyNetworkService.deleteObservers();
            mindbodyNetworkService.addObserver(waitlistPackagesDAOHandler);
            mindbodyNetworkService.Execute(MiGymNetworkService.RequestMethod.GET);
        } catch (Exception e) {
            Log.d("WaitlistPackages Exception", "" + e);
            notifyRequestError(e);
        }
    }

    /**
     * A reply carrying the API_RESPONSE_FAILED key becomes an error with its optional title and
     * message. Otherwise the message and status fields are copied and the three item arrays are
     * read, with missing string keys becoming empty strings.
     */
    private WaitListDetails parseWaitListResponse(JSONObject responseObject) {
        WaitListDetails response = new WaitListDetails();
        try {
            if (responseObject.has("API_RESPONSE_FAILED")) {
                response.isErrorResponse = true;
                response.errorMessage = responseObject.has("error_message") ? responseObject.getString("error_message") : "";
                response.errorTitle = responseObject.has("error_title") ? responseObject.getString("error_title") : "";
            } else {
                ArrayList<MindbodyPurchaseItems> mindbodyPurchaseItemsArrayList = new ArrayList<>();
                ArrayList<WaitListItems> waitListItemsArrayList = new ArrayList<>();
                ArrayList<WaitlistPackages> waitlistPackagesArrayList = new ArrayList<>();
                response.message = responseObject.has(MESSAGE) ? responseObject.getString(MESSAGE) : "";
                response.status_code = responseObject.has(STATUS_CODE) ? responseObject.getString(STATUS_CODE) : "";
                response.status_message = responseObject.has(STATUS_MESSAGE) ? responseObject.getString(STATUS_MESSAGE) : "";
                // A status code of NOT_FOUND or INTERNAL_SERVER_ERROR, compared ignoring case,
                // keeps only the message and status fields, and no item lists are assigned.
                if (!"NOT_FOUND".equalsIgnoreCase(response.status_code) && !"INTERNAL_SERVER_ERROR".equalsIgnoreCase(response.status_code)) {
                    // Each list is assigned only when its key is present: an absent key leaves
                    // that field unassigned, while an empty array yields an empty list.
                    if (responseObject.has(PURCHASE_ITEM)) {
                        JSONArray purchaseItems = responseObject.getJSONArray(PURCHASE_ITEM);
                        if (purchaseItems != null) {
                            for (int len = 0; len < purchaseItems.length(); len++) {
                                JSONObject objectPurItem = purchaseItems.getJSONObject(len);
                                MindbodyPurchaseItems mindbodyPurchaseItems = new MindbodyPurchaseItems();
                                // Android's org.json getString converts numbers to text, so a
                                // price of 10.5 is stored as "10.5".
                                mindbodyPurchaseItems.price = objectPurItem.has(PRICE) ? objectPurItem.getString(PRICE) : "";
                                mindbodyPurchaseItems.itemCount = objectPurItem.has(ITEM_COUNT) ? objectPurItem.getString(ITEM_COUNT) : "";
                                mindbodyPurchaseItems.itemId = objectPurItem.has(ITEM_ID) ? objectPurItem.getString(ITEM_ID) : "";
                                mindbodyPurchaseItems.itemName = objectPurItem.has(ITEM_NAME) ? objectPurItem.getString(ITEM_NAME) : "";
                                mindbodyPurchaseItemsArrayList.add(mindbodyPurchaseItems);
                            }
                        }
                        response.mindbodyPurchaseItems = mindbodyPurchaseItemsArrayList;
                    }
                    // Waitlist entries carry the same fields as purchase items plus the event id.
                    if (responseObject.has(WAITLIST_ITEM)) {
                        JSONArray purchaseItems = responseObject.getJSONArray(WAITLIST_ITEM);
                        if (purchaseItems != null) {
                            for (int len = 0; len < purchaseItems.length(); len++) {
                                JSONObject objectPurItem = purchaseItems.getJSONObject(len);
                                WaitListItems waitListItems = new WaitListItems();
                                waitListItems.price = objectPurItem.has(PRICE) ? objectPurItem.getString(PRICE) : "";
                                waitListItems.itemCount = objectPurItem.has(ITEM_COUNT) ? objectPurItem.getString(ITEM_COUNT) : "";
                                waitListItems.itemId = objectPurItem.has(ITEM_ID) ? objectPurItem.getString(ITEM_ID) : "";
                                waitListItems.itemName = objectPurItem.has(ITEM_NAME) ? objectPurItem.getString(ITEM_NAME) : "";
                                waitListItems.eventId = objectPurItem.has(EVENT_ID) ? objectPurItem.getString(EVENT_ID) : "";
                                waitListItemsArrayList.add(waitListItems);
                            }
                        }
                        response.waitlistItems = waitListItemsArrayList;
                    }
                    if (responseObject.has(PACKAGES)) {
                        JSONArray purchaseItems = responseObject.getJSONArray(PACKAGES);
                        if (purchaseItems != null) {
                            for (int len = 0; len < purchaseItems.length(); len++) {
                                JSONObject objectPurItem = purchaseItems.getJSONObject(len);
                                WaitlistPackages waitlistPackages = new WaitlistPackages();
                                waitlistPackages.setPrice(objectPurItem.has(PRICE) ? objectPurItem.getString(PRICE) : "");
                                waitlistPackages.setItem_count(objectPurItem.has(ITEM_COUNT) ? objectPurItem.getString(ITEM_COUNT) : "");
                                waitlistPackages.setItem_id(objectPurItem.has(ITEM_ID) ? objectPurItem.getString(ITEM_ID) : "");
                                waitlistPackages.setItem_name(objectPurItem.has(ITEM_NAME) ? objectPurItem.getString(ITEM_NAME) : "");
                                // unlimited is read as a boolean and defaults to false when
                                // absent; a value that is not a boolean throws and stops parsing.
                                waitlistPackages.setUnlimited(objectPurItem.has(UNLIMITED) ? objectPurItem.getBoolean(UNLIMITED) : false);
                                waitlistPackagesArrayList.add(waitlistPackages);
                            }
                        }
                        response.waitlistPackages = waitlistPackagesArrayList;
                    }
                }
            }
        } catch (JSONException jse) {
            jse.printStackTrace();
        }
        return response;
    }

    /**
     * Inner class so it can reach the DAO's parser and notify the DAO's observers, forwarding the
     * network service's notification to them.
     */
    class WaitlistPackagesDAOHandler implements Observer {

        @Override
        public void update(Observable observable, Object data) {
            try {
                // The payload is read as JSON text through toString; text that is not a JSON
                // object goes to notifyRequestError instead.
                JSONObject result = new JSONObject(data.toString());
                Log.d("WaitlistPackages Response", result.toString());
                WaitListDetails response = parseWaitListResponse(result);
                // In this path observers receive the parsed WaitListDetails, whether it describes
                // a success or an API error.
                setChanged();
                notifyObservers(response);
                clearChanged();
            } catch (JSONException e) {
                Log.d("WaitlistPackages Error", e.toString());
                notifyRequestError(e);
            }
        }

    }
}
