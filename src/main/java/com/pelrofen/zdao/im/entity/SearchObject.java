package com.pelrofen.zdao.im.entity;

/**
 * A key of a system message's text that links to url.
 */
public class SearchObject {
    private String searchKey;
    private String url;

    public String getSearchKey() {
        return searchKey;
    }

    public String getUrl() {
        return url;
    }
}
