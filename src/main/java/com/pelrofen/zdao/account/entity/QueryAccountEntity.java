package com.pelrofen.zdao.account.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of query_account: what the server knows of a phone number. Serializable, as the login
 * screens pass it on to each other as an Intent extra.
 */
public class QueryAccountEntity implements Serializable {
    @SerializedName("has_password")
    private boolean hasPassword;
    @SerializedName("has_userid")
    private boolean hasUserId;
    @SerializedName("is_registered")
    private boolean registered;
    /**
     * "0" while the profile is not complete yet.
     */
    @SerializedName("completed")
    private String completed;

    public boolean hasPassword() {
        return hasPassword;
    }

    public boolean hasUserId() {
        return hasUserId;
    }

    public boolean isRegistered() {
        return registered;
    }

    public String getCompleted() {
        return completed;
    }
}
