package com.pelrofen.zdao.account;

import com.pelrofen.zdao.cache.CacheStore;

/**
 * The values of the logged-in user that are kept outside the session: the anonymous-visit state
 * and the IM account id.
 */
public class AccountManager2 {
    private static final AccountManager2 instance = new AccountManager2();

    public static AccountManager2 getInstance() {
        return instance;
    }

    /**
     * Forgets them, so the next user starts without them.
     */
    public void reset() {
        CacheStore.remove("KEY_ANONYMOUS_STATE");
        CacheStore.remove("KEY_RONG_ACCOUNT_ID");
    }
}
