/*
 * Offers two choices of sex and saves the tapped one to the profile's basic_info before closing.
 * Each tap sends its own request. Only a successful answer refreshes the account data, returns the
 * value under EXTRA_EDIT_SEX with RESULT_OK and finishes the screen. A failure or a network error
 * shows a toast and leaves the screen open, so the user can tap again.
 */
package com.pelrofen.zdao.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.ErrorData;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the user's sex (EXTRA_EDIT_SEX: 1 man, 2 woman), saved to basic_info before it is returned.
 */
public class EditSexActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_sex);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_toolbar_center)).setText(R.string.edit_sex_title);
        // 1 stands for man and 2 for woman; the same number is sent in the request and handed back
        // in the result.
        findViewById(R.id.tv_man).setOnClickListener(v -> save(1));
        findViewById(R.id.tv_woman).setOnClickListener(v -> save(2));
    }

    private void save(final int sex) {
        JSONObject body = new JSONObject();
        try {
            body.put("sex", sex);
        } catch (JSONException e) {
            // JSONObject.put declares a checked JSONException, so it is rethrown unchecked rather
            // than handled.
            throw new IllegalArgumentException(e);
        }
        ApiClient.getInstance().modifySpecificInfo("basic_info", body, new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(BaseEntity<JSONObject> result) {
                // The account data is refreshed before the result is set. The sex also travels in
                // the result intent, so the caller has it without reading the account data.
                AccountManager.getInstance().refreshUserAllData();
                setResult(RESULT_OK, new Intent().putExtra("EXTRA_EDIT_SEX", sex));
                finish();
            }

            @Override
            public void onFailure(int errCode, ErrorData<JSONObject> errorData) {
                CommonUtil.showToast(R.string.save_fail);
            }

            @Override
            public void onError(Throwable t) {
                CommonUtil.showToast(R.string.net_work_err);
            }
        });
    }
}
