package com.pelrofen.zdao.network.api;

import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.ErrorData;

/**
 * Result of an ApiClient request, on the main thread: onStart, then onSuccess (ret 0), onFailure
 * (the server's error code, or the HTTP status) or onError (no answer), then onFinish. Every hook
 * is optional.
 */
public class ApiCallback<T> {

    public void onStart() {
    }

    public void onSuccess(BaseEntity<T> result) {
    }

    public void onFailure(int errCode, ErrorData<T> errorData) {
    }

    public void onError(Throwable t) {
    }

    public void onFinish() {
    }
}
