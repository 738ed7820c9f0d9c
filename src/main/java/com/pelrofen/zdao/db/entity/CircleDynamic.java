package com.pelrofen.zdao.db.entity;

import com.google.gson.annotations.SerializedName;
import com.pelrofen.zdao.discover.circle.entity.LikeInfo;

/**
 * A post of the posts circle. encryptId is the id the comment request takes; likeId is the id of
 * the user's own like, null when the user has not liked it.
 */
public class CircleDynamic {
    @SerializedName("dynamic_id")
    private String dynamicId;
    @SerializedName("encrypt_id")
    public String encryptId;
    @SerializedName("cp_id")
    private String cpId;
    @SerializedName("content")
    private String content;
    @SerializedName("like_info")
    private LikeInfo likeInfo;
    @SerializedName("like_id")
    private String likeId;

    public String getDynamicId() {
        return dynamicId;
    }

    public String getCpId() {
        return cpId;
    }

    public String getContent() {
        return content;
    }

    public LikeInfo getLikeInfo() {
        return likeInfo;
    }

    public void setLikeInfo(LikeInfo likeInfo) {
        this.likeInfo = likeInfo;
    }

    public String getLikeId() {
        return likeId;
    }

    public void setLikeId(String likeId) {
        this.likeId = likeId;
    }
}
