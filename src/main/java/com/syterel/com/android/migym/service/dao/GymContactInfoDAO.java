/*
 * Fetches one gym's contact details from the gym/contacts endpoint and merges them into the
 * selected gym kept in preferences and in GymManager. getGymContactInfo builds the request URL and
 * starts a GET on a new MiGymNetworkService, with the inner handler as its only observer. When the
 * service reports back, the handler parses the JSON text, copies the fields onto the stored Gym
 * and saves it. It then notifies this DAO's own observers with no argument, so they must read the
 * result from Preferences or GymManager rather than from the notification. Observers are notified
 * on success, on a failure response and on a JSON parse error alike.
 */
package com.syterel.com.android.migym.service.dao;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.apiutils.MiGymNetworkService;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.datamodels.Phone;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to parse gym contact details api response
 */
public class GymContactInfoDAO extends Observable {

    /**
     * Used to build the network service and to read and write preferences when the response is
     * parsed.
     */
    private final Context context;
    /**
     * One handler is created per DAO and reused for every request, so repeated calls share the
     * same parse-and-notify path.
     */
    private final GymContactInfoDAOHandler gymContactInfoDAOHandler;
    /**
     * Replaced by a new instance on each call to getGymContactInfo.
     */
    private MiGymNetworkService mindbodyNetworkService;

    private static final String API_SHORT_NAME = "short_name";
    private static final String API_ADDRESS = "address";
    private static final String API_COUNTRY = "country";
    private static final String API_CITY = "city";
    private static final String API_STATE = "state";
    private static final String API_ZIP = "zip";
    private static final String API_EMAIL = "email";
    private static final String API_FACEBOOK_URL = "facebook_url";
    private static final String API_TWITTER_URL = "twitter_url";
    private static final String API_INSTAGRAM_URL = "instagram_url";
    private static final String API_YOUTUBE_URL = "youtube_url";
    private static final String API_WEBSITE_URL = "website_url";
    private static final String API_HOURS = "hours";
    private static final String API_FULL_NAME = "full_name";
    private static final String API_PHONES = "phones";
    private static final String API_LOCATION_IMAGE_URL = "location_image_url";
    private static final String API_RESULT = "result";
    private static final String API_DEPARTMENT_NAME = "department_name";
    private static final String API_PHONE = "phone";
    private static final String API_EXTENSION = "extension";


    /**
     * Constructor
     *
     * @param context
     */
    public GymContactInfoDAO(Context context) {
        this.context = context;
        gymContactInfoDAOHandler = new GymContactInfoDAOHandler();
    }


    /**
     * Get contact information for selected gym id
     *
     * @param selectedGymID
     */
    public void getGymContactInfo(String selectedGymID) {
        try {

            // %1$s inserts the gym id as is; for id 42 the URL ends in gym/contacts?gym_id=42.
            String parsedStringCategoryForPage = String
                    .format(GymConstants.MIGYM_API_BASE_URL
                            + "gym/contacts?gym_id=%1$s", selectedGymID);
            mindbodyNetworkService = new MiGymNetworkService(
                    parsedStringCategoryForPage, context, false, false, false);

            // Clears any earlier observers so the handler is the only one registered before the
            // request runs.
            if (mindbodyNetworkService.countObservers() > 0) {
                mindbodyNetworkService.deleteObservers();
            }
            mindbodyNetworkService.addObserver(gymContactInfoDAOHandler);
            mindbodyNetworkService.Execute(MiGymNetworkService.RequestMethod.GET);

        } catch (Exception e) {
            // Any error while building or starting the request is only logged; the handler then
            // never runs, so this DAO's observers are not notified.
            Log.d("chainGymsAPI Exception", "" + e);

        }
    }


    /**
     * Class to handle Contact Info Response
     */
    class GymContactInfoDAOHandler implements Observer {

        @Override
        public void update(Observable observable, Object data) {

            try {
                // The response arrives as text; a JSONException here skips parsing, but the
                // finally block still notifies.
                JSONObject result = new JSONObject(data.toString());
                parseGymContactInfoFromAPI(result);
            } catch (JSONException je) {
                Log.d("GymContactinfoAPI Error", je.toString());

            } finally {
                // setChanged is required before notifyObservers, or Observable sends nothing;
                // clearChanged resets the flag afterwards. An exception other than JSONException,
                // such as one from a null data, still passes through this block before
                // propagating.
                setChanged();
                notifyObservers();
                clearChanged();
            }


        }

    }

