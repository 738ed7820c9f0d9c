package com.pelrofen.zdao.jsbridge.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * What a web notification says changed, by its type.
 */
public class WebNotificationData {
    @SerializedName("type")
    private String type;

    /**
     * The user's contact information (phone, email, WeChat, QQ) changed.
     */
    public boolean isContactChange() {
        return TextUtils.equals(type, "contact_change");
    }
}
