package com.pelrofen.zdao.search.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One batch of hot search keywords (homepage/search_word), with the recommendation id that the
 * searches started from them carry.
 */
public class HotKeywordsEntity {
    @SerializedName("keywords")
    private List<String> keywords;
    @SerializedName("reco_id")
    private String recoId;

    public List<String> getKeywords() {
        return keywords;
    }

    public String getRecoId() {
        return recoId;
    }
}
