package com.pelrofen.zdao.util;

import android.content.Context;
import android.content.SharedPreferences;
import com.pelrofen.zdao.ZDaoApplicationLike;

/**
 * Flags about how the user logs in with the phone (e.g. is_only_phone_login), dropped at logout.
 */
public class PhoneCache {
    private static final PhoneCache instance = new PhoneCache();

    public static PhoneCache getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return ZDaoApplicationLike.getAppContext().getSharedPreferences("phone_cache", Context.MODE_PRIVATE);
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }
    private static final PhoneCache INSTANCE = new PhoneCache();

    public void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public String get(String key) {
        return prefs().getString(key, null);
    }
}
