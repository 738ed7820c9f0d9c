package com.pelrofen.zdao.account;

import android.content.Context;

/**
 * Where the login flow goes when it ends.
 */
public class AccountNavigator {

    /**
     * The user logged in: runs what was waiting for the login.
     */
    public static void finishLogin(Context context) {
        LoginCallbackHolder.onLoggedIn(context);
    }

    /**
     * The user closed the login: what was waiting for it is dropped.
     */
    public static void cancelLogin(Context context) {
        LoginCallbackHolder.setCallback(null);
    }
}
