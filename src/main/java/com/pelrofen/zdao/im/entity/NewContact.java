package com.pelrofen.zdao.im.entity;

/**
 * A person a company added, listed in a "new contacts" message. feedbackStatus 3 means the phone
 * is masked (ciphertext) and has to be unlocked; otherwise contact is the phone itself.
 */
public class NewContact {
    private String cpId;
    private String name;
    private String position;
    private String contact;
    private String ciphertext;
    private int feedbackStatus;

    public String getCpId() {
        return cpId;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getContact() {
        return contact;
    }

    public String getCiphertext() {
        return ciphertext;
    }

    public int getFeedbackStatus() {
        return feedbackStatus;
    }
}
