/*
 * Fetches a chain's home screen images, stores their descriptions in preferences, and records the
 * largest width and the largest height found. getHomescreenImages starts a GET through a fresh
 * MiGymNetworkService observed by the inner handler. The handler parses the JSON text, saves the
 * results, and then notifies this DAO's observers with no argument. Observers therefore read the
 * images and sizes from Preferences, and they are notified after success, a failure response or a
 * parse error alike.
 */
package com.syterel.com.android.migym.service.dao;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.apiutils.MiGymNetworkService;
import com.syterel.com.android.migym.data.datamodels.HomeScreenImages;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to parse home screen images api response
 */
public class HomescreenImagesDAO extends Observable {
    private final Context context;
    /**
     * Reused across requests; it is the single observer registered on each new network service.
     */
    private final HomescreenImagesDAOHandler homescreenImagesDAOHandler;
    private MiGymNetworkService mindbodyNetworkService;
    private static final String API_HOME_SCREEN_IMAGES = "home_screen_images";
    private static final String API_CAPTION = "caption";
    private static final String API_VALID_FROM = "valid_from";
    private static final String API_VALID_TO = "valid_to";
    private static final String API_URL = "url";
    private static final String API_ID = "id";
    private static final String API_CHAIN_ID = "chain_id";
    private static final String API_GYM_ID = "gym_id";
    private static final String API_HEIGHT = "height";
    private static final String API_WIDTH = "width";

    /**
     * Constructor
     *
     * @param context
     */
    public HomescreenImagesDAO(Context context) {
        this.context = context;
        homescreenImagesDAOHandler = new HomescreenImagesDAOHandler();
    }


    /**
     * Get image url's for selected chain
     *
     * @param chainId
     */
    public void getHomescreenImages(String chainId) {
        try {
            // %1s pads to a width of one character, so a non-empty chain id is inserted unchanged;
            // chain id 7 gives chain/home_screen_images?chain_id=7.
            String getChainGymsURL = String
                    .format(GymConstants.MIGYM_API_BASE_URL
                            + "chain/home_screen_images?chain_id=%1s", chainId);

            mindbodyNetworkService = new MiGymNetworkService(getChainGymsURL, context,
                    false, false, false);
            // Removes earlier observers so only the handler receives the response.
            if (mindbodyNetworkService.countObservers() > 0) {
                mindbodyNetworkService.deleteObservers();
            }
            mindbodyNetworkService.addObserver(homescreenImagesDAOHandler);
            mindbodyNetworkService.Execute(MiGymNetworkService.RequestMethod.GET);

        } catch (Exception e) {
            // Errors while building or starting the request are only logged, and no notification
            // reaches this DAO's observers.
            Log.d("chainGymsAPI Exception", "" + e);

        }
    }


    /**
     * Class to handle home screen images response
     */
    class HomescreenImagesDAOHandler implements Observer {

        @Override
        public void update(Observable observable, Object data) {
            try {
                // A JSONException skips parsing and saving, but the finally block still notifies.
                JSONObject result = new JSONObject(data.toString());
                parseHomescreenImagesFromAPI(result);
            } catch (JSONException je) {
                Log.d("HomescreenimagesAPI Error", je.toString());
            } finally {

                // setChanged must come before notifyObservers for Observable to deliver; observers
                // receive null as the argument.
                setChanged();
                notifyObservers();
                clearChanged();
            }


        }
    }

