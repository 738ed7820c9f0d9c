package com.pelrofen.zdao.socket.channel.request;

import com.google.gson.JsonObject;
import com.pelrofen.zdao.socket.channel.entity.BaseResult;
import com.pelrofen.zdao.socket.channel.entity.circle.DynamicOtherOpResult;
import com.pelrofen.zdao.socket.channel.entity.circle.GetDynamicData;
import com.pelrofen.zdao.socket.channel.entity.circle.GetShareUrl;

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

    /**
     * A comment on the post encryptId; replyTo and parentId are null for a top-level comment.
     */
    public static ChannelRequest<DynamicOtherOpResult> commentDynamic(String encryptId, String replyTo, String parentId, String text) {
        JsonObject params = new JsonObject();
        params.addProperty("encrypt_id", encryptId);
        params.addProperty("reply_to", replyTo);
        params.addProperty("parent_id", parentId);
        params.addProperty("content", text);
        return new ChannelRequest<>("circle/comment_dynamic", params, DynamicOtherOpResult.class);
    }

    /**
     * A like of the post; code 302 answers a like already given.
     */
    public static ChannelRequest<DynamicOtherOpResult> likeDynamic(String dynamicId) {
        JsonObject params = new JsonObject();
        params.addProperty("dynamic_id", dynamicId);
        return new ChannelRequest<>("circle/like_dynamic", params, DynamicOtherOpResult.class);
    }

    /**
     * Withdraws the user's like likeId of the post.
     */
    public static ChannelRequest<BaseResult> cancelLike(String dynamicId, String likeId) {
        JsonObject params = new JsonObject();
        params.addProperty("dynamic_id", dynamicId);
        params.addProperty("like_id", likeId);
        return new ChannelRequest<>("circle/cancel_like", params, BaseResult.class);
    }

    /**
     * The web address of the post.
     */
    public static ChannelRequest<GetShareUrl> getShareUrl(String dynamicId) {
        JsonObject params = new JsonObject();
        params.addProperty("dynamic_id", dynamicId);
        return new ChannelRequest<>("circle/get_share_url", params, GetShareUrl.class);
    }
}
