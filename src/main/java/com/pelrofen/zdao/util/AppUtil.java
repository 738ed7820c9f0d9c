package com.pelrofen.zdao.util;

import com.pelrofen.zdao.ZDaoApplicationLike;

/**
 * App-wide chores around the user session.
 */
public class AppUtil {

    /**
     * Deletes the preferences the app kept for this user (file user_<id>).
     */
    public static void onLogout(String userId) {
        if (CommonUtil.isEmpty(userId)) {
            return;
        }
        ZDaoApplicationLike.getAppContext().deleteSharedPreferences("user_" + userId);
    }
}
