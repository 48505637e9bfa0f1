/*
 * Re-reads "yyyy-MM-dd HH:mm" wall-clock strings: the instance method parses in the device zone
 * and reformats as "dd-M-yyyy hh:mm:ss a", and the static method reads the text in a named gym
 * zone. Parse errors propagate to the caller.
 */
package com.syterel.com.android.migym.Utility.datetimeutils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.zip.DataFormatException;

public class TimeZoneConverter {

    public String getTimeZone(String localTime) throws DataFormatException, ParseException {
        String localTimeZone = "";
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date serverTimeZone = sdf1.parse(localTime);

        TimeZone def = TimeZone.getDefault();
        SimpleDateFormat obj = new SimpleDateFormat("dd-M-yyyy hh:mm:ss a");
        obj.setTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
        localTimeZone = obj.format(serverTimeZone);
        Date localTimeZoneConverted = sdf1.parse(localTimeZone);
        return localTimeZone;

    }

    public static Date getConvertedDateBasedOnGymTimezone(String mGymTimeZone, String strDateTime) throws ParseException {
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Worked case: "… 10:00" in a UTC+2 zone is 08:00 UTC; formatting in a UTC device zone
        // gives "… 08:00", which parses back to that same instant. TimeZone.getTimeZone maps an
        // unknown ID to GMT.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone(mGymTimeZone));
        Date startDate = simpleDateFormat.parse(strDateTime);
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        String strDate = simpleDateFormat.format(startDate);
        return simpleDateFormat.parse(strDate);
    }
}
