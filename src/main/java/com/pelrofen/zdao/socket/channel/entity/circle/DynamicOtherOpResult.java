package com.pelrofen.zdao.socket.channel.entity.circle;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a comment or a like on a post: the id of what was created.
 */
public class DynamicOtherOpResult {
    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }
}
