/*
 * Adds a work entry by calling addSpecificInfo with add_work_info and {"company": text}. The
 * company text comes in and goes back under EXTRA_EDIT_COMPANY.
 */
package com.pelrofen.zdao.account.activity;

import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.pro.R;

/**
 * Adds a work experience: the company the user worked at.
 */
public class EditCompanyActivity extends EditFieldActivity {

    @Override
    protected String getExtraKey() {
        return "EXTRA_EDIT_COMPANY";
    }

    @Override
    protected int getTitleRes() {
        return R.string.add_work_experience;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void save(String text, ApiCallback<Object> callback) {
        // The raw cast passes the ApiCallback<Object> to addSpecificInfo whatever its declared
        // type parameter is.
        ApiClient.getInstance().addSpecificInfo("add_work_info", json("company", text), (ApiCallback) callback);
    }
}
