package com.pelrofen.zdao.util;

/**
 * Notes when a user session starts and ends, for the log.
 */
public class LoginStateHelper {
    private static final String TAG = "LoginState";

    public static void onLogin() {
        LogUtil.info(TAG, "login");
    }

    public static void onLogout() {
        LogUtil.info(TAG, "logout");
    }
}
