/*
 * Joins the user to each group picked at first login, one join request per group, all sent without
 * waiting, with the token read once before the loop. Errors are only logged, so the caller learns
 * nothing of success or failure.
 */
package com.pelrofen.zdao.im.group.helper;

import com.google.gson.JsonElement;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.im.group.entity.FirstLoginRecommendGroupEntity;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.util.LogUtil;

import java.util.List;

/**
 * Saves the groups a new user picked at first login: the user joins each of them.
 */
public class RecommendGroupManager {
    private static final String TAG = "RecommendGroupManager";
    private static final RecommendGroupManager INSTANCE = new RecommendGroupManager();

    public static RecommendGroupManager getInstance() {
        return INSTANCE;
    }

    public void saveGroups(List<FirstLoginRecommendGroupEntity.GroupData> groups) {
        // A null list does nothing; null entries and entries without an id are skipped, so the
        // other groups are still joined.
        if (groups == null) {
            return;
        }
        String token = AccountManager.getInstance().getToken();
        for (final FirstLoginRecommendGroupEntity.GroupData group : groups) {
            if (group == null || group.getGroupId() == null) {
                continue;
            }
            // The group is captured in each pass of the loop, so each error log names its own
            // group.
            ApiClient.getInstance().joinGroup(token, group.getGroupId(), null, new ApiCallback<JsonElement>() {
                @Override
                public void onError(Throwable throwable) {
                    LogUtil.error(TAG, "join group " + group.getGroupId(), throwable);
                }
            });
        }
    }
}
