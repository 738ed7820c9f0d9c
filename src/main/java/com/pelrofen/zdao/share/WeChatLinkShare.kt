/*
 * Shares a TeamShareLinkData link to QQ or to a WeChat session or timeline. Both WeChat entry
 * points go through sendLinkToWeChat. It wraps the url in a web page message with the app logo as
 * thumbnail and sends it through WeChatApi.api() in the given scene. The QQ path saves the same
 * logo to the image cache path and sends that local file along with the link.
 */
package com.pelrofen.zdao.share

import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Bundle
import com.pelrofen.zdao.ZDaoApplicationLike
import com.pelrofen.zdao.cache.LocalCacheManager
import com.pelrofen.zdao.pro.R
import com.pelrofen.zdao.util.AppSaltProvider
import com.pelrofen.zdao.util.BitmapUtils
import com.pelrofen.zdao.util.QqShareListener
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.tauth.Tencent
import java.io.File

object WeChatLinkShare {
    /**
     * scene picks session or timeline. The public methods below pass WXSceneSession or
     * WXSceneTimeline.
     */
    private fun sendLinkToWeChat(linkData: TeamShareLinkData, scene: Int) {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = linkData.url
        val msg = WXMediaMessage(webpage)
        msg.title = linkData.title
        msg.description = linkData.desc
        val appContext = ZDaoApplicationLike.getAppContext()
        // The logo is decoded again for each share and handed to the message as its thumbnail.
        msg.setThumbImage(
            BitmapFactory.decodeResource(appContext.resources,
                R.drawable.zdao_logo)
        )
        // 填充Req
        val req = SendMessageToWX.Req()
        // Each request gets a new transaction id from AppSaltProvider.
        req.transaction = AppSaltProvider.nextTransactionId()
        req.message = msg
        req.scene = scene
        WeChatApi.api().sendReq(req)
    }

    fun shareLinkToQq(activity: Activity, linkData: TeamShareLinkData) {
        val appContext = ZDaoApplicationLike.getAppContext()
        // Decoding and saving the logo happen on every call, so the cached image file is rewritten
        // before each QQ share.
        val bitmap = BitmapFactory.decodeResource(appContext.resources, R.drawable.zdao_logo)
        val cacheFileManager = LocalCacheManager.getInstance()
        val imagePath = cacheFileManager.getImageCachePath()
        val file = File(imagePath)
        BitmapUtils.saveBitmap(file, bitmap)
        val params = Bundle()
        params.putInt("req_type", 1)
        params.putString("title", linkData.title)
        params.putString("summary", linkData.desc)
        params.putString("targetUrl", linkData.url)
        // Here the image is given under imageLocalUrl as the cache path.
        params.putString("imageLocalUrl", imagePath)
        // The instance is created from the application context, while shareToQQ below receives the
        // activity.
        val tencent = Tencent.createInstance(
            ISShare.qqAppKey,
            ZDaoApplicationLike.getAppContext()
        )
        tencent.shareToQQ(activity, params, QqShareListener.listener)
    }

    fun shareLinkToWeChatSession(linkData: TeamShareLinkData) {
        sendLinkToWeChat(linkData, SendMessageToWX.Req.WXSceneSession)
    }

    fun shareLinkToWeChatTimeline(linkData: TeamShareLinkData) {
        sendLinkToWeChat(linkData, SendMessageToWX.Req.WXSceneTimeline)
    }
}
