package com.pelrofen.zdao.socket.channel.entity.msg;

import com.google.gson.annotations.SerializedName;

/**
 * A platform notice as a tap opens it: its address and its type.
 */
public class TianshuMessageType1004 {
    private String url;
    @SerializedName("Type")
    private int msgType;

    public String getUrl() {
        return url;
    }

    public int getMsgType() {
        return msgType;
    }
}
