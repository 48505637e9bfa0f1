/*
 * These tests walk the content screens reached from the home tiles. Each test picks a club with
 * home(), then asserts on shown texts, on the current activity, or on intents the app sends out.
 * until() is the shared wait: it polls a condition every 100 ms, at most 200 times, then asserts
 * it and reports the current screen class and its texts on failure. sent() clears the record of
 * started activities before tapping, so the intent it returns is the one that tap caused. Every
 * helper uses the one AppRun field.
 */
package com.syterel.com.android.migym.View.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syterel.com.android.migym.AppRun;
import com.syterel.com.android.migym.AppTestRunner;
import com.syterel.com.android.migym.reservationflow.view.MindbodyBaseActivity;
import com.syterel.com.migym.memberme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** The content jobs: promotions, news, articles, notifications, contact, feedback, trial pass, member cards, links. */
@RunWith(AppTestRunner.class)
public class ContentJobsTest {

    /**
     * JUnit creates a new instance of the class for each test, so each test gets its own AppRun.
     */
    private final AppRun app = new AppRun();

    /** Starts the app, picks the club on the locations screen and waits for its home tiles. */
    private void home(String club) {
        app.start();
        until(() -> app.texts().contains("Harbor Fitness Downtown"));
        app.tap("Harbor Fitness Downtown");
        app.waitFor(500);
        // If the wanted club is not among the rows already shown, the list is scrolled to its last
        // row, the club is tapped, and the list is scrolled back to the first row before Go is
        // tapped.
        if (!app.texts().contains(club)) {
            RecyclerView list = list();
            // getItemCount() - 1 is the index of the last row; an empty adapter would give -1.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            app.waitFor(300);
            app.tap(club);
            app.waitFor(500);
            list().scrollToPosition(0);
            app.waitFor(300);
        }
        app.tap("Go");
        until(() -> app.current() instanceof HomeActivity && app.texts().contains("Locations"));
    }

    /**
     * Climbs from the view showing Go through its parents until it reaches a RecyclerView. If Go
     * has no such ancestor, the walk leaves the view tree and throws.
     */
    private RecyclerView list() {
        View view = app.find("Go");
        while (!(view instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return (RecyclerView) view;
    }

    /**
     * Waits for both the expected activity class and a text from its loaded content, so a screen
     * that opened but has not yet loaded does not count.
     */
    private void open(String tile, Class<? extends Activity> screen, String shown) {
        app.tap(tile);
        until(() -> screen.isInstance(app.current()) && app.texts().contains(shown));
    }

    /** The device's back key, which these screens take to go home. */
    private void backHome() {
        // Only the key-down event is delivered, straight to onKeyDown, and no key-up follows. The
        // method then waits for home, showing Locations.
        app.current().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        until(() -> app.current() instanceof HomeActivity && app.texts().contains("Locations"));
    }

    /**
     * The condition is tested once more after the loop, so a condition that becomes true on the
     * last wait still passes.
     */
    private void until(BooleanSupplier shown) {
        for (int i = 0; i < 200 && !shown.getAsBoolean(); i++) {
            app.waitFor(100);
        }
        assertTrue(app.current().getClass().getSimpleName() + ": " + app.texts(), shown.getAsBoolean());
    }

    /** Taps, and returns the intent the tap sent out of the app (browser, dialer, mail). */
    private Intent sent(String textOrId) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        app.tap(textOrId);
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    @Test
    public void promotionsShowTheGymsLiveAnnouncementsWithTheirActions() {
        home("Harbor Fitness Downtown");
        open("Announcements", PromotionsActivity.class, "Summer membership: no joining fee until the end of the month.");
        assertEquals("https://www.harborfitness.example/join", sent("Website").getDataString());
        app.tap("navigation_after");
        until(() -> app.texts().contains("The new cycle studio is open: try Cycle Express at lunchtime."));
        app.tap("navigation_after");
        app.waitFor(500);
        assertFalse(app.texts().toString().contains("Spring challenge"));
        app.tap("tvAddBarcode");
        until(() -> app.texts().contains("Continue"));
        app.tap("Continue");
        until(() -> app.texts().contains("Check in with"));
    }

    @Test
    public void newsListsTopCategoriesOpensOneAndShowsAPage() {
        home("Harbor Fitness Downtown");
        open("News & Info", NewsActivity.class, "Club News");
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("Wellness", "Getting Started")));
        assertFalse(app.texts().toString(), app.texts().contains("Events") || app.texts().contains("Nutrition"));
        app.tap("Club News");
        until(() -> app.texts().contains("New cycle studio opens downtown"));
        assertEquals(1, Collections.frequency(app.texts(), "Events"));
        open("New cycle studio opens downtown", NewsDetailActivity.class, "New cycle studio opens downtown");
        assertTrue(app.texts().toString().contains("Sixteen new bikes, a sound system and lunchtime Cycle Express every day."));
    }

