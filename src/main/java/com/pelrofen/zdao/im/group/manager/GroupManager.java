package com.pelrofen.zdao.im.group.manager;

import io.rong.imlib.model.Conversation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Settings of the user's groups known on this device. A group's anonymous state is 1 when its
 * members chat anonymously (names are hidden), else 0. No screen of this app sets one yet, so
 * every group answers 0.
 */
public class GroupManager {
    private static final GroupManager INSTANCE = new GroupManager();

    private final Map<String, Integer> anonymousStates = new ConcurrentHashMap<>();

    public static GroupManager getInstance() {
        return INSTANCE;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }

    public int getAnonymousState(Conversation.ConversationType type, String targetId) {
        Integer state = anonymousStates.get(key(type, targetId));
        return state == null ? 0 : state;
    }
}
