/*
 * Stores a gym's home-tile response in the database on a background thread, unless the raw text
 * carries the API failure marker. The constructor raises IS_READ_HOMETILES_ASYNC_RUNNING and keeps
 * the id of the gym the tiles belong to. doInBackground passes the text and that id to
 * MasterDAO.insertHomeTileDetails. onPostExecute clears the flag and broadcasts
 * read_hometiles_async_completed, also after a skipped or failed save.
 */
package com.syterel.com.android.migym.async;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.data.DAO.MasterDAO;

public class SaveHomeTilesDataFromAPIAsync extends AsyncTask<Integer, Integer, Integer> {

    private String apiResult = "";
    GymManager gymManager;
    private MasterDAO masterDAO;
    private final String gymResultId;
    private final Context mContext;
    /**
     * The marker is matched as raw text, quotes included. Only the exact form with no space after
     * the colon is recognised.
     */
    private static final CharSequence API_REQUEST_FAILED_MESSAGE = "\"status_code\":\"API_RESPONSE_FAILED\"";

    public SaveHomeTilesDataFromAPIAsync(Context context, String gymId, String result) {

        super();
        GymConstants.IS_READ_HOMETILES_ASYNC_RUNNING = true;
        mContext = context;
        apiResult = result;
        gymResultId = gymId;
        gymManager = GymManager.getInstance(mContext);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(Integer... params) {

        try {

           // The response is never parsed here, so the check is a substring search. A null
           // apiResult throws, and the catch below absorbs it.
           if (!apiResult.contains(API_REQUEST_FAILED_MESSAGE)) {
                masterDAO = MasterDAO.getInstance(mContext);
                masterDAO.insertHomeTileDetails(mContext,apiResult,gymResultId);
            }
            //else do nothing and prevent the API failure json response from ever being added to the db
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    
    @Override
    protected void onPostExecute(Integer result) {
        GymConstants.IS_READ_HOMETILES_ASYNC_RUNNING = false;
        Intent hometileIntent = new Intent("read_hometiles_async_completed");
        mContext.sendBroadcast(hometileIntent);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

}
