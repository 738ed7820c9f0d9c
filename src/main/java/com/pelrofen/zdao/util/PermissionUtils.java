package com.pelrofen.zdao.util;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Handles the answers of the system permission dialog.
 */
public class PermissionUtils {
    private static final String TAG = "PermissionUtils";

    /**
     * Logs which permissions the user refused on the screen.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (permissions == null || grantResults == null) {
            return;
        }
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                LogUtil.debug(TAG, activity.getClass().getSimpleName() + " denied " + permissions[i] + " (request " + requestCode + ")");
            }
        }
    }
}
