package com.pelrofen.zdao.wallet.manager;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.util.UserRouter;

/**
 * Membership prompts.
 */
public class WalletManager {

    /**
     * Tells the user the feature needs a membership and offers the membership page.
     */
    public static void showOpenVipDialog(final Activity activity, final String source) {
        if (CommonUtil.isActivityInvalid(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("开通会员")
                .setMessage("开通会员后即可查看")
                .setNegativeButton("取消", null)
                .setPositiveButton("去开通", (dialog, which) -> UserRouter.openVipPage(activity, source))
                .show();
    }

    /**
     * Offers the membership page with title as the message; from names the dialog's place,
     * source is passed on to the membership page. callback (may be null) gets false when the user
     * declines; going to the page opens it and calls back nothing, as the membership is not yet
     * paid.
     */
    public static void showOpenVipDialog(final Activity activity, String title, final String from, final String source,
                                         final com.pelrofen.zdao.base.Callback2<Boolean> callback) {
        if (CommonUtil.isActivityInvalid(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(title)
                .setNegativeButton("取消", (dialog, which) -> {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                })
                .setPositiveButton("去开通", (dialog, which) -> UserRouter.openVipPage(activity, source))
                .show();
    }
}
