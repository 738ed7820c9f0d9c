package com.pelrofen.zdao.wallet.manager;

import com.pelrofen.logagent.LogAgent;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.base.DataCallback;
import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.util.UserRouter;
import com.pelrofen.zdao.api.retrofit.HttpClient;
import com.pelrofen.zdao.webview.WebViewActivity;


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
     * The same offer with its own message; event names the tap for the log. The callback, when
     * given, gets whether the account is VIP once the user goes to the membership page, and false
     * when not.
     */
    public static void showOpenVipDialog(final Activity activity, String message, final String source, String event,
                                         final DataCallback<Boolean> callback) {
        if (CommonUtil.isActivityInvalid(activity)) {
            return;
        }
        LogAgent.action(source, "vip_dialog", LogAgent.json().add("event", event).get());
        new AlertDialog.Builder(activity)
                .setTitle("开通会员")
                .setMessage(message)
                .setNegativeButton("取消", (dialog, which) -> {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                })
                .setPositiveButton("去开通", (dialog, which) -> {
                    UserRouter.openVipPage(activity, source);
                    if (callback != null) {
                        callback.onResult(AccountManager.getInstance().isVip2());
                    }
                })
                .show();
    }

    /**
     * The membership page, told where the user came from (from).
     */
    public static void openVipPage(Activity activity, String from) {
        if (CommonUtil.isActivityInvalid(activity)) {
            return;
        }
        WebViewActivity.start(activity, HttpClient.ApiConfig.getVipUrl(from));
    }

    /**
     * The membership page for seeing contacts' phone numbers.
     */
    public static void openPhoneVipPage(Activity activity, String from) {
        openVipPage(activity, from);
    }
}