    @Test
    public void articlesTileListsItsPagesAndOpensOne() {
        home("Harbor Fitness Downtown");
        open("Getting Started", ArticlesActivity.class, "Your first week at Harbor Fitness");
        open("Getting started with strength training", ArticlesDetailActivity.class, "Getting started with strength training");
        WebView content = (WebView) app.find("articles_detail_content");
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("Start light, learn the movement"));
    }

    @Test
    public void notificationsShowTheLastMonthOfTheChainAndGym() {
        home("Harbor Fitness Downtown");
        open("Messages", AdminNotificationActivity.class, "Pilates Core is cancelled this week while Elena is away.");
        String shown = app.texts().toString();
        assertTrue(shown, shown.contains("Welcome to the Harbor Fitness app!"));
        assertTrue(shown, shown.indexOf("Cycle Express is full today") < shown.indexOf("Pilates Core is cancelled"));
    }

    @Test
    public void contactUsShowsTheClubAndDialsMailsAndOpensItsLinks() {
        home("Harbor Fitness Downtown");
        open("Contact Us", ContactUsActivity.class, "Mon-Fri 5:00am-10:00pm\nSat-Sun 7:00am-7:00pm");
        assertTrue(app.texts().contains("120 Wharf Street, Portland, ME 04101"));
        Intent dial = sent("(207) 555-0142 ext. 12");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getDataString(), dial.getDataString().startsWith("tel:(207) 555-0142"));
        assertEquals("downtown@harborfitness.example", sent("downtown@harborfitness.example").getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("https://www.harborfitness.example/downtown", sent("https://www.harborfitness.example/downtown").getDataString());
    }

    @Test
    public void feedbackRefusesAnEmptyFormAndMailsTheGym() throws Exception {
        home("Harbor Fitness Downtown");
        open("Feedback", FeedbackActivity.class, "Send");
        app.tap("feedbackSendButton_top");
        until(() -> app.texts().contains("Please select a feedback type and enter your feedback"));
        app.tap("OK");
        app.waitFor(200);
        app.act("type feedbackText The new bikes are great.");
        app.act("choose feedbackType Facility and Equipment");
        Intent mail = sent("feedbackSendButton_top");
        assertEquals("feedback.downtown@harborfitness.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("feedback@company.example", mail.getStringArrayExtra(Intent.EXTRA_CC)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("The new bikes are great."));
    }

    @Test
    public void tryUsMailsTheRequestStoresThePassAndShowsItAgain() throws Exception {
        home("Harbor Fitness Downtown");
        open("Try Us", TryUsActivity.class, "Free Trial");
        app.act("type f_name Dana");
        app.act("type l_name Park");
        app.act("type email dana@mail.example");
        app.act("type phoneNumber 2075550100");
        app.act("tap checkbox_consent");
        Intent mail = sent("submitButton");
        assertEquals("trial.downtown@harborfitness.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // Delivers RESULT_OK for the mail intent to the current activity; the test expects the
        // stored pass to appear only after this.
        shadowOf(app.current()).receiveResult(mail, Activity.RESULT_OK, null);
        until(() -> app.texts().contains("Dana Park"));
        backHome();
        open("Try Us", TryUsActivity.class, "Dana Park");
        open("terms_button_freetrial_pass", TermsAndConditionsActivity.class,
                "Guest passes are valid for one visit within 7 days for adults 18 and over with photo ID.");
    }

    @Test
    public void memberCardsAreCreatedListedCheckedInWithAndRemoved() throws Exception {
        home("Harbor Fitness Falmouth");
        open("Member Card", BarcodeCreateActivity.class, "Member Card");
        app.act("type barcode_create_number hf200555");
        app.tap("barcode_create_save");
        until(() -> app.current() instanceof MultipleBarcodeActivity && app.texts().contains("HF200555"));
        // The system ends the app in the background and later rebuilds the screen from its saved state.
        Bundle state = new Bundle();
        new Instrumentation().callActivityOnSaveInstanceState(app.current(), state);
        // setup(state) creates and resumes a new instance from the saved bundle alone, so both the
        // number text and the barcode image must be rebuilt from that state.
        Activity rebuilt = Robolectric.buildActivity(MultipleBarcodeActivity.class, app.current().getIntent()).setup(state).get();
        assertEquals("HF200555", ((TextView) rebuilt.findViewById(R.id.barcode_text)).getText().toString());
        assertTrue(((ImageView) rebuilt.findViewById(R.id.image_barcode_view)).getDrawable() != null);
        app.tap("check_in_multiple_button");
        until(() -> app.texts().contains("Check in with"));
        app.back();
        app.waitFor(200);
        app.tap("remove_multiple_bar_code");
        until(() -> app.texts().contains("Yes"));
        app.tap("Yes");
        until(() -> app.current() instanceof BarcodeCreateActivity);
    }

    @Test
    public void loggedInMembersCardShowsTheirProfile() throws Exception {
        home("Harbor Fitness Downtown");
        open("Member Card", LoginEnabledBarcodeActivity.class, "Log in to see your member card.");
        app.tap("Log In");
        until(() -> app.texts().contains("Log In") && app.current() instanceof MindbodyBaseActivity);
        app.act("type edt_mindbody_login_username alex.morgan");
        app.act("type edt_mindbody_login_password Harbor2024");
        app.tap("btn_mindbody_login_login");
        until(() -> app.current() instanceof SettingsActivity);
        backHome();
        app.tap("Member Card");
        until(() -> app.current() instanceof LoginEnabledBarcodeActivity && app.texts().contains("Alex's Card"));
        assertTrue(app.texts().toString(), app.texts().contains("HF100234"));
    }

    @Test
    public void videoSocialWebAndAppLinkTilesOpenTheirTargets() {
        home("Harbor Fitness Downtown");
        // The logo tile, the first tile, opens the chain's logo_tile_target.
        assertEquals("https://www.harborfitness.example", sent("static_tile_icon").getDataString());
        assertEquals("https://social.example/harborfitness.downtown", sent("Social").getDataString());
        assertEquals("https://photos.example/harborfitness.downtown", sent("Photos").getDataString());
        assertEquals("https://shop.harborfitness.example", sent("Shop").getDataString());
        assertEquals("https://account.harborfitness.example/login", sent("My Account").getDataString());
        assertEquals("market://details?id=com.example.hrtracker", sent("Heart Rate").getDataString());
        open("Videos", YoutubeActivity.class, "Videos");
        WebView channel = (WebView) app.find("webView");
        assertEquals("https://video.example/harborfitness", shadowOf(channel).getLastLoadedUrl());
    }

    @Test
    public void memberPerksAndPrivacyPagesLoadFromTheDrawer() throws Exception {
        // The Member Perks page must load its URL with MOBILE=true in the web view. Settings must
        // show privacy text whose link opens PrivacyPolicyActivity with the policy text.
        home("Harbor Fitness Downtown");
        app.act("tap actionbar_drawer_image");
        open("Member Perks", MemberPerksActivity.class, "Harbor_Fitness");
        WebView perks = (WebView) app.find("member_perk_webView");
        assertEquals("https://www.gym.example/services/member-perks?MOBILE=true", shadowOf(perks).getLastLoadedUrl());
        backHome();
        app.act("tap actionbar_drawer_image");
        open("Settings", SettingsActivity.class, "Request my personal information");
        TextView privacy = (TextView) app.find("text_settings_privacy_description");
        ((Spanned) privacy.getText()).getSpans(0, privacy.length(), ClickableSpan.class)[0].onClick(privacy);
        until(() -> app.current() instanceof PrivacyPolicyActivity
                && app.texts().toString().contains("Your privacy at Harbor Fitness\nWe use your name"));
    }

    @Test
    public void bookItListsTheGymsBookableServices() {
        home("Harbor Fitness Downtown");
        open("Book a Service", BookItActivity.class, "Massage Therapy");
        assertTrue(app.texts().containsAll(Arrays.asList("Personal Training", "Nutrition Coaching")));
    }

    @Test
    public void checkInSharesTheTilesText() {
        home("Harbor Fitness Downtown");
        app.tap("Check In");
        until(() -> app.texts().contains("Check in with"));
        assertTrue(sent("Email").getStringExtra(Intent.EXTRA_TEXT).contains("Just checked in at Harbor Fitness Downtown!"));
    }
}
