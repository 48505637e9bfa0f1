/*
 * Public-field reply of a book-class request, holding status, error text and purchase items, all
 * of them Serializable.
 */
package com.syterel.com.android.migym.reservationflow.info;

import java.io.Serializable;
import java.util.ArrayList;

public class MindbodyBookClass implements Serializable {
    private static final long serialVersionUID = 1L;
    public String statusCode, statusMessage;
    public String errorMessage, errorTitle;
    public boolean isErrorResponse = false;
    public ArrayList<MindbodyPurchaseItems> mindbodyPurchaseItems;
}
