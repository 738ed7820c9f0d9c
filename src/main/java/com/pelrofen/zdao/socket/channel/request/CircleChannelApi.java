package com.pelrofen.zdao.socket.channel.request;

import com.google.gson.JsonObject;
import com.pelrofen.zdao.socket.channel.entity.circle.GetDynamicData;

/**
 * Channel requests of the posts circle.
 */
public class CircleChannelApi {

    /**
     * A person's posts, num of them from start.
     */
    public static ChannelRequest<GetDynamicData> getDynamics(String cpId, int start, int num) {
        JsonObject params = new JsonObject();
        params.addProperty("cp_id", cpId);
        params.addProperty("start", start);
        params.addProperty("num", num);
        return new ChannelRequest<>("circle/get_dynamics", params, GetDynamicData.class);
    }
}
