/*
 * Checks that the app's Application is set up under Robolectric: the static context getter returns
 * that same instance, and an HTTP response cache is installed.
 */
package com.syterel.com.android.migym;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.net.http.HttpResponseCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MiGymApplicationTest {

    @Test
    public void applicationIsCreatedAndSetUp() {
        Application application = RuntimeEnvironment.getApplication();
        // assertSame checks identity, so a different Context object with equal contents would
        // fail.
        assertSame(application, MiGymApplication.getContext());
        assertNotNull(HttpResponseCache.getInstalled());
    }
}
