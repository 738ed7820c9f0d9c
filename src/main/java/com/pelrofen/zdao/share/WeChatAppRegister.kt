/*
 * Broadcast receiver that ignores the context and intent of any broadcast. It only calls
 * WeChatApi.api() and logs the returned instance under its tag.
 */
package com.pelrofen.zdao.share

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.pelrofen.zdao.util.LogUtil

class WeChatAppRegister : BroadcastReceiver() {
    private val TAG = "WeChatAppRegister"
    override fun onReceive(context: Context?, intent: Intent?) {
        val api = WeChatApi.api()
        LogUtil.info(TAG, "registerApp: $api")
    }
}
