package com.amazonaws.mobile.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazonaws.AmazonClientException;
import com.amazonaws.mobile.AWSConfiguration;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Push registration and SNS topic subscriptions of this device. No push service or SNS client is
 * reachable from the app, so the token, endpoint, topics and subscriptions are kept on the device.
 */
public class PushManager {

    public interface PushStateListener {
        void onPushStateChange(PushManager pushManager, boolean isEnabled);
    }

    private static final String PREFERENCES_PUSH_MANAGER = "push_manager_preferences";
    private static final String KEY_PUSH_ENABLED = "pushEnabled";
    private static final String KEY_TOPICS = "topics";
    private static final String KEY_SUBSCRIPTIONS = "subscriptions";

    private static PushStateListener pushStateListener;

    private final Context context;

    public PushManager(final Context context) {
        this.context = context;
    }

    public static void setPushStateListener(final PushStateListener listener) {
        pushStateListener = listener;
    }

    /**
     * Keeps one token per install. The endpoint follows SNS naming under the current platform
     * application ARN, so it changes with that ARN.
     */
    public void registerDevice(final Context context) {
        String deviceToken = PushNotificationPreference.getDeviceToken(context);
        if (deviceToken.isEmpty()) {
            deviceToken = UUID.randomUUID().toString();
            PushNotificationPreference.saveDeviceToken(context, deviceToken);
        }
        final String platformApplicationArn = AWSConfiguration.AMAZON_SNS_PLATFORM_APPLICATION_ARN;
        if (platformApplicationArn != null && platformApplicationArn.contains(":app/")) {
            PushNotificationPreference.saveARNEndpointID(context,
                    platformApplicationArn.replace(":app/", ":endpoint/") + "/" + deviceToken);
        }
    }

    public boolean isRegistered() {
        return !PushNotificationPreference.getARNEndpointID(context).isEmpty();
    }

    public void setPushEnabled(final boolean enabled, final Context context) {
        getPreferences(context).edit().putBoolean(KEY_PUSH_ENABLED, enabled).commit();
        if (pushStateListener != null) {
            pushStateListener.onPushStateChange(this, enabled);
        }
    }

    public void createSnsTopicIfNone(final String topicName) {
        addToSet(context, KEY_TOPICS, topicName);
    }

    /**
     * Throws AmazonClientException for a topic never created through createSnsTopicIfNone.
     */
    public void subscribeToTopic(final SnsTopic topic, final Context context) {
        if (!getSet(context, KEY_TOPICS).contains(topic.getTopicName())) {
            throw new AmazonClientException("Topic not found: " + topic.getTopicArn());
        }
        addToSet(context, KEY_SUBSCRIPTIONS, topic.getTopicArn());
    }

    public void unsubscribeFromTopic(final SnsTopic topic, final Context context) {
        synchronized (PushManager.class) {
            final Set<String> subscriptions = getSet(context, KEY_SUBSCRIPTIONS);
            subscriptions.remove(topic.getTopicArn());
            getPreferences(context).edit().putStringSet(KEY_SUBSCRIPTIONS, subscriptions).commit();
        }
    }

    private static SharedPreferences getPreferences(final Context context) {
        return context.getSharedPreferences(PREFERENCES_PUSH_MANAGER, Context.MODE_PRIVATE);
    }

    private static Set<String> getSet(final Context context, final String key) {
        return new HashSet<>(getPreferences(context).getStringSet(key, new HashSet<String>()));
    }

    /**
     * Synchronized, as is unsubscribeFromTopic, so that subscription changes running side by side don't overwrite
     * each other's writes.
     */
    private static synchronized void addToSet(final Context context, final String key, final String value) {
        final Set<String> values = getSet(context, key);
        values.add(value);
        getPreferences(context).edit().putStringSet(key, values).commit();
    }
}
