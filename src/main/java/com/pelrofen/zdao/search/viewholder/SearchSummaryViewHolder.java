/*
 * Binds the summary header of a search result list and handles its export button. For each
 * SearchCategory, bindData picks a summary string, whether the export button appears and the
 * bottom padding. It also stores the category, id, partner name and query id for later clicks. A
 * click on the export button first logs the download for some categories. It then passes
 * availability and login checks before disabling the button and posting a SearchExportEvent on the
 * default EventBus.
 */
package com.pelrofen.zdao.search.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrofen.logagent.LogAgent;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.eventbus.SearchExportEvent;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.search.entity.SearchCategory;
import com.pelrofen.zdao.search.entity.SearchResultEntity;
import com.pelrofen.zdao.util.CommonUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SearchSummaryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final TextView summaryView;
    private final View exportView;
    private SearchCategory category;
    private String entityId;
    private String queryId;
    private String partnerName;
    private View titleLayout;

    public SearchSummaryViewHolder(View itemView) {
        super(itemView);
        summaryView = itemView.findViewById(R.id.tv_search);
        exportView = itemView.findViewById(R.id.tv_export);
        titleLayout = itemView.findViewById(R.id.ll_search_title);
        exportView.setOnClickListener(this);
    }

    /**
     * Maps the stored category to an action name. Only JOB, COMPANY, PERSON and PRODUCT have one,
     * so nothing is logged for any other category.
     */
    private void logSearchDownload() {
        JSONObject obj = CommonUtil.newLogParams()
                .add("query_id", queryId).get();
        String actionName = null;
        switch (category) {
            case JOB:
                actionName = "search_result_job";
                break;
            case COMPANY:
                actionName = "search_result_company";
                break;
            case PERSON:
                actionName = "search_result_person";
                break;
            case PRODUCT:
                actionName = "search_result_product";
                break;
        }
        if (!CommonUtil.isEmpty(actionName)) {
            LogAgent.action(actionName, "data_download", obj);
        }
    }

    /**
     * entity and its category must be non-null, because a switch on a null enum throws a
     * NullPointerException. The keyword argument isn't read; the summary uses the entity's own
     * keyword.
     */
    public void bindData(SearchResultEntity entity, String queryId, String keyword) {
        String summary = null;
        String entityKeyword = entity.getKeyword();
        this.queryId = queryId;
        category = entity.getCategory();
        entityId = entity.getId();
        partnerName = entity.getPartnerName();
        boolean showTitleLayout = true;
        // exportTxt acts only as a flag. It is set for COMPANY, INVESTMENT_AGENCY, PATENT, BRAND
        // and COMPANY_WEB, and a non-empty value makes the export button visible; its text is
        // never placed on a view.
        String exportTxt = null;
        switch (category) {
            case WEB:
                summary = CommonUtil.getString(R.string.search_web_summary, entityKeyword);
                break;
            case COMPANY:
                exportTxt = CommonUtil.getString(R.string.export_company_list);
                summary = CommonUtil.getString(R.string.search_company_summary, entityKeyword);
                showTitleLayout = false;
                break;
            case PERSON:
                summary = CommonUtil.getString(R.string.search_person_summary, entityKeyword);
                showTitleLayout = false;
                break;
            case BARRISTER:
                summary = CommonUtil.getString(R.string.search_lawyer_firm_summary, entityKeyword);
                showTitleLayout = false;
                break;
            case JOB:
                summary = CommonUtil.getString(R.string.search_job_summary, entityKeyword);
                showTitleLayout = false;
                break;
            case PRODUCT:
                summary = CommonUtil.getString(R.string.search_product_summary, entityKeyword);
                showTitleLayout = false;
                break;
            case ORGNIZE:
                summary = CommonUtil.getString(R.string.search_society_org_summary, entityKeyword);
                showTitleLayout = false;
                break;
            case PARTNER:
                // The partner name fills a second placeholder in this string.
                summary = CommonUtil.getString(R.string.company_partner_result, entityKeyword, partnerName);
                showTitleLayout = false;
                break;
            case BUSINESS:
                // 只返回文案
                summary = CommonUtil.getString(R.string.search_business_summary, entityKeyword);
                showTitleLayout = false;
                break;
            case SELECT_COMPANY_RESULT:
                summary = CommonUtil.getString(R.string.search_company_summary, entityKeyword);
                showTitleLayout = true;
                break;
            case INVESTMENT_AGENCY:
            case PATENT:
            case BRAND:
            case COMPANY_WEB:
                exportTxt = CommonUtil.getString(R.string.export_company_list);
                summary = CommonUtil.getString(R.string.search_summary, entityKeyword);
                showTitleLayout = false;
                break;
            // Unlisted categories leave summary null, so the summary view is cleared.
            default:
                showTitleLayout = false;
                break;
        }

        exportView.setVisibility(CommonUtil.isEmpty(exportTxt) ? View.GONE : View.VISIBLE);
        summaryView.setText(summary);
        // showTitleLayout changes only the bottom padding: 10dp for WEB and SELECT_COMPANY_RESULT
        // and 5dp for every other category. Left 15dp, top 5dp and right 10dp stay fixed.
        itemView.setPadding(CommonUtil.dp2px(15.0F), CommonUtil.dp2px(5.0F), CommonUtil.dp2px(10.0F), showTitleLayout ? CommonUtil.dp2px(10.0F)
                : CommonUtil.dp2px(5.0F));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_export) {
            // The download is logged before the checks below, so a tap is recorded even when
            // availability or login stops the export.
            logSearchDownload();
            if (!CommonUtil.checkAvailable()) {
                return;
            }
            if (!AccountManager.getInstance().checkLogin(v.getContext(), "search_result_data_download")) {
                return;
            }
            // The button is disabled before posting and is not re-enabled here. The event carries
            // the button itself together with the category and entity id.
            exportView.setEnabled(false);
            SearchExportEvent event = new SearchExportEvent();
            event.view = exportView;
            event.category = category;
            event.id = entityId;
            EventBus.getDefault().post(event);
        }
    }
}
