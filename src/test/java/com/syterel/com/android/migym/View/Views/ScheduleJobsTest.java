/*
 * These tests cover the class schedule, time filter, class details, favourites and calendar
 * screens. open() starts the app, finds the club's row by its text, and taps the Go inside that
 * row with tapIn before tapping the tile. The steps are separated by fixed waits. tapIn widens its
 * search through the row's ancestors, using find(), a depth-first search for an exact text, and
 * then climbs to the first view with a click listener. The tall w400dp-h1600dp screen qualifier
 * gives long lists room to lay out more rows, so they can be found by text.
 */
package com.syterel.com.android.migym.View.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.CalendarContract;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazonaws.mobile.push.PushNotificationPreference;
import com.syterel.com.android.migym.AppRun;
import com.syterel.com.android.migym.AppTestRunner;
import com.syterel.com.android.migym.adapters.EventByDateRecyclerAdapter;
import com.syterel.com.android.migym.data.datamodels.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The jobs of the class schedules, time filter, class details, favourites and device calendar, from MiGym on. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ScheduleJobsTest {

    private final AppRun app = new AppRun();

    /** Starts the app, picks the club whose row shows the given name and opens the tile of the given caption. */
    private void open(String club, String tile) throws Exception {
        app.start();
        app.act("wait 10000");
        tapIn(app.find(club), "Go");
        app.act("wait 8000");
        app.act("tap " + tile);
        app.act("wait 3000");
    }

    @Test
    public void scheduleShowsDaysGroupsSearchMarksAndRefreshes() throws Exception {
        open("Harbor Fitness Downtown", "Class Schedule");
        assertEquals("SchedulesActivity", app.current().getClass().getSimpleName());
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("By Date", "By Activity", "By Instructor", "By Resource", "December")));
        RecyclerView list = (RecyclerView) app.find("recyclerView");
        assertTrue("sticky date headers", list.getItemDecorationCount() > 0);

        tab("By Activity");
        app.act("tap Mind & Body");
        assertTrue(app.texts().toString(), app.texts().contains("Pilates Core"));

        tab("By Date");
        app.act("type filter_edittext pilates");
        texts = app.texts();
        assertTrue(texts.toString(), texts.contains("Pilates Core") && texts.contains("Canceled") && texts.contains("Updated"));
        assertFalse(texts.contains("Cycle Express"));
        // The search is cleared before the refresh; otherwise Cycle Express would stay filtered
        // out and the last check would fail.
        app.act("type filter_edittext ");

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) app.find("swipeToRefresh");
        // SwipeRefreshLayout has no public way to fire its listener, so its private mListener
        // field is read by reflection. getDeclaredField throws NoSuchFieldException if the library
        // names that field differently.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        app.act("wait 3000");
        assertTrue(app.texts().toString(), app.texts().contains("Cycle Express"));
    }

    @Test
    public void timeFilterNarrowsTheScheduleAndIsKept() throws Exception {
        open("Harbor Fitness South Portland", "Classes");
        app.act("tap actionbar_time_filter");
        assertEquals("TimeFilterBaseActivity", app.current().getClass().getSimpleName());
        app.act("tap 7:00 AM - 8:00 AM");
        app.act("tap Done");
        app.act("wait 2000");
        assertEquals("SchedulesActivity", app.current().getClass().getSimpleName());
        assertFiltered();

        app.act("tap actionbar_time_filter");
        app.act("tap Done");
        app.act("wait 2000");
        assertFiltered();
    }

    /**
     * Expects Power Lift and a text reading exactly 1, and neither of the two classes outside the
     * chosen slot.
     */
    private void assertFiltered() {
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("Power Lift") && texts.contains("1"));
        assertFalse(texts.toString(), texts.contains("Latin Dance Party") || texts.contains("Senior Strength"));
    }

    @Test
    public void classRowOpensItsDetails() throws Exception {
        open("Harbor Fitness South Portland", "Classes");
        app.act("tap Power Lift");
        app.act("wait 3000");
        assertEquals("MindbodyBaseActivity", app.current().getClass().getSimpleName());
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("Power Lift") && texts.contains("Nate Brooks")
                && texts.contains("Powerlifting coach and competitor.")
                && texts.contains("Coached squat, bench and deadlift technique in small groups."));
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.endsWith("spots left")));
    }

    @Test
    public void favouritesSetupSortsLocationsByDistanceAndStarsMarkAnInstructor() throws Exception {
        open("Harbor Fitness South Portland", "Favorites");
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        app.act("tap setup_favorites_layout");
        Location falmouth = new Location(LocationManager.GPS_PROVIDER);
        falmouth.setLatitude(43.7295);
        falmouth.setLongitude(-70.242);
        falmouth.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(falmouth);
        app.act("wait 500");
        app.act("tap Add locations");
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.indexOf("Falmouth") < texts.indexOf("Downtown")
                && texts.indexOf("Downtown") < texts.indexOf("South Portland") && texts.contains("5.08 mi"));
        app.act("tap South Portland");
        app.act("tap Save");
        app.act("tap Add classes");
        app.act("tap Yin");
        app.act("tap Save");
        app.act("tap Done");
        app.act("wait 4000");
        assertEquals("FavoritesEventListActivity", app.current().getClass().getSimpleName());

        app.act("tap Yin Yoga");
        app.act("wait 3000");
        assertEquals(110, app.find("imageview_classname_favorite").getTag());
        app.act("tap imageview_instructorname_favorite");
        assertEquals("Grace Kim instructor added to Favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(110, app.find("imageview_instructorname_favorite").getTag());
    }

    @Test
    public void myFavouritesListTheChosenInstructorsClassesOnce() throws Exception {
        open("Harbor Fitness South Portland", "Favorites");
        app.act("tap setup_favorites_layout");
        app.act("tap Add locations");
        app.act("tap South Portland");
        app.act("tap Save");
        app.act("tap Add instructors");
        app.act("tap Nate Brooks");
        app.act("tap Save");
        app.act("tap Done");
        app.act("wait 4000");
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("Power Lift"));
        assertFalse(texts.toString(), texts.contains("Latin Dance Party") || texts.contains("Grace Kim"));
        List<Event> shown = ((EventByDateRecyclerAdapter) ((RecyclerView) app.find("recyclerView")).getAdapter()).getEventList();
        Set<String> ids = new HashSet<>();
        for (Event event : shown) {
            assertEquals("Nate Brooks", event.getInstructorName());
            // HashSet.add returns false for an id already seen, so a class listed twice fails with
            // its name.
            assertTrue("shown twice: " + event.getClassName(), ids.add(event.getCmsEventId()));
        }
    }

    @Test
    public void calendarRowSendsTheClassToTheCalendarAndTheBackend() throws Exception {
        open("Harbor Fitness Falmouth", "Pool & Class Times");
        app.act("tap reserveLayout");
        Intent intent = shadowOf(app.current()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_EDIT, intent.getAction());
        assertEquals("vnd.android.cursor.item/event", intent.getType());
        String title = intent.getStringExtra(CalendarContract.Events.TITLE);
        assertTrue(title, title.endsWith(" @ Harbor Fitness Falmouth"));
        assertEquals("7 Route One Plaza", intent.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        long begin = intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0);
        assertTrue(begin > System.currentTimeMillis() - 2 * 3600000L);
        assertTrue(intent.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0) > begin);

        // The class name is the part of the title before " @ ".
        String className = title.substring(0, title.indexOf(" @ "));
        app.waitFor(1000);
        // The server comes from the migym.server system property, with a localhost default. Start
        // and end dates are sent empty, and the whole response is read as UTF-8.
        try (InputStream in = new URL(System.getProperty("migym.server", "https://localhost:8443")
                + "/v2.4/calendar?device_id=" + PushNotificationPreference.getDeviceToken(app.current())
                + "&start_date=&end_date=").openStream()) {
            String log = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(log, log.contains("\"gym_id\":\"3103\"") && log.contains("\"class_name\":\"" + className + "\""));
        }
    }

    /**
     * Clicks the parent of the view showing the title, then waits half a second.
     */
    private void tab(String title) {
        ((View) app.find(title).getParent()).performClick();
        app.waitFor(500);
    }

    /** Taps the view showing the text inside the nearest row around the given view. */
    private static void tapIn(View row, String text) {
        // The search widens one ancestor at a time, so the match comes from the smallest group
        // around the row that holds the text. It throws AssertionError when even the root lacks
        // it. The climb to a clickable ancestor casts each parent and would fail if none has a
        // listener.
        for (View view = row; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            View found = find(view, text);
            if (found != null) {
                while (!found.hasOnClickListeners()) {
                    found = (View) found.getParent();
                }
                found.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " near the row");
    }

    /**
     * Depth-first, children in index order, matching the whole text exactly; returns null when no
     * descendant matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
