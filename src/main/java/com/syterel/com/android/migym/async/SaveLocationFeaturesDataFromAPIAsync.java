/*
 * Parses the location-features response on a background thread and, unless it reports an API
 * failure, stores it through MasterDAO and reloads the gym configuration from preferences.
 * IS_READ_LOCATION_FEATURES_ASYNC_RUNNING is raised in the constructor and cleared in
 * onPostExecute, which broadcasts read_location_features_async_completed.
 */
package com.syterel.com.android.migym.async;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.misc.StartUpManager;
import com.syterel.com.android.migym.data.DAO.MasterDAO;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveLocationFeaturesDataFromAPIAsync extends AsyncTask<Integer, Integer, Integer> {

    private String apiResult = "";
    GymManager gymManager;
    private MasterDAO masterDAO;
    private final Context mContext;


    public SaveLocationFeaturesDataFromAPIAsync(Context context, String result) {

        super();
        GymConstants.IS_READ_LOCATION_FEATURES_ASYNC_RUNNING = true;
        mContext = context;
        apiResult = result;
        gymManager = GymManager.getInstance(mContext);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(Integer... params) {

        try {

            // The body is parsed first, so malformed text throws JSONException and nothing is
            // saved. The failure test then inspects keys of the parsed object, unlike the raw-text
            // search in the home-tiles task.
            JSONObject jObject = new JSONObject(apiResult);
            // Skip saving when the response is an API failure
            if (!jObject.has("API_RESPONSE_FAILED") && !GymConstants.API_RESPONSE_FAILED.equals(jObject.optString("status_code"))) {
                // Failure is detected here as a top-level API_RESPONSE_FAILED key or status_code.
                masterDAO = MasterDAO.getInstance(mContext);
                masterDAO.insertLocationFeatureDetails(jObject, mContext);
                StartUpManager startUpManager = new StartUpManager(mContext);
                // The reload happens only in the success branch, after the insert, and passes true
                // where the chain-features task passes false.
                startUpManager.readGymConfigFromPreference(true);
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
        // The flag is cleared and the broadcast sent on every path, including a skipped save or a
        // parse error.
        GymConstants.IS_READ_LOCATION_FEATURES_ASYNC_RUNNING = false;
        Intent locationTabsIntent = new Intent("read_location_features_async_completed");
        mContext.sendBroadcast(locationTabsIntent);

    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

}
