/*
 * Holds the member details sent to and returned by the membership login service, plus its status
 * code and message, and converts itself to and from JSON with Gson.
 */
package com.syterel.com.android.migym.trp.login.info;

import com.google.gson.Gson;

import java.io.Serializable;

public class MembershipLogin implements Serializable {

    private static final long serialVersionUID = 1L;
    public String memeberShipNumber;
    public String fName;
    public String lName;
    public String email;
    public String mobileNumber;
    public String postalCode;
    public String street;
    public String remoteUserId;
    public String favoriteResultId;
    public String statusCode;
    public String statusMessage;

    /**
     * Gson uses the Java field names as JSON keys, so this text does not use the snake_case keys
     * of the login API.
     */
    public String serialize() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public static MembershipLogin create(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, MembershipLogin.class);
    }
}
