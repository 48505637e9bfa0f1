/*
 * Holds a contact's id, name and phone number as strings; only setters are defined, so nothing
 * here reads them back.
 */
package com.syterel.com.android.migym.data.datamodels;

/**
 * Address book contact with a phone number.
 */
public class Contact {

    private String contactId;

    private String name;

    private String phoneNumber;

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
