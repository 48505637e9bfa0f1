/*
 * These tests check the rules in PushNotificationUtil without any screen. They cover how a push
 * Bundle becomes a JSONObject, which messages pass the subscription and server filter, and how
 * repeats are recognised by notificationId. message() builds a Bundle from alternating key/value
 * strings and runs it through generateJSONObjectFromBundle, so every test works on the converted
 * form. Subscription and duplicate state live in PushNotificationPreference on the application
 * context, so the order of calls within a test matters.
 */
package com.syterel.com.android.migym.Utility.pushnotificationutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.amazonaws.mobile.push.PushNotificationPreference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Arguments alternate key, value; an odd count makes the last key read past the array and
     * throw ArrayIndexOutOfBoundsException. Every value is put as a string, so targetGyms arrives
     * as JSON text that the conversion must parse.
     */
    private static JSONObject message(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return PushNotificationUtil.generateJSONObjectFromBundle(bundle);
    }

    /**
     * default is preferred over message as the alert, and message is the fallback. The targetGyms
     * string becomes a real JSONArray, and no page key is added when none was sent.
     */
    @Test
    public void theMessageTextComesFromDefaultElseMessage() throws Exception {
        assertEquals("Hi", message("default", "Hi", "message", "Other").getString("alert"));
        assertEquals("Other", message("message", "Other").getString("alert"));
        JSONObject targeted = message("message", "x", "targetGyms", "[{\"gymId\":\"3101\"}]");
        assertEquals("3101", targeted.getJSONArray("targetGyms").getJSONObject(0).getString("gymId"));
        assertFalse(targeted.has("page"));
    }

    /**
     * A targeted message passes only once its own gym id is in the set; subscribing to 3102 does
     * not admit a message for 3101. An untargeted message passes, while the same message with
     * isFromQA "true" is rejected.
     */
    @Test
    public void onlyMessagesForSubscribedGymsAndThisServerPass() {
        JSONObject forDowntown = message("message", "x", "targetGyms", "[{\"gymId\":\"3101\"}]");
        assertFalse(PushNotificationUtil.checkIfSubscribedNotification(forDowntown, context));
        PushNotificationPreference.addGymIdToCurrentSubscriptionSet(context, "3102");
        assertFalse(PushNotificationUtil.checkIfSubscribedNotification(forDowntown, context));
        assertTrue(PushNotificationUtil.checkIfSubscribedNotification(message("message", "x"), context));
        assertFalse(PushNotificationUtil.checkIfSubscribedNotification(message("message", "x", "isFromQA", "true"), context));
        PushNotificationPreference.addGymIdToCurrentSubscriptionSet(context, "3101");
        assertTrue(PushNotificationUtil.checkIfSubscribedNotification(forDowntown, context));
    }

    /**
     * The first call with id 77 records it and returns false, and the second returns true. Without
     * an id there is nothing to record, so both calls return false.
     */
    @Test
    public void aRepeatedMessageIsSeenAsReceivedButOneWithoutIdNever() {
        JSONObject withId = message("message", "x", "notificationId", "77");
        assertFalse(PushNotificationUtil.didMessageAlreadyReceive(withId, context));
        assertTrue(PushNotificationUtil.didMessageAlreadyReceive(withId, context));
        JSONObject withoutId = message("message", "x");
        assertFalse(PushNotificationUtil.didMessageAlreadyReceive(withoutId, context));
        assertFalse(PushNotificationUtil.didMessageAlreadyReceive(withoutId, context));
    }
}
