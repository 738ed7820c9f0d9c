package com.pelrofen.zdao.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrofen.zdao.ZDaoApplicationLike;

/**
 * Phones the user unlocked, kept on the device so they are not unlocked (and paid for) twice.
 */
public class PhoneCache {
    private static final PhoneCache INSTANCE = new PhoneCache();

    public static PhoneCache getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return ZDaoApplicationLike.getAppContext().getSharedPreferences("phone_cache", Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public String get(String key) {
        return prefs().getString(key, null);
    }
}
