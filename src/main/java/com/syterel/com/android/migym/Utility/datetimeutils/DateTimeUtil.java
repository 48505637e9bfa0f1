/*
 * Converts between the string shapes the server sends and display strings that follow the device.
 * Server shapes include "yyyy-MM-dd HH:mm", timestamps with a "T" and a zone offset, and bare
 * "h:mm a" or "HH:mm" times. Display strings follow the device locale, its 12/24-hour setting, and
 * for some methods a per-locale day-date-month pattern looked up in DateFormatUtil. Most methods
 * build their own SimpleDateFormat, parse and reformat, while a few share the static formatters
 * declared below. Failures are caught, and depending on the method the caller gets "", null or its
 * input back unchanged. Several methods chain: the time-filter display calls
 * convertGivenTimeToCurrentDeviceTimeFormat, getTimeFromDateTimeString feeds the schedule
 * converter, and getLocalizedDateWithoutYear backs getTime and getMonthDateFormat.
 */
package com.syterel.com.android.migym.Utility.datetimeutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.data.datamodels.Event;
import com.crashlytics.android.Crashlytics;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * This utility is used to provide methods which will help to convert time into Current time zone.
 */

public class DateTimeUtil {

    /**
     * Fallback pattern returned by getLongFormatWithoutYear when the locale has no usable entry.
     */
    private static String DEFAULT_DAY_DATE_MONTH_FORMAT = DateFormatUtil.DEFAULT_FORMAT;
    /**
     * Keyed by language, underscore and country, e.g. "en_GB", as built in
     * getLongFormatWithoutYear; the value is the day-date-month pattern that getStartDate and
     * getBookingDate format with.
     */
    private static Map<String, String> dayDateMonthFormats = DateFormatUtil.formats ;
    private static Map<String, String> dayDateMonthFormatsUsingRegion = new HashMap<>() ;
    static {
        dayDateMonthFormatsUsingRegion.put("GB", "EEE, d/ mm");
    }

