package com.pelrofen.zdao.im.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Response data of its endpoint in the ZdaoApi services: whether the user may call the other
 * party directly (allow 1), the number to call and a message when not.
 */
public class QueryAllowTelDirectData {
    @SerializedName(value = "is_allow", alternate = {"allow"})
    private int allow;
    private String phone;
    private String msg;

    public boolean isAllow() {
        return allow == 1;
    }

    public String getPhone() {
        return phone;
    }

    public String getMsg() {
        return msg;
    }
}
