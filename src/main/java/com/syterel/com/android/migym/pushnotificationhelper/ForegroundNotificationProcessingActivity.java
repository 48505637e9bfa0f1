/*
 * Handles a push that arrives while the app is open: it parses the push JSON from the intent,
 * picks a gym name to show, and asks the user through an alert whether to open it. The name is
 * that of the targeted entry matching the selected gym, else the selected gym's when the push has
 * no target list and the chain matches. Otherwise it is the first target's on the same chain, or
 * the push's own gymName, with the chain id as the last fallback. Only GymConstants.chainName and
 * possibly the selected gym are changed; the raw JSON is passed along with the alert.
 */
package com.syterel.com.android.migym.pushnotificationhelper;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.pushnotificationutils.PushNotificationUtil;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForegroundNotificationProcessingActivity extends Activity {

    private static final String KEY_PAGE = "page";

    private static final String KEY_GYM_NAME = "gymName";


    private static final String BUNDLE_KEY_PUSH_JSON = "push_json";

    private static final String KEY_TARGET_GYMS = "targetGyms";
    private static final String KEY_GYM_ID = "gymId";
    private static final String KEY_CHAIN_ID = "chainId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Bundle extras = getIntent().getExtras();
        String pushJSONstr = extras.getString(BUNDLE_KEY_PUSH_JSON);
        JSONObject jsonObject;
        boolean isPageAvailable;
        String gymName = "";

        try {
            jsonObject = new JSONObject(pushJSONstr);

            // A push without chainId, or one that fails to parse, returns without showing any
            // alert.
            if (jsonObject.has(KEY_CHAIN_ID)) {
                String currentActiveChain = "";
                // The current chain comes from preferences in the aggregate app and from GymConfig
                // otherwise, the same rule the background handler uses.
                if (GymConstants.SELECT_APP.equals(GymConstants.AggregateApp))
                    currentActiveChain = Preferences.getPreviousChainNameFromPreference(this);
                else
                    currentActiveChain = GymConfig.getInstance().getCurrentChainName();

                GymConstants.chainName = jsonObject.getString(KEY_CHAIN_ID);

                GymManager gymManager = GymManager.getInstance(ForegroundNotificationProcessingActivity.this);
                Gym selectedGym = gymManager.getSelectedGym();
                // If the manager has no selected gym, the one saved in preferences is put back
                // into the manager so the name lookup below can use it.
                if (selectedGym == null) {
                    Gym gym = Preferences
                            .getSelectedGymFromPreference(ForegroundNotificationProcessingActivity.this);
                    if (gym != null) {
                        GymManager.getInstance(ForegroundNotificationProcessingActivity.this)
                                .setSelectedGym(gym);
                        selectedGym = gym;
                    }
                }


                // No target list: the selected gym's name is shown only on the same chain; on
                // another chain the push's gymName is used if present.
                if (!jsonObject.has(KEY_TARGET_GYMS)) {
                    if (GymConstants.chainName.equals(currentActiveChain) && selectedGym != null) {
                        gymName = selectedGym.getName();
                    } else if (jsonObject.has(KEY_GYM_NAME)) {
                        gymName = jsonObject.getString(KEY_GYM_NAME);
                    }
                } else {
                    JSONArray targetGymsArray = null;
                    try {
                        targetGymsArray = jsonObject.getJSONArray(KEY_TARGET_GYMS);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (targetGymsArray != null && targetGymsArray.length() > 0) {
                        // A null selected-gym id never equals a target id, so no entry matches.
                        String gymId = selectedGym != null ? selectedGym.getGymResultId() : null;
                        for (int i = 0; i < targetGymsArray.length(); i++) {
                            JSONObject obj = targetGymsArray.getJSONObject(i);
                            if (obj.getString(KEY_GYM_ID).equals(gymId)) {
                                gymName = obj.getString(KEY_GYM_NAME);
                                break;
                            }
                        }

                        // gymName started empty, so an empty value here means no target matched
                        // the selected gym.
                        if (gymName != null && !gymName.equals("")) {//case when the selected gym is same as target gym's gymId
                        } else {//case when the selected gym and targetgym gym ids don't match
                            if (GymConstants.chainName.equals(currentActiveChain)) {
                                gymName = targetGymsArray.getJSONObject(0).getString(KEY_GYM_NAME);
                            } else if (jsonObject.has(KEY_GYM_NAME)) {
                                gymName = jsonObject.getString(KEY_GYM_NAME);
                            }
                        }
                    } else {
                        if (jsonObject.has(KEY_GYM_NAME)) {
                            gymName = jsonObject.getString(KEY_GYM_NAME);
                        }
                    }
                }


                isPageAvailable = jsonObject.has(KEY_PAGE);
                // Last fallback is the chain id. Example: a push for chain X from another chain
                // with no gymName shows "You have a new notification from X, do you want to show
                // the notification?".
                if (gymName == null || gymName.equals("")) {
                    gymName = GymConstants.chainName;
                }
            } else
                return;

        } catch (JSONException e) {
            e.printStackTrace();
            return;

        }

        // if push type is news page.
        if (isPageAvailable) {
            PushNotificationUtil.createForegroundNotificationAlert(
                    "You have a new news from " + gymName + ", do you want to show the news?",
                    "",
                    ForegroundNotificationProcessingActivity.this, pushJSONstr, isPageAvailable);
        } else {
            PushNotificationUtil.createForegroundNotificationAlert(
                    "You have a new notification from " + gymName + ", do you want to show the notification?",
                    "",
                    ForegroundNotificationProcessingActivity.this, pushJSONstr, isPageAvailable);
        }
    }


}
