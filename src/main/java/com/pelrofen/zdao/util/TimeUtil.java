package com.pelrofen.zdao.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the chat shows them.
 */
public class TimeUtil {

    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * Today "HH:mm", yesterday "昨天 HH:mm", this year "M月d日 HH:mm", else "yyyy年M月d日 HH:mm";
     * withTime false leaves the time of day out for days before today.
     */
    public static String formatChatTime(long time, boolean withTime) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String clock = withTime ? " " + format(time, "HH:mm") : "";
        boolean sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        int dayDiff = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (sameYear && dayDiff == 0) {
            return format(time, "HH:mm");
        }
        if (sameYear && dayDiff == 1) {
            return "昨天" + clock;
        }
        if (sameYear) {
            return format(time, "M月d日") + clock;
        }
        return format(time, "yyyy年M月d日") + clock;
    }
}
