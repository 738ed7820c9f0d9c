package com.pelrofen.zdao.eventbus;

import com.pelrofen.zdao.jsbridge.entity.WebNotificationData;

/**
 * A notification a web page or screen sends to the app: something on the server changed.
 */
public class WebNotificationEvent {
    private final WebNotificationData data;

    public WebNotificationEvent(WebNotificationData data) {
        this.data = data;
    }

    public WebNotificationData getData() {
        return data;
    }
}
