package com.pelrofen.zdao.im;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.pelrofen.zdao.api.retrofit.gsonTypeAdapter.GsonHelper;
import com.pelrofen.zdao.im.entity.Message;
import com.pelrofen.zdao.im.group.entity.system.RedPacketRefund;
import com.pelrofen.zdao.im.msgcontent.SystemMessageContent;
import com.pelrofen.zdao.im.msgcontent.ZdaoMessageContent;

import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the app's own message out of a RongCloud message. The parsed message is the one cached on
 * the content, so every caller sees the same instance.
 */
public class ImMessageHelper {
    private static final ImMessageHelper INSTANCE = new ImMessageHelper();

    public static ImMessageHelper getInstance() {
        return INSTANCE;
    }

    /** The app's message of a RongCloud message; null for null or for a Rong built-in content. */
    public static Message parseMessage(io.rong.imlib.model.Message message) {
        return message == null ? null : parseMessageContent(message.getContent());
    }

    public static Message parseMessageContent(MessageContent content) {
        if (content instanceof ZdaoMessageContent) {
            return ((ZdaoMessageContent) content).getMessage();
        }
        return null;
    }

    public Message.Location getLocation(io.rong.imlib.model.Message message) {
        Message zMsg = parseMessage(message);
        return zMsg != null && zMsg.getContent() != null ? zMsg.getContent().getLocation() : null;
    }

    /** Key of the map snapshot cached for a location message. */
    public String getLocationCacheKey(io.rong.imlib.model.Message message) {
        Message zMsg = parseMessage(message);
        String id = zMsg != null && zMsg.getMsgId() != null ? zMsg.getMsgId()
                : String.valueOf(message != null ? message.getMessageId() : 0);
        return "location_" + id;
    }

    /** The show trace of a platform notice: its message id and type; null for other contents. */
    public JSONObject getTraceJson(io.rong.imlib.model.Message message) {
        if (message == null || !(message.getContent() instanceof SystemMessageContent)) {
            return null;
        }
        JsonObject sysMessage = ((SystemMessageContent) message.getContent()).getSysMessage();
        JSONObject json = new JSONObject();
        try {
            json.put("msg_id", message.getMessageId());
            JsonElement type = sysMessage.get("Type");
            if (type != null && !type.isJsonNull()) {
                json.put("msg_type", type.getAsString());
            }
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    /**
     * A red packet refund: a platform notice's JSON, or the extraObject JSON of the app's message;
     * null when neither holds one.
     */
    public RedPacketRefund parseRedPacketRefund(MessageContent content) {
        try {
            if (content instanceof SystemMessageContent) {
                return GsonHelper.getGson().fromJson(((SystemMessageContent) content).getSysMessage(),
                        RedPacketRefund.class);
            }
            Message zMsg = parseMessageContent(content);
            if (zMsg != null && zMsg.getContent() != null && zMsg.getContent().getExtraObject() != null) {
                return GsonHelper.getGson().fromJson(zMsg.getContent().getExtraObject(), RedPacketRefund.class);
            }
        } catch (JsonSyntaxException e) {
            return null;
        }
        return null;
    }
}
