/*
 * Shows one category suggestion of the live search and turns a tap on it into a search event. The
 * constructor wires the click listener once. bind then stores the entity that the listener reads,
 * and setQueryId is used only for the click log.
 */
package com.pelrofen.zdao.search.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrofen.logagent.LogAgent;
import com.pelrofen.zdao.eventbus.SearchEventMessage;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.search.entity.SearchCategoryEntity;
import com.pelrofen.zdao.util.CommonUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * A category row of the live search ("搜索“kw”相关公司 12"); a tap runs that category's search.
 */
public class SearchCategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final TextView categoryView;
    private final TextView countView;
    private String queryId;
    private SearchCategoryEntity entity;

    public SearchCategoryHolder(View itemView) {
        super(itemView);
        categoryView = itemView.findViewById(R.id.tv_category);
        countView = itemView.findViewById(R.id.tv_count);
        itemView.setOnClickListener(this);
    }

    /**
     * The query id of the search the row belongs to.
     */
    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }

    public void bind(SearchCategoryEntity entity) {
        this.entity = entity;
        int format;
        // PERSON and WEB have their own format strings. Every other category, COMPANY included,
        // uses the company text, and the keyword is filled into the chosen format.
        switch (entity.getCategory()) {
            case PERSON:
                format = R.string.search_category_person;
                break;
            case WEB:
                format = R.string.search_category_web;
                break;
            default:
                format = R.string.search_category_company;
                break;
        }
        categoryView.setText(CommonUtil.getString(format, entity.getKeyword()));
        countView.setText(String.valueOf(entity.getCount()));
    }

    @Override
    public void onClick(View v) {
        // A tap before the first bind finds no entity and does nothing.
        if (entity == null) {
            return;
        }
        LogAgent.action("search_process", "category_click", LogAgent.json()
                .add("query_id", queryId).add("category", String.valueOf(entity.getCategory())).get());
        // Code 4 is the same message that a history chip posts, so both rows start a search the
        // same way.
        EventBus.getDefault().post(new SearchEventMessage(4, entity));
    }
}
