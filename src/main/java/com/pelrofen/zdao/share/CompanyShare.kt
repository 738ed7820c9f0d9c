/*
 * Shares a company's detail page by clipboard, the system send sheet, QQ or WeChat timeline. Each
 * method builds the link from the company id through companyPageUrl. The clipboard, text and QQ
 * paths finish on the calling thread. The WeChat path first runs CompanyAvatarTask on AsyncRunner
 * to load the avatar as a file. It sends only after that callback decodes a bitmap from the path.
 */
package com.pelrofen.zdao.share

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.pelrofen.zdao.api.retrofit.HttpClient
import com.pelrofen.zdao.base.DataCallback
import com.pelrofen.zdao.pro.R
import com.pelrofen.zdao.util.AsyncRunner
import com.pelrofen.zdao.util.BitmapUtils
import com.pelrofen.zdao.util.ClipboardUtil
import com.pelrofen.zdao.util.CommonUtil
import com.pelrofen.zdao.util.QqShareListener
import com.pelrofen.zdao.util.UiUtil
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.tauth.Tencent

object CompanyShare {
    /**
     * The callback is invoked from inside the task's run, so it runs wherever AsyncRunner executes
     * the task.
     */
    private fun loadAvatarFileAsync(activity: Activity, avatar: String?, callback: DataCallback<String>?) {
        AsyncRunner.execute(CompanyAvatarTask(activity, avatar, callback))
    }

    private fun companyPageUrl(cId: String): String {
        return HttpClient.WebUrlManager.getCompanyDetailPage(cId)
    }

    @JvmStatic
    fun copyCompanyLink(cId: String) {
        ClipboardUtil.copyToClipboard(companyPageUrl(cId))
    }

    @JvmStatic
    fun sendCompanyText(activity: Activity, cId: String, name: String, avatar: String) {
        // Produces three lines joined by a space and newline. For example, name "Acme" gives "Acme
        // \n", then the company_share_desp string and " \n", then the page URL.
        val text = String.format(
            "%s \n%s \n%s",
            name,
            UiUtil.getString(R.string.company_share_desp),
            companyPageUrl(cId)
        )
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, text)
        sendIntent.type = "text/plain"
        activity.startActivity(sendIntent)
    }

    @JvmStatic
    fun shareCompanyToQq(activity: Activity, cId: String, name: String, avatar: String) {
        // The QQ share is described only by the keys in this Bundle. The image goes in as a remote
        // URL built from the avatar, not as a local file.
        val params = Bundle()
        params.putInt("req_type", 1)
        params.putString("title", name)
        params.putString("targetUrl", companyPageUrl(cId))
        params.putString("summary", UiUtil.getString(R.string.company_share_desp))
        params.putString("imageUrl", CommonUtil.getImageUrl(avatar))
        Tencent.createInstance(ISShare.qqAppKey, activity)
            .shareToQQ(activity, params, QqShareListener.listener)
    }

    @JvmStatic
    fun shareCompanyToWeChat(activity: Activity, cId: String, name: String, avatar: String) {
        // path may be null when the avatar file could not be loaded.
        loadAvatarFileAsync(activity, avatar) { path ->
            val pic = BitmapUtils.decodeFile(path)
            // When decoding gives no bitmap, the share is dropped with no message to the user.
            if (pic != null) {
                WeChatApi.shareWebpage(
                    name,
                    UiUtil.getString(R.string.company_share_desp),
                    companyPageUrl(cId),
                    pic,
                    SendMessageToWX.Req.WXSceneTimeline
                )
            }
        }
    }
}
