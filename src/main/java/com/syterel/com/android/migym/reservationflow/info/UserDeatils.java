/*
 * Serializable user login result holding an auth token, a remote user id and error fields,
 * converted to and from JSON with Gson.
 */
package com.syterel.com.android.migym.reservationflow.info;

import com.google.gson.Gson;

import java.io.Serializable;

public class UserDeatils implements Serializable {
    private static final long serialVersionUID = 1L;
    public String firstName;
    public String lastName;
    public String user_auth_token,remotUserId;
    public boolean isErrorResponse = false;
    public String errorMessage, errorTitle;
    public String statusCode, statusMessage;
    public String favoriteResultId;

    /**
     * Gson writes each non-null instance field, including the error fields, so create can read the
     * string back.
     */
    public String serialize() {
        Gson gson = new Gson();
        String serializedString = gson.toJson(this);
        return serializedString;
    }

    public static UserDeatils create(String productJson) {
        Gson gson = new Gson();
        return gson.fromJson(productJson, UserDeatils.class);
    }

}
