/*
 * Shares a job posting, linked by its company and job ids, to QQ, a WeChat session or the WeChat
 * timeline. All three use the same title built from the company name and job title, and the same
 * fixed summary. The QQ path writes the app logo to the image cache path and sends it with the
 * request. Both WeChat paths fill a ShareToData of the matching type and leave sending to
 * ShareUtils.shareToPlatform.
 */
package com.pelrofen.zdao.share

import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Bundle
import com.pelrofen.zdao.ZDaoApplicationLike
import com.pelrofen.zdao.api.retrofit.HttpClient
import com.pelrofen.zdao.cache.LocalCacheManager
import com.pelrofen.zdao.jsbridge.entity.ShareToData
import com.pelrofen.zdao.pro.R
import com.pelrofen.zdao.util.BitmapUtils
import com.pelrofen.zdao.util.QqShareListener
import com.pelrofen.zdao.util.ShareUtils
import com.tencent.tauth.Tencent
import java.io.File

object JobShare {
    fun shareJobToQq(activity: Activity, companyName: String, jobTitle: String, companyId: String, jobId: String) {
        val appContext = ZDaoApplicationLike.getAppContext()
        // The logo is decoded and saved on every call, so the file at the cache path is replaced
        // each time a job is shared to QQ.
        val bitmap = BitmapFactory.decodeResource(appContext.resources, R.drawable.zdao_logo)
        val cacheFileManager = LocalCacheManager.getInstance()
        val imagePath = cacheFileManager.getImageCachePath()
        val file = File(imagePath)
        BitmapUtils.saveBitmap(file, bitmap)
        val params = Bundle()
        params.putInt("req_type", 1)
        // For example, companyName "A" and jobTitle "B" give "A正在招聘B!".
        params.putString("title", "${companyName}正在招聘$jobTitle!")
        params.putString("summary", "点击查看可能介绍该工作的熟人")
        params.putString(
            "targetUrl",
            HttpClient.WebUrlManager.getJobDetailPage(companyId, jobId)
        )
        // The image is passed as the local cache path, not as a remote URL.
        params.putString("imageUrl", imagePath)
        // The Tencent instance is created with the application context, but shareToQQ still
        // receives the activity.
        Tencent.createInstance(ISShare.qqAppKey, activity.applicationContext)
            .shareToQQ(activity, params, QqShareListener.listener)
    }

    fun shareJobToWeChat(activity: Activity, companyName: String, jobTitle: String, companyId: String, jobId: String) {
        // Only the share type comes from the constructor. Title, description and URL are set just
        // below.
        val shareData = ShareToData(ShareToData.TYPE_WEIXIN, null, null, "", null)
        shareData.title = "${companyName}正在招聘$jobTitle!"
        shareData.desp = "点击查看可能介绍该工作的熟人"
        shareData.url = HttpClient.WebUrlManager.getJobDetailPage(companyId, jobId)
        ShareUtils.shareToPlatform(activity, shareData)
    }

    fun shareJobToWeChatTimeline(activity: Activity, companyName: String, jobTitle: String, companyId: String, jobId: String) {
        val shareData = ShareToData(ShareToData.TYPE_WXCIRCLE, null, null, "", null)
        shareData.title = "${companyName}正在招聘$jobTitle!"
        shareData.desp = "点击查看可能介绍该工作的熟人"
        shareData.url = HttpClient.WebUrlManager.getJobDetailPage(companyId, jobId)
        ShareUtils.shareToPlatform(activity, shareData)
    }
}
