/*
 * Carries one session's description, capacity, booking and timing values as plain fields with
 * getters and setters. Three of its date strings are turned into Date objects through
 * getDateFromDateString. That static helper builds its own formatter on each call and returns null
 * for a missing or unparseable string, so the Date getters return null rather than throw.
 * currentCapacity, maxCapacity and endTime have setters only. getBookableEndDate reads the same
 * field as getBookableEndDateInDb.
 */
package com.syterel.com.android.migym.data.datamodels;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A scheduled class (session). Dates are "yyyy-MM-dd HH:mm" strings. Passed in Bundles and stored with Gson.
 */
public class Event implements Serializable {

    /**
     * Fixed, so Java serialization keeps reading stored events as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -1843622307941385309L;

    private String gymResultId;

    private String cmsEventId;

    private String className;

    private String classDescription;

    private String categoryName;

    private String subcategoryName;

    private String resourceName;

    private String location;

    private String instructorName;

    private String instructorDescription;

    private String instructorPhone;

    private String instructorPictureURL;

    /**
     * Written by setIsInstructorBioExist and read by isInstructorBioExist; false until set.
     */
    private boolean instructorBioExist;

    private String reserve_Class;

    private String more_Info;

    private boolean childcareAvailable;

    private boolean bookable;

    /**
     * Only stored; nothing here compares it with slotsAvailable or hides anything.
     */
    private boolean hideFullSession;

    /**
     * Ints default to 0, so an event whose slots were never set reads as 0 of 0.
     */
    private int slotsAvailable;

    private int slotsTotal;

    /**
     * Has a setter but no getter here, as does maxCapacity.
     */
    private int currentCapacity;

    private int maxCapacity;

    private String eventBookingStatus;

    private String timezoneID;

    private String timezoneShort;

    /**
     * Kept as a string; nothing here applies it when parsing dates.
     */
    private String timeOffset;

    /**
     * Only stored and returned; the Date getter uses startDateInDb.
     */
    private String startDate;

    /**
     * Source string for getStartingDate.
     */
    private String startDateInDb;

    private String startTime;

    private String endDateInDb;

    /**
     * Setter only; no getter reads it back.
     */
    private String endTime;

    /**
     * Stored separately; not derived from startDateInDb here.
     */
    private String dayOfWeek;

    /**
     * Source string for getBookableStartingDate.
     */
    private String bookableStartDate;

    /**
     * Returned by both getBookableEndDateInDb and getBookableEndDate, and parsed by
     * getBookableEndingDate.
     */
    private String bookableEndDateInDb;

    /**
     * Kept as text; unlike the bookable dates, no getter here parses it into a Date.
     */
    private String cancellableEndDate;

    /**
     * Separate from cancellableEndDate; nothing here derives one from the other.
     */
    private boolean cancellable;

    /**
     * 0.0 when never set.
     */
    private double price;

    /**
     * Plain flag; nothing here ties it to eventBookingStatus.
     */
    private boolean booked;

    private boolean reservationList;

    /**
     * Not transient, so Java serialization writes this flag out with the rest of the event.
     */
    private boolean addToCalendarViewShowing;

    public String getGymResultId() {
        return gymResultId;
    }

    public void setGymResultId(String gymResultId) {
        this.gymResultId = gymResultId;
    }

    public String getCmsEventId() {
        return cmsEventId;
    }

