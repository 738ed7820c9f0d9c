package com.pelrofen.zdao.search.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One web page found by a web search; title and text may hold the server's highlight tags.
 */
public class WebResultItemEntity {
    @SerializedName("title")
    private String title;
    @SerializedName("text")
    private String text;
    @SerializedName("url_brief")
    private String urlBrief;
    @SerializedName("url")
    private String url;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrlBrief() {
        return urlBrief;
    }

    public String getUrl() {
        return url;
    }
}
