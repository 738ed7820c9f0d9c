package com.pelrofen.zdao.eventbus;

/**
 * A cipher phone of a person was unlocked: their cpId, the phone and its new feedback status.
 */
public class CipherPhoneEvent {
    private final String cpId;
    private final String contactPhone;
    private final int feedBackStatus;

    public CipherPhoneEvent(String cpId, String contactPhone, int feedBackStatus) {
        this.cpId = cpId;
        this.contactPhone = contactPhone;
        this.feedBackStatus = feedBackStatus;
    }

    public String getCpId() {
        return cpId;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public int getFeedBackStatus() {
        return feedBackStatus;
    }
}
