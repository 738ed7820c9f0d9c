package com.pelrofen.zdao.account.activity;

import android.app.Dialog;
import android.content.DialogInterface;

import com.pelrofen.zdao.api.retrofit.HttpClient;
import com.pelrofen.zdao.webview.WebViewActivity;

/**
 * The answer to the reset-password dialog that follows repeated wrong passwords: the positive
 * button opens the site's page to set a new password; any other answer keeps the user on the
 * password screen.
 */
public class ResetCallback implements DialogInterface.OnClickListener {
    private final PasswordLoginHelper.PasswordLoginCallback callback;

    ResetCallback(PasswordLoginHelper.PasswordLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            WebViewActivity.start(((Dialog) dialog).getContext(), HttpClient.ApiConfig.webBase() + "reset_password");
        } else {
            callback.onCancel();
        }
    }
}
