/*
 * Holds the recipients, subject and body.
 */
package com.syterel.com.android.migym.data.datamodels;

/**
 * Email read from a MATMSG barcode.
 */
public class Email {

    private String[] to;

    private String subject;

    private String body;

    /**
     * Stores the array reference as passed, so later changes to that array show here.
     */
    public void setTo(String[] to) {
        this.to = to;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
