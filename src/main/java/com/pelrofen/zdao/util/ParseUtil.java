package com.pelrofen.zdao.util;

/**
 * Numbers out of loosely typed values (view tags, server strings).
 */
public class ParseUtil {

    /** A Number's int value, a numeric String parsed, else 0. */
    public static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /** The float in text, or 0 when it is empty or not a number. */
    public static float parseFloat(String text) {
        if (text == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** Throws NumberFormatException when text is not an int (null included). */
    public static int parseInt(String text) {
        if (text == null) {
            throw new NumberFormatException("null");
        }
        return Integer.parseInt(text.trim());
    }
}
