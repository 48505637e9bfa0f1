/*
 * Builds one DaySelectFragment page per calendar week between a start date and an end date, for a
 * ViewPager of day selectors. The constructor collects the distinct yyyyMMdd days that have events
 * and hands that set to every page. Each page also gets a label date, its place in the range, and
 * whether today falls in that page's week. Pages relay label taps back through DaySelectInterface.
 * The adapter keeps the selected label so the previous one can be restyled, and forwards the
 * chosen date and the current week's page index to the DaySelectPagerInterface set by
 * setDaySelectListener.
 */
package com.syterel.com.android.migym.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.syterel.com.android.migym.View.Views.DaySelectFragment;
import com.syterel.com.android.migym.data.datamodels.Event;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DaySelectViewPagerAdapter extends FragmentStatePagerAdapter implements DaySelectFragment.DaySelectInterface{

    private static final int DAYS_PER_WEEK = 7;
    private static final int SECONDS_PER_DAY = 60 * 60 * 24;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    private DaySelectPagerInterface listener;
    private List<DaySelectFragment> fragments;
    private TextView selectedLabel;

    public DaySelectViewPagerAdapter(FragmentManager fm, Date startDate, Date endDate, List<Event> events) {
        super(fm);
        // A set, so several events on one day count once.
        Set<String> eventDays = new HashSet<String>();
        // Event days are keyed by the whole date, so 5 March and 5 April stay apart.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        if(events != null && events.size() > 0) {
            for (int i = 0; i < events.size(); i++) {
                String stringDate = dateFormat.format(events.get(i).getStartingDate());
                eventDays.add(stringDate);
            }
        }
        generateDaySelectFragmentsForDateRange(startDate, endDate, eventDays);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Returns the first page whose fragment reports isCurrentWeek, or page 0 when none does.
     */
    public int getIndexForCurrentWeek(){
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i).isCurrentWeek()) {
                return i;
            }
        }

        return 0;
    }

    public void setDaySelectListener(DaySelectPagerInterface listener) {
        this.listener = listener;
    }

    private void generateDaySelectFragmentsForDateRange(Date startDate, Date endDate, Set<String> eventDays) {

        Calendar calendar = Calendar.getInstance();

        long startSeconds = startDate.getTime();
        long endSeconds = endDate.getTime();
        // whole seconds between the two dates
        double totalSeconds = (endSeconds - startSeconds) / 1000;
        // Any partial day counts as a whole one; for example, 36 hours gives 1.5, which rounds up
        // to 2.
        double totalDays = Math.ceil(totalSeconds / SECONDS_PER_DAY);

        calendar.setTime(startDate);
        // DAY_OF_WEEK counts Sunday as 1, so this is 0 for Sunday through 6 for Saturday, and the
        // first page holds the rest of that week.
        int dayofWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        double daysLeftInFirstWeek = DAYS_PER_WEEK - dayofWeek;
        // Example: a Wednesday start leaves 4 days in the first week; with 20 total days,
        // ceil((20-4)/7)=3 more weeks follow, so there are 4 pages. When the range fits in the
        // first week, the ceil gives 0 and there is one page.
        int pageNumber = (int) Math.ceil((totalDays - daysLeftInFirstWeek) / DAYS_PER_WEEK) + 1;
        fragments = new ArrayList<DaySelectFragment>(pageNumber);

        DaySelectFragment.DayRelation relation;
        Date labelDate = null;
        int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        for (int i = 0; i < pageNumber; i++) {

            // With a single page, index 0 is both first and last; the first-page branch wins, so
            // that page is labelled with the start date.
            boolean isLast = i == pageNumber - 1;

            if (i == 0) {
                //first page
                relation = DaySelectFragment.DayRelation.StartingDate;
                labelDate = startDate;
            } else if (isLast) {
                //last page, labelled with the ending date
                relation = DaySelectFragment.DayRelation.EndingDate;
                labelDate = endDate;
            } else {
                //neither first nor last: a week offset from the starting date
                relation = DaySelectFragment.DayRelation.NoStartNoEnd;
                // Reset from startDate each time because isTodayIncludedInCurrentWeek moves this
                // shared calendar on every page.
                calendar.setTime(startDate);
                calendar.add(Calendar.WEEK_OF_YEAR, i);
                labelDate = calendar.getTime();
            }

            DaySelectFragment reusableFragment = DaySelectFragment.newInstance(labelDate, relation, this, eventDays, isTodayIncludedInCurrentWeek(labelDate, calendar, firstDayOfWeek));
            fragments.add(reusableFragment);
        }
    }

    /**
     * Walks the 7 days, Sunday to Saturday, of the week that holds date. For example, for a
     * Wednesday it checks date-3 through date+3. This only runs when date is in today's month and
     * year.
     */
    private boolean isTodayIncludedInCurrentWeek(Date date, Calendar calendar, int firstDayOfWeek) {

        Date today = new Date();
        boolean isTodayIncluded = false;
        if (isSeedDateInCurrentMonthAndYear(date, today)) {
            calendar.setTime(date);
            firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            // Steps back to the Saturday before the week, since the loop adds a day before each
            // check; for a Wednesday that is 4 days back, so the first day checked is Sunday.
            calendar.add(Calendar.DATE, -(firstDayOfWeek+1));
            for (int i = 0; i < DAYS_PER_WEEK ; i++) {
                calendar.add(Calendar.DATE, 1);
                date = calendar.getTime();
                if (isToday(date, today)) {
                    isTodayIncluded = true;
                    break;
                }
            }
        }
        return isTodayIncluded;
    }

    private boolean isToday(Date seedDate, Date today) {

        // Compares only the two-digit day of the month.
        boolean isSameDay = DateFormat.format("dd", today).equals( DateFormat.format("dd", seedDate) );
        boolean isSameDay2 = DateFormat.format("dd", today).equals(DateFormat.format("dd", seedDate));

        return isSameDay && isSameDay2;
    }

    private boolean isSeedDateInCurrentMonthAndYear(Date seedDate, Date today) {

        boolean isSameYear = DateFormat.format("yyyy", today).equals( DateFormat.format("yyyy", seedDate) );
        boolean isSameMonth = DateFormat.format("MMM", today).equals(DateFormat.format("MMM", seedDate));

        return isSameYear && isSameMonth;
    }


    @Override
    public void didSelectLabelForDate(TextView label, Date date) {
        // Restyles the previously selected label before replacing it; listener must already be
        // set, or this throws a NullPointerException.
        DaySelectFragment.styleDeselectedLabel(selectedLabel);
        selectedLabel = label;
        listener.didSelectDate(date);
    }

    @Override
    public void firstSelectedLabelForDate(TextView label, Date date) {
        // Records the initial selection without restyling anything, then reports the page index of
        // the current week.
        selectedLabel = label;
        int currentIndex = getIndexForCurrentWeek();
        listener.didLocateCurrentWeekIndex(currentIndex);
    }


    public interface DaySelectPagerInterface {
        public void didSelectDate(Date date);
        public void didLocateCurrentWeekIndex(int index);
    }
}
