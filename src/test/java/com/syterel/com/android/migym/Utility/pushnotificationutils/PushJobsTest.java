/*
 * These tests drive the push-notification path through the running app. Each test reaches the home
 * screen with home() and feeds a raw push built by push() and target() to AppRun. It then checks
 * what the NotificationManager shadow holds, using posted(), or which screen opened. target() adds
 * one gym both at the top level and as the only entry of targetGyms, so that message is meant for
 * that gym alone. Every test reads the same Robolectric application, so its notification manager
 * and subscription set are shared by every step within a test.
 */
package com.syterel.com.android.migym.Utility.pushnotificationutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.amazonaws.mobile.push.PushNotificationPreference;
import com.syterel.com.android.migym.AppRun;
import com.syterel.com.android.migym.AppTestRunner;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.View.Views.GymConfigLoadingActivity;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.pushnotificationhelper.BackgroundNotificationProcessingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class PushJobsTest {

    /**
     * JSON members, without braces, naming the chain and gym 3102 and carrying no targetGyms list;
     * they are spliced into push() as its extra fields.
     */
    private static final String SOUTH_PORTLAND = "\"chainId\":\"Harbor_Fitness\",\"gymId\":\"3102\",\"gymName\":\"Harbor Fitness South Portland\"";

    /**
     * more must be comma-separated JSON members with no leading comma and no braces, because it is
     * appended after notificationId. For example, push("Hi", "7", "\"a\":\"b\"") gives push
     * {"default":"Hi","notificationId":"7","a":"b"}. Nothing is escaped, so a text containing a
     * quote would yield invalid JSON.
     */
    private static String push(String text, String id, String more) {
        return "push {\"default\":\"" + text + "\",\"notificationId\":\"" + id + "\"," + more + "}";
    }

    /**
     * The same gymId and gymName appear twice, once at the top level and once as the single
     * element of targetGyms. This lets a test check that a push is shown only where that one gym
     * is subscribed.
     */
    private static String target(String gymId, String name) {
        return "\"chainId\":\"Harbor_Fitness\",\"gymId\":\"" + gymId + "\",\"gymName\":\"" + name
                + "\",\"targetGyms\":[{\"gymId\":\"" + gymId + "\",\"gymName\":\"" + name + "\"}]";
    }

    /**
     * Returns the EXTRA_TEXT of each notification the shadowed manager holds, in the manager's
     * order. A notification posted without that extra would make toString() throw a
     * NullPointerException.
     */
    private static List<String> posted() {
        List<String> texts = new ArrayList<>();
        for (Notification notification : shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            texts.add(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
        return texts;
    }

    /**
     * Starts the app, waits 10 s, taps Go to accept the club that is offered, then waits 8 s for
     * home. The long fixed waits give the startup loading time to finish.
     */
    private static AppRun home() {
        AppRun app = new AppRun();
        app.start();
        app.waitFor(10000);
        app.tap("Go");
        app.waitFor(8000);
        return app;
    }

    /**
     * Choosing Downtown through Locations must move the subscription to gym 3101. Of the two
     * targeted pushes, only the Downtown one may then be posted. The home step puts the app in the
     * background before the pushes arrive, so they become notifications.
     */
    @Test
    public void theChosenGymIsSubscribedAndChangingTheGymMovesTheSubscription() throws Exception {
        AppRun app = home();
        app.act("tap Locations");
        app.act("wait 2500");
        app.act("tap Harbor Fitness Downtown");
        app.act("tap Go");
        app.act("wait 7000");
        app.act("home");
        // The South Portland push is sent first. If the earlier subscription had survived, it
        // would also be posted and the exact list comparison would fail.
        app.act(push("South Portland only", "904", target("3102", "Harbor Fitness South Portland")));
        app.act(push("Downtown only", "905", target("3101", "Harbor Fitness Downtown")));
        assertEquals(List.of("Downtown only"), posted());
    }

    /**
     * Twenty subscriptions are started back to back, for ids 4101 through 4120 inclusive. After a
     * 2 s wait, every bare id must be in the stored set, so concurrent calls must not lose each
     * other's additions. The topic passed in is the admin channel constant plus "-" plus the id,
     * yet the check is on the ids alone.
     */
    @Test
    public void subscriptionsStartedTogetherAllEndUpSubscribed() {
        AppRun app = home();
        List<String> gymIds = new ArrayList<>();
        for (int gymId = 4101; gymId <= 4120; gymId++) {
            gymIds.add(String.valueOf(gymId));
            PushNotificationUtil.subscribeToAWSTopic(app.current(), GymConstants.ADMIN_NOTIFICATION_CHANNEL + "-" + gymId, true);
        }
        app.waitFor(2000);
        assertTrue(PushNotificationPreference.getCurrentSubscriptionSet(app.current()).containsAll(gymIds));
    }

    /**
     * With the app in the background, a push without targetGyms is posted with its text unchanged.
     * Opening that notification must land on AdminNotificationActivity, which must list the same
     * text.
     */
    @Test
    public void aPushBecomesANotificationThatOpensTheInbox() throws Exception {
        AppRun app = home();
        app.act("home");
        String text = "The South Portland parking lot is being repaved on Saturday morning.";
        app.act(push(text, "1004", SOUTH_PORTLAND));
        assertEquals(List.of(text), posted());
        app.act("notification");
        app.act("wait 3000");
        assertEquals("AdminNotificationActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts().toString(), app.texts().contains(text));
    }

    /**
     * With the app in front and a page member in the payload, nothing is posted. Instead, a
     * question naming the gym is shown, and Yes opens NewsActivity, whose web view loads the page
     * for id 102.
     */
    @Test
    public void aNewsPushInFrontAsksThenOpensThePage() throws Exception {
        AppRun app = home();
        app.act(push("Charity row-a-thon on Saturday", "902", SOUTH_PORTLAND + ",\"page\":\"102\""));
        assertTrue(posted().isEmpty());
        assertTrue(app.texts().toString(), app.texts().contains(
                "You have a new news from Harbor Fitness South Portland, do you want to show the news?"));
        app.act("tap Yes");
        app.act("wait 5000");
        assertEquals("NewsActivity", app.current().getClass().getSimpleName());
        // The web view sits in the most recent dialog rather than the activity's own layout, which
        // is why it is looked up through ShadowDialog.
        WebView page = ShadowDialog.getLatestDialog().findViewById(com.syterel.com.migym.memberme.R.id.webview);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("food bank"));
    }

    /**
     * A background push naming another chain is posted, and its PendingIntent is fired by hand.
     * The intent that this starts is fed into BackgroundNotificationProcessingActivity. That
     * activity must then start GymConfigLoadingActivity, with GymConfig already switched to the
     * new chain.
     */
    @Test
    public void aPushForAnotherChainLoadsThatChain() throws Exception {
        AppRun app = home();
        app.act("home");
        app.act(push("Welcome to Bay Gyms", "903", "\"chainId\":\"Bay_Gyms\",\"gymId\":\"4101\",\"gymName\":\"Bay Gyms Central\""));
        Notification notification = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        notification.contentIntent.send();
        // getNextStartedActivity removes the intent it returns, so the following call sees only
        // what the processing activity started.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(BackgroundNotificationProcessingActivity.class, opened).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GymConfigLoadingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Bay_Gyms", GymConfig.getInstance().getCurrentChainName());
    }
}
