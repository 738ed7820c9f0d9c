/*
 * Edits the user's name by calling updateProfile. The name comes in and goes back under
 * EXTRA_EDIT_NAME.
 */
package com.pelrofen.zdao.account.activity;

import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.pro.R;

/**
 * Edits the user's name (modify_profile).
 */
public class EditNameActivity extends EditFieldActivity {

    @Override
    protected String getExtraKey() {
        return "EXTRA_EDIT_NAME";
    }

    @Override
    protected int getTitleRes() {
        return R.string.edit_name_title;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void save(String text, ApiCallback<Object> callback) {
        // Unlike the other editors, this sends the body as a JSON string, {"name": text}. It reads
        // the user id from AccountManager at the time of saving.
        ApiClient.getInstance().updateProfile(AccountManager.getInstance().getUserId(), json("name", text).toString(), (ApiCallback) callback);
    }
}
