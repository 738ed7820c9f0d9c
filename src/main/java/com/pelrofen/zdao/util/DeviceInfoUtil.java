/*
 * Reads hardware ids and names the phone's vendor; getImei and getSerial ask the system and turn
 * any exception into null, and getOaid hands the context to OAIDUtils.readOaid. Each vendor check
 * passes its names to isVendor. Nothing is kept between calls, so every call reads the system
 * again.
 */
package com.pelrofen.zdao.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Hardware ids and the device vendor. Each id is null when the device or its permissions don't
 * give it.
 *
 * The vendor checks match Build.MANUFACTURER (or BRAND): OPPO with realme and OnePlus, Qiku
 * with 360, vivo with iQOO, Lenovo with Motorola, Xiaomi with Redmi, Huawei with Honor.
 */
public class DeviceInfoUtil {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A device without the telephony service gives null here rather than failing at the
            // call below.
            if (tm == null) {
                return null;
            }
            // getImei exists only from API 26, so older devices read the id through getDeviceId
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return tm.getImei();
            }
            return tm.getDeviceId();
        } catch (Exception e) {
            // No READ_PHONE_STATE, or from API 29 never given to apps.
            return null;
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerial() {
        try {
            // Build.getSerial needs the phone-state permission and throws without it, hence the
            // catch; below API 26 the static Build.SERIAL field is read with no permission check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return Build.getSerial();
            }
            return Build.SERIAL;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getOaid(Context context) {
        return OAIDUtils.readOaid(context);
    }

    public static boolean isTcl() {
        return isVendor("tcl");
    }

    public static boolean isOppo() {
        return isVendor("oppo", "realme", "oneplus");
    }

    public static boolean isQiku() {
        return isVendor("360", "qiku");
    }

    public static boolean isZte() {
        return isVendor("zte");
    }

    public static boolean isVivo() {
        return isVendor("vivo", "iqoo");
    }

    public static boolean isSamsung() {
        return isVendor("samsung");
    }

    public static boolean isGionee() {
        return isVendor("gionee");
    }

    public static boolean isAsus() {
        return isVendor("asus");
    }

    public static boolean isLenovo() {
        return isVendor("lenovo", "motorola");
    }

    public static boolean isCoolpad() {
        return isVendor("coolpad");
    }

    public static boolean isNubia() {
        return isVendor("nubia");
    }

    public static boolean isXiaomi() {
        return isVendor("xiaomi", "redmi");
    }

    public static boolean isHuawei() {
        return isVendor("huawei", "honor");
    }

    public static boolean isMeizu() {
        return isVendor("meizu");
    }

    /**
     * Names must match the whole lowercased value, not a prefix. Locale.ROOT keeps the lowercasing
     * the same in every device language, and String.valueOf turns a null field into "null", which
     * matches no name. Either field is enough: a phone reporting manufacturer "Xiaomi" and brand
     * "Redmi" passes isXiaomi through both.
     */
    private static boolean isVendor(String... names) {
        String manufacturer = String.valueOf(Build.MANUFACTURER).toLowerCase(Locale.ROOT);
        String brand = String.valueOf(Build.BRAND).toLowerCase(Locale.ROOT);
        for (String name : names) {
            if (manufacturer.equals(name) || brand.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
