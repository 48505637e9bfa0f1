/*
 * Each incoming GCM message is turned from its bundle into JSON and then passes three nested
 * checks: subscription, duplicate, then non-empty text. A message that passes all three is shown
 * in one of two ways. If the app is in the foreground, it goes to
 * ForegroundNotificationProcessingActivity as a JSON string extra. Otherwise it becomes a panel
 * notification.
 */
package com.amazonaws.mobile;

import android.content.Intent;
import android.os.Bundle;

import com.syterel.com.android.migym.Utility.pushnotificationutils.PushNotificationUtil;
import com.syterel.com.android.migym.pushnotificationhelper.ForegroundNotificationProcessingActivity;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.gcm.GcmListenerService;

import io.fabric.sdk.android.Fabric;

import org.json.JSONObject;

/**
 * This class is the message handler for AWS Notification services.
 *
 * It intercepts the messages when they arrive.
 */
public class PushListenerService extends GcmListenerService {

    /**
     * Extra key that carries the JSON text to the foreground activity.
     */
    private static final String INTENT_EXTRA_PUSH_JSON = "push_json";

    /**
     * Set to this service on every message and used as the Context for each helper call below.
     */
    private PushListenerService instance;

    /**
     * When a message is received, respond appropriately.
     */
    @Override
    public void onMessageReceived(String s, Bundle bundle) {

        // extract data from the message

        instance = PushListenerService.this;

        JSONObject pushJSONObject = PushNotificationUtil.generateJSONObjectFromBundle(bundle);

        if (PushNotificationUtil.checkIfSubscribedNotification(pushJSONObject, instance)) {

            if (!PushNotificationUtil.didMessageAlreadyReceive(pushJSONObject, instance)) {

                // This runs only after the duplicate check, so a repeated message is neither
                // counted nor shown.
                PushNotificationUtil.incrementPushCountInPrefs(pushJSONObject, instance);

                Fabric.with(instance, new Crashlytics());

                if (!pushJSONObject.toString().isEmpty()) {
                    if (PushNotificationUtil.isAppForeGround(instance)) {

                        Intent pushJSONIntent = new Intent(instance, ForegroundNotificationProcessingActivity.class);
                        pushJSONIntent.putExtra(INTENT_EXTRA_PUSH_JSON, pushJSONObject.toString());
                        // NEW_TASK is needed because the activity is started from a service
                        // context rather than from an activity.
                        pushJSONIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        pushJSONIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        instance.startActivity(pushJSONIntent);

                    } else {
                        // If the app is in background, show notification in the panel
                        PushNotificationUtil.generateNotification(instance,pushJSONObject);
                    }
                }
            }
        }
    }
}
