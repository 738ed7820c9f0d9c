/*
 * Edits the profile's business text in a multi-line field and saves it through updateProfile for
 * the current user. The starting text travels under Intent.EXTRA_TITLE, which launchForResult
 * writes and getExtraKey returns, so both must name the same key.
 */
package com.pelrofen.zdao.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.pro.R;

/**
 * Edits what the user says about their business (the profile's business text), in several lines.
 */
public class SelfIntroductionActivity extends EditFieldActivity {

    public static void launchForResult(Activity activity, String business, int requestCode) {
        Intent intent = new Intent(activity, SelfIntroductionActivity.class);
        intent.putExtra(Intent.EXTRA_TITLE, business);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Allows line breaks in the inherited input and sizes it to at least four lines.
        input.setSingleLine(false);
        input.setMinLines(4);
    }

    @Override
    protected String getExtraKey() {
        return Intent.EXTRA_TITLE;
    }

    @Override
    protected int getTitleRes() {
        return R.string.my_duty_hint;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void save(String text, ApiCallback<Object> callback) {
        // The JSON keyed business is sent as a string, and the raw cast lets the Object-typed
        // callback pass to updateProfile.
        ApiClient.getInstance().updateProfile(AccountManager.getInstance().getUserId(), json("business", text).toString(), (ApiCallback) callback);
    }
}
