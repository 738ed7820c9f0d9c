package com.pelrofen.zdao.im.msgcontent;

import com.pelrofen.zdao.im.entity.Message;

/**
 * A file or image the app sent itself (uploaded by the app, not by the IM SDK).
 */
public class CustomFileMessage extends ZdaoMessageContent {

    public CustomFileMessage(String json) {
        super(json);
    }

    public CustomFileMessage(Message message) {
        super(message);
    }
}
