package com.pelrofen.zdao.share;

import com.google.gson.annotations.SerializedName;

/**
 * A team invite link from its endpoint in the ZdaoApi services: the page and its title and
 * description.
 */
public class TeamShareLinkData {
    @SerializedName("url")
    private String url;
    @SerializedName("title")
    private String title;
    @SerializedName("desc")
    private String desc;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
