/*
 * Tests when API errors trigger auto recovery and when a class counts as bookable. Each test runs
 * in its own sandbox because both preferences and GymConfig live for the whole process.
 */
package com.syterel.com.android.migym.Utility.apiutils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.syterel.com.android.migym.AppTestRunner;
import com.syterel.com.android.migym.Utility.misc.ScheduleUtil;
import com.syterel.com.android.migym.data.datamodels.Event;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The rules the booking jobs rest on; each test in a fresh sandbox, as the config and preferences are the process's. */
@RunWith(AppTestRunner.class)
public class BookingRulesTest {

    @Test
    public void autoRecoveryRunsOnlyForLoginErrorsAtAGymWithAKeptToken() throws Exception {
        // Assertions build on one another: preferences start empty, then a gym and then its token
        // are stored.
        Context context = RuntimeEnvironment.getApplication();
        JSONObject expired = new JSONObject("{\"code\":\"mg_invalid_auth_token\"}");
        // No gym is selected yet, so even an expired-token code gives false.
        assertFalse(APIErrorManager.haveToProcessAutoRecovery(context, true, expired));
        Preferences.setSelectedGymIDInPreference(context, "3101");
        // A selected gym alone is not enough; a token must be kept for that gym ID.
        assertFalse(APIErrorManager.haveToProcessAutoRecovery(context, true, expired));
        Preferences.saveAuthToken(context, "3101", "token-1");
        // Once gym 3101 holds token-1, the same error now triggers recovery.
        assertTrue(APIErrorManager.haveToProcessAutoRecovery(context, true, expired));
        assertTrue(APIErrorManager.haveToProcessAutoRecovery(context, true, new JSONObject("{\"status_code\":\"USER_NOT_FOUND\"}")));
        // A full class is not a login error, so it gives false even with a token kept.
        assertFalse(APIErrorManager.haveToProcessAutoRecovery(context, true, new JSONObject("{\"code\":\"mg_class_full\"}")));
        // With the second argument false, the result is false despite the matching error and
        // token.
        assertFalse(APIErrorManager.haveToProcessAutoRecovery(context, false, expired));
    }

    @Test
    public void aClassIsBookableByItsOwnLinkOrItsStatusOnlyWhereBookingIsOn() {
        // GymConfig is a process-wide singleton, so the flag set here would leak into other tests
        // without AppTestRunner.
        GymConfig config = GymConfig.getInstance();
        Event event = new Event();
        event.setReserve_Class("https://www.harborfitness.example/reserve");
        config.setLocationFeatureBookingEnabled(false);
        // A reserve link does not make a class bookable while location booking is off.
        assertFalse(ScheduleUtil.isEventBookable(config, event));
        config.setLocationFeatureBookingEnabled(true);
        assertTrue(ScheduleUtil.isEventBookable(config, event));
        // With the link cleared, bookability falls back to the isBookable flag and the booking
        // status.
        event.setReserve_Class("");
        event.setIsBookable(true);
        event.setEventBookingStatus("Unbookable");
        assertFalse(ScheduleUtil.isEventBookable(config, event));
        // The status check is on "AVAILABLE", whereas "Unbookable" gives false even with
        // isBookable true.
        event.setEventBookingStatus("AVAILABLE");
        assertTrue(ScheduleUtil.isEventBookable(config, event));
        event.setIsBookable(false);
        assertFalse(ScheduleUtil.isEventBookable(config, event));
    }
}
