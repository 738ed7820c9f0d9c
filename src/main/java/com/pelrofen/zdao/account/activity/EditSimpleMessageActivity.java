/*
 * Edits one contact value, WeChat or QQ, chosen by the type extra that Launcher writes. It saves
 * the value under contact_info, keyed by that type. The request nests an object under the type
 * holding data, the edited text, and pri, the visibility extra, which is copied only when the
 * launcher passed one.
 */
package com.pelrofen.zdao.account.activity;

import android.app.Activity;
import android.content.Intent;

import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.pro.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the user's WeChat id or QQ number (contact_info), keeping who may see it (pri).
 */
public class EditSimpleMessageActivity extends EditFieldActivity {
    private static final String EXTRA_TYPE = "extra_edit_type";
    private static final String EXTRA_PRI = "extra_edit_pri";
    private static final String TYPE_WECHAT = "weixin";
    private static final String TYPE_QQ = "qq";

    private String getType() {
        return getIntent().getStringExtra(EXTRA_TYPE);
    }

    @Override
    protected String getExtraKey() {
        return "extra_edit_init_message";
    }

    @Override
    protected int getTitleRes() {
        // Only the exact qq type gets the QQ title; any other value, including a missing one,
        // shows the WeChat title.
        return TYPE_QQ.equals(getType()) ? R.string.edit_qq_title : R.string.edit_wechat_title;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void save(String text, ApiCallback<Object> callback) {
        JSONObject detail = json("data", text);
        String pri = getIntent().getStringExtra(EXTRA_PRI);
        // Without a pri extra, the saved object carries only data.
        if (pri != null) {
            try {
                detail.put("pri", pri);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        // The raw cast lets the Object-typed callback pass to modifySpecificInfo, whose callback
        // takes a different type argument.
        ApiClient.getInstance().modifySpecificInfo("contact_info", json(getType(), detail), (ApiCallback) callback);
    }

    /**
     * Both entry points start the screen for a result, so the caller's onActivityResult gets its
     * requestCode back.
     */
    public static class Launcher {

        public static void launchWeChat(Activity activity, int requestCode, String value, String pri) {
            launch(activity, requestCode, TYPE_WECHAT, value, pri);
        }

        public static void launchQq(Activity activity, int requestCode, String value, String pri) {
            launch(activity, requestCode, TYPE_QQ, value, pri);
        }

        private static void launch(Activity activity, int requestCode, String type, String value, String pri) {
            Intent intent = new Intent(activity, EditSimpleMessageActivity.class);
            intent.putExtra(EXTRA_TYPE, type);
            // This is the same literal that getExtraKey returns; the two must stay equal for the
            // initial value to be found under the editor's key.
            intent.putExtra("extra_edit_init_message", value);
            intent.putExtra(EXTRA_PRI, pri);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
