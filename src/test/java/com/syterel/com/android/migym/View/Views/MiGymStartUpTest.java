/*
 * Starts the MiGym activity, then repeatedly advances the main looper by 500 ms and sleeps 100 ms
 * of real time. After each step it scans all sent broadcasts for
 * read_chainfeatures_async_completed, stopping after 50 rounds or as soon as that broadcast is
 * seen. It then checks the startup work: the chosen app and chain id in GymConfig, and the
 * user-config SQLite file in the app's database folder.
 */
package com.syterel.com.android.migym.View.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.data.datamodels.GymConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.syterel.com.android.migym.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(AppTestRunner.class)
public class MiGymStartUpTest {

    @Test
    public void startUpReadsPlistCopiesDatabaseAndTriesBackend() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MiGym.class).setup();
        // The flag is OR-ed inside the scan, so once the broadcast has been seen it stays true.
        // The real sleep lets background threads progress while looper time advances.
        boolean chainFeaturesAnswered = false;
        for (int i = 0; i < 50 && !chainFeaturesAnswered; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            for (Intent intent : shadowOf(application).getBroadcastIntents()) {
                chainFeaturesAnswered |= "read_chainfeatures_async_completed".equals(intent.getAction());
            }
        }
        assertEquals("Harbor_Fitness", GymConfig.getInstance().getSelectApp());
        assertEquals("101", GymConfig.getInstance().getChain_ID());
        assertTrue(new File(Utilities.getDataBasePath(application), "MiGymUserConfig.sqlite").exists());
        // The first backend call, chain_features, is answered: by the replacement server when a test has
        // started it, else by the code's own failure path.
        assertTrue(chainFeaturesAnswered);
    }
}
