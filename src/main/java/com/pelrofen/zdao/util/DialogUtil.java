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

    /** Type of showConfirmDialog: ask to turn on notifications for new visitors. */
    public static final int TYPE_APN = 224;

    /**
     * Shows the confirm dialog of type; listener runs when the user declines. False when there is
     * no dialog of that type or the activity is gone.
     */
    public static boolean showConfirmDialog(final Activity activity, int type, final com.pelrofen.zdao.view.dialog.CommonDialog.ConfirmListener listener) {
        if (type != TYPE_APN || !CommonUtil.isActivityValid(activity)) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.system_tip)
                .setMessage(R.string.apn_dialog_msg)
                .setNegativeButton(R.string.apn_dialog_later, (dialog, which) -> {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                })
                .setPositiveButton(R.string.apn_dialog_open, (dialog, which) -> activity.startActivity(
                        new android.content.Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                .putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, activity.getPackageName())))
                .show();
        return true;
    }

    /**
     * A title, a message and up to two buttons (a null text leaves a button out); each button
     * closes the dialog after running its listener, if any.
     */
    public static void showDialog(Activity activity, String title, String message, String negativeText, String positiveText,
                                  com.pelrofen.zdao.view.dialog.CommonDialog.ConfirmListener negativeListener, com.pelrofen.zdao.view.dialog.CommonDialog.ConfirmListener positiveListener) {
        if (!CommonUtil.isActivityValid(activity)) {
            return;
        }
        com.pelrofen.zdao.view.dialog.CommonDialog dialog = new com.pelrofen.zdao.view.dialog.CommonDialog(activity);
        dialog.setTitleText(title);
        dialog.setMessageText(message);
        if (negativeText != null) {
            dialog.setNegativeButton(negativeText, negativeListener);
        }
        if (positiveText != null) {
            dialog.setPositiveButton(positiveText, positiveListener);
        }
        dialog.showDialog();
    }
}
