package com.pelrofen.zdao.sync.upload;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonElement;
import com.pelrofen.zdao.ZDaoApplicationLike;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.util.LogUtil;

/**
 * The contacts waiting to be uploaded to the user's contact book. They are kept on the device
 * until the server took them, so an upload cut short is sent again by the next startUpload.
 */
public class UploadManager {
    private static final String TAG = "UploadManager";
    private static final String KEY_PENDING = "KEY_PENDING_CONTACTS";
    private static final UploadManager instance = new UploadManager();
    private boolean uploading;

    public static UploadManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return ZDaoApplicationLike.getAppContext().getSharedPreferences("upload_queue", Context.MODE_PRIVATE);
    }

    /**
     * Sends the waiting contacts, if any and no upload is running; reason goes to the log.
     */
    public synchronized void startUpload(String reason) {
        final String pending = prefs().getString(KEY_PENDING, null);
        LogUtil.info(TAG, "startUpload " + reason + ", pending: " + (pending != null));
        if (pending == null || uploading) {
            return;
        }
        uploading = true;
        ApiClient.getInstance().uploadPhoneContacts(pending, new ApiCallback<JsonElement>() {
            @Override
            public void onSuccess(BaseEntity<JsonElement> result) {
                synchronized (UploadManager.this) {
                    if (pending.equals(prefs().getString(KEY_PENDING, null))) {
                        prefs().edit().remove(KEY_PENDING).apply();
                    }
                }
            }

            @Override
            public void onFinish() {
                synchronized (UploadManager.this) {
                    uploading = false;
                }
            }
        });
    }

    /**
     * Drops the waiting contacts (the user logged out or the server dropped the data).
     */
    public synchronized void clear() {
        prefs().edit().remove(KEY_PENDING).apply();
    }
}
