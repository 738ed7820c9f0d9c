package com.pelrofen.zdao.enterprise.company.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One contact of a company: the number or account, who it belongs to and where it was found.
 */
public class CompanyContactDetailItem {
    @SerializedName("value")
    private String value;
    @SerializedName("name")
    private String name;
    @SerializedName("source")
    private String source;

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
    }
}
