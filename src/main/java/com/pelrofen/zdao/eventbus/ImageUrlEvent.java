package com.pelrofen.zdao.eventbus;

/**
 * Asks to save the image at url (from the photo viewer's long-press menu).
 */
public class ImageUrlEvent {
    private final String url;

    public ImageUrlEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
