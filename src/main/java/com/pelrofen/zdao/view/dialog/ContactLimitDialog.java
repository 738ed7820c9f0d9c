package com.pelrofen.zdao.view.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Says the daily number of phone unlocks is used up, with the limits of normal and VIP users.
 */
public class ContactLimitDialog {

    public static void show(Context context, int limitNormal, int limitVip) {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("今日解锁次数已用完")
                .setMessage("普通用户每天可解锁" + limitNormal + "个号码，会员每天可解锁" + limitVip + "个号码，请明天再试。")
                .setPositiveButton("知道了", null)
                .show();
    }
}
