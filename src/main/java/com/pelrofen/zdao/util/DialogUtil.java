package com.pelrofen.zdao.util;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.pelrofen.zdao.ZDaoApplicationLike;
import com.pelrofen.zdao.cache.CacheStore;
import com.pelrofen.zdao.pro.R;

/**
 * The app's plain dialogs.
 */
public class DialogUtil {
    private static final String KEY_STARTUP_DIALOG_VERSION = "KEY_STARTUP_DIALOG_VERSION";

    /**
     * The welcome notice, shown once for each app version.
     */
    public static void showStartupDialog(Activity activity) {
        if (!CommonUtil.isActivityValid(activity)) {
            return;
        }
        long version = versionCode(activity);
        if (CacheStore.getLong(KEY_STARTUP_DIALOG_VERSION, false) == version) {
            return;
        }
        CacheStore.putLong(KEY_STARTUP_DIALOG_VERSION, version, false);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.startup_dialog_title)
                .setMessage(activity.getString(R.string.startup_dialog_msg, ZDaoApplicationLike.mRealVersion))
                .setPositiveButton(R.string.i_got_it, null)
                .show();
    }

    /**
     * Tells the user the camera can't be used and where to allow it.
     */
    public static void showCameraDisabledDialog(Activity activity) {
        if (!CommonUtil.isActivityValid(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.system_tip)
                .setMessage(R.string.camera_disabled_msg)
                .setPositiveButton(R.string.i_got_it, null)
                .show();
    }

    private static long versionCode(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
