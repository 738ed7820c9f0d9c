package com.pelrofen.zdao.socket.channel.entity.circle;

import com.google.gson.annotations.SerializedName;

/**
 * The web address of a post, for sharing.
 */
public class GetShareUrl {
    @SerializedName("share_url")
    private String shareUrl;

    public String getShareUrl() {
        return shareUrl;
    }
}
