/*
 * Sets up Bugly crash reporting and forwards messages and exceptions to Bugly and to
 * EventReporter, always through the application context.
 */
package com.pelrofen.zdao.util

import com.pelrofen.zdao.ZDaoApplicationLike
import com.pelrofen.zdao.account.AccountManager
import com.tencent.bugly.Bugly
import com.tencent.bugly.BuglyStrategy
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.crashreport.CrashReport
import tracker.event.report.EventReporter

object CrashReportUtil {
    private val buglyAppId: String
        get() = if (CommonUtil.isTestEnv()) "YOUR_BUGLY_TEST_APP_ID" else "YOUR_BUGLY_APP_ID"

    @JvmStatic
    fun initBugly() {
        val context = ZDaoApplicationLike.getAppContext()
        val strategy = BuglyStrategy()
        val packageName = context.packageName
        val processName = CommonUtil.getProcessName(context)
        // Uploads only from the main process, whose name equals the package name, or when the
        // process name can't be found.
        strategy.isUploadProcess = processName == null || processName == packageName
        val id = buglyAppId
        Beta.autoCheckAppUpgrade = true
        Bugly.init(context, id, false, strategy)
        CrashReport.putUserData(ZDaoApplicationLike.getAppContext(), "versionName", "6.17.0.07161523")
    }

    @JvmStatic
    fun showToast(msg: String?, filePath: String? = null) {
        // A null msg is dropped. Otherwise msg and the optional filePath are passed to
        // EventReporter, and this method shows nothing on screen.
        msg ?: return
        val context = ZDaoApplicationLike.getAppContext()
        EventReporter.report(context, msg, filePath)
    }

    @JvmStatic
    fun showSimpleToast(msg: String?) {
        showToast(msg)
    }

    @JvmStatic
    fun reportException(throwable: Throwable?) {
        // A null throwable is ignored. Otherwise it goes both to Bugly as a caught exception and
        // to EventReporter.
        throwable ?: return
        CrashReport.postCatchedException(throwable)
        val context = ZDaoApplicationLike.getAppContext()
        EventReporter.reportThrowable(context, throwable)
    }

    @JvmStatic
    fun setAppChannel() {
        // Tags reports with the vendor id held on the application class as the channel.
        CrashReport.setAppChannel(ZDaoApplicationLike.getAppContext(), ZDaoApplicationLike.mVenderId)
    }

    @JvmStatic
    fun setUserId() {
        CrashReport.setUserId(AccountManager.getInstance().cpId)
    }
}
