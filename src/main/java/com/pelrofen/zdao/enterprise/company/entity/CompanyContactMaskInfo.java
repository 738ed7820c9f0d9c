package com.pelrofen.zdao.enterprise.company.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * How many contacts of one type (0 phone, 1 WeChat, 2 QQ, 3 email, 5 internet phone, 6 phones of
 * related companies) a company has, before they are opened.
 */
public class CompanyContactMaskInfo implements Serializable {
    @SerializedName("type")
    private int type;
    @SerializedName("name")
    private String name;
    @SerializedName("count")
    private int count;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
