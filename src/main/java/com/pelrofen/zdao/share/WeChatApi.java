package com.pelrofen.zdao.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelrofen.zdao.ZDaoApplicationLike;
import com.pelrofen.zdao.util.AppSaltProvider;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.Log;

import java.io.File;

/**
 * The app's link to WeChat: one IWXAPI, and the shares sent through it. Each share returns
 * whether WeChat took the request (false when WeChat is not installed).
 */
public class WeChatApi {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * WeChat rejects thumbnails over 64 KB; one this size stays well below.
     */
    private static final int THUMB_SIZE = 150;

    private static IWXAPI api;

    /**
     * The IWXAPI, registered with WeChat on every call, so a call after WeChat restarts
     * registers again.
     */
    public static synchronized IWXAPI api() {
        if (api == null) {
            Log.setLogImpl(new WeChatLogger());
            api = WXAPIFactory.createWXAPI(ZDaoApplicationLike.getAppContext(), APP_ID, true);
        }
        api.registerApp(APP_ID);
        return api;
    }

    public static boolean shareBitmap(Bitmap bitmap) {
        return shareBitmap(bitmap, SendMessageToWX.Req.WXSceneSession);
    }

    public static boolean shareBitmap(Bitmap bitmap, int scene) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        setThumb(msg, bitmap);
        return send(msg, scene);
    }

    public static boolean shareFile(File file) {
        return shareFile(file, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * Shares an image file.
     */
    public static boolean shareFile(File file, int scene) {
        WXImageObject image = new WXImageObject();
        image.imagePath = file.getPath();
        WXMediaMessage msg = new WXMediaMessage(image);
        setThumb(msg, BitmapFactory.decodeFile(file.getPath()));
        return send(msg, scene);
    }

    public static boolean shareWebpage(String title, String desc, String url, Bitmap thumb, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        setThumb(msg, thumb);
        return send(msg, scene);
    }

    /**
     * The thumbnail is the bitmap scaled down to fit THUMB_SIZE; none for a null bitmap.
     */
    private static void setThumb(WXMediaMessage msg, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, width, height, true));
    }

    private static boolean send(WXMediaMessage msg, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = AppSaltProvider.nextTransactionId();
        req.message = msg;
        req.scene = scene;
        return api().sendReq(req);
    }
}
