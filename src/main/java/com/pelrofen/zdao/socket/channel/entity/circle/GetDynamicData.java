package com.pelrofen.zdao.socket.channel.entity.circle;

import com.google.gson.annotations.SerializedName;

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
        private List<Dynamic> list;

        public int getTotal() {
            return total;
        }

        public List<Dynamic> getList() {
            return list;
        }
    }

    public static class Dynamic {
        @SerializedName("dynamic_id")
        private String dynamicId;
        @SerializedName("content")
        private String content;

        public String getDynamicId() {
            return dynamicId;
        }

        public String getContent() {
            return content;
        }
    }
}
