package com.pelrofen.zdao.util;

import android.util.Log;

public class LogUtil {

    public static void debug(String tag, String message) {
        Log.d(String.valueOf(tag), String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(String.valueOf(tag), String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(String.valueOf(tag), String.valueOf(message), throwable);
    }
}
