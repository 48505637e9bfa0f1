/*
 * Holds one free trial pass request as six strings, each with a getter and a setter: the gym
 * result id, the user's name, phone number and email, the gym location and the request date.
 */
package com.syterel.com.android.migym.data.datamodels;

import java.io.Serializable;

/**
 * Free trial pass request stored in the FreeTrialPass table; kept in Gym, so it is Serializable.
 */
public class FreeTrialPass implements Serializable {

    /**
     * Fixed, so Java serialization still reads stored passes while the fields stay compatible.
     */
    private static final long serialVersionUID = -2265834113190528736L;

    /**
     * Plain string; nothing here checks it against any gym.
     */
    private String gymResultId;

    private String nameOfUser;

    private String phoneNumberOfUser;

    private String locationOfGym;

    private String emailOfUser;

    /**
     * Kept as a string; nothing here parses or checks it.
     */
    private String freePassRequestedDate;

    public String getGymResultId() {
        return gymResultId;
    }

    public void setGymResultId(String gymResultId) {
        this.gymResultId = gymResultId;
    }

    public String getNameOfUser() {
        return nameOfUser;
    }

    public void setNameOfUser(String nameOfUser) {
        this.nameOfUser = nameOfUser;
    }

    public String getPhoneNumberOfUser() {
        return phoneNumberOfUser;
    }

    public void setPhoneNumberOfUser(String phoneNumberOfUser) {
        this.phoneNumberOfUser = phoneNumberOfUser;
    }

    public String getLocationOfGym() {
        return locationOfGym;
    }

    public void setLocationOfGym(String locationOfGym) {
        this.locationOfGym = locationOfGym;
    }

    public String getEmailOfUser() {
        return emailOfUser;
    }

    public void setEmailOfUser(String emailOfUser) {
        this.emailOfUser = emailOfUser;
    }

    public String getFreePassRequestedDate() {
        return freePassRequestedDate;
    }

    public void setFreePassRequestedDate(String freePassRequestedDate) {
        this.freePassRequestedDate = freePassRequestedDate;
    }
}
