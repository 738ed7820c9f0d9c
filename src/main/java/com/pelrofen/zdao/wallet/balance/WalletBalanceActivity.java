package com.pelrofen.zdao.wallet.balance;

import android.content.Context;

import com.pelrofen.zdao.api.retrofit.HttpClient;
import com.pelrofen.zdao.webview.WebViewActivity;

/**
 * The wallet's balance, a page of the app's site.
 */
public class WalletBalanceActivity extends WebViewActivity {

    public static void start(Context context) {
        start(context, WalletBalanceActivity.class, HttpClient.ApiConfig.getWalletBalanceUrl());
    }
}
