package com.pelrofen.zdao.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrofen.zdao.ZDaoApplicationLike;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Random ids: fresh ones (query ids of searches, salts), the install's salt, a random UUID made
 * once and kept, so the ids built from it stay the same across calls and launches; and unique
 * transaction ids for requests to other apps.
 */
public class AppSaltProvider {
    private static final String PREFS_NAME = "app_salt";
    private static final String KEY_SALT = "salt";
    private static final AtomicLong sequence = new AtomicLong();

    /**
     * 32 hex digits, different on every call.
     */
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static synchronized String getSalt() {
        SharedPreferences prefs = ZDaoApplicationLike.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String salt = prefs.getString(KEY_SALT, null);
        if (salt == null) {
            salt = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_SALT, salt).apply();
        }
        return salt;
    }

    /**
     * Differs on every call: the time plus a running number.
     */
    public static String nextTransactionId() {
        return System.currentTimeMillis() + "-" + sequence.incrementAndGet();
    }
}
