package com.pelrofen.zdao.util;

import android.content.Context;

import com.pelrofen.logagent.LogAgent;
import com.pelrofen.zdao.api.retrofit.HttpClient;
import com.pelrofen.zdao.webview.WebViewActivity;

/**
 * Opens the user's screens.
 */
public class UserRouter {

    /**
     * The membership page; source names where the user came from, for the log and the page.
     */
    public static void openVipPage(Context context, String source) {
        if (context == null) {
            return;
        }
        LogAgent.action("vip", "open_vip_page", LogAgent.json().add("source", source).get());
        WebViewActivity.start(context, HttpClient.ApiConfig.getVipUrl(source));
    }

    /**
     * A person's page; queryId ties the visit to the search it came from (may be null).
     */
    public static void openProfile(Context context, int utype, String cpId, String queryId) {
        com.pelrofen.zdao.persondetails.PersonDetailActivity.startWithExtras(context, cpId, utype, queryId, null);
    }
}
