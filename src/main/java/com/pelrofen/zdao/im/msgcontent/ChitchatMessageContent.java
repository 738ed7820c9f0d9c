package com.pelrofen.zdao.im.msgcontent;

import com.pelrofen.zdao.im.entity.Message;

/**
 * A chat message of the app (text, image, voice, video, card, location, file... by msgType).
 */
public class ChitchatMessageContent extends ZdaoMessageContent {

    public ChitchatMessageContent(String json) {
        super(json);
    }

    public ChitchatMessageContent(Message message) {
        super(message);
    }
}
