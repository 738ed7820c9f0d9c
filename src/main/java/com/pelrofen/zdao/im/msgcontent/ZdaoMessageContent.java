package com.pelrofen.zdao.im.msgcontent;

import com.pelrofen.zdao.api.retrofit.gsonTypeAdapter.GsonHelper;
import com.pelrofen.zdao.im.entity.Message;

import com.google.gson.JsonSyntaxException;

import io.rong.imlib.model.MessageContent;

/**
 * A RongCloud content that carries the app's own message as JSON. The message is parsed once and
 * the same instance is handed out afterwards, so state kept on it (voice playback, the measured
 * image size) lasts as long as the content.
 */
public abstract class ZdaoMessageContent extends MessageContent {
    private final String json;
    private Message message;
    private boolean parsed;

    protected ZdaoMessageContent(String json) {
        this.json = json;
    }

    protected ZdaoMessageContent(Message message) {
        this.json = message == null ? null : GsonHelper.getGson().toJson(message);
        this.message = message;
        this.parsed = true;
    }

    public String getJson() {
        return json;
    }

    /** The app's message in this content, or null if the JSON is missing or malformed. */
    public synchronized Message getMessage() {
        if (!parsed) {
            parsed = true;
            if (json != null) {
                try {
                    message = GsonHelper.getGson().fromJson(json, Message.class);
                } catch (JsonSyntaxException e) {
                    message = null;
                }
            }
        }
        return message;
    }
}
