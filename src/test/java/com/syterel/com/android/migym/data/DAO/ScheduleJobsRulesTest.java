/*
 * Builds events from JSON with EventsDAO.createEventFromJsonObject and checks the rules that use
 * them. These are GymManager's favourite filter with its per-day header positions, parsing of an
 * event with null and empty values, the week strip's event dots from DaySelectViewPagerAdapter,
 * and the time filter slots that MasterDAO collects onto a Gym. The event() helper places classes
 * relative to today, so which classes are past or upcoming is the same on any run day.
 */
package com.syterel.com.android.migym.data.DAO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.adapters.DaySelectViewPagerAdapter;
import com.syterel.com.android.migym.data.datamodels.Event;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.migym.memberme.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final EventsDAO dao = new EventsDAO(context);

    /**
     * LocalDateTime prints a whole hour without seconds, for example "...T09:00" for hour 9, so
     * appending ":00+00:00" completes an offset timestamp. The end time is one hour later.
     */
    private Event event(String id, String category, String subcategory, String instructor, int day, int hour) throws Exception {
        LocalDateTime start = LocalDate.now().plusDays(day).atTime(hour, 0);
        return dao.createEventFromJsonObject(new JSONObject().put("event_id", id).put("title", "Class " + id)
                .put("category", category).put("subcategory", subcategory).put("instructor", new JSONObject().put("name", instructor))
                .put("start_date", start + ":00+00:00").put("end_date", start.plusHours(1) + ":00+00:00")
                .put("bookable", true).put("cancellable", false).put("slots_available", 5).put("slots_total", 10));
    }

    /**
     * Ids keep list order, so the assertions check order as well as membership.
     */
    private static List<String> ids(List<Event> events) {
        List<String> ids = new ArrayList<>();
        events.forEach(event -> ids.add(event.getCmsEventId()));
        return ids;
    }

    @Test
    public void favouritesAreUpcomingClassesOfTheChosenTypesOrInstructorsWithOneHeaderPerDay() throws Exception {
        List<Event> events = List.of(event("1", "Yoga", "Yin", "Grace Kim", -1, 10), event("2", "Yoga", "Yin", "Grace Kim", 1, 9),
                event("3", "Dance", "Latin", "Carla Mendes", 1, 10), event("4", "Strength", "Barbell", "Nate Brooks", 1, 11),
                event("5", "Strength", "Core", "Nate Brooks", 2, 12));
        GymManager manager = GymManager.getInstance(context);

        // A type is chosen as category and subcategory joined by a newline. Event 1 is past and
        // event 3 matches neither choice. That leaves event 2 by type, and events 4 and 5 by
        // instructor.
        manager.readFavoriteEventsFromAPI(manager, events, new ArrayList<>(List.of("Yoga\nYin")), new ArrayList<>(List.of("Nate Brooks")));
        assertEquals(List.of("2", "4", "5"), ids(manager.getUserFavoritedEvents()));
        // Header positions mark where a new day starts: events 2 and 4 are tomorrow, starting at
        // index 0, and event 5 is the day after, at index 2.
        assertEquals(List.of(0, 2), manager.getFavoriteDateSeperators());

        // With no types and no instructors chosen, every upcoming event is kept.
        manager.readFavoriteEventsFromAPI(manager, events, new ArrayList<>(), new ArrayList<>());
        assertEquals(List.of("2", "3", "4", "5"), ids(manager.getUserFavoritedEvents()));

        // "Others" as an instructor picks the class with an empty instructor name and not the
        // class with a named one.
        manager.readFavoriteEventsFromAPI(manager, List.of(event("6", "Swim", "Laps", "", 1, 8), event("7", "Swim", "Laps", "Pool Staff", 1, 9)),
                new ArrayList<>(), new ArrayList<>(List.of("Others")));
        assertEquals(List.of("6"), ids(manager.getUserFavoritedEvents()));

        // A list holding only the past event makes the call throw, and the test expects that.
        assertThrows(Exception.class, () -> manager.readFavoriteEventsFromAPI(manager, events.subList(0, 1), new ArrayList<>(), new ArrayList<>()));
    }

    @Test
    public void anEventWithEmptyValuesKeepsItsTimesPriceAndBooking() throws Exception {
        LocalDateTime start = LocalDate.now().plusDays(1).atTime(9, 0);
        Event event = dao.createEventFromJsonObject(new JSONObject().put("event_id", "8").put("instructor", JSONObject.NULL)
                .put("childcare", JSONObject.NULL).put("slots_available", "").put("start_date", start + ":00+00:00")
                .put("end_date", start.plusHours(1) + ":00+00:00").put("bookable", true).put("price", 12.5));
        // The start time has no leading zero for hours under ten, while the end is stored as the
        // date, a space and 24-hour time. A null instructor, a null childcare value and an empty
        // slot count still leave the price and booking flag intact.
        assertEquals(List.of("9:00", start.toLocalDate() + " 10:00", "12.5", "true"), List.of(event.getStartTime(), event.getEndDateInDb(), "" + event.getPrice(), "" + event.isBookable()));
    }

    @Test
    public void onlyTheDayOfAClassGetsAnEventDotInARangeOfTwoMonths() throws Exception {
        Event fifthOfMarch = dao.createEventFromJsonObject(new JSONObject().put("event_id", "9")
                .put("start_date", "2027-03-05T09:00:00+00:00").put("end_date", "2027-03-05T10:00:00+00:00"));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // The adapter spans the range from the first parsed day to the second and gets the single
        // event. Its pages are week strips counted from the start of the range.
        DaySelectViewPagerAdapter weeks = new DaySelectViewPagerAdapter(host.getSupportFragmentManager(), day.parse("2027-02-01"), day.parse("2027-03-10"), List.of(fifthOfMarch));
        // Only pages 0 and 4 are added to the activity. executePendingTransactions then creates
        // their views at once, before friday() reads them.
        for (int week : new int[] {0, 4}) {
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, weeks.getItem(week)).commit();
        }
        host.getSupportFragmentManager().executePendingTransactions();
        // Friday is the 5th of February in the first week and the 5th of March in the fifth.
        assertEquals(List.of(View.INVISIBLE, View.VISIBLE), List.of(friday(weeks.getItem(0)), friday(weeks.getItem(4))));
    }

    /**
     * The page's view must already exist, since getView() returns null before the fragment is
     * created.
     */
    private static int friday(Fragment week) {
        return week.getView().findViewById(R.id.event_dot_friday).getVisibility();
    }

    @Test
    public void timeFilterSlotsAreTheUpcomingClassesHoursInTimeOrder() throws Exception {
        Gym gym = new Gym();
        // Two classes at 7:00 on different days share one slot. Slots sort by time of day, not by
        // date, so tomorrow's 23:00 class comes last, and its slot ends at "00:00" as the hour
        // wraps.
        MasterDAO.getInstance(context).readEventsForGymFromAPIResult(gym, List.of(event("1", "Yoga", "Yin", "Grace Kim", 1, 23),
                event("2", "Dance", "Latin", "Carla Mendes", 2, 7), event("3", "Strength", "Core", "Nate Brooks", 2, 0),
                event("4", "Strength", "Core", "Nate Brooks", 3, 7), event("5", "Yoga", "Yin", "Grace Kim", 3, 9)), context);
        assertEquals(List.of("00:00 - 01:00", "07:00 - 08:00", "09:00 - 10:00", "23:00 - 00:00"), gym.getAllTimeFiltersList());
    }
}
