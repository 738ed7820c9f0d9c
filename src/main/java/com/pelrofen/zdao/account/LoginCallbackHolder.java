package com.pelrofen.zdao.account;

import android.content.Context;

/**
 * Keeps what to run once the login the user was sent to has finished.
 */
public class LoginCallbackHolder {
    private static AccountManager.LoginCallback callback;

    /**
     * Replaces any callback kept before; null drops it.
     */
    public static void setCallback(AccountManager.LoginCallback loginCallback) {
        callback = loginCallback;
    }

    /**
     * Runs the kept callback once and forgets it.
     */
    public static void onLoggedIn(Context context) {
        AccountManager.LoginCallback pending = callback;
        callback = null;
        if (pending != null) {
            pending.onSuccess();
        }
    }
}
