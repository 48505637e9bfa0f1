/*
 * Mutable pair of email and token, filled either through setters or at construction.
 */
package com.syterel.com.android.migym.data.datamodels;

/**
 * Purchase account: the user's email and the card token.
 */
public class PurchaseAccount {

    private String email;

    private String token;

    public PurchaseAccount() {
    }

    /**
     * Takes the token first and the email second, which is the reverse of the field order, so
     * swapped arguments still compile.
     */
    public PurchaseAccount(String token, String email) {
        this.token = token;
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