    /**
     * Shared parser for "yyyy-MM-dd HH:mm" strings, read by getBookingDate and
     * getTimeFromDateTimeString; it interprets them in the device's default time zone.
     */
    static private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    static private SimpleDateFormat timeFormatWithZ = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
    /**
     * getFormattedDateWithTimeFromUTC parses with this pattern, whose trailing Z letters read the
     * zone offset, then formats through dateTimeFormat, so the result is the same instant shown in
     * the device zone.
     */
    static private SimpleDateFormat utcTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());
    static private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    /**
     * Built without an explicit locale; getEventDuration parses bare "HH:mm" times with it, and
     * since no date is given they all fall on the same default day, so their differences are
     * offsets within one day.
     */
    static private SimpleDateFormat twentyFourHoursimpleDateFormat = new SimpleDateFormat("HH:mm");

    /**
     * Turns every "T" into a space and keeps the first 16 characters, so a timestamp like
     * "yyyy-MM-ddTHH:mm:ss+05:30" becomes "yyyy-MM-dd HH:mm" with seconds and offset dropped.
     * Non-empty input needs at least 16 characters; null or "" gives "".
     */
    public static String getFormattedDateStringWithTime(String endDate) {
        if (endDate != null && !endDate.equals("")) {
            endDate = endDate.replace("T", " ").substring(0,16);
            return endDate;
        }
        return "";
    }

    public static String getTimeOffset(String endDate) {
        String offset = "";
        try {
            if (endDate != null && !endDate.equals("")) {
                // Characters 19 to 21 are the sign and hours of an offset that follows
                // "yyyy-MM-ddTHH:mm:ss"; a suffix "+05:30" yields "GMT+05", minutes dropped.
                // Shorter input throws here inside the try, so offset stays "".
                offset = endDate.substring(19, 22);
                offset = "GMT" + offset;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return offset;
    }

    public static Date getFormattedDateWithTime(String utcDate) {
        String date = "";
        if (utcDate != null && !utcDate.equals("")) {
            // Same 16-character trim as getFormattedDateStringWithTime; null or "" leaves date
            // empty, so the parse below fails and null is returned.
            date = utcDate.replace("T", " ").substring(0,16);
        }
        DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Date formattedDate = null;
        try {
            formattedDate = timeFormat.parse(date);
        } catch (Exception e) {
            // unparseable input yields null
        }
        return formattedDate;
    }

    public static String getFormattedDateWithTimeFromUTC(String utcDate) {
        String date = "";
        try {
            // The offset in the text fixes the instant; formatting it with dateTimeFormat gives
            // "yyyy-MM-dd HH:mm" in the device zone. A parse failure is logged to Crashlytics and
            // "" is returned.
            Date convertedDate = utcTimeFormat.parse(utcDate);
            date = dateTimeFormat.format(convertedDate);
        } catch (ParseException e) {
            e.printStackTrace();
            Crashlytics.log(Log.ERROR, "ParseException Utilities getFormattedDateStringWithTime(String endDate)", e.getMessage());
        }
        return date;

    }

    /**
     * Today in the device zone as "yyyy-MM-dd"; getnotificationStartDate gives the matching start
     * one month earlier.
     */
    public static String getNotificationEndDate() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return (dateFormat.format(cal.getTime()));

    }

    public static String getnotificationStartDate() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        // Steps the month back one, wrapping January (0) to December (11) of the previous year;
        // the day of month is kept as it is.
        if (month != 0) {
            month = month - 1;
        } else {
            month = 11;
            year = year - 1;
        }

        cal.set(year, month, cal.get(Calendar.DAY_OF_MONTH));
        String newDate = dateFormat.format(cal.getTime());
        return newDate;
    }

    public static String getDate(long millis, Context context){
        // Formats the epoch millis in the device zone as month/day/year and a 12-hour clock with
        // the AM/PM marker written directly after the minutes.
        DateFormat orderFormatStart = new SimpleDateFormat("MM/dd/yyyy hh:mma", Locale.getDefault());
        java.util.Calendar calendar = java.util.Calendar.getInstance();

        calendar.setTimeInMillis(millis);

        String date = orderFormatStart.format(calendar.getTime());
        return date;
    }

    public static String getStartDate(String utcDate, Context context) {
        String date = "";
        try {
            // Input must be "yyyy-MM-dd hh:mm"; it is reformatted with the locale's day-date-month
            // pattern from getLongFormatWithoutYear. Unparseable input leaves "".
            SimpleDateFormat orderFormatStart = new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.getDefault());
            Date orderDate = orderFormatStart.parse(utcDate);
            SimpleDateFormat orderFormatStart1 = new SimpleDateFormat(getLongFormatWithoutYear(Locale.getDefault(), context), Locale.getDefault());
            date = orderFormatStart1.format(orderDate);
        } catch (ParseException e) {
            // unparseable input yields an empty string
        }
        return date;
    }

    @SuppressLint("SimpleDateFormat")
    private static String getDateFormatFromLocale(Context context) {
        // Device's short date pattern written in localized pattern letters; getHederStartDate
        // formats with it and getTimeString reads it.
        SimpleDateFormat sdf = (SimpleDateFormat) android.text.format.DateFormat.getDateFormat(context);
        String hour = sdf.toLocalizedPattern();
        return hour;
    }

    private static String getLongFormatWithoutYear(Locale current, Context context) {
        // A null locale, or a key with a missing or empty entry, falls through to
        // DEFAULT_DAY_DATE_MONTH_FORMAT.
        if (null != current) {
            String key = current.getLanguage() + "_" + current.getCountry() ;
            String sFormat = dayDateMonthFormats.get(key) ;
            if(!TextUtils.isEmpty(sFormat)) {
                return sFormat;
            }
        }
        return  DEFAULT_DAY_DATE_MONTH_FORMAT ;
    }

    public static boolean isFutureDate(Date date) {
        long currentTimeInMilliSec = System.currentTimeMillis();
        long dateTimeInMilliSec = date.getTime();
        // Strictly later than now; a date equal to the current millisecond counts as not future.
        return (dateTimeInMilliSec > currentTimeInMilliSec);
    }

    public static boolean isFutureDate(Event event) {
        long currentTimeInMilliSec = System.currentTimeMillis();
        // With both bookable dates present, true when the event is booked and starts later, or
        // when now lies inside the bookable window (both ends inclusive) and the event starts
        // later. If either bookable date is null, only a later start matters.
        if (event.getBookableStartingDate() != null && event.getBookableEndingDate() != null) {
            return ((event.getStartingDate().getTime() > currentTimeInMilliSec && event.isBooked())
                    || (event.getBookableStartingDate().getTime() <= currentTimeInMilliSec && event.getBookableEndingDate().getTime() >= currentTimeInMilliSec && event.getStartingDate().getTime() > currentTimeInMilliSec));
        } else {
            return event.getStartingDate().getTime() > currentTimeInMilliSec;
        }
    }

    /**
     * Converts a generic time such as "1:00 PM" to the device's time format.
     */
    public static String convertToCurrentDeviceTimeFormat(String time, Context context) {
        SimpleDateFormat simpleDateFormat24Hours = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        SimpleDateFormat simpleDateFormat24HoursBackend = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Date date = null;
        try {
            // Tries "hh:mm a" in the device locale, then "HH:mm"; if both fail the input is
            // returned untouched. Output has no leading zero, e.g. "1:00 PM" on a 24-hour device
            // gives "13:00".
            date = simpleDateFormat24Hours.parse(time);
        } catch (ParseException e) {
            try {
                date = simpleDateFormat24HoursBackend.parse(time);
            } catch (ParseException e1) {
                e.printStackTrace();
                return time;
            }
        }
        simpleDateFormat24Hours = android.text.format.DateFormat.is24HourFormat(context) ? new SimpleDateFormat("H:mm", Locale.getDefault()) : new SimpleDateFormat("h:mm a", Locale.getDefault());
        return simpleDateFormat24Hours.format(date);
    }

    /**
     * Converts a schedule time such as "1:00 PM" to the device's time format.
     */
    public static String convertScheduleTimeToCurrentDeviceTimeFormat(String time, Context context) {
        // Parsers use Locale.US so English AM/PM markers parse whatever the device language is.
        SimpleDateFormat simpleDateFormat24Hours = new SimpleDateFormat("h:mm a", Locale.US);
        SimpleDateFormat simpleDateFormat24HoursBackend = new SimpleDateFormat("H:mm", Locale.US);
        Date date = null;
        try {
            date = simpleDateFormat24Hours.parse(time);
        } catch (ParseException e) {
            try {
                date = simpleDateFormat24HoursBackend.parse(time);
            } catch (ParseException e1) {
                e.printStackTrace();
                return time;
            }
        }
        simpleDateFormat24Hours = android.text.format.DateFormat.is24HourFormat(context) ? new SimpleDateFormat("H:mm", Locale.getDefault()) : new SimpleDateFormat("h:mm aa", Locale.getDefault());
        // Some locales render the markers as "a.m."/"p.m."; these are rewritten to "AM"/"PM" so
        // the result matches the other converters.
        String formattedTime = simpleDateFormat24Hours.format(date).replace("a.m.", "AM").replace("p.m.", "PM");
        return formattedTime;
    }

    public static int getEventDuration(String mFirstDate, String mSecondDate) {
        // Only the text after the last space of each string is used, read as "HH:mm".
        String startTimeText = mFirstDate.substring(mFirstDate.lastIndexOf(" ") + 1);
        String endTimeText = mSecondDate.substring(mSecondDate.lastIndexOf(" ") + 1);
        long duration = 0;
        try {
            Date startDate = twentyFourHoursimpleDateFormat.parse(startTimeText);
            Date endDate = twentyFourHoursimpleDateFormat.parse(endTimeText);

            long difference = endDate.getTime() - startDate.getTime();
            // Worked case: start 22:00, end 01:30 gives a negative raw difference, so it becomes
            // (24:00 − 22:00 = 120 minutes) + (01:30 − 00:00 = 90 minutes) = 210 minutes.
            if (difference < 0) {
                // the event ends after midnight
                Date dateMax = twentyFourHoursimpleDateFormat.parse("24:00");
                Date dateMin = twentyFourHoursimpleDateFormat.parse("00:00");
                difference = (dateMax.getTime() - startDate.getTime()) + (endDate.getTime() - dateMin.getTime());
            }
            // Truncated to whole minutes; a parse failure leaves duration 0.
            duration = TimeUnit.MILLISECONDS.toMinutes(difference);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) duration;
    }

    public static String formattedDateForNewsDetailPage(String date) {
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        DateFormat targetFormat = new SimpleDateFormat("MMMM dd, yyyy");
        Date originalDate = null;
        try {
            // Input is "yyyy-MM-dd", parsed in English; the result uses the device locale's MEDIUM
            // date style. Any failure returns "".
            originalDate = originalFormat.parse(date);
            return ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())).format(originalDate);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String getFormattedDateForClassDetailPage(String date) {
        // Converts "MM/dd" to an abbreviated month name and two-digit day; the year is absent so
        // the parsed date takes the formatter's default year. Failure returns "".
        DateFormat originalFormat = new SimpleDateFormat("MM/dd", Locale.getDefault());
        DateFormat targetFormat = new SimpleDateFormat("MMM dd", Locale.getDefault());
        Date originalDate = null;
        try {
            originalDate = originalFormat.parse(date);
            return targetFormat.format(originalDate);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getCurrentDateTimeInTwentyFourHourFormat() {
        // Now in the device zone as "yyyy-MM-dd HH:mm", the shape that the parsers in this class
        // accept.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Date date = new Date();
        return (dateFormat.format(date)).toString();

    }

    public static String getFormattedStringForTimeFilterStartTime(String bookingDate) {
        Date date = null;
        try {
            // Keeps only the hour of a "yyyy-MM-dd HH:mm" value and returns it as "HH:00".
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(bookingDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);

        // Digit count by log10: hour 9 gives 0.95 + 1, cast to 1, so "09:00"; hour 14 gives 2, so
        // "14:00". Hour 0 gives negative infinity, which casts to the minimum int, so it also gets
        // the "0" prefix: "00:00".
        int numberOfDigits = (int) (Math.log10(hours) + 1);
        if (numberOfDigits > 1) {
            bookingDate = hours + ":00";
        } else {
            bookingDate = "0" + hours + ":00";
        }

        return bookingDate;

    }

    public static String getFormattedStringForTimeFilterAfterOneHour(String bookingDate) {
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(bookingDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // One hour later; 23:xx moves to the next day, whose HOUR_OF_DAY is 0, giving "00:00".
        calendar.add(Calendar.HOUR, +1);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);

        int numberOfDigits = (int) (Math.log10(hours) + 1);
        if (numberOfDigits > 1) {
            bookingDate = hours + ":00";
        } else {
            bookingDate = "0" + hours + ":00";
        }

        return bookingDate;

    }


    public static String getFormattedStringForTimeFilter(String bookingDate) {
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(bookingDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);

        // Same digit rule as getFormattedStringForTimeFilterStartTime but returns the bare
        // two-digit hour, e.g. "07".
        int numberOfDigits = (int) (Math.log10(hours) + 1);
        if (numberOfDigits > 1) {
            bookingDate = hours + "";
        } else {
            bookingDate = "0" + hours + "";
        }

        return bookingDate;

    }

    /**
     * Method  to return the converted time from the server time.
     *
     * @param displayTime time range in the form "start - end"
     * @return the range in the device's time format
     */
    public static String getConvertedDisplayTimeForTimeFilter(String displayTime, Context context) {
        // Expects "start - end"; splitting on "-" needs a second piece, and each side is converted
        // on its own and then loses one leading GymConstants.ZERO_STRING.
        String[] time = displayTime.split("-");

        String startTime = DateTimeUtil.convertGivenTimeToCurrentDeviceTimeFormat(time[0].trim(), context);
        String endTime = DateTimeUtil.convertGivenTimeToCurrentDeviceTimeFormat(time[1].trim(), context);

        if (startTime.startsWith(GymConstants.ZERO_STRING)) {
            startTime = startTime.substring(1);
        }

        if (endTime.startsWith(GymConstants.ZERO_STRING)) {
            endTime = endTime.substring(1);
        }
        return startTime + " - " + endTime;
    }

    public static String convertGivenTimeToCurrentDeviceTimeFormat(String time, Context context) {
        // Same parse order as the schedule converter, but the output keeps the zero-padded hour
        // ("HH:mm" or "hh:mm aa"); callers such as getConvertedDisplayTimeForTimeFilter strip it.
        SimpleDateFormat simpleDateFormat24Hours = new SimpleDateFormat("hh:mm a", Locale.US);
        SimpleDateFormat simpleDateFormat24HoursBackend = new SimpleDateFormat("HH:mm", Locale.US);
        Date date = null;
        try {
            date = simpleDateFormat24Hours.parse(time);
        } catch (ParseException e) {
            try {
                date = simpleDateFormat24HoursBackend.parse(time);
            } catch (ParseException e1) {
                e.printStackTrace();
                return time;
            }
        }
        simpleDateFormat24Hours = android.text.format.DateFormat.is24HourFormat(context) ? new SimpleDateFormat("HH:mm", Locale.getDefault()) : new SimpleDateFormat("hh:mm aa", Locale.getDefault());
        String formattedTime = simpleDateFormat24Hours.format(date).replace("a.m.", "AM").replace("p.m.", "PM");
        return formattedTime;
    }

    public static String getBookingDate(String bookingDate, Context context) {
        try {
            // Parses with the shared timeFormat and reformats with the locale's day-date-month
            // pattern; on any failure the input comes back unchanged.
            Date convertedDate = timeFormat.parse(bookingDate);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getLongFormatWithoutYear(Locale.getDefault(), context), Locale.getDefault());
            return simpleDateFormat.format(convertedDate);

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bookingDate;
    }

    public static String getTimeFromDateTimeString(String mTime, Context context) {
        try {
            Date date = timeFormat.parse(mTime);
            // Reduces the value to "H:mm", e.g. a "… 13:05" string gives "13:05". The schedule
            // converter's "h:mm a" parse then fails for lack of a marker and "H:mm" succeeds, so a
            // 12-hour device shows "1:05 PM". On failure the input is returned.
            SimpleDateFormat timeFormat = new SimpleDateFormat("H:mm");
            String time = timeFormat.format(date);
            return convertScheduleTimeToCurrentDeviceTimeFormat(time, context);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mTime;
    }


    public static String getTime(String[] weeklyDate, Context context) {
        String counterTime = "";

        try {
            // weeklyDate[0] must be "yyyy-MM-dd" and weeklyDate[1] "HH:mm". The date goes "MM/dd"
            // → "MMM dd" → Date → localized month and day without year and commas, then " @ " and
            // the time are appended. Any exception returns whatever counterTime holds so far.
            String day = weeklyDate[0].split("-")[2];
            String mnth = weeklyDate[0].split("-")[1];
            String time = weeklyDate[1];

            mnth = mnth + "/" + day;
            mnth = getFormattedDateForClassDetailPage(mnth);

            Date date = null;
            SimpleDateFormat sdf1 = new SimpleDateFormat("MMM dd", Locale.getDefault());
            try {
                date = sdf1.parse(mnth);
            } catch (ParseException e) {
                // A parse failure leaves date null, and getLocalizedDateWithoutYear turns null
                // into "".
                e.printStackTrace();
            }
            counterTime = getLocalizedDateWithoutYear(date).replace(",", "");

            SimpleDateFormat simpleDateFormat24HoursBackend = new SimpleDateFormat("HH:mm", Locale.getDefault());
            date = simpleDateFormat24HoursBackend.parse(time);
            SimpleDateFormat simpleDateFormat24Hours = android.text.format.DateFormat.is24HourFormat(context) ? new SimpleDateFormat("HH:mm", Locale.getDefault()) : new SimpleDateFormat("hh:mm a", Locale.getDefault());
            // Lowercase markers from the device locale are upper-cased, and a leading zero on the
            // hour is dropped next.
            String formattedTime = simpleDateFormat24Hours.format(date).replace("am", "AM").replace("pm", "PM");
            if (formattedTime.startsWith("0")) {
                formattedTime = formattedTime.substring(1);
            }
            counterTime = counterTime + " @ " + formattedTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return counterTime;

    }

    /**
     * Returns the localized month and day without the year, e.g. "March 10".
     */
    public static String getMonthDateFormat(String date) {
        String monthDateStr = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            // Parses "yyyy-MM-dd HH:mm" in the device zone; unparseable input leaves "", and
            // commas left by the year-stripped pattern are removed.
            monthDateStr = getLocalizedDateWithoutYear(simpleDateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return monthDateStr.replace(",", "");
    }

    /**
     * Returns the date part of a space separated date-time string.
     */
    public static String getDate(String date) {
        String monthDateStr = date;
        try {
            String[] arrDate = date.split(" ");
            // With more than three space-separated pieces the first two are joined without a
            // space; otherwise only the first piece is kept.
            monthDateStr = arrDate.length > 3 ? (arrDate[0] + arrDate[1]) : arrDate[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return monthDateStr;
    }

    /**
     * Returns the time part of a date-time string in the device's time format, e.g. "2:30 PM".
     */
    public static String getTime(String date, Context context) {
        String time = "";
        try {
            String[] splittedDateTime = date.split(" ");
            // More than three pieces: pieces 2 and 3 form the time; otherwise piece 1, plus piece
            // 2 when present. The time must parse as "hh:mm a" in the device locale, so "<date>
            // 06:30 PM" gives "6:30 PM" on a 12-hour device and "18:30" on a 24-hour one. Any
            // failure returns "".
            String timeStr = splittedDateTime.length > 3 ? (splittedDateTime[2] + (splittedDateTime.length > 3 ? (" " + splittedDateTime[3]) : "")) : (splittedDateTime[1] + (splittedDateTime.length > 2 ? (" " + splittedDateTime[2]) : ""));
            String dateStr = splittedDateTime.length > 3 ? (splittedDateTime[0] + splittedDateTime[1]) : splittedDateTime[0];

            SimpleDateFormat simpleDateFormat12Hours = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            Date modifiedDate = simpleDateFormat12Hours.parse(timeStr);

            SimpleDateFormat simpleDateFormat24Hours = android.text.format.DateFormat.is24HourFormat(context) ? new SimpleDateFormat("HH:mm", Locale.getDefault()) : new SimpleDateFormat("hh:mm a", Locale.getDefault());
            String formattedTime = simpleDateFormat24Hours.format(modifiedDate).replace("am", "AM").replace("pm", "PM");
            time = formattedTime.startsWith("0") ? formattedTime.substring(1) : formattedTime;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    private static String getLocalizedDateWithoutYear(Date date) {
        String monthDateStr = "";
        if (date != null) {
            SimpleDateFormat formatter = (SimpleDateFormat) SimpleDateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
            String dateFMT = formatter.toPattern();
            // strip the year and its adjacent separators from the pattern
            dateFMT = dateFMT.replaceAll("\\W?[Yy]+\\W?", "");
            SimpleDateFormat sdf = new SimpleDateFormat(dateFMT, Locale.getDefault());
            monthDateStr = sdf.format(date);
        }
        return monthDateStr;
    }

    /**
     * Returns the category date in the format "yyyy-MM-dd", e.g. "2018-03-09".
     */
    public static String getCategoryDate(String date) {
        String catdate = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Parsing and formatting with the same pattern zero-pads single-digit month and day
            // and drops any text after the date. A parse failure returns "".
            Date newDate = dateFormat.parse(date);
            catdate = new SimpleDateFormat("yyyy-MM-dd").format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return catdate;
    }

    public static String getHederStartDate(String date, Context context) {
        String headerstartDate = getDateFormatFromLocale(context);
        String headerendDate = "";
        try {

            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Input "yyyy-MM-dd" is reformatted with the device's short date pattern from
            // getDateFormatFromLocale; a parse failure returns "".
            Date originalDate = originalFormat.parse(date);
            SimpleDateFormat targetFormat = new SimpleDateFormat(headerstartDate);
            headerendDate = targetFormat.format(originalDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return headerendDate;
    }

    private static String getSystemTimeFormat(Context context) {

        int strTimeFormat = 0;
        try {
            // If the TIME_12_24 setting is absent the exception leaves 0, so "0" is returned,
            // which getTimeString treats like any value other than "12".
            strTimeFormat = Settings.System.getInt(context.getContentResolver(), Settings.System.TIME_12_24);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return String.valueOf(strTimeFormat);
    }

    public static String getTimeString(String sourceTimeString, Context context) {
        if (sourceTimeString == null || sourceTimeString.equals(""))
            return "";
        // Input needs a space followed by "HH:mm"; the hour loses one leading zero, so "09:05"
        // yields hour "9".
        String time = sourceTimeString.split(" ")[1];
        String[] timeParts = time.split(":");
        String hour = timeParts[0];
        if (hour.startsWith("0")) {
            hour = hour.substring(1);
        }
        String currentZoneID = TimeZone.getDefault().getID();
        String timeFormat = getSystemTimeFormat(context);  //12 or 24
        String dateFormat = getDateFormatFromLocale(context);

        // Only a "12" setting with a zone other than Europe/London converts to 12-hour form; every
        // other case returns the hour without leading zero and the minutes, e.g. "9:05".
        if (timeFormat.equals("12")) {
            if ("Europe/London".equals(currentZoneID)) {
                return hour + ":" + timeParts[1];
            } else {
                int hourInt = Integer.parseInt(hour);
                String hourString = "";
                String amPm = " AM";
                // Worked hours: 13 gives "1:xx PM", 12 gives "12:xx PM", 9 gives "9:xx AM" and 0
                // gives "12:xx AM".
                if (hourInt > 12) {
                    hourInt = (hourInt - 12);
                    hourString = hourInt + "";
                    if (hourInt != 12) {
                        amPm = " PM";
                    }
                } else if (hourInt < 10) {
                    hourString = hourInt == 0 ? "12" : hourInt + "";
                } else {
                    hourString = hourInt + "";
                    if (hourInt == 12) {
                        amPm = " PM";
                    }
                }
                return hourString + ":" + timeParts[1] + amPm;
            }
        }
        return hour + ":" + timeParts[1];
    }
}
