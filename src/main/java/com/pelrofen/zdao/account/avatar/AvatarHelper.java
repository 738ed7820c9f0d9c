/*
 * Picks an image through the system's GET_CONTENT chooser, copies it into the app's image cache,
 * previews it and uploads it for the current user. showAvatarPicker stores the callback and starts
 * the chooser. The host must forward its onActivityResult here, where the returned image is
 * copied, shown and uploaded. The callback then gets either the uploaded URL or an error text.
 * Each call to showAvatarPicker replaces the stored callback.
 */
package com.pelrofen.zdao.account.avatar;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.api.retrofit.entity.UploadMultimediaData;
import com.pelrofen.zdao.cache.CacheFileManager;
import com.pelrofen.zdao.net.UploadCallback;
import com.pelrofen.zdao.network.api.ApiService;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.util.FileCopier;

import java.io.File;

/**
 * Lets the user pick a new avatar from the device's images, shows it in the avatar view (if any)
 * and uploads it; the AvatarCallback gets the uploaded image's URL. The host activity hands its
 * results to onActivityResult.
 */
public class AvatarHelper {
    /**
     * The host's results are matched against this request code; results with any other code are
     * ignored.
     */
    private static final int REQUEST_CODE_PICK_AVATAR = 3001;
    private final Activity activity;
    private final ImageView avatarView;
    private AvatarCallback callback;

    public AvatarHelper(Activity activity, ImageView avatarView) {
        this.activity = activity;
        this.avatarView = avatarView;
    }

    /**
     * currentUrl: the avatar shown now, kept in the view until a new one is picked.
     */
    public void showAvatarPicker(String currentUrl, AvatarCallback avatarCallback) {
        callback = avatarCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            avatarCallback.onError("没有可选择图片的应用");
            return;
        }
        activity.startActivityForResult(intent, REQUEST_CODE_PICK_AVATAR);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks, results without data and results that arrive before any
        // showAvatarPicker call are all dropped without a callback.
        if (requestCode != REQUEST_CODE_PICK_AVATAR || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null || callback == null) {
            return;
        }
        // The callback is captured here, so the upload's answer reaches the caller that started
        // this pick even if showAvatarPicker is called again meanwhile.
        final AvatarCallback avatarCallback = callback;
        // The picked content is copied to a local file named avatar_ plus the current time in
        // milliseconds, so that upload and preview work from a file.
        File file = FileCopier.copy(activity, data.getData(),
                CacheFileManager.getInstance().getImageDir().getAbsolutePath(),
                "avatar_" + System.currentTimeMillis() + ".jpg");
        if (file == null) {
            avatarCallback.onError("图片读取失败");
            return;
        }
        if (avatarView != null) {
            // The local copy is shown at once, before the upload finishes; a failed upload leaves
            // it in the view.
            avatarView.setImageURI(Uri.fromFile(file));
        }
        // Tag 0 is passed here, and the callbacks below do not read it.
        ApiService.getInstance().uploadMultimedia(AccountManager.getInstance().getUserId(), file, 0L,
                new UploadCallback<UploadMultimediaData>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(UploadMultimediaData result, long tag) {
                        // A success with no result or with an empty URL is still reported as a
                        // failed upload.
                        if (result == null || CommonUtil.isEmpty(result.getUrl())) {
                            avatarCallback.onError("头像上传失败");
                        } else {
                            avatarCallback.onSuccess(result.getUrl());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        avatarCallback.onError("头像上传失败");
                    }
                });
    }

    public interface AvatarCallback {
        void onSuccess(String url);

        void onError(String error);
    }
}
