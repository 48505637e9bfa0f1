/*
 * Serializable holder for one class session's booking details, including capacity counts,
 * instructor information and error or status fields, plus a helper that parses a start date
 * string.
 */
package com.syterel.com.android.migym.reservationflow.info;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MindbodyBookingDetails implements Serializable {
    private static final long serialVersionUID = 1L;
    public String endDate;
    public String startDate;
    public String className,description,gymName ;
    public String gymResultId,cmsEventId;
    public String bookable_end_date,bookable_start_date;
    /**
     * Both flags start false until whoever fills the object sets them.
     */
    public boolean bookable = false, isBooked = false;
    public String errorMessage,errorTitle;
    public boolean isErrorResponse = false;
    public String instructor;
    public String maxCapacity,currentCapacity,currentWaitlist;
    public String statusCode,statusMessage;
    public boolean isInstructorBioExist,waitlistEnabled;
    public String instructorName,instructorPhone,instructorDescription,instructorPictureURL;
    public String client_id,booking_status;
    public boolean waitlist_enabled;
    public double price = 0.0;
    public String resource_name = "";
    public String cancellable_end_date;


    /**
     * Parses the given text, despite the parameter name, with the fixed pattern yyyy-MM-dd HH:mm
     * in the device's default locale; any parse failure returns null instead of throwing.
     */
    public Date getStartingDate(String dateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Date result = null;
        try {
            result = sdf.parse(dateFormat);
        }
        catch (Exception e) {
            return null;
        }
        return result;
    }

}
