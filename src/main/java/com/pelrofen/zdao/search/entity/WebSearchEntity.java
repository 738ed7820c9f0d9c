package com.pelrofen.zdao.search.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a web search: the pages found and the total the search has.
 */
public class WebSearchEntity {
    @SerializedName("total")
    private int total;
    @SerializedName("list")
    private List<WebResultItemEntity> list;

    public int getTotal() {
        return total;
    }

    public List<WebResultItemEntity> getList() {
        return list;
    }
}
