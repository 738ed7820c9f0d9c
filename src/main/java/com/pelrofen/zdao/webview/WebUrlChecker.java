package com.pelrofen.zdao.webview;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Decides which addresses from outside (intents, pushes) the app opens in its web screen.
 */
public class WebUrlChecker {

    /**
     * True for an http or https address with a host; false for null and anything else.
     */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && !TextUtils.isEmpty(uri.getHost());
    }
}
