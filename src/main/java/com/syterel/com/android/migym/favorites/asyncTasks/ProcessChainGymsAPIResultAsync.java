/*
 * Background task that turns a chain gyms JSON reply into Gym objects, saves them to preferences
 * and hands them to GymManager. Afterwards, on the main thread, it clears the running flag and
 * broadcasts that it has finished. The running flag is raised as soon as the task is constructed.
 */
package com.syterel.com.android.migym.favorites.asyncTasks;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.data.DAO.GymsDAO;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the chain gyms response off the main thread, stores the gym list and broadcasts when done.
 */
public class ProcessChainGymsAPIResultAsync extends AsyncTask<Integer, Integer, Integer> {
    private final Context mContext;
    private String apiResult = "";
    GymManager gymManager;

    public ProcessChainGymsAPIResultAsync(Context context, String apiResult) {
        // Raised in the constructor rather than on execute, so the flag reads true even for a task
        // that has been built but not yet started.
        GymConstants.IS_CHAIN_GYMS_ASYNC_RUNNING = true;
        this.mContext = context;
        this.apiResult = apiResult;
        gymManager = GymManager.getInstance(mContext);
    }

    @Override
    protected Integer doInBackground(Integer... integers) {
        try {
            JSONObject jsonObj = new JSONObject(apiResult);
            JSONArray gymsArray = jsonObj.getJSONArray(GymsDAO.JSON_ARRAY_GYMS);
            List<Gym> gymList = new ArrayList<>();
            for (int i = 0; i < gymsArray.length(); i++) {
                gymList.add(gymManager.createGymFromJson(gymsArray.getJSONObject(i)));
            }
            // Saving happens only after every array element has been converted, so a JSONException
            // on any element leaves both stores untouched.
            Preferences.saveAllgymLocationsToPreference(mContext, gymList);
            gymManager.setAllGymLocationsFromAPI(gymList);
        } catch (JSONException e) {
            // After a parse failure the result is still 0, so the completion broadcast below is
            // sent even though nothing was stored.
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        GymConstants.IS_CHAIN_GYMS_ASYNC_RUNNING = false;
        mContext.sendBroadcast(new Intent(GymConstants.READ_CHAIN_GYMS_ASYNC_COMPLETED));
    }
}
