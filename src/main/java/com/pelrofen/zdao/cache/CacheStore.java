package com.pelrofen.zdao.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrofen.zdao.ZDaoApplicationLike;

/**
 * The app's key-value store, kept in SharedPreferences.
 */
public class CacheStore {
    private static final String PREFS_NAME = "zdao_cache";
    private static final String KEY_INIT_STATE = "KEY_INIT_STATE";

    private static SharedPreferences prefs() {
        return ZDaoApplicationLike.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 0 until the launcher has initialised the app.
     */
    public static int getInitState() {
        return prefs().getInt(KEY_INIT_STATE, 0);
    }

    public static void setInitState(int state) {
        prefs().edit().putInt(KEY_INIT_STATE, state).apply();
    }
}
