/*
 * Serializable package offered on a waitlist. Its fields are private and are reached through
 * accessors named after the snake_case fields.
 */
package com.syterel.com.android.migym.reservationflow.info;

import java.io.Serializable;

public class WaitlistPackages implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Price and count are strings, and nothing here parses them.
     */
    private String price, item_count, item_id, item_name;
    /**
     * isUnlimited returns false until setUnlimited(true) is called.
     */
    private boolean unlimited = false;

    public void setPrice(String price) {
        this.price = price;
    }

    public String getItem_count() {
        return item_count;
    }

    public void setItem_count(String item_count) {
        this.item_count = item_count;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public boolean isUnlimited() {
        return unlimited;
    }

    public void setUnlimited(boolean unlimited) {
        this.unlimited = unlimited;
    }
}
