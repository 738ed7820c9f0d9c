/*
 * Gson fills this from the unlock answer, mapping feedback_status to feedBackStatus the same way
 * CompanyContact does.
 */
package com.pelrofen.zdao.api.retrofit.entity;

import com.google.gson.annotations.SerializedName;

/**
 * An unlocked contact: the phone behind a cipher and the feedback status it now has.
 */
public class ContactDecodeData {
    @SerializedName("feedback_status")
    private int feedBackStatus;

    public int getFeedBackStatus() {
        return feedBackStatus;
    }
    /**
     * With alternate, Gson reads either the snake_case key or the camelCase one, but serializing
     * writes only the value name, such as mask_str.
     */
    @SerializedName(value = "mask_str", alternate = {"mastStr"})
    private String mastStr;
    @SerializedName(value = "limit_normal", alternate = {"limitNormal"})
    private int limitNormal;
    @SerializedName(value = "limit_vip", alternate = {"limitVip"})
    private int limitVip;

    public String getMastStr() {
        return mastStr;
    }

    public int getLimitNormal() {
        return limitNormal;
    }

    public int getLimitVip() {
        return limitVip;
    }
}
