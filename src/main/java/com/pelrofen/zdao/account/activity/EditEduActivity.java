/*
 * Adds an education entry by calling addSpecificInfo with add_education_info and {"school": text}.
 * The text comes in and goes back under EXTRA_EDIT_SCHOOL.
 */
package com.pelrofen.zdao.account.activity;

import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.pro.R;

/**
 * Adds an education: the school the user went to.
 */
public class EditEduActivity extends EditFieldActivity {

    @Override
    protected String getExtraKey() {
        return "EXTRA_EDIT_SCHOOL";
    }

    @Override
    protected int getTitleRes() {
        return R.string.add_edu_experience;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void save(String text, ApiCallback<Object> callback) {
        // The raw cast lets the Object callback reach addSpecificInfo.
        ApiClient.getInstance().addSpecificInfo("add_education_info", json("school", text), (ApiCallback) callback);
    }
}
