package com.pelrofen.zdao.account;

import android.content.Context;
import android.content.Intent;

import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.gsonTypeAdapter.GsonHelper;
import com.pelrofen.zdao.home.contactbook.entity.RecommendGroupListData;
import com.pelrofen.zdao.im.group.FirstLoginRecommendGroupActivity;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.util.CommonUtil;

/**
 * Where the login flow goes when it ends.
 */
public class AccountNavigator {

    /**
     * The user logged in: runs what was waiting for the login.
     */
    public static void finishLogin(Context context) {
        LoginCallbackHolder.onLoggedIn(context);
    }

    /**
     * The user closed the login: what was waiting for it is dropped.
     */
    public static void cancelLogin(Context context) {
        LoginCallbackHolder.setCallback(null);
    }

    /**
     * After a login has opened home: a first login, the one the server recommends groups to,
     * gets the recommended groups over it.
     */
    public static void openFirstLoginGroups(final Context context) {
        ApiClient.getInstance().getRecommendGroupList(new ApiCallback<RecommendGroupListData>() {
            @Override
            public void onSuccess(BaseEntity<RecommendGroupListData> result) {
                RecommendGroupListData data = result.getData();
                if (data != null && !CommonUtil.isEmptyList(data.getGroups())) {
                    context.startActivity(new Intent(context, FirstLoginRecommendGroupActivity.class)
                            .putExtra("group_list", GsonHelper.getGson().toJson(data)));
                }
            }
        });
    }
}
