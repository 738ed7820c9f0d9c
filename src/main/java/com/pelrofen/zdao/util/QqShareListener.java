/*
 * One shared IUiListener that logs how a QQ share ended: the response on completion, the error
 * code and message on failure, or a cancel.
 */
package com.pelrofen.zdao.util;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * The listener for every QQ share: it logs how the share ended.
 */
public class QqShareListener {
    private static final String TAG = "QqShareListener";

    public static final IUiListener listener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            LogUtil.info(TAG, "share done: " + response);
        }

        @Override
        public void onError(UiError error) {
            // A null error is logged as "null" and is never dereferenced.
            LogUtil.warn(TAG, "share failed: " + (error == null ? null : error.errorCode + " " + error.errorMessage));
        }

        @Override
        public void onCancel() {
            LogUtil.info(TAG, "share cancelled");
        }
    };
}
