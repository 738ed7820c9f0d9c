package com.pelrofen.zdao.util;

import android.app.NotificationManager;
import android.content.Context;

/**
 * What the app shows the user from the background (notifications).
 */
public class ForegroundHelper {

    /**
     * Takes back everything shown for the user who is logging out.
     */
    public static void reset(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /**
     * True when the system lets the app show notifications.
     */
    public static boolean areNotificationsEnabled(android.content.Context context) {
        return androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
