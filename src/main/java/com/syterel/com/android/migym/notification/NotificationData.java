/*
 * Mutable record of one notification, holding a numeric id, the message and the send date, plus
 * chain and gym ids that have setters only.
 */
package com.syterel.com.android.migym.notification;

/**
 * One admin notification of a gym.
 */
public class NotificationData {
    /**
     * An int, so it is 0 until setNotificationId is called.
     */
    private int notificationId;
    private String chainId;
    private String message;
    /**
     * The send date stays a raw string; nothing here parses or formats it.
     */
    private String send_date;
    private String gym_id;

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setChainId(String chainId) {
        this.chainId = chainId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSend_date() {
        return send_date;
    }

    public void setSend_date(String send_date) {
        this.send_date = send_date;
    }

    public void setGym_id(String gym_id) {
        this.gym_id = gym_id;
    }
}
