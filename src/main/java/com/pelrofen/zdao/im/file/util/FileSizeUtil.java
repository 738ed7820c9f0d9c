package com.pelrofen.zdao.im.file.util;

import java.util.Locale;

/**
 * File sizes as shown on a file bubble.
 */
public class FileSizeUtil {

    /** 512 gives "512B", 2048 gives "2.00KB", then MB and GB. */
    public static String formatSize(long size) {
        if (size < 1024) {
            return Math.max(0, size) + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
