package com.pelrofen.zdao.eventbus;

import android.view.View;

import io.rong.imlib.model.Message;

/**
 * A long press on a chat bubble; the chat screen shows the copy / forward / recall menu at view.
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
