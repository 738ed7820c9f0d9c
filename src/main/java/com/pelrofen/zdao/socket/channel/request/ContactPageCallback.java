package com.pelrofen.zdao.socket.channel.request;

/**
 * Result of a channel request, on the main thread: onStart, then onSuccess (ret 0) or onFailure
 * (the server's code, or -1 when the channel failed), then onFinish.
 */
public class ContactPageCallback<T> {

    public void onStart() {
    }

    public void onSuccess(T data) {
    }

    public void onFailure(T data, int code, String msg) {
    }

    public void onFinish() {
    }
}
