package com.pelrofen.zdao.db.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A comment on a post. A reply to it goes to replyTo (the comment's author) under parentId.
 */
public class DynamicComment {
    @SerializedName("reply_to")
    private String replyTo;
    @SerializedName("parent_id")
    private String parentId;

    public String getReplyTo() {
        return replyTo;
    }

    public String getParentId() {
        return parentId;
    }
}
