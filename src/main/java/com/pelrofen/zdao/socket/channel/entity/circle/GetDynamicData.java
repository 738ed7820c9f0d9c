/*
 * Holds one page of a person's posts as Gson reads it: the top-level "data" object parses into
 * DynamicPageData, whose "total" and "list" keys fill its two fields.
 */
package com.pelrofen.zdao.socket.channel.entity.circle;

import com.google.gson.annotations.SerializedName;
import com.pelrofen.zdao.db.entity.CircleDynamic;

import java.util.List;

/**
 * A page of a person's posts, from the channel or wrapped from the HTTP API.
 */
public class GetDynamicData {
    @SerializedName("data")
    private DynamicPageData data;

    public GetDynamicData(DynamicPageData data) {
        this.data = data;
    }

    public DynamicPageData getData() {
        return data;
    }

    public static class DynamicPageData {
        @SerializedName("total")
        private int total;
        @SerializedName("list")
        private List<CircleDynamic> list;

        /**
         * When the answer has no "total" key, Gson leaves total at 0. When it has no "list" key,
         * list stays null.
         */
        public int getTotal() {
            return total;
        }

        public List<CircleDynamic> getList() {
            return list;
        }
    }
}
