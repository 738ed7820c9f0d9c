package com.pelrofen.zdao.api.retrofit.entity;

import java.io.Serializable;

/**
 * A visitor's connection info; VisitorEntity only holds it.
 */
public class ConnectRenmaiInfo implements Serializable {

    @com.google.gson.annotations.SerializedName("friend_count")
    private int friendCount;

    /**
     * How many people the user knows there.
     */
    public int getFriendCount() {
        return friendCount;
    }
}
