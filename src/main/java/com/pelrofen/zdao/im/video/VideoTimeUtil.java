package com.pelrofen.zdao.im.video;

import java.util.Locale;

/**
 * Video lengths as shown on a video bubble.
 */
public class VideoTimeUtil {

    /** 65 000 ms gives "01:05"; an hour or more gives "1:02:03". */
    public static String formatDuration(long millis) {
        long totalSeconds = Math.max(0, millis) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
