/*
 * Fetches news and info pages with a GET request and turns the reply into a list of ArticleData
 * for this DAO's observers. getArticlesFromAPI appends the caller's query string to the pages
 * endpoint and executes it on a new MiGymNetworkService observed by the inner handler. The handler
 * parses the reply with parseArticleDataFromAPI and notifies observers with whatever that returns.
 * Observers stay registered between requests, and they must check the type of the object they
 * receive, because it can be a list, a JSONObject or the raw response.
 */
package com.syterel.com.android.migym.service.dao;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.apiutils.MiGymNetworkService;
import com.syterel.com.android.migym.data.datamodels.ArticleData;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches articles from the API and notifies observers with the parsed result.
 */
public class GetArticlesDAO extends Observable {

    /**
     * JSON keys read from the pages response; each maps to one ArticleData field.
     */
    private static final String API_PAGES = "pages";
    private static final String API_RESULT = "result";
    private static final String API_ID = "id";
    private static final String API_CATEGORY_ID = "category_id";
    private static final String API_IS_PUSH_ON_PUBLISH = "is_push_on_publish";
    private static final String API_TITLE = "title";
    private static final String API_CONTENT = "content";
    private static final String API_START_DATE = "start_date";
    private static final String API_END_DATE = "end_date";
    private static final String API_GYM_ID = "gym_id";
    private static final String API_GYM_TIMEZONE = "gym_timezone";

    private MiGymNetworkService mindbodyNetworkService;
    private final Context context;
    private final GetArticleDAOHandler getArticleDAOHandler;

    public GetArticlesDAO(final Context context) {
        this.context = context;
        getArticleDAOHandler = new GetArticleDAOHandler();
    }

    public void getArticlesFromAPI(final String gymSpecificTextStr, boolean isGymSpecific) {
        try {
            String getAPIURL = GymConstants.MIGYM_API_BASE_URL;
            // The caller supplies the whole query string, so "gym_id=12" yields a URL ending in
            // "pages?gym_id=12". Unlike the other requests, no whitespace is stripped here.
            getAPIURL = getAPIURL + "pages?%1s";
            getAPIURL = String.format(getAPIURL, gymSpecificTextStr);

            // isGymSpecific is passed straight to the service as its extra flag.
            mindbodyNetworkService = new MiGymNetworkService(getAPIURL, context, false, false, false, isGymSpecific);
            if (mindbodyNetworkService.countObservers() > 0) {
                mindbodyNetworkService.deleteObservers();
            }
            mindbodyNetworkService.addObserver(getArticleDAOHandler);
            mindbodyNetworkService.Execute(MiGymNetworkService.RequestMethod.GET);
        }catch (final Exception exception)
        {
            // Exceptions are only logged, so no observer is notified for a request that failed to
            // start.
            Log.d("NewsAndInfoCategories Exception", ""+exception);
        }
    }


    /**
     * parsing JSON article details into List of ArticleData
     *
     * @param jsonObject Article data from Server
     * @return List of ArticleData, or the JSON object itself if it is a failure or has no pages
     */
    private Object parseArticleDataFromAPI(final JSONObject jsonObject) throws JSONException {
        // A reply flagged with API_RESPONSE_FAILED is returned as the JSONObject itself, so
        // observers can tell it apart from a list.
        if (jsonObject.has("API_RESPONSE_FAILED")) {
            return jsonObject;
        } else if (jsonObject.has(API_PAGES)) {
            List<ArticleData> articleData = new ArrayList<>();
            // Throws JSONException if "pages" is not an array. The handler then sends observers
            // the raw response instead of a list.
            JSONArray pageJsonArray = jsonObject.getJSONArray(API_PAGES);
            // A "pages" array that is present but empty gives an empty list rather than the
            // JSONObject.
            if ((pageJsonArray != null) && (pageJsonArray.length() > 0)) {

                JSONObject articleJsonObj;

                for (int currArticleindex = 0; currArticleindex < pageJsonArray.length(); currArticleindex++) {
                    // A non-object element throws JSONException and abandons the whole list, not
                    // just that entry.
                    articleJsonObj = pageJsonArray.getJSONObject(currArticleindex);

                    ArticleData data = new ArticleData();
                    // Missing keys default to "" or false. A page {"title":"Opening hours"} gives
                    // id "", title "Opening hours" and is_push_on_publish false. Android's
                    // getString turns a numeric id 42 into "42".
                    data.setId((articleJsonObj.has(API_ID)) ? (articleJsonObj.getString(API_ID)) : "");
                    data.setCategory_id((articleJsonObj.has(API_CATEGORY_ID)) ? (articleJsonObj.getString(API_CATEGORY_ID)) : "");
                    // getBoolean throws JSONException when the value cannot be read as a boolean,
                    // which abandons the whole parse.
                    data.setIs_push_on_publish((articleJsonObj.has(API_IS_PUSH_ON_PUBLISH)) ? (articleJsonObj.getBoolean(API_IS_PUSH_ON_PUBLISH)) : false);
                    data.setTitle((articleJsonObj.has(API_TITLE)) ? (articleJsonObj.getString(API_TITLE)) : "");
                    data.setContent((articleJsonObj.has(API_CONTENT)) ? (articleJsonObj.getString(API_CONTENT)) : "");
                    data.setStart_date((articleJsonObj.has(API_START_DATE)) ? (articleJsonObj.getString(API_START_DATE)) : "");
                    data.setEnd_date((articleJsonObj.has(API_END_DATE)) ? (articleJsonObj.getString(API_END_DATE)) : "");
                    data.setGym_id((articleJsonObj.has(API_GYM_ID)) ? (articleJsonObj.getString(API_GYM_ID)) : "");
                    data.setGym_timezone((articleJsonObj.has(API_GYM_TIMEZONE)) ? (articleJsonObj.getString(API_GYM_TIMEZONE)) : "");

                    articleData.add(data);
                }
            }
            return articleData;
        } else {
            // A reply with neither key is also passed through as the JSONObject.
            return jsonObject;
        }
    }

    /**
     * Observer - get article details from API
     */
    class GetArticleDAOHandler implements Observer {
        public GetArticleDAOHandler() {
        }

        @Override
        public void update(Observable o, Object arg) {
            // falls back to the raw response when parsing fails
            Object result = arg;
            try {
                // A reply that is not a JSON object throws here before parsing, leaving result as
                // the raw argument.
                final JSONObject jsonObj = new JSONObject(arg.toString());
                result = parseArticleDataFromAPI(jsonObj);
            } catch (final JSONException e) {
                Log.d("NewsAndInfoCategories Error", e.toString());
            } finally {
                // The calls run on the enclosing DAO. Unlike most of these handlers, it never
                // calls deleteObservers, so listeners keep receiving later responses.
                setChanged();
                notifyObservers(result);
                clearChanged();
            }
        }
    }
}
