/*
 * Drives the whole app through AppRun in a fresh sandbox. It checks that a first start reaches the
 * home screen and that the Classes tile opens the schedules screen.
 */
package com.syterel.com.android.migym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * AppTestRunner gives this test its own sandbox, so the app's static state starts empty, as at a
 * first launch.
 */
@RunWith(AppTestRunner.class)
public class StartExampleTest {

    @Test
    public void startGoesHomeFromTheBackendAndATileOpensItsScreen() throws Exception {
        AppRun app = new AppRun();
        app.start();
        // Gives the app's timers ten seconds of app time before the club is picked.
        app.act("wait 10000");
        app.act("tap Go");
        app.act("wait 8000");
        assertEquals("HomeActivity", app.current().getClass().getSimpleName());
        // On failure, the message lists every visible text.
        assertTrue(app.texts().toString(), app.texts().contains("What's On"));
        app.act("tap Classes");
        app.act("wait 3000");
        assertEquals("SchedulesActivity", app.current().getClass().getSimpleName());
    }
}