    public void setCmsEventId(String cmsEventId) {
        this.cmsEventId = cmsEventId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassDescription() {
        return classDescription;
    }

    public void setClassDescription(String classDescription) {
        this.classDescription = classDescription;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getSubcategoryName() {
        return subcategoryName;
    }

    public void setSubcategoryName(String subcategoryName) {
        this.subcategoryName = subcategoryName;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getInstructorName() {
        return instructorName;
    }

    public void setInstructorName(String instructorName) {
        this.instructorName = instructorName;
    }

    public String getInstructorDescription() {
        return instructorDescription;
    }

    public void setInstructorDescription(String instructorDescription) {
        this.instructorDescription = instructorDescription;
    }

    public String getInstructorPhone() {
        return instructorPhone;
    }

    public void setInstructorPhone(String instructorPhone) {
        this.instructorPhone = instructorPhone;
    }

    public String getInstructorPictureURL() {
        return instructorPictureURL;
    }

    public void setInstructorPictureURL(String instructorPictureURL) {
        this.instructorPictureURL = instructorPictureURL;
    }

    public boolean isInstructorBioExist() {
        return instructorBioExist;
    }

    public void setIsInstructorBioExist(boolean instructorBioExist) {
        this.instructorBioExist = instructorBioExist;
    }

    public String getReserve_Class() {
        return reserve_Class;
    }

    public void setReserve_Class(String reserve_Class) {
        this.reserve_Class = reserve_Class;
    }

    public String getMore_Info() {
        return more_Info;
    }

    public void setMore_Info(String more_Info) {
        this.more_Info = more_Info;
    }

    public boolean isChildcareAvailable() {
        return childcareAvailable;
    }

    public void setChildcareAvailable(boolean childcareAvailable) {
        this.childcareAvailable = childcareAvailable;
    }

    public boolean isBookable() {
        return bookable;
    }

    /**
     * Writes bookable; the setter carries an Is prefix that the getter isBookable lacks.
     */
    public void setIsBookable(boolean bookable) {
        this.bookable = bookable;
    }

    public boolean isHideFullSession() {
        return hideFullSession;
    }

    public void setHideFullSession(boolean hideFullSession) {
        this.hideFullSession = hideFullSession;
    }

    public int getSlotsAvailable() {
        return slotsAvailable;
    }

    public void setSlotsAvailable(int slotsAvailable) {
        this.slotsAvailable = slotsAvailable;
    }

    public int getSlotsTotal() {
        return slotsTotal;
    }

    public void setSlotsTotal(int slotsTotal) {
        this.slotsTotal = slotsTotal;
    }

    public void setCurrentCapacity(int currentCapacity) {
        this.currentCapacity = currentCapacity;
    }

    public void setMaxCapacity(int maxCapacity) {
        this.maxCapacity = maxCapacity;
    }

    public String getEventBookingStatus() {
        return eventBookingStatus;
    }

    public void setEventBookingStatus(String eventBookingStatus) {
        this.eventBookingStatus = eventBookingStatus;
    }

    public String getTimezoneID() {
        return timezoneID;
    }

    public void setTimezoneID(String timezoneID) {
        this.timezoneID = timezoneID;
    }

    public String getTimezoneShort() {
        return timezoneShort;
    }

    public void setTimezoneShort(String timezoneShort) {
        this.timezoneShort = timezoneShort;
    }

    public String getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(String timeOffset) {
        this.timeOffset = timeOffset;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartDateInDb() {
        return startDateInDb;
    }

    public void setStartDateInDb(String startDateInDb) {
        this.startDateInDb = startDateInDb;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndDateInDb() {
        return endDateInDb;
    }

    public void setEndDateInDb(String endDateInDb) {
        this.endDateInDb = endDateInDb;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getBookableStartDate() {
        return bookableStartDate;
    }

    public void setBookableStartDate(String bookableStartDate) {
        this.bookableStartDate = bookableStartDate;
    }

    public String getBookableEndDateInDb() {
        return bookableEndDateInDb;
    }

    public void setBookableEndDateInDb(String bookableEndDateInDb) {
        this.bookableEndDateInDb = bookableEndDateInDb;
    }

    /**
     * Returns the same field as getBookableEndDateInDb, unchanged, with no conversion.
     */
    public String getBookableEndDate() {
        return bookableEndDateInDb;
    }

    public String getCancellableEndDate() {
        return cancellableEndDate;
    }

    public void setCancellableEndDate(String cancellableEndDate) {
        this.cancellableEndDate = cancellableEndDate;
    }

    public boolean isCancellable() {
        return cancellable;
    }

    public void setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean isBooked() {
        return booked;
    }

    public void setBooked(boolean booked) {
        this.booked = booked;
    }

    public boolean isReservationList() {
        return reservationList;
    }

    public void setIsReservationList(boolean reservationList) {
        this.reservationList = reservationList;
    }

    public boolean isAddToCalendarViewShowing() {
        return addToCalendarViewShowing;
    }

    public void setAddToCalendarViewShowing(boolean addToCalendarViewShowing) {
        this.addToCalendarViewShowing = addToCalendarViewShowing;
    }

    /**
     * Parses startDateInDb, not startDate; returns null when it is unset or does not match the
     * pattern.
     */
    public Date getStartingDate() {
        return getDateFromDateString(startDateInDb);
    }

    /**
     * Parses bookableStartDate under the same rules.
     */
    public Date getBookableStartingDate() {
        return getDateFromDateString(bookableStartDate);
    }

    /**
     * Parses bookableEndDateInDb, the field getBookableEndDate returns as text.
     */
    public Date getBookableEndingDate() {
        return getDateFromDateString(bookableEndDateInDb);
    }

    /**
     * @return the date of a "yyyy-MM-dd HH:mm" string, or null when it is null or does not parse
     */
    public static Date getDateFromDateString(String dateString) {
        // A null string returns null up front instead of reaching the parser.
        if (dateString == null) {
            return null;
        }
        try {
            // A new formatter is built per call because SimpleDateFormat is not thread-safe. It
            // parses in the device's default time zone, not the event's timezoneID. It is lenient
            // by default, so minute 75 rolls over into the next hour. parse(String) ignores text
            // after the pattern, so a trailing ":00" for seconds is dropped.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(dateString);
        } catch (Exception e) {
            // Any parse failure becomes null, so callers cannot tell a bad string from a missing
            // one.
            return null;
        }
    }
}
