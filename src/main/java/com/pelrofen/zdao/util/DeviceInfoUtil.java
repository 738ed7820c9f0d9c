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
 * The vendor checks match Build.MANUFACTURER (or BRAND): T = TCL, O = OPPO (with realme and
 * OnePlus), Q = Qiku (360), Z = ZTE, I = vivo (with iQOO), S = Samsung, J = Gionee (Jinli),
 * P = ASUS, L = Lenovo (with Motorola), K = Coolpad (Kupai), N = nubia, X = Xiaomi (with Redmi),
 * R = Huawei and Honor (Rongyao), M = Meizu.
 */
public class DeviceInfoUtil {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return null;
            }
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

    public static boolean checkVendorT() {
        return isVendor("tcl");
    }

    public static boolean checkVendorO() {
        return isVendor("oppo", "realme", "oneplus");
    }

    public static boolean checkVendorQ() {
        return isVendor("360", "qiku");
    }

    public static boolean checkVendorZ() {
        return isVendor("zte");
    }

    public static boolean checkVendorI() {
        return isVendor("vivo", "iqoo");
    }

    public static boolean checkVendorS() {
        return isVendor("samsung");
    }

    public static boolean checkVendorJ() {
        return isVendor("gionee");
    }

    public static boolean checkVendorP() {
        return isVendor("asus");
    }

    public static boolean checkVendorL() {
        return isVendor("lenovo", "motorola");
    }

    public static boolean checkVendorK() {
        return isVendor("coolpad");
    }

    public static boolean checkVendorN() {
        return isVendor("nubia");
    }

    public static boolean checkVendorX() {
        return isVendor("xiaomi", "redmi");
    }

    public static boolean checkVendorR() {
        return isVendor("huawei", "honor");
    }

    public static boolean checkVendorM() {
        return isVendor("meizu");
    }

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
