package com.pelrofen.zdao.util;

import java.util.regex.Pattern;

/**
 * Checks on addresses read from QR codes.
 */
public class UrlUtils {
    private static final Pattern UUID_URL = Pattern.compile(
            "^https?://\\S*[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}\\S*$");

    /** A web address that carries a UUID (a one-time code such as a login or invite link). */
    public static boolean isUuidUrl(String text) {
        return text != null && UUID_URL.matcher(text.trim()).matches();
    }
}
