package com.pelrofen.zdao.eventbus;

import com.pelrofen.zdao.jsbridge.entity.WebNotificationData;

/**
 * Carries a notification that a web page (or a screen acting for one) sent to the native screens.
 */
public class WebNotificationEvent {
    private final WebNotificationData data;

    public WebNotificationEvent(WebNotificationData data) {
        this.data = data;
    }

    public WebNotificationData getData() {
        return data;
    }

    /**
     * Same as getData.
     */
    public WebNotificationData getNotificationData() {
        return data;
    }
}
