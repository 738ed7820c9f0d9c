/*
 * Carries one channel call to its answer. send stores the callback, calls onStart and hands the
 * request to ChannelService. The request ends in deliver, with the server's answer, or in
 * deliverError, with a channel failure. Each of those two calls onSuccess or onFailure and then
 * onFinish on the stored callback.
 */
package com.pelrofen.zdao.socket.channel.request;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelrofen.zdao.socket.channel.ChannelService;

/**
 * One request on the channel: its api name, its parameters and the type its data parses into.
 */
public class ChannelRequest<T> {
    private final String api;
    private final JsonObject params;
    private final Class<T> dataType;
    private ContactPageCallback<T> callback;

    public ChannelRequest(String api, JsonObject params, Class<T> dataType) {
        this.api = api;
        this.params = params;
        this.dataType = dataType;
    }

    public String getApi() {
        return api;
    }

    public JsonObject getParams() {
        return params;
    }

    public void send(ContactPageCallback<T> callback) {
        // A null callback becomes the no-op base class, so deliver and deliverError need no null
        // checks once send has run.
        this.callback = callback != null ? callback : new ContactPageCallback<T>();
        this.callback.onStart();
        ChannelService.send(this);
    }

    public void deliver(JsonObject answer, Gson gson) {
        JsonElement data = answer.get("data");
        // A missing or JSON-null "data" gives null. Otherwise Gson parses it into dataType.
        T parsed = data == null || data.isJsonNull() ? null : gson.fromJson(data, dataType);
        // A missing "ret" counts as success.
        int ret = answer.has("ret") ? answer.get("ret").getAsInt() : 0;
        if (ret == 0) {
            callback.onSuccess(parsed);
        } else {
            // A missing or null err_msg gives a null message. The parsed data is passed to
            // onFailure too.
            String msg = answer.has("err_msg") && !answer.get("err_msg").isJsonNull() ? answer.get("err_msg").getAsString() : null;
            callback.onFailure(parsed, ret, msg);
        }
        callback.onFinish();
    }

    public void deliverError(Throwable t) {
        // -1 marks a failure of the channel itself, with the throwable's message.
        callback.onFailure(null, -1, t.getMessage());
        callback.onFinish();
    }
}
