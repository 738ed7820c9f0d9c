package com.pelrofen.zdao.api.retrofit.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One chosen option of the advanced search filter: the filter key, the value sent and the text
 * shown.
 */
public class SearchOption {
    @SerializedName("key")
    private String key;
    @SerializedName("value")
    private String value;
    @SerializedName("name")
    private String name;

    public SearchOption(String key, String value, String name) {
        this.key = key;
        this.value = value;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
