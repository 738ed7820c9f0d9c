/*
 * Runnable that turns the avatar into an image URL, loads it as a file sized UiUtil.px2dp(40) on
 * both sides, and passes the file path to the optional callback.
 */
package com.pelrofen.zdao.share

import android.app.Activity
import com.pelrofen.zdao.base.DataCallback
import com.pelrofen.zdao.image.ImageLoader
import com.pelrofen.zdao.util.CommonUtil
import com.pelrofen.zdao.util.UiUtil

internal class CompanyAvatarTask(private val activity: Activity, private val avatar: String?, private val callback: DataCallback<String>?) : Runnable {
    override fun run() {
        val file = ImageLoader.loadFile(
            activity, CommonUtil.getImageUrl(avatar),
            UiUtil.px2dp(40), UiUtil.px2dp(40)
        )
        // The callback gets null when no file comes back.
        callback?.onResult(file?.path)
    }

}
