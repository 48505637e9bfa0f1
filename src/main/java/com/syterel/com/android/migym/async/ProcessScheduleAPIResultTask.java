/*
 * Turns the sessions array of a schedule response into Event objects on a background thread and
 * hands them to GymManager for the gym they belong to. The constructor raises
 * IS_READ_SCHEDULES_ASYNC_RUNNING. doInBackground parses the events, picks the gym and calls
 * readEventsForGymFromAPI. onPostExecute clears the flag and broadcasts
 * read_schedules_async_completed.
 */
package com.syterel.com.android.migym.async;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.data.datamodels.Event;
import com.syterel.com.android.migym.data.datamodels.Gym;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProcessScheduleAPIResultTask extends AsyncTask<Integer, Integer, Integer> {

    private JSONObject apiResult = null;
    List<Event> eventsList = new ArrayList<Event>();
    GymManager gymManager;
    Gym gym;
    private final Context mContext;


    public ProcessScheduleAPIResultTask(Context context, JSONObject result) {

        super();
        GymConstants.IS_READ_SCHEDULES_ASYNC_RUNNING = true;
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
            // A null apiResult or a missing sessions key throws here. The catch-all below logs it,
            // readEventsForGymFromAPI is skipped, and the completion broadcast still follows.
            JSONArray jsonArrayEvents = apiResult.getJSONArray("sessions");
            if (jsonArrayEvents != null && jsonArrayEvents.length() > 0) {
                for (int i = 0; i < jsonArrayEvents.length(); i++) {
                    JSONObject jsonObject = jsonArrayEvents.getJSONObject(i);
                    Event event = gymManager.createEventFromJson(jsonObject);
                    eventsList.add(event);
                }
            }
            // Use the events' own gym when it differs from the selected one
            Gym gymAtEvent = GymManager.getInstance(mContext).getSelectedGym();
            // Only the first event's gym id is compared, and the gym is switched only when both
            // ids are present and differ. For example, with a selected id of 12 and a first event
            // id of 15, readSelectedGym(15) supplies the gym. An empty list keeps the selected
            // gym.
            if (eventsList != null && eventsList.size() > 0 && eventsList.get(0).getGymResultId() != null && gymAtEvent != null && gymAtEvent.getGymResultId() != null && !gymAtEvent.getGymResultId().equals(eventsList.get(0).getGymResultId())) {
                gymAtEvent = gymManager.readSelectedGym(eventsList.get(0).getGymResultId());
            }

            // This is still called when no sessions were parsed, and in that case it gets an empty
            // list.
            gymManager.readEventsForGymFromAPI(gymAtEvent, eventsList, mContext);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        GymConstants.IS_READ_SCHEDULES_ASYNC_RUNNING = false;
        Intent readSchedulesIntent = new Intent("read_schedules_async_completed");
        mContext.sendBroadcast(readSchedulesIntent);

    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

}
