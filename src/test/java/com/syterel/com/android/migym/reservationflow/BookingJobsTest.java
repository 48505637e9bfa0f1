/*
 * Drives logging in, logging out, booking, cancelling, waitlists and member sign-in through AppRun
 * against the test backend. The expected accounts, bookings and classes come from that backend.
 * openLogin() goes from a fresh start through Go and the drawer's Settings to the login form,
 * logIn() fills and sends it, and openTomorrows() reaches tomorrow's class on the schedule.
 * until() is the main wait: it polls the screen's texts through shows() and fails with everything
 * shown. expireLogin() and assertNoLoginDetailsInUrls() reach the backend directly, by a logout
 * POST and by reading its access log.
 */
package com.syterel.com.android.migym.reservationflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syterel.com.android.migym.AppRun;
import com.syterel.com.android.migym.AppTestRunner;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/** Logging in to the booking system and booking classes, in both flows: Downtown books Mindbody-style, South Portland EZFacility-style. */
@RunWith(AppTestRunner.class)
public class BookingJobsTest {

    /**
     * Both clubs are picked by the names the location list shows.
     */
    private static final String MINDBODY_CLUB = "Harbor Fitness Downtown", EZFACILITY_CLUB = "Harbor Fitness South Portland";

    private final AppRun app = new AppRun();

    @Test
    public void logInFromSettingsRefusesEmptyAndWrongDetailsAndKeepsTheLogin() throws Exception {
        openLogin(MINDBODY_CLUB);
        app.act("tap Log In");
        assertTrue(app.texts().toString(), app.texts().contains("Please fill in all required fields."));
        app.act("tap OK");
        app.act("type edt_mindbody_login_username alex.morgan");
        app.act("type edt_mindbody_login_password wrong");
        app.act("tap Log In");
        until("The username or password is incorrect.");
        app.act("tap OK");
        app.act("type edt_mindbody_login_password Harbor2024");
        app.act("tap Log In");
        until("Log Out (alex.morgan)");
        assertEquals("SettingsActivity", app.current().getClass().getSimpleName());
        // The check runs after all three attempts, so it covers every one of them.
        assertNoLoginDetailsInUrls();
    }

    @Test
    public void forgottenPasswordAndUserNameOpenTheResetLinks() throws Exception {
        openLogin(EZFACILITY_CLUB);
        until("Forgot password?");
        app.tap("Forgot password?");
        String password = opened();
        app.tap("Forgot username?");
        String userName = opened();
        assertTrue(password + " " + userName, password.contains("/account/forgot_password?") && userName.contains("/account/recover_username?"));
    }

    @Test
    public void logOutFromSettingsClearsTheLogin() throws Exception {
        // Logging out returns to home, and Settings, opened again, then offers Log In.
        logIn(EZFACILITY_CLUB, "jamie.lee", "Waves2024");
        app.act("tap Log Out (jamie.lee)");
        until("Member Card");
        assertEquals("HomeActivity", app.current().getClass().getSimpleName());
        app.act("tap action_bar_title1");
        app.act("tap Settings");
        until("Log In");
    }

