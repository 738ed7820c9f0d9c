package com.pelrofen.zdao.im.entity;

/**
 * A chat: its id and the title shown for it.
 */
public class ChatEntity {
    private final String chatId;
    private final String title;

    public ChatEntity(String chatId, String title) {
        this.chatId = chatId;
        this.title = title;
    }

    public String getChatId() {
        return chatId;
    }

    public String getTitle() {
        return title;
    }
}
