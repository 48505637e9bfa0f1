/*
 * Serializable waitlist item holding price, count, ids and name as public strings.
 */
package com.syterel.com.android.migym.reservationflow.info;

import java.io.Serializable;

public class WaitListItems implements Serializable {
    private static final long serialVersionUID = 1L;
    public String price, itemCount, itemId, itemName, eventId;
}
