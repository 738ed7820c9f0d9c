package com.pelrofen.zdao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.share.ISShare;
import com.pelrofen.zdao.share.SharedData;
import com.pelrofen.zdao.share.WeChatApi;
import com.pelrofen.zdao.util.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import android.graphics.Bitmap;
import java.io.ByteArrayOutputStream;

/**
 * WeChat's way back into the app: it receives WeChat's answers to the app's requests and closes.
 * Started with timeline_direct_share, it instead shares the extra_shared_data page straight to
 * the WeChat timeline (ISShare's direct share), telling shareCallback; AppType names the target.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";

    public static ISShare.ShareCallback shareCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (intent.getBooleanExtra("timeline_direct_share", false)) {
            shareToTimeline((SharedData) intent.getSerializableExtra("extra_shared_data"), intent.getStringExtra("AppType"));
            finish();
        } else if (!WeChatApi.api().handleIntent(intent, this)) {
            finish();
        }
    }

    private void shareToTimeline(SharedData data, String appType) {
        ISShare.ShareCallback callback = shareCallback;
        if (data == null) {
            return;
        }
        if (callback != null && callback.interceptShare(appType, data, data.getShareContent())) {
            return;
        }
        boolean sent = WeChatApi.shareWebpage(data.getTitle(), data.getText(), data.getUrl(),
                BitmapFactory.decodeResource(getResources(), R.drawable.zdao_logo), SendMessageToWX.Req.WXSceneTimeline);
        if (!sent && callback != null) {
            callback.onShareError(-1, "WeChat did not take the request", appType);
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.info(TAG, "WeChat answered " + resp.getType() + ": " + resp.errCode + " " + resp.errStr);
        finish();
    }
    /**
     * WeChat refuses mini-program thumbnails above 128 KB.
     */
    private static final int MAX_THUMB_BYTES = 128 * 1024;

    /**
     * The bitmap as JPEG, at the highest quality that fits MAX_THUMB_BYTES (at least quality 10).
     * With recycle the bitmap is recycled afterwards.
     */
    public static byte[] compressToBytes(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_THUMB_BYTES && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
