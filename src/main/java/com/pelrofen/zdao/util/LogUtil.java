/*
 * Thin wrappers over android.util.Log at the debug, info, warn and error levels.
 */
package com.pelrofen.zdao.util;

import android.util.Log;

public class LogUtil {

    public static void debug(String tag, String message) {
        // String.valueOf turns a null tag or message into the text "null", so callers may pass
        // null.
        Log.d(String.valueOf(tag), String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(String.valueOf(tag), String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(String.valueOf(tag), String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(String.valueOf(tag), String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable throwable) {
        // Log.e writes the throwable's stack trace after the message.
        Log.e(String.valueOf(tag), String.valueOf(message), throwable);
    }
}
