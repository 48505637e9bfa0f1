package com.syterel.com.android.migym.Utility.datetimeutils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Converts server date-time strings to epoch milliseconds. */
public class DateTimeUtility {

    /**
     * Reads the date and wall-clock time in the device zone, like DateTimeUtil: both
     * "2018-03-09T14:30:00-05:00" and "2018-03-09 14:30" give 14:30 on 9 March. An empty,
     * null or unreadable value gives 0.
     */
    public static long getMillisecondsFromDateTimeString(String dateTime) {
        if (dateTime == null || dateTime.equals("")) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(dateTime.replace("T", " ")).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
