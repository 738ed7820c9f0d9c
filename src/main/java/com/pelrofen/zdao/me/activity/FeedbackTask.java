/*
 * Builds a JSON body from the four stored strings and posts it through ApiClient, along with the
 * current account token and the type as a string. It then shows a toast for the outcome. All
 * fields are final, so execute can be called more than once, and each call sends a fresh request.
 */
package com.pelrofen.zdao.me.activity;

import com.google.gson.JsonObject;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.ErrorData;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.util.CommonUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Sends one feedback to the server: its title, the session, the URL of the uploaded logs and the
 * report id, as the given feedback type. The user is told whether it arrived.
 */
public class FeedbackTask {
    private final String title;
    private final String sessionId;
    private final String logUrl;
    private final String id;
    private final int type;

    public FeedbackTask(String title, String sessionId, String logUrl, String id, int type) {
        this.title = title;
        this.sessionId = sessionId;
        this.logUrl = logUrl;
        this.id = id;
        this.type = type;
    }

    public void execute() {
        JsonObject json = new JsonObject();
        json.addProperty("title", title);
        json.addProperty("session_id", sessionId);
        json.addProperty("log_url", logUrl);
        json.addProperty("id", id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toString());
        // The type travels as a separate string argument rather than inside the JSON, and the
        // token is read from AccountManager at the moment execute runs.
        ApiClient.getInstance().sendFeedback(body, AccountManager.getInstance().getToken(), String.valueOf(type),
                new ApiCallback<String>() {
                    @Override
                    public void onSuccess(BaseEntity<String> result) {
                        CommonUtil.showMessage("反馈已提交");
                    }

                    @Override
                    public void onFailure(int errCode, ErrorData<String> errorData) {
                        CommonUtil.showMessage("反馈提交失败");
                    }

                    @Override
                    public void onError(Throwable t) {
                        CommonUtil.showMessage("反馈提交失败");
                    }
                });
    }
}
