/*
 * Drives the notification path without a real push: a fixed Bundle is converted by
 * generateJSONObjectFromBundle and posted through generateNotification with the Context given to
 * the constructor.
 */
package com.syterel.com.android.migym.Utility.pushnotificationutils;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

public class PushTestClass {

    private Context instance;
    private static final String INTENT_EXTRA_PUSH_JSON = "push_json";

    public PushTestClass(Context context){
        instance = context;
    }

    public void onMessageReceived(String from, Bundle data) {
        JSONObject messageJSON = PushNotificationUtil.generateJSONObjectFromBundle(data);
        PushNotificationUtil.generateNotification(instance, messageJSON);
    }

    /**
     * The bundle has no "default" key, so the shown text comes from "message"; its "alert" entry
     * is never read. With no targetGyms and no "page" key, routing depends on chainId and
     * SELECT_APP.
     */
    public void invokePushReceivedScenario(){
        Bundle testBundle = new Bundle();
        testBundle.putString("chainId","Sample_Martial_Arts_Studio");
        testBundle.putString("gymId","SMS1a2b3c4d5");
        testBundle.putString("gymName","Sample Martial Arts Studio");
        testBundle.putString("message","sample test push. This is long text. Hello You there. We are coming your way. Shall we meet at 4PM today?");
        testBundle.putString("notificationId","1234");
        testBundle.putString("isAggregatedChain","false");
        testBundle.putString("isFromQA","false");
        testBundle.putString("alert","Hello Google");
        onMessageReceived("",testBundle);
    }
}
