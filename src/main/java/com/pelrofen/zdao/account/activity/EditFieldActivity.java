/*
 * Base for screens that edit one profile text. onCreate fills the input from the extra named by
 * getExtraKey and uses getTitleRes for both the title and the hint. The save button calls onSave,
 * which trims the text and hands it to the subclass's save. On success it refreshes the profile
 * and all user data, puts the text back under the same key, lets fillResult add more, and finishes
 * with RESULT_OK. A failure keeps the screen open and shows a message.
 */
package com.pelrofen.zdao.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.ErrorData;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A screen that edits one text of the user's profile: the text comes in and goes back in the
 * extra named by getExtraKey(), after the server accepted it (save).
 */
abstract class EditFieldActivity extends AppCompatActivity {
    protected EditText input;

    protected abstract String getExtraKey();

    protected abstract int getTitleRes();

    /**
     * Sends the text to the server and answers on callback.
     */
    protected abstract void save(String text, ApiCallback<Object> callback);

    /**
     * Adds to the result what else the caller reads.
     */
    protected void fillResult(Intent data, String text) {
    }

    /**
     * Builds {key: value}.
     */
    protected static JSONObject json(String key, Object value) {
        JSONObject object = new JSONObject();
        try {
            // A JSONException is rethrown as IllegalArgumentException, so subclasses can build
            // bodies inline without a try.
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_field);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_toolbar_center)).setText(getTitleRes());
        input = findViewById(R.id.et_input);
        // If the extra is missing, the input starts empty.
        input.setText(getIntent().getStringExtra(getExtraKey()));
        input.setHint(getTitleRes());
        TextView saveView = findViewById(R.id.tv_toolbar_right);
        saveView.setText(R.string.save);
        saveView.setOnClickListener(v -> onSave());
    }

    private void onSave() {
        // Trimmed before sending, so "  Acme " is saved as "Acme". An empty text is still sent.
        final String text = input.getText().toString().trim();
        save(text, new ApiCallback<Object>() {
            @Override
            public void onSuccess(BaseEntity<Object> result) {
                AccountManager.getInstance().refreshProfile();
                AccountManager.getInstance().refreshUserAllData();
                Intent data = new Intent().putExtra(getExtraKey(), text);
                // fillResult runs after the key is put, so a subclass can add to it or replace it.
                fillResult(data, text);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onFailure(int errCode, ErrorData<Object> errorData) {
                // An empty server message falls back to the save_fail string.
                CommonUtil.showMessage(CommonUtil.isEmpty(errorData.getMessage())
                        ? CommonUtil.getString(R.string.save_fail) : errorData.getMessage());
            }

            @Override
            public void onError(Throwable t) {
                // A network error only shows a toast, and the screen stays open.
                CommonUtil.showToast(R.string.net_work_err);
            }
        });
    }
}
