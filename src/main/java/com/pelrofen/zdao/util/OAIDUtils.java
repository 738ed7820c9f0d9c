package com.pelrofen.zdao.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Reads the device's OAID from the vendor's identifier service (the MSA SDK). This build carries
 * no such service, so the OAID is always null and the callers fall back to the ids they make
 * themselves.
 */
public class OAIDUtils {
    private static final String TAG = "OAIDUtils";

    public interface OaidCallback {
        void onResult(String oaid);
    }

    /**
     * Delivers the OAID, or null when the device gives none, on the main thread.
     */
    public static void start(Context context, final OaidCallback callback) {
        final String oaid = readOaid(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(oaid);
            }
        });
    }

    static String readOaid(Context context) {
        LogUtil.info(TAG, "no identifier service on this device");
        return null;
    }
}
