package com.pelrofen.zdao.im.wallet;

import android.content.Context;

import com.pelrofen.zdao.api.retrofit.HttpClient;
import com.pelrofen.zdao.webview.WebViewActivity;

/**
 * The detail of a red packet sent in a group (groupTargetId: the group's conversation id), a page
 * of the app's site.
 */
public class GroupRedPacketDetailActivity extends WebViewActivity {

    public static void start(Context context, String payId, String groupTargetId) {
        start(context, GroupRedPacketDetailActivity.class, HttpClient.ApiConfig.getRedPacketDetailUrl(payId, groupTargetId));
    }
}
