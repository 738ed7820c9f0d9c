package com.pelrofen.zdao.api.retrofit.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Response data of its endpoint in the ZdaoApi services: an unlocked company contact's phone
 * (mastStr) and, with an error, the user's daily unlock limits (normal and VIP).
 */
public class ContactDecodeData {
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
