package com.pelrofen.zdao.im.msgdetail.entity;

import java.io.Serializable;

/**
 * One photo of a chat, as the photo viewer pages through them.
 */
public class ChatPhotoEntity implements Serializable {
    private final String imageUrl;
    private final boolean isGif;

    public ChatPhotoEntity(String imageUrl, boolean isGif) {
        this.imageUrl = imageUrl;
        this.isGif = isGif;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isGif() {
        return isGif;
    }
}
