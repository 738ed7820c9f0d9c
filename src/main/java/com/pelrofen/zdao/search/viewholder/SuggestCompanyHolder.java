/*
 * Shows one company name from the live search with its highlight tags rendered in color. A tap
 * opens that company's page, tagged with the search's query id.
 */
package com.pelrofen.zdao.search.viewholder;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrofen.zdao.enterprise.company.CompanyDetailActivity;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.search.entity.MultiSearchEntity;
import com.pelrofen.zdao.util.CommonUtil;

/**
 * A company suggested by the live search, name highlighted; a tap opens the company.
 */
public class SuggestCompanyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final TextView nameView;
    private String queryId;
    private MultiSearchEntity.CompanyItem company;

    public SuggestCompanyHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.tv_company_name);
        itemView.setOnClickListener(this);
    }

    /**
     * The query id of the search the row belongs to.
     */
    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }

    public void bind(MultiSearchEntity.CompanyItem company) {
        this.company = company;
        // highlightHtml puts the server's highlight marks into HTML, and Html.fromHtml renders
        // that HTML as styled text.
        nameView.setText(Html.fromHtml(CommonUtil.highlightHtml(company.getName(), CommonUtil.getColor(R.color.color_FF7700))));
    }

    @Override
    public void onClick(View v) {
        // Before any bind there is no company, and the tap does nothing.
        if (company != null) {
            // The tab argument is null here, while showEmployees in BaseSearchHolder passes
            // "contact".
            CompanyDetailActivity.startWithExtras(v.getContext(), company.getId(), null, queryId, null);
        }
    }
}