    /**
     * Parse the image url response fetched from API
     *
     * @param result
     * @throws JSONException
     */
    private void parseHomescreenImagesFromAPI(JSONObject result)
            throws JSONException {
        // Only a top-level API_RESPONSE_FAILED key counts as failure here; the status_code check
        // used for gym contacts is not applied. On failure nothing in preferences changes.
        if (result.has("API_RESPONSE_FAILED")) {
            return;
        }
        // If the images key is absent, the stored images and sizes are left as they were; an empty
        // array instead saves an empty list and sizes of 0.
        if (result.has(API_HOME_SCREEN_IMAGES)) {
            List<HomeScreenImages> homeScreenImagesSet = new ArrayList<HomeScreenImages>();
            JSONArray imapgesList = result.getJSONArray(API_HOME_SCREEN_IMAGES);
            // Both maxima start at 0 and are tracked independently, so they can come from
            // different images: 300x200 and 100x500 give a width of 300 and a height of 500.
            int biggestImageHeight = 0;
            int biggestImageWidth = 0;
            if (imapgesList != null) {
                if (imapgesList.length() > 0) {
                    for (int i = 0; i < imapgesList.length(); i++) {
                        HomeScreenImages image = new HomeScreenImages();
                        JSONObject homescreenResult = imapgesList
                                .getJSONObject(i);
                        // Each text field becomes an empty string when the key is missing or its
                        // text equals null in any letter case, so JSON nulls do not reach the
                        // model as the word null.
                        image.setHomeScreenImageUrls(homescreenResult
                                .has(API_URL)
                                && homescreenResult.getString(API_URL) != null
                                && !homescreenResult.getString(API_URL)
                                .equalsIgnoreCase(
                                        "null") ? homescreenResult
                                .getString(API_URL)
                                : "");
                        image.setCaption(homescreenResult.has(API_CAPTION)
                                && homescreenResult.getString(API_CAPTION) != null
                                && !homescreenResult.getString(API_CAPTION)
                                .equalsIgnoreCase(
                                        "null") ? homescreenResult
                                .getString(API_CAPTION)
                                : "");
                        image.setValidFrom(homescreenResult.has(API_VALID_FROM)
                                && homescreenResult.getString(API_VALID_FROM) != null
                                && !homescreenResult.getString(API_VALID_FROM)
                                .equalsIgnoreCase(
                                        "null") ? homescreenResult
                                .getString(API_VALID_FROM)
                                : "");
                        image.setValidTo(homescreenResult.has(API_VALID_TO)
                                && homescreenResult.getString(API_VALID_TO) != null
                                && !homescreenResult.getString(API_VALID_TO)
                                .equalsIgnoreCase(
                                        "null") ? homescreenResult
                                .getString(API_VALID_TO)
                                : "");
                        image.setGymResultID(homescreenResult.has(API_GYM_ID)
                                && homescreenResult.getString(API_GYM_ID) != null
                                && !homescreenResult.getString(API_GYM_ID)
                                .equalsIgnoreCase(
                                        "null") ? homescreenResult
                                .getString(API_GYM_ID)
                                : "");
                        image.setChainID(homescreenResult.has(API_CHAIN_ID)
                                && homescreenResult.getString(API_CHAIN_ID) != null
                                && !homescreenResult.getString(API_CHAIN_ID)
                                .equalsIgnoreCase(
                                        "null") ? homescreenResult
                                .getString(API_CHAIN_ID)
                                : "");
                        // getInt throws JSONException on a value that is not numeric, which aborts
                        // the whole parse before anything is saved; a missing id becomes 0.
                        image.setId(homescreenResult.has(API_ID) ? homescreenResult
                                .getInt(API_ID) : 0);
                        // A missing height or width counts as 0 and so never raises the maxima;
                        // these sizes feed only the maxima and are not set on the image.
                        int height = 0, width = 0;
                        if (homescreenResult.has(API_HEIGHT)) {
                            height = homescreenResult.getInt(API_HEIGHT);
                        }
                        if (homescreenResult.has(API_WIDTH)) {
                            width = homescreenResult.getInt(API_WIDTH);
                        }

                        if (biggestImageWidth < width)
                            biggestImageWidth = width;

                        if (biggestImageHeight < height)
                            biggestImageHeight = height;


                        homeScreenImagesSet.add(image);
                    }
                }
            }
            //save the home screen images to preference
            Preferences.setHomeScreenImagesToPreference(context,
                    homeScreenImagesSet);
            // The list and both maxima are written only after every entry has parsed, so a failure
            // partway leaves all three stored values unchanged.
            Preferences.setTallestHomeScreenImageHeight(biggestImageHeight, context);
            Preferences.setTallestHomeScreenImageWidth(biggestImageWidth, context);

        }

    }
}
