package com.pelrofen.zdao.persondetails.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the user is told when the person comes online: remind status "1" = on.
 */
public class PersonOnlineNotifyStatus {
    @SerializedName("remind_status")
    private String remindStatus;

    public String getRemindStatus() {
        return remindStatus;
    }
}
