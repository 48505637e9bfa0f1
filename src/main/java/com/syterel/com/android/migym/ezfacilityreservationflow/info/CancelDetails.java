/*
 * Public-field holder for a cancel reply's status, message and error text.
 */
package com.syterel.com.android.migym.ezfacilityreservationflow.info;

public class CancelDetails {
    public String status_code, status_message, Message;
    public String errorMessage, errorTitle;
    public boolean isErrorResponse = false;
}
