/*
 * Fetches a gym's news and info categories and passes them to this DAO's observers as the
 * notification argument. getNewsAndInfoCategories starts a GET on a new MiGymNetworkService
 * observed by the inner handler, which parses the JSON text into a list of NewsData category
 * entries. The argument observers receive varies: a List of NewsData when categories are present,
 * the parsed JSONObject on a failure response or when categories are absent, and the raw response
 * when the text is not valid JSON. Observers must therefore check its type, and nothing is stored
 * by this class.
 */
package com.syterel.com.android.migym.service.dao;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.apiutils.MiGymNetworkService;
import com.syterel.com.android.migym.data.datamodels.NewsData;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to fetch news and info categories from API.
 */
public class NewsAndInfoCategoriesDAO extends Observable {

    private final Context context;
    private final NewsAndInfoCategoriesDAOHandler newsAndInfoCategoriesDAOHandler;
    private MiGymNetworkService mindbodyNetworkService;

    private static final String API_CATEGORIES = "categories";
    private static final String API_NAME = "name";
    private static final String API_PARENT_ID = "parent_id";
    private static final String API_ID = "id";
    private static final String API_RESULT = "result";


    /**
     * Constructor
     *
     * @param context
     */
    public NewsAndInfoCategoriesDAO(Context context) {
        this.context = context;
        // One handler per DAO, registered on every new network service.
        newsAndInfoCategoriesDAOHandler = new NewsAndInfoCategoriesDAOHandler();
    }

    /**
     * Get news and info categories
     *
     * @param selectedGymID
     * @param shouldPourCache
     */
    public void getNewsAndInfoCategories(String selectedGymID, boolean shouldPourCache) {
        try {

            // With %1s an empty gym id becomes a single space because of the width of one, while a
            // non-empty id is inserted as is.
            String parsedStringCategoryForPage = String
                    .format(GymConstants.MIGYM_API_BASE_URL
                            + "gym/pages/categories?gym_id=%1s", selectedGymID);
            // shouldPourCache is passed through to the network service as its last argument; this
            // class does not otherwise use it.
            mindbodyNetworkService = new MiGymNetworkService(
                    parsedStringCategoryForPage, context, false, false, false, shouldPourCache);

            if (mindbodyNetworkService.countObservers() > 0) {
                mindbodyNetworkService.deleteObservers();
            }
            mindbodyNetworkService.addObserver(newsAndInfoCategoriesDAOHandler);
            mindbodyNetworkService.Execute(MiGymNetworkService.RequestMethod.GET);

        } catch (Exception e) {
            Log.d("NewsAndInfoCategories Exception", "" + e);

        }
    }


    /**
     * Class to handle news categories response
     */
    class NewsAndInfoCategoriesDAOHandler implements Observer {

        @Override
        public void update(Observable observable, Object data) {

            // Falls back to the raw response if parsing fails
            Object parsedData = data;
            try {
                JSONObject result = new JSONObject(data.toString());
                // Replaces the raw response only when parsing succeeds, so a JSONException leaves
                // parsedData holding the original data.
                parsedData = parseGymContactInfoFromAPI(result);
            } catch (JSONException je) {
                Log.d("NewsAndInfoCategories Error", je.toString());

            } finally {
                // setChanged is needed before notifyObservers for Observable to deliver the
                // argument.
                setChanged();
                notifyObservers(parsedData);
                clearChanged();
            }
        }

    }

    /**
     * Parse the details fetched from API
     *
     * @param result
     * @return
     * @throws JSONException
     */
    private Object parseGymContactInfoFromAPI(JSONObject result)
            throws JSONException {
        // A failure response is returned as the JSONObject itself rather than a list.
        if (result.has("API_RESPONSE_FAILED")) {
            return result;
        }
        if (result.has(API_CATEGORIES)) {
            List<NewsData> newsCategoryList = new ArrayList<NewsData>();
            JSONArray results = result.getJSONArray(API_CATEGORIES);
            if (results != null) {
                if (results.length() > 0) {
                    for (int i = 0; i < results.length(); i++) {
                        // A non-object element throws JSONException, and observers then receive
                        // the raw response instead of a partial list.
                        JSONObject newsCategory = results.getJSONObject(i);
                        NewsData categoryData = new NewsData();
                        // Missing keys become empty strings; parent_id is stored as the entry's
                        // category id.
                        categoryData.setId(newsCategory.has(API_ID) ? newsCategory
                                .getString(API_ID) : "");
                        categoryData.setName(newsCategory.has(API_NAME) ? newsCategory
                                .getString(API_NAME) : "");
                        categoryData.setCatagoryId(newsCategory.has(API_PARENT_ID) ? newsCategory
                                .getString(API_PARENT_ID) : "");
                        // Marked as a closed parent category, which sets these entries apart from
                        // page entries, whose isCategory is false.
                        categoryData.setIsCategory(true);
                        categoryData.setIsOpened(false);
                        categoryData.setIsParent(true);
                        newsCategoryList.add(categoryData);
                    }
                }
            }
            return newsCategoryList;
        }
        // When no categories key is present, the JSONObject is passed on unchanged.
        return result;
    }
}
