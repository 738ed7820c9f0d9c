package com.pelrofen.zdao.view.dialog;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;

/**
 * Tells the user a fix was installed and offers to restart the app, which applies it.
 */
public class HotfixDialog {

    public static void show(Activity activity) {
        if (!CommonUtil.isActivityValid(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.system_tip)
                .setMessage(R.string.hotfix_dialog_msg)
                .setNegativeButton(R.string.dialog_later, null)
                .setPositiveButton(R.string.dialog_restart_now, (dialog, which) -> restart(activity))
                .show();
    }

    /**
     * Closes every screen and starts the app again from its launcher.
     */
    private static void restart(Activity activity) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (launch == null) {
            return;
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(launch);
    }
}
