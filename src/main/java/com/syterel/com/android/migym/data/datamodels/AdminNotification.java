package com.syterel.com.android.migym.data.datamodels;

/**
 * Admin notification read with Gson from a push message.
 */
public class AdminNotification {

    private String gymId;

    private Long messageDate;

    public void setGymId(String gymId) {
        this.gymId = gymId;
    }

    public Long getMessageDate() {
        return messageDate;
    }

    public void setMessageDate(long messageDate) {
        this.messageDate = messageDate;
    }
}
