package com.pelrofen.zdao.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelrofen.zdao.jsbridge.entity.ShareToData;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.share.WeChatApi;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class ShareUtils {

    /**
     * Shares the page to WeChat: a chat for TYPE_WEIXIN, the timeline for TYPE_WXCIRCLE, with the
     * app logo as thumbnail. Other types are not shared.
     */
    public static void shareToPlatform(Activity activity, ShareToData data) {
        int scene;
        if (data.getType() == ShareToData.TYPE_WEIXIN) {
            scene = SendMessageToWX.Req.WXSceneSession;
        } else if (data.getType() == ShareToData.TYPE_WXCIRCLE) {
            scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            return;
        }
        Bitmap logo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.zdao_logo);
        WeChatApi.shareWebpage(data.getTitle(), data.getDesp(), data.getUrl(), logo, scene);
    }
}
