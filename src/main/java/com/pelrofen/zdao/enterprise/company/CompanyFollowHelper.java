/*
 * Sends a collect or cancel-collect request for a company. The requested state is reported back
 * only after a successful response, so callers update their UI from the server's answer rather
 * than before it. One stateless shared instance serves all callers.
 */
package com.pelrofen.zdao.enterprise.company;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.ErrorData;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.util.CommonUtil;

/**
 * Collects ("收藏") a company or cancels it on the server. The callback hears the new state only
 * when the server accepted the change; a failure shows the server's message.
 */
public class CompanyFollowHelper {
    private static final CompanyFollowHelper instance = new CompanyFollowHelper();

    public interface FollowCallback {
        void onFollowChanged(boolean followed);
    }

    public static CompanyFollowHelper getInstance() {
        return instance;
    }

    public void toggleFollow(final Activity activity, String companyId, final boolean follow, final FollowCallback callback) {
        // An empty id sends nothing, and the callback is never called.
        if (CommonUtil.isEmpty(companyId)) {
            return;
        }
        ApiCallback<JsonObject> result = new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(BaseEntity<JsonObject> entity) {
                // A success that arrives after the activity is gone is dropped, so the callback
                // never touches a finished screen; a null activity drops it too.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (callback != null) {
                    // The state passed on is the one that was requested, not one read from the
                    // response.
                    callback.onFollowChanged(follow);
                }
            }

            @Override
            public void onFailure(int errCode, ErrorData<JsonObject> errorData) {
                // On failure the callback is not called, so the caller keeps its previous state.
                if (errorData != null) {
                    CommonUtil.showMessage(errorData.getMessage());
                }
            }
        };
        if (follow) {
            ApiClient.getInstance().collectCompany(companyId, result);
        } else {
            ApiClient.getInstance().cancelCollectCompany(companyId, result);
        }
    }
}
