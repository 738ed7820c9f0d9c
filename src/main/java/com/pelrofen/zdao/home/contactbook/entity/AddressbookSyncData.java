package com.pelrofen.zdao.home.contactbook.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the address book sync: limit_info, when present, says why the user may not start
 * new chats for now.
 */
public class AddressbookSyncData {
    @SerializedName("limit_info")
    private String limitInfo;

    public String getLimitInfo() {
        return limitInfo;
    }
}
