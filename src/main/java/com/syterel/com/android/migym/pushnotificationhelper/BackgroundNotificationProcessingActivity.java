/*
 * Handles a push notification opened while the app was in the background: it reads the push JSON
 * from the launching intent and checks whether the push targets the chain and gym the user is in
 * now. It writes the resolved chain, gym id, gym name and either a page id or an admin
 * notification into static GymConstants fields, then routes. A push for the current chain and
 * location opens the notifications page (and Home for news pages). One for the current chain but
 * another gym starts a synchronization task, and any other push goes to the config loading screen.
 */
package com.syterel.com.android.migym.pushnotificationhelper;

import android.os.Bundle;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.pushnotificationutils.PushNotificationUtil;
import com.syterel.com.android.migym.View.Views.BaseSherlockActivity;
import com.syterel.com.android.migym.data.datamodels.AdminNotification;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundNotificationProcessingActivity extends
        BaseSherlockActivity {

    private static final String JSON_KEY_GYM_NAME = "gymName";
    private static final String JSON_KEY_CHAIN_ID = "chainId";
    private static final String JSON_KEY_GYM_ID = "gymId";
    private static final String JSON_KEY_PAGE = "page";
    private static final String JSON_KEY_TARGET_GYMS = "targetGyms";

    private static final String BUNDLE_KEY_PUSH_JSON = "push_json";
    private JSONObject jsonObject = null;
    GymManager gymManager;
    Gym selectedGym;
    /**
     * Both flags start false and are set only in onCreate; together they pick one of the three
     * routes at the end of onCreate.
     */
    boolean isPushReceivedForSameChain = false;
    boolean isPushReceivedForSameLocation = false;
    Gson gson = new Gson();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(BackgroundNotificationProcessingActivity.this);

        PushNotificationUtil.selectApp();

        Utilities.currentActivity = BackgroundNotificationProcessingActivity.this;

        Bundle pushExtra = getIntent().getExtras();
        String msg = "";

        gymManager = GymManager.getInstance(BackgroundNotificationProcessingActivity.this);
        selectedGym = gymManager.getSelectedGym();

        // Without a push_json extra the user is sent to the notifications page; msg stays empty,
        // so the JSONObject constructor below throws and the catch ends processing.
        if (pushExtra != null && pushExtra.getString(BUNDLE_KEY_PUSH_JSON) != null) {
            msg = pushExtra.getString(BUNDLE_KEY_PUSH_JSON);
        } else {
            PushNotificationUtil.redirectToNotificationsPageNow(this);
        }

        AdminNotification adminNotification;

        try {
            jsonObject = new JSONObject(msg);

            // A push without chainId changes nothing and routes nowhere.
            if (jsonObject.has(JSON_KEY_CHAIN_ID)) {
                String currentActiveChain = "";
                // In the aggregate app the chain to compare against is the one stored in
                // preferences, otherwise the one in the loaded GymConfig; it is read before the
                // chain is switched below, so it reflects the chain the user was in.
                if (GymConstants.SELECT_APP.equals(GymConstants.AggregateApp))
                    currentActiveChain = Preferences.getPreviousChainNameFromPreference(this);
                else
                    currentActiveChain = GymConfig.getInstance().getCurrentChainName();

                if (jsonObject.getString(JSON_KEY_CHAIN_ID).equals(currentActiveChain))
                    isPushReceivedForSameChain = true;

                GymConstants.GYM_NAME = jsonObject.getString(JSON_KEY_GYM_NAME);
                GymConstants.chainName = jsonObject.getString(JSON_KEY_CHAIN_ID);

                // Switch the current chain to the one the push was sent for
                if (GymConstants.chainName != null && !GymConstants.chainName.equals(""))
                    GymConfig.getInstance().currentChainName(GymConstants.chainName);

                // No targetGyms list and the same chain means the push applies to whichever gym is
                // already selected.
                if (!jsonObject.has(JSON_KEY_TARGET_GYMS) && isPushReceivedForSameChain) {
                    isPushReceivedForSameLocation = true;
                } else if (jsonObject.has(JSON_KEY_TARGET_GYMS)) {
                    JSONArray targetGymsArray = null;
                    try {
                        targetGymsArray = jsonObject.getJSONArray(JSON_KEY_TARGET_GYMS);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (targetGymsArray != null && targetGymsArray.length() > 0) {
                        // With no selected gym the id is null, equals never matches, and the loop
                        // finds no target.
                        String gymId = selectedGym != null ? selectedGym.getGymResultId() : null;
                        for (int i = 0; i < targetGymsArray.length(); i++) {
                            JSONObject obj = targetGymsArray.getJSONObject(i);
                            if (obj.getString(JSON_KEY_GYM_ID).equals(gymId)) {
                                isPushReceivedForSameLocation = true;
                                GymConstants.gymId = obj.getString(JSON_KEY_GYM_ID);
                                GymConstants.GYM_ID = obj.getString(JSON_KEY_GYM_ID);
                                GymConstants.GYM_NAME = obj.getString(JSON_KEY_GYM_NAME);
                                break;
                            }
                        }

                        // Same chain but the selected gym is not targeted: the first target is
                        // chosen. Example: targets [A, B] with selected gym C gives GYM_ID A, and
                        // the routing below then synchronizes to A.
                        if (!isPushReceivedForSameLocation && isPushReceivedForSameChain) {
                            GymConstants.gymId = targetGymsArray.getJSONObject(0).getString(JSON_KEY_GYM_ID);
                            GymConstants.GYM_ID = targetGymsArray.getJSONObject(0).getString(JSON_KEY_GYM_ID);
                            GymConstants.GYM_NAME = targetGymsArray.getJSONObject(0).getString(JSON_KEY_GYM_NAME);

                        } else if (!isPushReceivedForSameLocation) {
                            // Another chain and no matching target: the push's own top-level gymId
                            // and gymName are used.
                            GymConstants.gymId = jsonObject.getString(JSON_KEY_GYM_ID);
                            GymConstants.GYM_ID = jsonObject.getString(JSON_KEY_GYM_ID);
                            GymConstants.GYM_NAME = jsonObject.getString(JSON_KEY_GYM_NAME);
                        }
                    } else {
                        // An empty or unreadable targetGyms falls back to the top-level gym
                        // fields.
                        GymConstants.gymId = jsonObject.getString(JSON_KEY_GYM_ID);
                        GymConstants.GYM_ID = jsonObject.getString(JSON_KEY_GYM_ID);
                        GymConstants.GYM_NAME = jsonObject.getString(JSON_KEY_GYM_NAME);
                    }

                } else if (isPushReceivedForSameChain) {//since no target gyms, notification for your gym's current chain
                    GymConstants.gymId = selectedGym.getGymResultId();
                    GymConstants.GYM_ID = selectedGym.getGymResultId();
                    GymConstants.GYM_NAME = selectedGym.getName();
                } else {//notification is for our gym from another chain
                    GymConstants.gymId = jsonObject.getString(JSON_KEY_GYM_ID);
                    GymConstants.GYM_ID = jsonObject.getString(JSON_KEY_GYM_ID);
                    GymConstants.GYM_NAME = jsonObject.getString(JSON_KEY_GYM_NAME);
                }

                // News pushes only store the page id; any other push is turned into an
                // AdminNotification kept in GymConstants.
                if (jsonObject.has(JSON_KEY_PAGE)) {
                    // if push type is news page.

                    GymConstants.pageId = jsonObject.getString(JSON_KEY_PAGE);

                } else {
                    adminNotification = new Gson().fromJson(msg,
                            AdminNotification.class);
                    // A push without a date is stamped with the current time in milliseconds.
                    if (adminNotification.getMessageDate() == null)
                        adminNotification
                                .setMessageDate(System.currentTimeMillis());
                    // The notification gets the resolved GYM_ID only when the push's own gymId is
                    // non-blank, otherwise an empty gym id.
                    if (!(jsonObject.getString(JSON_KEY_GYM_ID).trim()
                            .equals("")))
                        adminNotification.setGymId(GymConstants.GYM_ID);
                    else
                        adminNotification.setGymId("");

                    GymConstants.adminNotification = adminNotification;
                }

                // && binds tighter than ||, so all three cases need the same chain: either the
                // same location, or no resolved gym id (GYM_ID null or gymId empty).
                if (isPushReceivedForSameLocation && isPushReceivedForSameChain ||
                        isPushReceivedForSameChain && GymConstants.GYM_ID == null || isPushReceivedForSameChain && GymConstants.gymId.equals("")) {

                    PushNotificationUtil.redirectToNotificationsPageIfAny(this);
                    // A news page opens from Home, which reads GymConstants.pageId.
                    if (jsonObject.has(JSON_KEY_PAGE))
                        startHomeActivity();
                }//say your logged in to different location,switch app to the location of the push received (not to the chain).
                else if (isPushReceivedForSameChain && !isPushReceivedForSameLocation) {
                    // Same chain but another location: the synchronization task gets the gym that
                    // was selected when onCreate began.
                    PushNotificationUtil.startSynchronizationTask(this, gson, selectedGym, gymManager);

                } else {//say you are logged into a different app and receiving the push from another app.for ex:if you are
                    // logged into chain like 6370 and receiving push for 6371.we need to change the app.
                    PushNotificationUtil.gotoConfigLoadingActivity(this);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onStop() {
        // Finishing on stop drops this routing screen from the back stack once the screen it
        // opened covers it.
        finish();
        super.onStop();
    }


    @Override
    protected boolean shouldGoHomeOnBackPress() {
        return false;
    }

    /**
     * Nothing to initialize or refresh here; all the work happens once in onCreate.
     */
    @Override
    public void activityInitialzation() {

    }

    @Override
    public void refreshScreen() {

    }
}
