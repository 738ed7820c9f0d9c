package com.pelrofen.zdao.account.widget;

import android.text.TextUtils;

/**
 * The second line of an experience: "what  start-end", leaving out what is missing.
 */
class ExperienceText {

    static String join(String what, String start, String end) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(what)) {
            text.append(what);
        }
        if (!TextUtils.isEmpty(start) || !TextUtils.isEmpty(end)) {
            if (text.length() > 0) {
                text.append("  ");
            }
            text.append(start == null ? "" : start).append("-").append(TextUtils.isEmpty(end) ? "至今" : end);
        }
        return text.toString();
    }
}
