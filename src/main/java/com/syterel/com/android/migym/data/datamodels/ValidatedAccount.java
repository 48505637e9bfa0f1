/*
 * Adds card holder and card fields to the inherited email and token, and exposes setters only.
 */
package com.syterel.com.android.migym.data.datamodels;

/**
 * Purchase account returned by a login, with the card holder and card details.
 */
public class ValidatedAccount extends PurchaseAccount {

    private String name;

    /**
     * Stored as a String, so leading zeros in the digits are kept as given.
     */
    private String last4Digits;

    private String zip;

    /**
     * Boxed Integer rather than int, so the expiry month and year stay null until they are set.
     */
    private Integer expirationMonth;

    private Integer expirationYear;

    public void setName(String name) {
        this.name = name;
    }

    public void setLast4Digits(String last4Digits) {
        this.last4Digits = last4Digits;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setExpirationMonth(Integer expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    public void setExpirationYear(Integer expirationYear) {
        this.expirationYear = expirationYear;
    }
}
