/*
 * Reuses a single-field edit layout to take a new phone number. The hint shows the number passed
 * in EXTRA_PHONE, and the toolbar's right-hand text acts as save. Saving checks the trimmed input
 * and, only when it matches, sends it with modifyMobile. Success shows a toast and closes the
 * page; a server failure or network error shows a toast and leaves the page open for another try.
 */
package com.pelrofen.zdao.me.activity.settings;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonElement;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.ErrorData;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;

/**
 * Binds the account to another phone number. EXTRA_PHONE: the number bound now.
 */
public class ChangeBindMobileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_field);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_toolbar_center)).setText(R.string.setting_edit_mobile);
        final EditText input = findViewById(R.id.et_input);
        input.setHint(getString(R.string.change_mobile_hint, getIntent().getStringExtra("EXTRA_PHONE")));
        TextView saveView = findViewById(R.id.tv_toolbar_right);
        saveView.setText(R.string.save);
        saveView.setOnClickListener(v -> {
            final String phone = input.getText().toString().trim();
            // String.matches tests the whole string, so the input must be exactly eleven digits: a
            // 1, then a digit from 3 to 9, then nine more. For example, eleven digits starting 13
            // pass, while a number starting 12 or one with only ten digits fails and nothing is
            // sent.
            if (!phone.matches("1[3-9]\\d{9}")) {
                CommonUtil.showMessage("请输入正确的手机号");
                return;
            }
            ApiClient.getInstance().modifyMobile(phone, new ApiCallback<JsonElement>() {
                @Override
                public void onSuccess(BaseEntity<JsonElement> result) {
                    CommonUtil.showToast(R.string.save_success);
                    finish();
                }

                @Override
                public void onFailure(int errCode, ErrorData<JsonElement> errorData) {
                    // Prefers the server's message and falls back to the save_fail string when
                    // that message is empty.
                    CommonUtil.showMessage(CommonUtil.isEmpty(errorData.getMessage())
                            ? CommonUtil.getString(R.string.save_fail) : errorData.getMessage());
                }

                @Override
                public void onError(Throwable t) {
                    CommonUtil.showToast(R.string.net_work_err);
                }
            });
        });
    }
}
