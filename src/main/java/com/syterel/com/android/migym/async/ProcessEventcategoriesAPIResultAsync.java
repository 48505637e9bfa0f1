/*
 * Parses an event-categories JSON response on a background thread and saves, in preferences, a map
 * from each category to the set of its subcategories. The constructor raises
 * GymConstants.IS_EVENT_CATEGORIES_ASYNC_RUNNING, and doInBackground builds and saves the map.
 * onPostExecute then clears the flag and broadcasts read_event_categories_async_task_finished to
 * announce completion, whether or not parsing succeeded.
 */
package com.syterel.com.android.migym.async;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProcessEventcategoriesAPIResultAsync extends AsyncTask<Integer, Integer, Integer> {

    private static final String CATEGORIES = "categories";
    private static final String CATEGORY = "category";
    private static final String SUB_CATEGORIES = "subcategories";
    private String apiResult = "";
    List<Gym> gymList = new ArrayList<>();
    GymManager gymManager;
    Gym gym;
    private final Context mContext;


    public ProcessEventcategoriesAPIResultAsync(Context context, String result) {

        super();
        // The flag is set on the thread that constructs the task. It is therefore already true
        // between creation and execute, not only while doInBackground runs.
        GymConstants.IS_EVENT_CATEGORIES_ASYNC_RUNNING = true;
        mContext = context;
        apiResult = result;
        gymManager = GymManager.getInstance(mContext);
        gym = gymManager.getSelectedGym();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(Integer... params) {

        try {
            JSONObject jObject = new JSONObject(apiResult);
            // getJSONArray throws JSONException when the key is missing or is not an array. The
            // catch below then skips the save, but the task still completes and broadcasts.
            JSONArray jsonArrayCategories = jObject.getJSONArray(CATEGORIES);
            ArrayList<String> categories = new ArrayList<String>();
            ArrayList<String> subcategories = new ArrayList<String>();

            String gymResultId = GymManager.getInstance(mContext).getSelectedGym().getGymResultId();
            // If the array is empty nothing is written, and any map saved earlier stays in place.
            if (jsonArrayCategories != null && jsonArrayCategories.length() > 0) {
                HashMap<String, Set<String>> categorySubcategoryMap = new HashMap<String, Set<String>>();
                Set<String> subCatValuesSet = new HashSet<String>();
                for (int i = 0; i < jsonArrayCategories.length(); i++) {
                    JSONObject catObject = jsonArrayCategories.getJSONObject(i);
                    // When the category key is missing, the name stays "". It is kept out of the
                    // categories list but still becomes a map key, so its subcategories are
                    // grouped under that key.
                    String category = "";
                    if (catObject.has(CATEGORY)) {
                        category = catObject.getString(CATEGORY);
                    }
                    if (category != null && !category.equals("")) {
                        categories.add(category);
                    }

                    // Repeated category names share one set, so subcategories from several entries
                    // merge and duplicates collapse. For example, two Yoga entries with [Flow] and
                    // [Flow, Hot] give Yoga -> {Flow, Hot}.
                    if (!categorySubcategoryMap.containsKey(category)) {
                        categorySubcategoryMap.put(category, new HashSet<String>());
                    }

                    JSONArray jsonArraySubCategories = null;
                    if (catObject.has(SUB_CATEGORIES)) {
                        jsonArraySubCategories = catObject.getJSONArray(SUB_CATEGORIES);
                    }
                    if (jsonArraySubCategories != null && jsonArraySubCategories.length() > 0) {
                        // This is the set already stored in the map, so the add updates the map
                        // directly. The put inside the loop re-stores the same reference.
                        Set<String> subCatSet = categorySubcategoryMap.get(category);
                        for (int j = 0; j < jsonArraySubCategories.length(); j++) {
                            subcategories.add(jsonArraySubCategories.getString(j).toString());
                            subCatSet.add(jsonArraySubCategories.getString(j).toString());
                            categorySubcategoryMap.put(category, subCatSet);
                        }
                    }
                }

                // Save off the category/subcategory map
                Preferences.saveCategorySubcategoryMapToPref(mContext, categorySubcategoryMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // This runs on the main thread after doInBackground on every path, because doInBackground
        // returns 0 even after an exception.
        GymConstants.IS_EVENT_CATEGORIES_ASYNC_RUNNING = false;
        Intent readCategoriesIntent = new Intent("read_event_categories_async_task_finished");
        mContext.sendBroadcast(readCategoriesIntent);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

}