    @Test
    public void bookedClassShowsItsStatusAndCancelsThenBooksAgain() throws Exception {
        logIn(MINDBODY_CLUB, "alex.morgan", "Harbor2024");
        openTomorrows("Class Schedule", "Sunrise Yoga");
        until("Cancel Booking");
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("13 of 20 spots left", "You are booked. You can still cancel.")));
        // Cancelling and then reserving tests both directions on the same class.
        app.act("tap Cancel Booking");
        until("Your booking was canceled.");
        app.act("tap OK");
        until("Reserve");
        assertTrue(app.texts().toString(), app.texts().contains("Booking is open for this class."));
        app.act("tap Reserve");
        until("Booking confirmed");
        assertTrue(app.texts().contains("You are booked for Sunrise Yoga"));
    }

    @Test
    public void bookingAClassThatNeedsAPackageBooksWithTheHeldPackage() throws Exception {
        // Reserving a class that needs a package asks which held package to use, and picking one
        // confirms the booking.
        logIn(EZFACILITY_CLUB, "jamie.lee", "Waves2024");
        openTomorrows("Classes", "Power Lift");
        until("Reserve");
        app.act("tap Reserve");
        until("Select a package");
        app.act("tap Unlimited Monthly");
        until("Booking confirmed");
        assertTrue(app.texts().contains("You are booked for Power Lift"));
    }

    @Test
    public void bookingAClassThatNeedsAPassWithoutOneAsksToBuyIt() throws Exception {
        // With no pass held, Reserve offers the website instead of booking.
        logIn(MINDBODY_CLUB, "alex.morgan", "Harbor2024");
        openTomorrows("Class Schedule", "HIIT Circuit");
        until("Reserve");
        app.act("tap Reserve");
        until("Go to website");
        assertTrue(app.texts().toString(), app.texts().contains("HIIT Circuit")
                && app.texts().contains("This class needs a package. Please buy one on the Harbor_Fitness website, then come back to book."));
    }

    @Test
    public void joiningAndLeavingAFullClassesWaitlist() throws Exception {
        // A full class offers the waitlist. Joining shows a toast with the class name and leads to
        // a screen with Done.
        logIn(MINDBODY_CLUB, "alex.morgan", "Harbor2024");
        openTomorrows("Class Schedule", "Cycle Express");
        until("Add to Waitlist");
        app.act("tap Add to Waitlist");
        until("Done");
        assertEquals("Cycle Express was added to your waitlist.", ShadowToast.getTextOfLatestToast());
        leaveTheWaitlist("Cycle Express");
    }

    @Test
    public void joiningAWaitlistWithAHeldPackageAndLeavingIt() throws Exception {
        // In this flow, joining the waitlist also asks for a held package.
        logIn(EZFACILITY_CLUB, "jamie.lee", "Waves2024");
        openTomorrows("Classes", "Latin Dance Party");
        until("Add to Waitlist");
        app.act("tap Add to Waitlist");
        until("Select a package");
        app.act("tap Unlimited Monthly");
        until("Done");
        assertEquals("Latin Dance Party was added to your waitlist.", ShadowToast.getTextOfLatestToast());
        leaveTheWaitlist("Latin Dance Party");
    }

    @Test
    public void myBookingsListsTheBookedClassAndCancelsIt() throws Exception {
        logIn(EZFACILITY_CLUB, "jamie.lee", "Waves2024");
        app.act("tap actionbar_drawer_image");
        until("Member Card");
        app.act("tap action_bar_title1");
        app.act("tap My Bookings");
        // My Bookings must show exactly one booking for this user, the class cancelled next.
        until("Bookings (1)");
        app.act("tap Power Lift");
        until("Cancel Booking");
        app.act("tap Cancel Booking");
        until("Your booking was canceled.");
    }

    @Test
    public void anExpiredLoginIsRecoveredWithTheKeptCredentials() throws Exception {
        // expireLogin ends the token on the server while the app still keeps it, so the app's next
        // authenticated request is refused.
        logIn(MINDBODY_CLUB, "alex.morgan", "Harbor2024");
        String token = expireLogin();
        app.act("tap actionbar_drawer_image");
        until("Member Card");
        app.act("tap action_bar_title1");
        app.act("tap My Bookings");
        // Waits up to 30 polls of 500 ms for the toast left by the recovery.
        for (int i = 0; i < 30 && !"Please try again".equals(ShadowToast.getTextOfLatestToast()); i++) {
            app.waitFor(500);
        }
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
        // After recovery, the token stored under the same key equals the one captured before
        // expiry. The access log check also covers the login made during recovery.
        assertEquals(token, Preferences.getAuthToken(app.current(), "3101"));
        assertNoLoginDetailsInUrls();
    }

    @Test
    public void aLoginThatCannotBeRecoveredLogsOut() throws Exception {
        logIn(MINDBODY_CLUB, "alex.morgan", "Harbor2024");
        // The password was changed elsewhere, so the kept one no longer logs in.
        Preferences.savEZFacilityUserToPreference("3101", app.current(), "alex.morgan", "Changed2025", Preferences.getEZFacilityUserId(app.current(), "3101"));
        expireLogin();
        // After expiry, the re-login with the changed password fails. The message shows, the
        // stored token is emptied, and OK leads back to the login form.
        app.act("tap actionbar_drawer_image");
        until("The username or password is incorrect. Please log in again.");
        assertEquals("", Preferences.getAuthToken(app.current(), "3101"));
        app.act("tap OK");
        until("Forgot password?");
    }

    @Test
    public void firstLaunchAsksMemberOrNotAndOpensTheMemberSignIn() throws Exception {
        // The property is set before the start and cleared in finally, so later tests start
        // without it.
        System.setProperty("migym.chain_features", "{\"login_flow_enabled_on_download\":true}");
        try {
            app.start();
            until("Non-Member");
            app.act("tap Member");
            until("Sign in without card");
            assertEquals("MemberShipSignInActivity", app.current().getClass().getSimpleName());
        } finally {
            System.clearProperty("migym.chain_features");
        }
    }

    @Test
    public void memberSignInWithMembershipNumberAndEmailShowsTheAccount() throws Exception {
        // Without that property, member sign-in is reached through the drawer's Member Login after
        // a gym is chosen.
        app.start();
        until("Go");
        app.act("tap Go");
        until("Member Card");
        app.act("tap action_bar_title1");
        app.act("tap Member Login");
        until("Non-Member");
        app.act("tap Member");
        // Sign-in takes the membership number first and the email second. It ends on account
        // details showing the member's name and number.
        app.act("type editText_member_number HF100234");
        app.act("tap btn_mem_sign_in_next");
        until("Sign in");
        app.act("type editText_mem_details_email alex.morgan@mail.example");
        app.act("tap Sign in");
        until("Alex Morgan");
        assertEquals("MemberShipAccountDetailsActivity", app.current().getClass().getSimpleName());
        assertTrue(app.texts().contains("HF100234"));
    }

    /**
     * Each wait for a text gates the next step: Go appears on the location screen, Member Card on
     * home, Log In in Settings and Cancel on the login form.
     */
    private void openLogin(String club) throws Exception {
        app.start();
        until("Go");
        app.act("tap " + club);
        app.act("tap Go");
        until("Member Card");
        app.act("tap action_bar_title1");
        app.act("tap Settings");
        until("Log In");
        app.act("tap Log In");
        until("Cancel");
    }

    /**
     * The Log Out row naming the user is the sign that the login succeeded.
     */
    private void logIn(String club, String user, String password) throws Exception {
        openLogin(club);
        app.act("type edt_mindbody_login_username " + user);
        app.act("type edt_mindbody_login_password " + password);
        app.act("tap Log In");
        until("Log Out (" + user + ")");
    }

    /** Opens tomorrow's class from the schedule's home tile, through the week strip (reopening a schedule that did not load); with no tile, from the schedule showing. */
    private void openTomorrows(String tile, String className) throws Exception {
        // The day of month is plain text, for example "7" when tomorrow is the 7th, and is tapped
        // as the week strip's day label.
        String tomorrow = String.valueOf(LocalDate.now().plusDays(1).getDayOfMonth());
        // The first pass always taps the tile. A second or third pass runs only while the day has
        // not shown within shows()'s polling, and a null tile skips the loop for a schedule
        // already on screen.
        for (int i = 0; tile != null && i < 3 && (i == 0 || !shows(tomorrow)); i++) {
            app.act("tap actionbar_drawer_image");
            until(tile);
            app.waitFor(3000);
            app.act("tap " + tile);
        }
        until(tomorrow);
        // A hint with Got it may cover the schedule; it is dismissed only when shown.
        if (app.texts().contains("Got it")) {
            app.act("tap Got it");
        }
        // The schedule scrolls itself to today 800 ms of real time after it opens; the day is tapped after that.
        Thread.sleep(1000);
        app.waitFor(500);
        app.act("tap " + tomorrow);
        app.waitFor(1000);
        app.act("tap " + className);
    }

    /** The user name and password travel in the login request's body, so the server's access log never shows them. */
    private static void assertNoLoginDetailsInUrls() throws Exception {
        String accessLog = Files.readString(BackendServer.accessLog());
        // A "/login?" path in the log would mean the login details were sent as a query string.
        assertFalse(accessLog, accessLog.contains("/login?"));
    }

    /** Ends the login on the server, as an expired token; gives the kept token. */
    private String expireLogin() throws Exception {
        String token = Preferences.getAuthToken(app.current(), "3101");
        // The logout goes straight to the API base the app currently uses, with the token in the
        // query. A 200 response confirms that the server ended the login.
        HttpsURLConnection logout = (HttpsURLConnection) new URL(GymConstants.MIGYM_API_BASE_URL + "logout?auth_token=" + token).openConnection();
        logout.setRequestMethod("POST");
        assertEquals(200, logout.getResponseCode());
        return token;
    }

    /** Leaves the class's screen by Done, opens the class again from tomorrow's schedule and leaves its waitlist. */
    private void leaveTheWaitlist(String className) throws Exception {
        // The class screen may show the Got it hint first. Done then leaves it, and the class is
        // reopened from the schedule already showing.
        if (app.texts().contains("Got it")) {
            app.act("tap Got it");
        }
        app.act("tap Done");
        openTomorrows(null, className);
        until("Remove from Waitlist");
        app.act("tap Remove from Waitlist");
        // Leaving the waitlist returns the class to Class Full and shows a toast naming it.
        until("Class Full");
        assertEquals(className + " was removed from your waitlist.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * This throws a NullPointerException when no intent was started since the last one taken.
     */
    private String opened() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent.getDataString();
    }

    /**
     * Polls up to 40 times with 500 ms of waitFor between polls, then checks once more, so a text
     * that never appears costs about 20 s.
     */
    private boolean shows(String text) {
        for (int i = 0; i < 40 && !app.texts().contains(text); i++) {
            app.waitFor(500);
        }
        return app.texts().contains(text);
    }

    private void until(String text) {
        // On failure, the message lists every text on screen.
        assertTrue(text + " not in " + app.texts(), shows(text));
    }
}
