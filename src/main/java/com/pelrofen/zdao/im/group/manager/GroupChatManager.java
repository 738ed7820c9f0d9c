package com.pelrofen.zdao.im.group.manager;

import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.ErrorData;
import com.pelrofen.zdao.base.DataCallback;
import com.pelrofen.zdao.home.contactbook.entity.GroupInfoData;
import com.pelrofen.zdao.im.entity.ChatEntity;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;

/**
 * The app's group chats.
 */
public class GroupChatManager {
    private static final GroupChatManager instance = new GroupChatManager();

    public static GroupChatManager getInstance() {
        return instance;
    }

    /**
     * Asks the server for the group chat and answers it as a ChatEntity titled with the group's
     * name; null when the server doesn't know the group or can't be reached.
     */
    public void fetchChatInfo(final String chatId, final DataCallback<ChatEntity> callback) {
        ApiClient.getInstance().getGroupInfo(chatId, new ApiCallback<GroupInfoData>() {
            @Override
            public void onSuccess(BaseEntity<GroupInfoData> result) {
                GroupInfoData data = result.getData();
                callback.onResult(data == null ? null : new ChatEntity(chatId, data.getName()));
            }

            @Override
            public void onFailure(int errCode, ErrorData<GroupInfoData> errorData) {
                callback.onResult(null);
            }

            @Override
            public void onError(Throwable t) {
                callback.onResult(null);
            }
        });
    }
}
