/*
 * Gathers app and device details into log entries and posts them to a log service. It also opens
 * the support chat, files bug reports and opens the log web page. Device and version fields are
 * read once, when the object is first used. The environment, device id, token and time are read
 * again for each entry.
 */
package com.pelrofen.zdao.util

import android.content.Context
import android.os.Build
import com.pelrofen.zdao.ZDaoApplicationLike
import com.pelrofen.zdao.account.AccountManager
import com.pelrofen.zdao.api.retrofit.DefaultOkHttp
import com.pelrofen.zdao.api.retrofit.HttpClient
import com.pelrofen.zdao.api.retrofit.gsonTypeAdapter.GsonHelper
import com.pelrofen.zdao.im.entity.ChatEntity
import com.pelrofen.zdao.im.group.manager.GroupChatManager
import com.pelrofen.zdao.im.msgdetail.activity.ChatDetailActivity
import com.pelrofen.zdao.base.DataCallback
import com.pelrofen.zdao.cache.CacheStore
import com.pelrofen.zdao.me.activity.FeedbackTask
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

object LogUploadUtil {
    private val zdaoLogName: String = "zdao-log"
    private val appLogName: String = "app-log"
    private val appVersion: String = "6.17.0.07161523"
    private val osVersion: String = Build.VERSION.RELEASE
    private val hardware: String = Build.HARDWARE
    private val product: String = Build.PRODUCT

    /**
     * Arguments are positional and follow the LogEntry constructor order, so reordering them here
     * swaps values in the posted JSON.
     */
    private fun buildLogEntry(logUrl: String): LogEntry {
        return LogEntry(
            zdaoLogName,
            getEnvironment(),
            appLogName,
            getDeviceId(),
            getAccountToken(),
            currentTimestamp(),
            DeviceInfo(appVersion, osVersion, "Android", logUrl, hardware, product))
    }

    /**
     * Any environment other than test or pre, including unknown values, is reported as online.
     */
    private fun getEnvironment() =
        when (HttpClient.environment) {
            HttpClient.ENV_TEST -> "test"
            HttpClient.ENV_PRE -> "pre"
            else -> "online"
        }

    /**
     * Falls back to a dash when the application has no device id yet.
     */
    private fun getDeviceId() = ZDaoApplicationLike.mDevicesId ?: "-"

    /**
     * The time in UTC, which the trailing 'Z' names.
     */
    private fun currentTimestamp(): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())

    /**
     * A missing token is sent as unknown.
     */
    private fun getAccountToken() =
        AccountManager.getInstance().token ?: "unknown"

    @JvmStatic
    fun openFeedback(context: Context) {
        // Logged-in users are taken to a fixed support chat, others to the login screen.
        if (AccountManager.getInstance().isUserLoggedIn()) {
            GroupChatManager.getInstance().fetchChatInfo("1cae885dbdd34f6eqy952av6", object : DataCallback<ChatEntity?> {
                override fun onResult(result: ChatEntity?) {
                    // A null result opens nothing, and the error message is shown only outside the
                    // online environment.
                    if (result != null) {
                        ChatDetailActivity.startChatDetail(context, "1cae885dbdd34f6eqy952av6", result.title, false)
                    } else {
                        /// 参数异常，客服反馈只能在正式环境有效
                        if (HttpClient.environment != HttpClient.ENV_ONLINE) {
                            CommonUtil.showMessage("参数异常，客服反馈只能在正式环境有效")
                        }
                    }
                }
            })
        } else {
            AccountManager.getInstance().startLogin(context)
        }

    }

    @JvmStatic
    fun sendBugReport() {
        val sessionId = AccountManager.getInstance().sessionId
        // The report id comes from the last launch time, and the same id is put into the download
        // link the task sends.
        val id = "ZdaoAndroid${ZDaoApplicationLike.mLastLaunchTime}"
        val logUrl = "https://log.example/sync/download_bug?id=${id}&type=zip"
        val task = FeedbackTask("用户反馈", sessionId, logUrl, id, 0)
        task.execute()
    }

    fun openLogPage(context: Context) {
        CommonUtil.openUrl(context, HttpClient.ApiConfig.webBase())
    }

    /**
     * Posts a JSON array with one entry to the log upload setting, else the log service. The call
     * is asynchronous.
     */
    fun uploadLog(logUrl: String) {
        val logData = listOf(buildLogEntry(logUrl))
        val postBodyJson = GsonHelper.getGson().toJson(logData)
        val body = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            postBodyJson)
        // A log upload address stored in CacheStore overrides the built-in one.
        val request = Request.Builder().url(CacheStore.getLogUploadUrl() ?: "https://ubd.example/").post(body).build()
        val httpClient = DefaultOkHttp.getInstance()
        // enqueue returns at once, and the callback runs later on an OkHttp thread.
        httpClient.client.newCall(request).enqueue(LogUploadCallback())
    }

    /**
     * Upload results are never checked or retried; the response is closed.
     */
    private class LogUploadCallback : Callback {
        override fun onFailure(call: Call, e: IOException) {
        }

        override fun onResponse(call: Call, response: Response) {
            // Closing releases the connection back to OkHttp's pool; the body is never read.
            response.close()
        }
    }
}
