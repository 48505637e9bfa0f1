/*
 * Holds the name, email, phone number and web id of one bookable service, each a plain string with
 * a getter and a setter.
 */
package com.syterel.com.android.migym.data.datamodels;

import java.io.Serializable;

/**
 * Bookable service of a gym; kept in Gym, so it is Serializable.
 */
public class BookIt implements Serializable {

    /**
     * Fixed, so Java serialization keeps accepting stored instances as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 3390825561772031470L;

    private String name;

    private String emailId;

    private String phoneNumber;

    private String webId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getWebId() {
        return webId;
    }

    public void setWebId(String webId) {
        this.webId = webId;
    }
}
