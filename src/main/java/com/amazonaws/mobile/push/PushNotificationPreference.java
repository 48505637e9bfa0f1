package com.amazonaws.mobile.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Push state kept on the device: the device token and SNS endpoint of this install, the topics the
 * app has subscribed to, and the ids of the push messages already received.
 */
public class PushNotificationPreference {

    private static final String PREFERENCES_PUSH = "push_notification_preferences";
    private static final String PREFERENCES_PUSH_IDS = "push_notification_ids";
    private static final String KEY_DEVICE_TOKEN = "deviceToken";
    private static final String KEY_ARN_ENDPOINT_ID = "arnEndpointId";
    private static final String KEY_CURRENT_SUBSCRIPTION_SET = "currentSubscriptionSet";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_PUSH, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" until PushManager.registerDevice has run.
     */
    public static String getDeviceToken(Context context) {
        return getPreferences(context).getString(KEY_DEVICE_TOKEN, "");
    }

    static void saveDeviceToken(Context context, String deviceToken) {
        getPreferences(context).edit().putString(KEY_DEVICE_TOKEN, deviceToken).commit();
    }

    /**
     * Returns "" until PushManager.registerDevice has run.
     */
    public static String getARNEndpointID(Context context) {
        return getPreferences(context).getString(KEY_ARN_ENDPOINT_ID, "");
    }

    static void saveARNEndpointID(Context context, String endpointId) {
        getPreferences(context).edit().putString(KEY_ARN_ENDPOINT_ID, endpointId).commit();
    }

    /**
     * Returns a copy; an empty set when nothing is subscribed.
     */
    public static Set<String> getCurrentSubscriptionSet(Context context) {
        return new HashSet<>(getPreferences(context).getStringSet(KEY_CURRENT_SUBSCRIPTION_SET, new HashSet<String>()));
    }

    public static synchronized void addGymIdToCurrentSubscriptionSet(Context context, String gymId) {
        Set<String> subscriptionSet = getCurrentSubscriptionSet(context);
        subscriptionSet.add(gymId);
        getPreferences(context).edit().putStringSet(KEY_CURRENT_SUBSCRIPTION_SET, subscriptionSet).commit();
    }

    public static synchronized void removeGymIdFromCurrentSubscriptionSet(Context context, String gymId) {
        Set<String> subscriptionSet = getCurrentSubscriptionSet(context);
        subscriptionSet.remove(gymId);
        getPreferences(context).edit().putStringSet(KEY_CURRENT_SUBSCRIPTION_SET, subscriptionSet).commit();
    }

    /**
     * Each id is stored under itself, so this returns the given id once it was saved, else "".
     */
    public static String getPushNotificationId(Context context, String notificationId) {
        return context.getSharedPreferences(PREFERENCES_PUSH_IDS, Context.MODE_PRIVATE).getString(notificationId, "");
    }

    public static void savePushNotificationId(Context context, String notificationId) {
        context.getSharedPreferences(PREFERENCES_PUSH_IDS, Context.MODE_PRIVATE).edit()
                .putString(notificationId, notificationId).commit();
    }
}
