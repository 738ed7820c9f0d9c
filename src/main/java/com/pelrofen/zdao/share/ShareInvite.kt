/*
 * Offers an invite to the app through a chooser dialog that lists only WeChat session and
 * timeline. It then shares the invite URL to whichever one the user picks. Both branches fill a
 * ShareToData of the matching type with a fixed title and hand it to ShareUtils.shareToPlatform.
 * The timeline version repeats the title as its description, while the session version uses a
 * different line.
 */
package com.pelrofen.zdao.share

import android.app.Activity
import com.pelrofen.zdao.api.retrofit.HttpClient
import com.pelrofen.zdao.base.DataCallback
import com.pelrofen.zdao.jsbridge.entity.ShareToData
import com.pelrofen.zdao.util.ShareUtils

object ShareInvite {
    /**
     * Private, so the timeline invite is reachable only through the dialog.
     */
    private fun shareInviteToCircle(activity: Activity) {
        val shareData = ShareToData(ShareToData.TYPE_WXCIRCLE, null, null, null, null)
        shareData.title = "我正在使用「找到APP」谈生意找客户，想要邀请你一起使用"
        shareData.desp = "我正在使用「找到APP」谈生意找客户，想要邀请你一起使用"
        shareData.url = HttpClient.WebUrlManager.getInviteUrl()
        ShareUtils.shareToPlatform(activity, shareData)
    }

    fun shareInviteToWeChat(activity: Activity) {
        val shareData = ShareToData(ShareToData.TYPE_WEIXIN, null, null, null, null)
        shareData.title = "我正在使用「找到APP」谈生意找客户，想要邀请你一起使用"
        shareData.desp = "2亿家公司的老板员工都在用~"
        shareData.url = HttpClient.WebUrlManager.getInviteUrl()
        ShareUtils.shareToPlatform(activity, shareData)
    }

    @JvmStatic
    fun showShareDialog(activity: Activity) {
        // 2: WeChat session, 3: WeChat timeline
        val items: MutableList<Int> = ArrayList()
        items.add(2)
        items.add(3)
        // The items and the cancel option are set before show so the dialog has its entries when
        // it appears.
        val shareChooserDialog = ShareChooserDialog(activity)
        shareChooserDialog.setItems(items)
        shareChooserDialog.setShowCancel(true)
        shareChooserDialog.setOnItemSelected(object : DataCallback<ShareItem> {
            override fun onResult(item: ShareItem?) {
                // A null item, or any type other than 2 or 3, matches no branch and shares
                // nothing.
                val type = item?.type
                when {
                    type == 2 -> {
                        shareInviteToWeChat(activity)
                    }
                    type == 3 -> {
                        shareInviteToCircle(activity)
                    }
                }
            }

        })
        shareChooserDialog.show()
    }
}
