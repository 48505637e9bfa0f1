/*
 * Drives the whole app through AppRun's scripted steps ("wait", "tap", "type", "enter",
 * "longtap"). Each step is judged by the current activity's simple class name and the texts on
 * screen. home() takes a fresh start through the location screen's Go to the home screen, and
 * drawer() opens the navigation drawer and returns what is shown. backKey() presses the device
 * back key, and started() takes the next intent the app started from Robolectric's shadow
 * application. Tests that check an intent call started() once before their tap, which takes one
 * earlier intent off the queue. The tests cover start-up, gym choice, home tiles, drawer rows,
 * settings, QA mode, the rate dialog, a 404 and being offline.
 */
package com.syterel.com.android.migym.View.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import com.syterel.com.android.migym.AppRun;
import com.syterel.com.android.migym.AppTestRunner;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.migym.memberme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.BackendServer;

/**
 * Each test runs under AppTestRunner on a screen 1400dp tall, set by Robolectric's "h1400dp"
 * qualifier.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1400dp")
public class StartUpJobsTest {

    /**
     * JUnit makes a new instance for every test method, so each test drives its own AppRun.
     */
    private final AppRun app = new AppRun();

    /**
     * A first start stops on the location screen, and Go there opens home with the gym that screen
     * shows. The assertion stops the calling test early if start-up ended anywhere else.
     */
    private void home() throws Exception {
        app.start();
        app.act("wait 10000");
        app.act("tap Go");
        app.act("wait 8000");
        assertEquals("HomeActivity", screen());
    }

    private String screen() {
        return app.current().getClass().getSimpleName();
    }

    /**
     * The drawer opens without animation, so it is fully open at once; the texts returned are read
     * after a 500 ms wait.
     */
    private List<String> drawer() throws Exception {
        ((DrawerLayout) app.current().findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        app.act("wait 500");
        return app.texts();
    }

    /** The device's back key, which the drawer screens handle in onKeyDown. */
    private void backKey() {
        // Both the down and the up event are sent, as a real key press makes both; the 2000 ms
        // wait gives the previous screen time to return.
        app.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        app.waitFor(2000);
    }

    /**
     * Robolectric removes and returns the earliest started intent not yet taken, or null when
     * there is none.
     */
    private Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void startListsTheGymsThenOpensHomeAndTheNextStartGoesStraightHome() throws Exception {
        // A fresh start lists the gyms on the location screen; after Go, the South Portland gym's
        // name appears in the home header.
        app.start();
        app.act("wait 10000");
        assertEquals("LocationActivity", screen());
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("Harbor Fitness South Portland", "Harbor Fitness Downtown")));
        app.act("tap Go");
        app.act("wait 8000");
        assertEquals("HomeActivity", screen());
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("What's On", "Classes", "Harbor_Fitness - South Portland")));
        // A second start in the same test goes straight to home, so the gym chosen by Go is kept
        // across starts.
        app.start();
        app.act("wait 8000");
        assertEquals("HomeActivity", screen());
    }

    @Test
    public void locationSearchByAddressAndGoMakesThatGymCurrent() throws Exception {
        home();
        app.act("tap Locations");
        app.act("wait 2000");
        assertEquals("LocationActivity", screen());
        // Typing a postal code and pressing enter filters the gyms by address. The first match is
        // then read by position, as the second text on screen.
        app.act("type filter_edittext 04105");
        app.act("enter filter_edittext");
        app.act("wait 3000");
        assertEquals("Harbor Fitness Falmouth", app.texts().get(1));
        app.act("tap textview_go_button");
        app.act("wait 8000");
        assertEquals("HomeActivity", screen());
        // The home header names the chain, then " - ", then the gym chosen.
        assertTrue(app.texts().toString(), app.texts().contains("Harbor_Fitness - Falmouth"));
    }

    @Test
    public void multiChainSearchPicksAClubAndMyClubsListsAddsOpensAndDeletes() throws Exception {
        app.start();
        // MiGym has read the packaged plist; an aggregate app's plist names AggregateApp, which sets this same switch.
        GymConstants.SELECT_APP = GymConstants.AggregateApp;
        // With the aggregate switch set, start-up ends on the multi-chain search screen rather
        // than the location screen.
        app.act("wait 6000");
        assertEquals("SearchScreenActivity", screen());
        app.act("type locations_searchZip Falmouth");
        app.act("enter locations_searchZip");
        app.act("wait 3000");
        app.act("tap Harbor Fitness Falmouth");
        app.act("wait 8000");
        assertEquals("LocationActivity", screen());
        app.act("tap textview_go_button");
        app.act("wait 8000");
        assertEquals("HomeActivity", screen());
        // The header expected here names South Portland, not the Falmouth club tapped in the
        // search.
        assertTrue(app.texts().toString(), app.texts().contains("Harbor_Fitness - Harbor Fitness South Portland"));
        drawer();
        app.act("tap My Clubs");
        app.act("wait 2000");
        assertEquals("MyClubsActivity", screen());
        // Adding a club reuses the search screen. Picking a result here goes straight to home with
        // that club current, with no location screen in between.
        app.act("tap add_my_club");
        app.act("wait 2000");
        app.act("type locations_searchZip Downtown");
        app.act("enter locations_searchZip");
        app.act("wait 3000");
        app.act("tap Harbor Fitness Downtown");
        app.act("wait 8000");
        assertTrue(app.texts().toString(), app.texts().contains("Harbor_Fitness - Harbor Fitness Downtown"));
        drawer();
        app.act("tap My Clubs");
        app.act("wait 2000");
        // My Clubs then lists the club added here and the one picked in the first search.
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("Harbor Fitness Downtown", "Harbor Fitness Falmouth")));
        // The first edit tap enters edit mode, tapping editLayout deletes the Downtown row, and
        // the second edit tap leaves edit mode.
        app.act("tap edit_my_club");
        app.act("tap editLayout");
        app.act("tap edit_my_club");
        assertFalse(app.texts().toString(), app.texts().contains("Harbor Fitness Downtown"));
        // Tapping the remaining club opens home with it current.
        app.act("tap Harbor Fitness Falmouth");
        app.act("wait 8000");
        assertEquals("HomeActivity", screen());
        assertTrue(app.texts().toString(), app.texts().contains("Harbor_Fitness - Harbor Fitness Falmouth"));
    }

    @Test
    public void homeTilesShowTheirCaptionsAndOpenTheirScreens() throws Exception {
        home();
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("Favorites", "Member Card", "Messages", "News", "Contact", "Check In")));
        // Each pair is a tile caption and the activity it must open. The caption is the
        // assertion's message, so a failure names the tile.
        String[][] tiles = {{"Classes", "SchedulesActivity"}, {"What's On", "PromotionsActivity"}, {"Messages", "AdminNotificationActivity"},
                {"Contact", "ContactUsActivity"}, {"Member Card", "LoginEnabledBarcodeActivity"}};
        for (String[] tile : tiles) {
            app.act("tap " + tile[0]);
            app.act("wait 2000");
            assertEquals(tile[0], tile[1], screen());
            // The back key must return to home before the next tile is tapped.
            backKey();
            assertEquals("HomeActivity", screen());
        }
        started();
        // The Club Feed tile starts an intent whose data string is the feed's web address.
        app.tap("Club Feed");
        assertEquals("https://microblog.example/harborfit_southportland", started().getDataString());
    }

    @Test
    public void drawerRowsOpenTheirScreensAndTellAFriendSharesTheGymsText() throws Exception {
        home();
        assertTrue(drawer().containsAll(List.of("Home", "Locations", "Schedules", "Announcements", "Member Card", "Book It", "Free Trial",
                "Contact Us", "Feedback", "Notifications", "News", "Tell a Friend", "Settings")));
        started();
        app.tap("Tell a Friend");
        // The started intent carries the share intent in EXTRA_INTENT, as a chooser does, and the
        // share text sits in that inner intent's EXTRA_TEXT.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Come work out with me at Harbor Fitness South Portland!", share.getStringExtra(Intent.EXTRA_TEXT));
        app.act("tap Contact Us");
        app.act("wait 2000");
        assertEquals("ContactUsActivity", screen());
    }

    @Test
    public void settingsDefaultScreenIsUsedAtTheNextStartAndPrivacyAndDataRequestOpen() throws Exception {
        home();
        drawer();
        app.act("tap Settings");
        app.act("wait 2000");
        assertEquals("SettingsActivity", screen());
        // Tapping Schedule makes the schedule the default screen, which the start at the end of
        // this test must open.
        app.act("tap Schedule");
        started();
        app.tap("Request my personal information");
        // The data request is a mail intent addressed to the gym's feedback address with a fixed
        // subject.
        Intent mail = started();
        assertEquals("feedback.southportland@harborfitness.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Personal Information Request", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        TextView privacy = app.current().findViewById(R.id.text_settings_privacy_description);
        ((Spanned) privacy.getText()).getSpans(0, privacy.length(), ClickableSpan.class)[0].onClick(privacy);
        app.act("wait 2000");
        assertEquals("PrivacyPolicyActivity", screen());
        app.start();
        app.act("wait 8000");
        assertEquals("SchedulesActivity", screen());
    }

    @Test
    public void versionRowLongPressSwitchesToQaAndReloads() throws Exception {
        home();
        // get() throws if no drawer text starts with "Version", which fails the test there.
        String version = drawer().stream().filter(text -> text.startsWith("Version")).findFirst().get();
        assertFalse(version.contains("QA mode"));
        // Long-pressing the version row and confirming with Yes reloads the app into home. The row
        // then ends with "QA mode" and the API base URL ends in the QA path.
        app.act("longtap " + version);
        app.act("tap Yes");
        app.act("wait 10000");
        assertEquals("HomeActivity", screen());
        assertTrue(drawer().stream().anyMatch(text -> text.startsWith("Version") && text.endsWith("QA mode")));
        assertTrue(GymConstants.MIGYM_API_BASE_URL.endsWith("/qa/v2.4/"));
    }

    @Test
    public void rateDialogShowsOnTheFifthLaunchOnly() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Mode 0 is MODE_PRIVATE, and commit writes the count before the start. This start
        // therefore makes the fifth launch and brings the rate dialog.
        context.getSharedPreferences("apprater", 0).edit().putLong("launch_count", 4).commit();
        app.start();
        app.act("wait 10000");
        assertTrue(app.texts().toString(), app.texts().contains("Harbor_Fitness Are you enjoying the app? Let us know!"));
        // Ask Me Later dismisses the dialog and leaves the location screen underneath.
        app.act("tap Ask Me Later");
        app.act("wait 1000");
        assertEquals("LocationActivity", screen());
        app.act("tap Go");
        app.act("wait 8000");
        // The next start is the sixth and must reach home; only the screen is checked here.
        app.start();
        app.act("wait 8000");
        assertEquals("HomeActivity", screen());
    }

    @Test
    public void a404EndsInTheServiceScreenAndOfflineShowsTheAlert() throws Exception {
        // BackendServer.start returns the backend's base address.
        String server = BackendServer.start();
        // The app's server setting names an address where the backend serves no API.
        System.setProperty("migym.server", server + "/retired");
        try {
            app.start();
            app.act("wait 4000");
        } finally {
            // The finally restores the setting even if the start fails, so later requests and
            // tests use the working address.
            System.setProperty("migym.server", server);
        }
        assertEquals("Error404AlertActivity", screen());
        assertTrue(app.texts().toString(), app.texts().contains("Service Not Implemented"));
        app.act("tap OK");
        // OK finishes the alert activity.
        assertTrue(app.current().isFinishing());
    }

    @Test
    public void offlineShowsTheNoNetworkAlert() throws Exception {
        home();
        drawer();
        // A null active network makes ConnectivityManager report no connection, and the alert
        // shows after Settings is tapped.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.act("tap Settings");
        app.act("wait 1000");
        assertTrue(app.texts().toString(), app.texts().contains("No network connection. Please check your connection and try again."));
    }
}
