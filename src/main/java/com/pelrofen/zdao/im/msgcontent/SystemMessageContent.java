package com.pelrofen.zdao.im.msgcontent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.rong.imlib.model.MessageContent;

/**
 * A platform notice (title, Type, content, url, extra) kept as the JSON object it came as.
 */
public class SystemMessageContent extends MessageContent {
    private final JsonObject sysMessage;

    public SystemMessageContent(JsonObject sysMessage) {
        this.sysMessage = sysMessage != null ? sysMessage : new JsonObject();
    }

    public SystemMessageContent(String json) {
        this(JsonParser.parseString(json).getAsJsonObject());
    }

    public JsonObject getSysMessage() {
        return sysMessage;
    }
}
