/*
 * Edits the e-mail through modifySpecificInfo under contact_info. The address comes in and goes
 * back under EXTRA_EDIT_EMAIL.
 */
package com.pelrofen.zdao.account.activity;

import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.pro.R;

/**
 * Edits the user's e-mail address (contact_info).
 */
public class EditEmailActivity extends EditFieldActivity {

    @Override
    protected String getExtraKey() {
        return "EXTRA_EDIT_EMAIL";
    }

    @Override
    protected int getTitleRes() {
        return R.string.edit_email_title;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void save(String text, ApiCallback<Object> callback) {
        ApiClient.getInstance().modifySpecificInfo("contact_info", json("email", json("data", text)), (ApiCallback) callback);
    }
}
