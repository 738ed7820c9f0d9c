package com.pelrofen.zdao.enterprise.company.data;

import com.google.gson.JsonObject;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.ErrorData;
import com.pelrofen.zdao.api.retrofit.gsonTypeAdapter.GsonHelper;
import com.pelrofen.zdao.cache.CacheFileManager;
import com.pelrofen.zdao.enterprise.company.CompanyDetailActivity;
import com.pelrofen.zdao.enterprise.company.entity.CompanyContactInfoEntity;
import com.pelrofen.zdao.enterprise.company.entity.CompanySummary;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.util.CommonUtil;

/**
 * Data of one company page: loads the company's summary and its contactable employees, keeps the
 * last ones (also in the file cache, so a reopened page shows them at once) and hands them to the
 * page.
 */
public class CompanyDetailData {
    private static final String CACHE_SUMMARY = "company_summary";
    private static final String CACHE_EMPLOYEE = "company_employee";

    private final String companyId;
    private CompanyDetailActivity activity;
    private CompanySummary summary;

    public CompanyDetailData(String companyId, CompanyDetailActivity activity) {
        this.companyId = companyId;
        this.activity = activity;
    }

    public String getCompanyId() {
        return companyId;
    }

    /**
     * The loaded company, null until its summary arrived.
     */
    public CompanySummary getCompany() {
        return summary;
    }

    public CompanySummary.CompanyMainInfo getMainInfo() {
        return summary == null ? null : summary.getCompanyMainInfo();
    }

    /**
     * The summary cached by an earlier visit, for the page to show before the load ends; may be
     * null.
     */
    public CompanySummary getDataSource() {
        return CacheFileManager.getInstance().getCache(CompanySummary.class, companyId, CACHE_SUMMARY);
    }

    /**
     * Loads the summary, then the employees. With showLoading the page shows its loader until the
     * header is drawn, or until the load fails.
     */
    public void loadCompany(final String id, boolean showLoading) {
        if (activity == null || CommonUtil.isEmpty(id)) {
            return;
        }
        if (showLoading) {
            activity.showLoadingView();
        }
        ApiClient.getInstance().getCompanyData("getSummary", id, new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(BaseEntity<JsonObject> entity) {
                if (activity == null || entity.getData() == null) {
                    return;
                }
                summary = GsonHelper.getGson().fromJson(entity.getData(), CompanySummary.class);
                CacheFileManager.getInstance().saveCache(summary, id, CACHE_SUMMARY);
                activity.onSummaryLoaded(summary);
                loadContacts(id);
            }

            @Override
            public void onFailure(int errCode, ErrorData<JsonObject> errorData) {
                if (activity == null) {
                    return;
                }
                activity.hideLoading();
                CommonUtil.showMessage(errorData.getMessage());
            }

            @Override
            public void onError(Throwable t) {
                if (activity != null) {
                    activity.hideLoading();
                }
            }
        });
    }

    /**
     * Reloads a company that was loaded before; does nothing while the first load runs.
     */
    public void refreshCompany(String id, boolean showLoading) {
        if (summary == null) {
            return;
        }
        loadCompany(id, showLoading);
    }

    /**
     * Loads the employees the user can contact and hands them to the page.
     */
    public void loadContacts(final String id) {
        if (activity == null || CommonUtil.isEmpty(id)) {
            return;
        }
        ApiClient.getInstance().getCompanyData("getCompanyContact", id, new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(BaseEntity<JsonObject> entity) {
                if (activity == null || entity.getData() == null) {
                    return;
                }
                CompanyContactInfoEntity contactEntity = GsonHelper.getGson().fromJson(entity.getData(), CompanyContactInfoEntity.class);
                CompanyContactInfoEntity.CompanyContactInfo info = contactEntity.getContactInfo();
                if (info == null) {
                    return;
                }
                CacheFileManager.getInstance().saveCache(info, id, CACHE_EMPLOYEE);
                activity.updateContactInfo(info);
            }
        });
    }

    /**
     * The page is gone: answers that arrive later are dropped.
     */
    public void release() {
        activity = null;
    }
}
