/*
 * Shares a web page by clipboard, the system send sheet, QQ or WeChat timeline. The app logo is
 * decoded once, on first use of the object, and kept in shareBitmap, which only the WeChat path
 * reads. The QQ path sends a fixed remote image URL instead. The text path sends the title and
 * description only.
 */
package com.pelrofen.zdao.share

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import com.pelrofen.zdao.ZDaoApplicationLike
import com.pelrofen.zdao.pro.R
import com.pelrofen.zdao.util.ClipboardUtil
import com.pelrofen.zdao.util.QqShareListener
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.tauth.Tencent

object WebShare {
    private val shareBitmap: Bitmap

    /**
     * Runs when WebShare is first accessed, so the application context has to be available by
     * then.
     */
    init {
        val appContext = ZDaoApplicationLike.getAppContext()
        shareBitmap = BitmapFactory.decodeResource(appContext.resources, R.drawable.zdao_logo)
    }

    @JvmStatic
    fun shareUrl(sharedUrl: String) {
        ClipboardUtil.copyToClipboard(sharedUrl)
    }

    @JvmStatic
    fun shareTextIntent(activity: Activity, title: String, describe: String) {
        // For example, title "News" and describe "Read more" give "News \nRead more". No link is
        // included.
        val text = String.format("%s \n%s", title, describe)
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, text)
        sendIntent.type = "text/plain"
        activity.startActivity(sendIntent)
    }

    @JvmStatic
    fun shareWebToQq(activity: Activity, title: String, describe: String, sharedUrl: String) {
        val params = Bundle()
        params.putInt("req_type", 1)
        params.putString("title", title)
        params.putString("summary", describe)
        params.putString("targetUrl", sharedUrl)
        // The same remote image is sent for every web share to QQ.
        params.putString(
            "imageUrl",
            "https://static.share-assets.example/other/10000_91c139eeb7686b373b6faa199cf4b43c.png"
        )
        Tencent.createInstance(ISShare.qqAppKey, activity)
            .shareToQQ(activity, params, QqShareListener.listener)
    }

    @JvmStatic
    fun shareWebWithLogo(title: String, describe: String, sharedUrl: String) {
        // Always targets the timeline, reusing the logo decoded at initialization as the
        // thumbnail.
        WeChatApi.shareWebpage(title, describe, sharedUrl, shareBitmap, SendMessageToWX.Req.WXSceneTimeline)
    }
}
