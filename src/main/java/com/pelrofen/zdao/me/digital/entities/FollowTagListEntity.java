package com.pelrofen.zdao.me.digital.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response data of the followed-tag endpoints in the ZdaoApi services; callers read its Tags.
 */
public class FollowTagListEntity {
    @SerializedName("tags")
    private List<Tags> tags;

    public List<Tags> getTags() {
        return tags;
    }

    /**
     * One followed tag and how many are followed under it.
     */
    public static class Tags {
        @SerializedName("tag_name")
        private String tagName;
        @SerializedName("tag_count")
        private Integer tagCount;

        public String getTagName() {
            return tagName;
        }

        public Integer getTagCount() {
            return tagCount;
        }
    }
}
