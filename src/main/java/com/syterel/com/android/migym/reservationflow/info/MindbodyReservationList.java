/*
 * Serializable bean describing one schedulable session in a reservation list: identity, gym and
 * site, timing, slot counts, booking state, price and display flags. Each field is read and
 * written through a plain getter and setter pair, and some of these accessors have names that
 * differ from the field they touch.
 */
package com.syterel.com.android.migym.reservationflow.info;

import java.io.Serializable;
import java.util.Date;

public class MindbodyReservationList implements Serializable {

    /**
     * Package-private fields can also be read and written directly by other classes in this
     * package, bypassing the accessors.
     */
    String gymName;
    String gymResultId;
    boolean isHideFullSession = false;
    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    String imageURL;
    /**
     * Exposed as getEventId and setEventId instead of under its own name.
     */
    String cmsEventId;

    public String getEventId() {
        return cmsEventId;
    }

    public void setEventId(String eventId) {
        this.cmsEventId = eventId;
    }

    public String getGymResultId() {
        return gymResultId;
    }

    public void setGymResultId(String gymResultId) {
        this.gymResultId = gymResultId;
    }

    public String getGymName() {
        return gymName;
    }

    public void setGymName(String gymName) {
        this.gymName = gymName;
    }

    String id;
    String title;
    String description;
    String siteId;
    String siteName;
    String type;

    public String getId() {
        return id;
    }

    public void setId(String _id) {
        this.id = _id;
    }

    boolean siteAllowsSelfRegistration;

    /**
     * Start and end times are kept as strings, while date holds a separate Date value; nothing
     * here keeps the two consistent.
     */
    String startTimeUTC;
    Date date;
    String endTimeUTC;
    String imageInfoFileName;
    boolean bookable;

    /**
     * Slot counts default to 0 when never set, which reads the same as a session with no slots.
     */
    int slotsTotal;
    int slotsAvailable;
    /**
     * Read and written through getEventBookingStatus and setEventBookingStatus.
     */
    String myBookingStatus;
    int scopeId;
    String resourceName;
    /**
     * Defaults to 0 when no booking id has been set.
     */
    int myBookingID;
    /**
     * The only private field among the booking window dates; the others in this group are
     * package-private.
     */
    private String bookableStartDate;
    /**
     * The bookable and cancellable end dates are stored as unparsed strings.
     */
    String bookableEndDate,cancellableEndDate;
    /**
     * Defaults to false, so a session counts as non-cancellable until setCancellable marks it
     * otherwise.
     */
    boolean cancellable;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public boolean isSiteAllowsSelfRegistration() {
        return siteAllowsSelfRegistration;
    }

    public void setSiteAllowsSelfRegistration(boolean siteAllowsSelfRegistration) {
        this.siteAllowsSelfRegistration = siteAllowsSelfRegistration;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStartTimeUTC() {
        return startTimeUTC;
    }

    public void setStartTimeUTC(String startTimeUTC) {
        this.startTimeUTC = startTimeUTC;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getEndTimeUTC() {
        return endTimeUTC;
    }

    public void setEndTimeUTC(String endTimeUTC) {
        this.endTimeUTC = endTimeUTC;
    }

    public String getImageInfoFileName() {
        return imageInfoFileName;
    }

    public void setImageInfoFileName(String imageInfoFileName) {
        this.imageInfoFileName = imageInfoFileName;
    }

    public boolean isBookable() {
        return bookable;
    }

    public void setBookable(boolean bookable) {
        this.bookable = bookable;
    }

    public int getSlotsTotal() {
        return slotsTotal;
    }

    public void setSlotsTotal(int slotsTotal) {
        this.slotsTotal = slotsTotal;
    }

    public int getSlotsAvailable() {
        return slotsAvailable;
    }

    public void setSlotsAvailable(int slotsAvailable) {
        this.slotsAvailable = slotsAvailable;
    }

    /**
     * Returns myBookingStatus under a different accessor name than the field.
     */
    public String getEventBookingStatus() {
        return myBookingStatus;
    }

    public void setEventBookingStatus(String eventBookingStatus) {
        this.myBookingStatus = eventBookingStatus;
    }

    public int getScopeId() {
        return scopeId;
    }

    public void setScopeId(int scopeId) {
        this.scopeId = scopeId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }
    public int getMyBookingID() {
        return myBookingID;
    }

    public void setMyBookingID(int myBookingID) {
        this.myBookingID = myBookingID;
    }

    public String getBookableStartDate() {
        return bookableStartDate;
    }

    public void setBookableStartDate(String bookableStartDate) {
        this.bookableStartDate = bookableStartDate;
    }
    public String getBookableEndDate() {
        return bookableEndDate;
    }

    public void setBookableEndDate(String bookableEndDate) {
        this.bookableEndDate = bookableEndDate;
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

    /**
     * Accessor pair for isHideFullSession; the setter name drops the is prefix and defaults leave
     * it false.
     */
    public boolean isHideFullSession() {
        return isHideFullSession;
    }

    public void setHideFullSession(boolean hideFullSession) {
        isHideFullSession = hideFullSession;
    }

    /**
     * Price defaults to 0.0, so an unset price reads the same as a free session.
     */
    private double price = 0.0;
    public double getPrice() {
        return price;
    }
    public void setPrice(double price) {
        this.price = price;
    }

}
