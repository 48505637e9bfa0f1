/*
 * Parses the chain-features response on a background thread, stores it through MasterDAO and then
 * reloads the gym configuration from preferences. IS_READ_CHAINFEATURES_ASYNC_RUNNING is raised in
 * the constructor and cleared in onPostExecute, which then broadcasts
 * read_chainfeatures_async_completed.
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

public class SaveChainFeaturesDataFromAPIAsync extends AsyncTask<Integer, Integer, Integer> {

    private String apiResult = "";
    GymManager gymManager;
    private MasterDAO masterDAO;
    private final Context mContext;


    public SaveChainFeaturesDataFromAPIAsync(Context context, String result) {

        super();
        GymConstants.IS_READ_CHAINFEATURES_ASYNC_RUNNING = true;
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
            // Invalid JSON throws before the DAO is touched. Nothing is stored and the
            // configuration is not reloaded, though the completion broadcast still goes out.
            JSONObject jObject = new JSONObject(apiResult);
            masterDAO = MasterDAO.getInstance(mContext);
            masterDAO.insertChainFeatureDetails(jObject, mContext);
            StartUpManager startUpManager = new StartUpManager(mContext);
            // The reload starts only after the insert has returned. This task passes false, while
            // the location-features task passes true.
            startUpManager.readGymConfigFromPreference(false);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        GymConstants.IS_READ_CHAINFEATURES_ASYNC_RUNNING = false;
        Intent chainfeaturesIntent = new Intent("read_chainfeatures_async_completed");
        mContext.sendBroadcast(chainfeaturesIntent);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

}
