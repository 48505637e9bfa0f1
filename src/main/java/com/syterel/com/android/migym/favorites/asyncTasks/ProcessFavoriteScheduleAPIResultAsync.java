/*
 * Turns a schedule API response into the favourite schedule data on a background thread. The JSON
 * "sessions" array is parsed into Event objects through the GymManager, and the saved favourite
 * class and instructor ids are read from preferences. All three lists then go to the manager's
 * readFavoriteEventsFromAPI. The global IS_READ_FAVORITE_SCHEDULES_ASYNC_RUNNING flag is raised
 * when the task is built and lowered in onPostExecute, which then sends the
 * "read_favorite_schedules_async_completed" broadcast. Every exception is caught and printed, so
 * onPostExecute still runs and the flag is always cleared once the task has been executed.
 */
package com.syterel.com.android.migym.favorites.asyncTasks;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.data.datamodels.Event;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProcessFavoriteScheduleAPIResultAsync extends AsyncTask<Integer, Integer, Integer> {
    private final Context mContext;
    private String apiResult = "";
    ArrayList<String> favoritedInstructors = new ArrayList<>();
    ArrayList<String> favoritedClasses = new ArrayList<>();
    List<Event> eventsList = new ArrayList<>();
    GymManager gymManager;
    Gym gym;

    public ProcessFavoriteScheduleAPIResultAsync(Context context, String apiResult) {
        // The flag goes up at construction, not at execute(), so it stays true for an instance
        // that is never executed.
        GymConstants.IS_READ_FAVORITE_SCHEDULES_ASYNC_RUNNING = true;
        this.mContext = context;
        this.apiResult = apiResult;
        gymManager = GymManager.getInstance(mContext);
        gym = gymManager.getSelectedGym();

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(Integer... integers) {
        try {
            JSONObject jsonObj = new JSONObject(apiResult);
            JSONArray responseArray = jsonObj.getJSONArray("sessions");
            // With an empty array no events are built and preferences are not read, so the manager
            // is still called, but with three empty lists.
            if (responseArray != null && responseArray.length() > 0) {
                for (int i =
                        0; i < responseArray.length(); i++) {
                    JSONObject eventObj =
                            responseArray.getJSONObject(i);
                    Event event = gymManager.createEventFromJson(eventObj);
                    eventsList.add(event);
                }

                if (Preferences.doesMyScheduleSettingsExist(mContext)) {
                    Map myScheduleObjects = Preferences.getMyScheduleObjects(mContext);
                    if (myScheduleObjects != null) {
                        if (myScheduleObjects.containsKey("events")) {
                            // for populating already selected classes which needs to be checked while loading
                            Object[] fav_classes = (Object[]) myScheduleObjects.get("events");
                            ArrayList favorited_classes = new ArrayList(Arrays.asList(fav_classes));
                            favoritedClasses.addAll(favorited_classes);
                        }

                        if (myScheduleObjects.containsKey("instructors")) {
                            // for populating already selected instructors which needs to be checked while loading
                            Object[] inst_arr = (Object[]) myScheduleObjects.get("instructors");
                            ArrayList favorited_inst = new ArrayList(Arrays.asList(inst_arr));
                            favoritedInstructors.addAll(favorited_inst);
                        }
                    }
                }
            }

            // Only reached when the text parses and has a "sessions" array; a parse error or a
            // missing key throws JSONException first, and the manager is not called.
            gymManager.readFavoriteEventsFromAPI(gymManager, eventsList, favoritedClasses, favoritedInstructors);

        } catch (final JSONException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // The result is always 0 and onPostExecute does not read it.
        return 0;
    }


    @Override
    protected void onPostExecute(Integer result) {
        // The flag is lowered before the broadcast, so receivers see the task as finished.
        GymConstants.IS_READ_FAVORITE_SCHEDULES_ASYNC_RUNNING = false;
        Intent eventsdbIntent = new Intent("read_favorite_schedules_async_completed");
        mContext.sendBroadcast(eventsdbIntent);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }
}
