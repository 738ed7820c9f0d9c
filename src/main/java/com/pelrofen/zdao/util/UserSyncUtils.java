package com.pelrofen.zdao.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrofen.zdao.ZDaoApplicationLike;

/**
 * User settings kept on this device: whether the user still takes subscription notices (yes until
 * they unsubscribe).
 */
public class UserSyncUtils {
    private static final String PREFS = "user_sync";
    private static final String KEY_SUBSCRIBED = "subscribed";

    private static SharedPreferences prefs() {
        return ZDaoApplicationLike.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isSubscribed() {
        return prefs().getBoolean(KEY_SUBSCRIBED, true);
    }

    public static void setSubscribed(boolean subscribed) {
        prefs().edit().putBoolean(KEY_SUBSCRIBED, subscribed).apply();
    }
}
