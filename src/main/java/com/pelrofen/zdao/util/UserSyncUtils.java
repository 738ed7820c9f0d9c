package com.pelrofen.zdao.util;

import com.pelrofen.zdao.cache.CacheStore;

/**
 * Starts syncing the user's data after a login, by marking sync on for the logged-in user.
 */
public class UserSyncUtils {

    public static void sync() {
        CacheStore.setSyncEnabled(true);
    }
}
