package com.pelrofen.zdao.im.wallet;

import android.content.Context;

import com.pelrofen.zdao.api.retrofit.HttpClient;
import com.pelrofen.zdao.webview.WebViewActivity;

/**
 * The detail of a red packet sent in a private chat, a page of the app's site.
 */
public class SingleChatRedPacketDetailActivity extends WebViewActivity {

    public static void start(Context context, String payId) {
        start(context, SingleChatRedPacketDetailActivity.class, HttpClient.ApiConfig.getRedPacketDetailUrl(payId, null));
    }
}
