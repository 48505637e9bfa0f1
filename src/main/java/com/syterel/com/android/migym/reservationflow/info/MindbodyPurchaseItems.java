/*
 * Serializable purchase item whose fields are public and are also reachable through accessors
 * named differently from the fields.
 */
package com.syterel.com.android.migym.reservationflow.info;

import java.io.Serializable;

public class MindbodyPurchaseItems implements Serializable {
    private static final long serialVersionUID = 1L;
    public String price, itemCount, itemId, itemName;
    public boolean unlimited = false;

    /**
     * getName and setName work on itemName, just as getCount works on itemCount and getID on
     * itemId; price has no accessor.
     */
    public String getName() {
        return itemName;
    }

    public void setName(String itemName) {
        this.itemName = itemName;
    }

    public String getCount() {
        return itemCount;
    }

    public void setCount(String itemCount) {
        this.itemCount = itemCount;
    }

    public String getID() {
        return itemId;
    }

    public void setID(String itemId) {
        this.itemId = itemId;
    }

    public boolean isUnlimited() {
        return unlimited;
    }

    public void setUnlimited(boolean unlimited) {
        this.unlimited = unlimited;
    }
}
