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

    /**
     * The user may not chat; until is when the ban ends (ms), 0 when not known.
     */
    public static void showBannedDialog(Activity activity, long until) {
        String message = until > 0
                ? "你已被禁止发起聊天，解除时间：" + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date(until))
                : "你已被禁止发起聊天";
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("知道了", null).show();
    }

    public static void showLimitDialog(Activity activity, String limitInfo) {
        new AlertDialog.Builder(activity).setMessage(limitInfo).setPositiveButton("知道了", null).show();
    }

    /**
     * A dialog with a title, a message and up to two buttons (a null text leaves the button out;
     * a null listener just closes the dialog).
     */
    public static void showSimpleDialog(Activity activity, String title, String message,
                                        String negativeText, String positiveText,
                                        android.content.DialogInterface.OnClickListener negativeListener,
                                        android.content.DialogInterface.OnClickListener positiveListener) {
        if (!CommonUtil.isActivityValid(activity)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        builder.show();
    }

    /**
     * The server refused to send a code to the number (168): it can't get codes today.
     */
    public static void showPhoneDialog(Activity activity, String phone) {
        showSimpleDialog(activity, "验证码发送失败", "手机号" + phone + "今日获取验证码次数已达上限，请明天再试",
                null, "知道了", null, null);
    }

    /**
     * The server refused to send a code to the number (116): asked too often, try later.
     */
    public static void showPhoneAlertDialog(Activity activity, String phone) {
        showSimpleDialog(activity, "验证码发送失败", "手机号" + phone + "获取验证码过于频繁，请稍后再试",
                null, "知道了", null, null);
    }

    /**
     * Offers to set a new password after repeated wrong ones; listener hears BUTTON_POSITIVE
     * (reset) or BUTTON_NEGATIVE (try again, also when the dialog is cancelled).
     */
    public static void showResetPasswordDialog(android.content.Context context, final android.content.DialogInterface.OnClickListener listener) {
        Activity activity = CommonUtil.getActivity(context);
        if (!CommonUtil.isActivityValid(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("密码错误")
                .setMessage("密码多次输入错误，是否重置密码？")
                .setNegativeButton("再试一次", listener)
                .setPositiveButton("重置密码", listener)
                .setOnCancelListener(dialog -> listener.onClick(dialog, android.content.DialogInterface.BUTTON_NEGATIVE))
                .show();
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
        dialog.setTitle(title);
        dialog.setMessage(message);
        if (negativeText != null) {
            dialog.setNegativeButton(negativeText, negativeListener);
        }
        if (positiveText != null) {
            dialog.setPositiveButton(positiveText, positiveListener);
        }
        dialog.show();
    }
}
