package com.pelrofen.zdao.im.msgcontent;

import com.pelrofen.zdao.im.entity.Message;

/**
 * A grey information line of the app, its text in the message content.
 */
public class InfoNotificationMessageContent extends ZdaoMessageContent {

    public InfoNotificationMessageContent(String json) {
        super(json);
    }

    public InfoNotificationMessageContent(Message message) {
        super(message);
    }
}
