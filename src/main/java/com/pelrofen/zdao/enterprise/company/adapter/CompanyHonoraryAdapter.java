/*
 * Shows the company's honors and qualifications section. The constructor copies the honor entries
 * from the summary when the reported total is above zero. The whole list goes into one container
 * row, which receives the list, the activity and companyId when it is created, so binding has
 * nothing to do and the data is fixed after construction. The header shows the total and, above
 * three entries, a "check all" link that opens a web page for the company.
 */
package com.pelrofen.zdao.enterprise.company.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelrofen.logagent.LogAgent;
import com.pelrofen.zdao.api.retrofit.HttpClient;
import com.pelrofen.zdao.enterprise.company.entity.CompanyHonoraryInfo;
import com.pelrofen.zdao.enterprise.company.entity.CompanySummary;
import com.pelrofen.zdao.enterprise.company.viewholder.CompanyHonoraryViewHolder;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业主页_荣誉资质
 */
public class CompanyHonoraryAdapter extends CompanyDelegateAdapter {

    private CompanyHonoraryInfo honoraryInfo;
    /**
     * Starts empty. hasHeader and getContentItemCount both depend only on whether it holds
     * entries.
     */
    private List<CompanyHonoraryInfo.CompanyHonoraryEntity> honoraryList = new ArrayList<>();
    private Activity activity;
    private String companyId;

    public CompanyHonoraryAdapter(Activity activity, CompanySummary companySummary, String companyId) {
        this.activity = activity;
        this.companyId = companyId;
        honoraryList.clear();
        // Each level is null-checked. A total of 0 leaves honoraryInfo null and the list empty, so
        // neither the header nor the row appears.
        if (companySummary != null && companySummary.getCompanyMainInfo() != null
                && companySummary.getCompanyMainInfo().getCompanyHonoraryInfo() != null
                && companySummary.getCompanyMainInfo().getCompanyHonoraryInfo().getTotal() > 0) {
            honoraryInfo = companySummary.getCompanyMainInfo().getCompanyHonoraryInfo();
            // Entries are added into the adapter's own list, which is the list the container
            // holder receives.
            honoraryList.addAll(honoraryInfo.getHonoraryEntities());
        }
    }

    @Override
    public LayoutHelper createLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    boolean hasHeader() {
        // Based on the copied entries, not on the reported total.
        return CommonUtil.isEmptyList(honoraryList) == false;
    }

    @Override
    int getContentItemViewType(int position) {
        return 65;
    }

    /**
     * Nothing to bind, because the holder gets the list and companyId in its constructor.
     */
    @Override
    void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // getContentItemViewType always returns 65, so the null branch is not reached through this adapter.
        if (viewType == 65) {
            return new CompanyHonoraryViewHolder(activity, layoutInflater.inflate(R.layout.item_company_detail_honorary_container, parent, false), honoraryList, companyId);
        }
        return null;
    }

    @Override
    int getContentItemCount() {
        // Zero or one row, since one container holds all the entries.
        return CommonUtil.isEmptyList(honoraryList) ? 0 : 1;
    }

    @Override
    void bindHeader(DelegateHeaderHolder headerHolder) {
        String title = CommonUtil.getString(R.string.company_detail_honorary);
        View.OnClickListener listener = null;
        boolean isShowMore = false;
        String allText = CommonUtil.getString(R.string.company_detail_checkall);
        // For a total of 5, the title gets "(5)" and a "check all" listener. For a total of 3, it
        // gets "(3)", and isShowMore stays false with a null listener.
        if (honoraryInfo != null && honoraryInfo.getTotal() > 0) {
            title += "(" + honoraryInfo.getTotal() + ")";
        }
        if (honoraryInfo != null && honoraryInfo.getTotal() > 3) {
            isShowMore = true;
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the honors web page whose URL is built from companyId, then logs the
                    // click.
                    WebViewActivity.start(view.getContext(), HttpClient.ApiConfig.getCompanyHonoraryUrl(companyId));
                    LogAgent.action("company_detail", "企业主页_荣誉资质_查看全部",
                            LogAgent.json().add("company_id", companyId).get());
                }
            };
        }
        headerHolder.setup(title, isShowMore, allText, true, listener);
    }

    @Override
    boolean hasFooter() {
        return false;
    }

    @Override
    void bindFooter(DelegateFooterHolder footerHolder) {
    }
}
