package com.pelrofen.zdao.eventbus;

import android.view.View;

import io.rong.imlib.model.Message;

/**
 * A long press on a chat bubble (view); the chat screen offers 转发: a copy of the message's
 * content is sent to the conversation the user picks.
 */
public class MessageLongClickEvent {
    private final Message message;
    private final View view;

    public MessageLongClickEvent(Message message, View view) {
        this.message = message;
        this.view = view;
    }

    public Message getMessage() {
        return message;
    }

    public View getView() {
        return view;
    }
}
