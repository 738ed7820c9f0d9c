/*
 * Handles a tap on a web search result: it logs the tap with the row's query id and adapter
 * position, then opens the item's URL from the tapped view's context.
 */
package com.pelrofen.zdao.search.viewholder;

import android.view.View;

import com.pelrofen.logagent.LogAgent;
import com.pelrofen.zdao.search.entity.WebResultItemEntity;
import com.pelrofen.zdao.util.CommonUtil;

/**
 * Opens the web page of a web search result, logged with the row's search.
 */
public class EntityClickListener implements View.OnClickListener {
    private final WebResultItemEntity item;
    private final BaseSearchHolder holder;

    public EntityClickListener(WebResultItemEntity item, BaseSearchHolder holder) {
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // An item given as null makes the tap do nothing, and nothing is logged either.
        if (item == null) {
            return;
        }
        LogAgent.action("search_result_web", "web_click", LogAgent.json()
                .add("query_id", holder.queryId)
                .add("position", holder.getAdapterPosition())
                .get());
        CommonUtil.openUrl(v.getContext(), item.getUrl());
    }
}
