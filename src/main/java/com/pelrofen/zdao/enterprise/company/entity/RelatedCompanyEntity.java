package com.pelrofen.zdao.enterprise.company.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One related-company module of a company (branches, shareholders, investments...): its key, its
 * title and how many companies it holds.
 */
public class RelatedCompanyEntity {
    @SerializedName("key")
    private String key;
    @SerializedName("name")
    private String name;
    @SerializedName("count")
    private int count;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
