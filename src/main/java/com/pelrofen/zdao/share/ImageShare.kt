/*
 * Shares an image to QQ or to a WeChat session or timeline. A bitmap bound for QQ is first written
 * to a fixed JPEG in the external cache and then sent by path. The WeChat methods hand bitmaps or
 * files straight to WeChatApi. The session variants pass no scene, and the timeline variants pass
 * WXSceneTimeline.
 */
package com.pelrofen.zdao.share

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import com.pelrofen.zdao.pro.R
import com.pelrofen.zdao.util.BitmapUtils
import com.pelrofen.zdao.util.CommonUtil
import com.pelrofen.zdao.util.QqShareListener
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.tauth.Tencent
import java.io.File

object ImageShare {
    fun shareBitmapToQq(activity: Activity, bitmap: Bitmap) {
        // Every call writes over the same share_image.jpg file.
        val file = File(activity.externalCacheDir, "share_image.jpg")
        BitmapUtils.saveBitmap(file, bitmap)
        shareFileToQq(activity, file)
    }

    fun shareFileToQq(activity: Activity, file: File) {
        val params = Bundle()
        params.putString("imageLocalUrl", file.path)
        params.putInt("req_type", 5)
        // Without a QQ client able to share, only a qq_uninstall toast appears and nothing is
        // sent.
        if (Tencent.isSupportShareToQQ(activity)) {
            Tencent.createInstance(ISShare.qqAppKey, activity)
                .shareToQQ(activity, params, QqShareListener.listener)
        } else {
            CommonUtil.showToast(R.string.qq_uninstall)
        }
    }

    fun shareBitmapToWeChatSession(bitmap: Bitmap) {
        WeChatApi.shareBitmap(bitmap)
    }

    fun shareFileToWeChatSession(file: File) {
        WeChatApi.shareFile(file)
    }

    fun shareBitmapToWeChatTimeline(bitmap: Bitmap) {
        WeChatApi.shareBitmap(bitmap, SendMessageToWX.Req.WXSceneTimeline)
    }

    fun shareFileToWeChatTimeline(file: File) {
        WeChatApi.shareFile(file, SendMessageToWX.Req.WXSceneTimeline)
    }
}
