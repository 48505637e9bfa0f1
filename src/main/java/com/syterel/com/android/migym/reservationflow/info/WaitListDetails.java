/*
 * Public-field reply of a waitlist request: status and error text plus lists of purchase items,
 * waitlist items and packages, each of them Serializable.
 */
package com.syterel.com.android.migym.reservationflow.info;

import java.io.Serializable;
import java.util.ArrayList;

public class WaitListDetails implements Serializable {
    private static final long serialVersionUID = 1L;
    public String status_code, status_message, message;
    public String errorMessage, errorTitle;
    public boolean isErrorResponse = false;
    public ArrayList<MindbodyPurchaseItems> mindbodyPurchaseItems;
    public ArrayList<WaitListItems> waitlistItems;
    public ArrayList<WaitlistPackages> waitlistPackages;
}
