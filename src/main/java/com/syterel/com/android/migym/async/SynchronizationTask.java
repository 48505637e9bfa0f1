/*
 * Stores a chosen gym's result id in files and preferences on the UI thread, registers the gym
 * with SearchManager on a worker thread, then opens the next screen and finishes the calling
 * activity. The constructor casts the given Context to Activity, so callers must pass an Activity.
 * onPreExecute shows a progress dialog the user cannot dismiss and writes the storage.
 * doInBackground makes one call and logs any failure. onPostExecute picks the target class by
 * name, closes the dialog and navigates. The String result is always empty and is not used.
 */
package com.syterel.com.android.migym.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Business.SearchManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.Utility.fileutils.FileUtil;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.migym.memberme.R;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

/**
 * Stores the selected gym, sets it as the selected gym in the background
 * and then opens the screen to continue with.
 */
public class SynchronizationTask extends AsyncTask<Void, Gym, String> {
    private ProgressDialog dialog;
    private Context instance;
    private Gym gym;
    private GymManager gymManager;
    private Activity activity;


    public SynchronizationTask(Gym selectedGym, Context _instance) {
        this.gym = selectedGym;
        this.instance = _instance;
        // Throws ClassCastException here if the Context is not an Activity.
        this.activity = (Activity) instance;

        gymManager = GymManager.getInstance(instance);


    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();


        dialog = new ProgressDialog(instance);


        // Block the search and back keys while the dialog is showing
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning true consumes search and back presses, so with setCancelable(false)
                // the dialog stays until onPostExecute dismisses it.
                if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH
                        || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        dialog.setMessage(instance.getResources().getString(R.string.loading));

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        DialogUtils.setCustomFontToProgressDialog(dialog, activity);
        // Skips show() on a finishing activity, whose window can no longer host a dialog.
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }


        // AsyncTask completes onPreExecute before doInBackground starts, so these writes always
        // come before the background call. The file keeps the raw id, while the preference below
        // stores it trimmed.
        FileUtil.saveStringsToFile(gym.getGymResultId(), "resultid", instance);


        Preferences.setLastSelectedGymIDToPreference(instance, gym.getGymResultId().trim());

        FileUtil.saveStringsToFile("true", "favoriteUpdated", instance);


    }

    @Override
    protected String doInBackground(Void... params) {


        try {
            SearchManager.getInstance(instance).setSelectedGymFromPreference(gym);
        } catch (Exception e) {

            // Any exception from the call is caught and only logged, so onPostExecute still
            // navigates.
            try {
                Crashlytics.log(Log.ERROR, "setSelectedGym SynchronizationTask", e.getMessage());
            } catch (IllegalStateException e1) {
                // Crashlytics was not initialised yet
                Fabric.with(activity, new Crashlytics());
                Crashlytics.log(Log.ERROR, "setSelectedGym SynchronizationTask", e.getMessage());
            }


        }


        return "";
    }

    @Override
    protected void onPostExecute(String result) {

        GymConfig gymConfig = GymConfig.getInstance();

        Preferences.setSelectedGymIDInPreference(instance, gym.getGymResultId());
        String _activityClassName = "com.syterel.com.android.migym.View.Views.HomeActivity";
        String defaultActivity;
        // Null checks keep a missing config or screen setting on HomeActivity.
        if ((gymConfig != null) &&(gymConfig.getDefault_screen()!=null) && gymConfig.getDefault_screen().equalsIgnoreCase("schedules")) {
            defaultActivity = "com.syterel.com.android.migym.View.Views.SchedulesActivity";
        } else {
            defaultActivity = "com.syterel.com.android.migym.View.Views.HomeActivity";

        }
        // Precedence: the running activity's class comes first. Otherwise, the aggregate app uses
        // the stored default screen and stays on HomeActivity when none is stored. Other apps use
        // the config choice. Example: no running activity, a non-aggregate app and default_screen
        // "Schedules" give SchedulesActivity.
        if(gymManager.getRunningActivity()!=null){
            _activityClassName=gymManager.getRunningActivity().getLocalClassName();
        } else{
            if (GymConstants.SELECT_APP.equals(GymConstants.AggregateApp)) {

                String defaultScreen = Preferences.getDefaultScreenFromPreference(instance);

                if (!TextUtils.isEmpty(defaultScreen)) {
                    _activityClassName =Utilities.getDefaultActivity(defaultScreen);

                }
            } else {
                _activityClassName =defaultActivity;
            }
        }



        try {
            // The dialog is dismissed before navigation and cleared, so it is not dismissed twice.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }

            Intent i = new Intent(instance, Class.forName(_activityClassName));
            instance.startActivity(i);

            // Called after startActivity so the transition applies to this switch. finish()
            // removes the current screen from the back stack.
            activity.overridePendingTransition(R.anim.hold, R.anim.slide_left_out);
            activity.finish();

        } catch (ClassNotFoundException e) {
            // An unresolvable class name is only logged. The dialog is already gone and the user
            // stays on the current screen.
            Log.d("ClassNotFoundException SynchronizationTask onPostExecute", "" + e);
        } catch (IllegalArgumentException e) {
            Log.d("IllegalArgumentException SynchronizationTask onPostExecute", "" + e);
        }
    }
}
