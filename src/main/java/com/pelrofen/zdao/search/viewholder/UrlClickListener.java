/*
 * Opens its fixed url through CommonUtil.openUrl.
 */
package com.pelrofen.zdao.search.viewholder;

import android.view.View;

import com.pelrofen.zdao.util.CommonUtil;

/**
 * Opens a url of a result row.
 */
public class UrlClickListener implements View.OnClickListener {
    private final String url;
    private final BaseSearchHolder holder;

    public UrlClickListener(String url, BaseSearchHolder holder) {
        this.url = url;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The tapped view's own context is used, so the listener needs no Context of its own.
        CommonUtil.openUrl(v.getContext(), url);
    }
}
