package com.pelrofen.zdao.enterprise.company.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The user's own state on a company page; isCollect is 1 when the user has collected it.
 */
public class CompanyDetailBottomEntity {
    @SerializedName("is_collect")
    private int isCollect;

    public int getIsCollect() {
        return isCollect;
    }
}
