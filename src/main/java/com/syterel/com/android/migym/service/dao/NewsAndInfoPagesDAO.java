/*
 * Fetches all news and info pages for a gym and passes them to this DAO's observers as the
 * notification argument. getNewsInfoPages starts a GET through a new MiGymNetworkService observed
 * by the inner handler, which turns each entry of the pages array into a NewsData page entry.
 * Observers receive a List of NewsData when pages are present, the parsed JSONObject on a failure
 * response or when pages are absent, and the raw response if the text is not JSON, so they must
 * check the argument's type.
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
 * Class to fetch news and page content details from API.
 */
public class NewsAndInfoPagesDAO extends Observable {

    private final Context context;
    private final NewsAndInfoPagesDAOHandler newsAndInfoPagesDAOHandler;
    private MiGymNetworkService mindbodyNetworkService;

    private static final String API_PAGES = "pages";
    private static final String API_TITLE = "title";
    private static final String API_START_DATE = "start_date";
    private static final String API_ID = "id";
    private static final String API_CATEGORY_ID = "category_id";
    private static final String API_CONTENT = "content";
    private static final String API_END_DATE = "end_date";
    private static final String API_GYM_ID = "gym_id";
    private static final String API_NAME = "name";
    private static final String API_PARENT_ID = "parent_id";
    private static final String API_IS_PUSH_ON_PUBLISH = "is_push_on_publish";
    private static final String API_GYM_TIMEZON = "gym_timezone";
    private static final String API_RESULT = "result";

    /**
     * Constructor
     *
     * @param context
     */
    public NewsAndInfoPagesDAO(Context context) {
        this.context = context;
        // Created once and registered on each new network service.
        newsAndInfoPagesDAOHandler = new NewsAndInfoPagesDAOHandler();
    }

    /**
     * Get news and page contents from API
     *
     * @param selectedGymID
     * @param shouldPourCache
     */
    public void getNewsInfoPages(String selectedGymID, boolean shouldPourCache) {
        try {

            // The category and date filters are passed as empty strings, but a width of one pads
            // each to a single space, so the whitespace strip is what leaves them empty: for gym
            // id 12 the URL ends in gym_id=12&category_id=&lower_start_date=&upper_end_date=. The
            // strip also removes any whitespace inside the gym id or base URL.
            String parsedStringCategoryForPage = String
                    .format(GymConstants.MIGYM_API_BASE_URL
                                    + "pages_by_gym?gym_id=%1s&category_id=%2s&lower_start_date=%3s&upper_end_date=%4s",
                            selectedGymID, "", "",
                            "")
                    .replaceAll("\\s+", "");
            // shouldPourCache goes to the network service as its last argument and is not
            // otherwise used here.
            mindbodyNetworkService = new MiGymNetworkService(
                    parsedStringCategoryForPage, context, false, false, false, shouldPourCache);

            if (mindbodyNetworkService.countObservers() > 0) {
                mindbodyNetworkService.deleteObservers();
            }
            mindbodyNetworkService.addObserver(newsAndInfoPagesDAOHandler);
            mindbodyNetworkService.Execute(MiGymNetworkService.RequestMethod.GET);

        } catch (Exception e) {
            // Errors while building or starting the request are only logged, so observers get no
            // notification.
            Log.d("NewsAndInfoCategories Exception", "" + e);

        }
    }

    /**
     * Class to handle news pages response
     */
    class NewsAndInfoPagesDAOHandler implements Observer {

        @Override
        public void update(Observable observable, Object data) {

            // Falls back to the raw response if parsing fails
            Object parsedData = data;
            try {
                JSONObject result = new JSONObject(data.toString());
                // On JSONException parsedData keeps the original response, which is then what
                // observers receive.
                parsedData = parseGymContactInfoFromAPI(result);
            } catch (JSONException je) {
                Log.d("NewsAndInfoCategories Error", je.toString());

            } finally {
                // setChanged must precede notifyObservers for the argument to be delivered.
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
        // A failure response is returned as the JSONObject itself instead of a list.
        if (result.has("API_RESPONSE_FAILED")) {
            return result;
        }
        if (result.has(API_PAGES)) {
            List<NewsData> pages = new ArrayList<NewsData>();
            JSONArray results = result.getJSONArray(API_PAGES);
            if (results != null) {
                if (results.length() > 0) {
                    for (int i = 0; i < results.length(); i++) {
                        // A non-object element throws JSONException, and observers then receive
                        // the raw response instead of a partial list.
                        JSONObject newsCategory = results.getJSONObject(i);
                        NewsData pageData = new NewsData();
                        pageData.setId(newsCategory.has(API_ID) ? newsCategory
                                .getString(API_ID) : "");
                        // The page title is stored as the entry name, and category_id links the
                        // page to a category's id; missing keys become empty strings.
                        pageData.setName(newsCategory.has(API_TITLE) ? newsCategory
                                .getString(API_TITLE) : "");
                        pageData.setCatagoryId(newsCategory.has(API_CATEGORY_ID) ? newsCategory
                                .getString(API_CATEGORY_ID) : "");
                        // isCategory false marks this as a page rather than a category entry, and
                        // it starts closed.
                        pageData.setIsCategory(false);
                        pageData.setIsOpened(false);
                        pageData.setPageContent(newsCategory.has(API_CONTENT) ? newsCategory
                                .getString(API_CONTENT) : "");
                        // Only id, title, category_id, content and start_date are read from each
                        // page entry.
                        pageData.setPagePublishStartDate(newsCategory.has(API_START_DATE) ? newsCategory
                                .getString(API_START_DATE) : "");
                        pages.add(pageData);
                    }
                }
            }
            return pages;
        }
        // Without a pages key, the parsed JSONObject is passed through unchanged.
        return result;
    }
}