    /**
     * Parse the details fetched from API
     *
     * @param result
     * @throws JSONException
     */
    private void parseGymContactInfoFromAPI(JSONObject result)
            throws JSONException {
        // A failure is recognized either by a top-level API_RESPONSE_FAILED key or by that text in
        // status_code; optString yields an empty string when status_code is missing. On failure
        // the stored gym is left untouched.
        if (result.has("API_RESPONSE_FAILED") || "API_RESPONSE_FAILED".equals(result.optString("status_code"))) {
            return;
        }
        // Fields are written onto the gym already stored in preferences, so properties this
        // response does not cover keep their values, while each covered field missing from the
        // response is set to an empty string.
        Gym gym = Preferences.getSelectedGymFromPreference(context);
        gym.setShortName(result.has(API_SHORT_NAME) ? result
                .getString(API_SHORT_NAME)
                : "");
        gym.setAddress(result.has(API_ADDRESS) ? result.getString(API_ADDRESS)
                : "");
        gym.setCountry(result.has(API_COUNTRY) ? result.getString(API_COUNTRY)
                : "");
        gym.setCity(result.has(API_CITY) ? result.getString(API_CITY)
                : "");
        gym.setState(result.has(API_STATE) ? result.getString(API_STATE)
                : "");
        gym.setZip(result.has(API_ZIP) ? result.getString(API_ZIP)
                : "");
        //parse the email id from api
        gym.setEmail(result.has(API_EMAIL) ? result.getString(API_EMAIL)
                : "");
        gym.setFaccbookUrl(result.has(API_FACEBOOK_URL) ? result
                .getString(API_FACEBOOK_URL) : "");
        gym.setTwitterUrl(result.has(API_TWITTER_URL) ? result
                .getString(API_TWITTER_URL) : "");
        gym.setInstagramUrl(result.has(API_INSTAGRAM_URL) ? result
                .getString(API_INSTAGRAM_URL)
                : "");
        gym.setYoutubeUrl(result.has(API_YOUTUBE_URL) ? result
                .getString(API_YOUTUBE_URL) : "");
        gym.setWebsiteUrl(result.has(API_WEBSITE_URL) ? result
                .getString(API_WEBSITE_URL) : "");
        gym.setHours(result.has(API_HOURS) ? result.getString(API_HOURS)
                : "");
        gym.setFullName(result.has(API_FULL_NAME) ? result
                .getString(API_FULL_NAME) : "");
        gym.setLocationImageURL(result.has(API_LOCATION_IMAGE_URL) ? result
                .getString(API_LOCATION_IMAGE_URL)
                : "");
        //parse gym phones details from api
        List<Phone> phones = new ArrayList<Phone>();
        // A missing phones key leaves the list empty, so the saved gym's phones are replaced by an
        // empty list rather than kept.
        if (result.has(API_PHONES)) {
            JSONArray results = result.getJSONArray(API_PHONES);
            if (results != null) {
                if (results.length() > 0) {
                    for (int i = 0; i < results.length(); i++) {
                        // A non-object element throws JSONException here, which aborts parsing
                        // before the gym is saved to preferences or GymManager.
                        JSONObject phoneAPIResult = results.getJSONObject(i);
                        Phone phone = new Phone();
                        phone.setDepartmentName(phoneAPIResult
                                .has(API_DEPARTMENT_NAME) ? phoneAPIResult
                                .getString(API_DEPARTMENT_NAME)
                                : "");
                        // Each phone field missing from its entry becomes an empty string; for
                        // {"phone":"555"} the department name and extension are both empty.
                        phone.setPhoneNumber(phoneAPIResult.has(API_PHONE) ? phoneAPIResult
                                .getString(API_PHONE) : "");
                        phone.setExtension(phoneAPIResult.has(API_EXTENSION) ? phoneAPIResult
                                .getString(API_EXTENSION)
                                : "");
                        phones.add(phone);
                    }
                }
            }
        }
        gym.setPhones(phones);
        // Saved to preferences first and then handed to GymManager, so both hold the updated gym
        // before the handler notifies observers.
        Preferences.setSelectedGymToPreference(context, gym);
        //To save the contact information to singleton class
        GymManager.getInstance(context).setSelectedGym(gym);
    }
}
