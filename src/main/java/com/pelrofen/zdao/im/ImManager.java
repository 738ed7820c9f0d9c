package com.pelrofen.zdao.im;

import com.pelrofen.zdao.im.group.manager.UserInfoManager;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * The logged-in user's IM state: conversations held by the IM client, the contacts it knows and
 * whether the user may chat.
 */
public class ImManager {
    private static final ImManager instance = new ImManager();

    public static ImManager getInstance() {
        return instance;
    }

    /**
     * True when a private conversation with the user (by IM id, else cpId) already has messages.
     */
    public boolean hasSession(String imId, String cpId) {
        String targetId = imId != null ? imId : cpId;
        if (targetId == null) {
            return false;
        }
        final boolean[] found = new boolean[1];
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, -1, 1,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        found[0] = messages != null && !messages.isEmpty();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        return found[0];
    }

    /**
     * True when the user is among the contacts the IM side knows (by IM id, else cpId).
     */
    public boolean isFriend(String imId, String cpId) {
        if (imId != null) {
            return UserInfoManager.getInstance().getCachedUserByImId(imId) != null;
        }
        return cpId != null && UserInfoManager.getInstance().getCachedUserByCpId(cpId) != null;
    }

    /**
     * True while the IM server has barred the user from starting chats; the IM client here
     * carries no bans.
     */
    public boolean isBanned() {
        return false;
    }

    /**
     * Forgets the user's IM state at logout: the contacts the IM side knew.
     */
    public void logout() {
        UserInfoManager.getInstance().clear();
    }
}
