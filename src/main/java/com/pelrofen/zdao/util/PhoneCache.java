package com.pelrofen.zdao.util;

import android.content.Context;
import android.content.SharedPreferences;
import com.pelrofen.zdao.ZDaoApplicationLike;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.account.entity.AccountInfo;

/**
 * Phone values kept for the logged-in account (the numbers it unlocked, is_only_phone_login):
 * each account has its own store, so another account on the device does not see them.
 */
public class PhoneCache {
    private static final PhoneCache instance = new PhoneCache();

    public static PhoneCache getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        AccountInfo account = AccountManager.getInstance().getAccountEntity();
        String userId = account == null ? "" : account.getUserId();
        return ZDaoApplicationLike.getAppContext().getSharedPreferences("phone_cache_" + userId, Context.MODE_PRIVATE);
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public String get(String key) {
        return prefs().getString(key, null);
    }
}
