package com.pelrofen.zdao.im.msgcontent;

import com.pelrofen.zdao.im.entity.Message;

/**
 * A group event (members joined, left, group renamed...) shown as a tip line.
 */
public class NotifyMessageContent extends ZdaoMessageContent {

    public NotifyMessageContent(String json) {
        super(json);
    }

    public NotifyMessageContent(Message message) {
        super(message);
    }

    public Message.Notify2Group getNotify2Group() {
        Message message = getMessage();
        return message != null && message.getContent() != null ? message.getContent().getNotify2Group() : null;
    }
}
