/*
 * Resolves a device identifier, stores it in CacheStore and mirrors the value in cachedDeviceId.
 * The async path first asks for an OAID with a one-second timeout and keeps a valid result.
 * Otherwise it generates an id, at once on Android Q and later, or on older releases after asking
 * for READ_PHONE_STATE. The sync path returns the cached id or generates one on the spot.
 * Generation tries IMEI, serial, OAID and then a salt-based value, so it never returns an empty
 * string.
 */
package com.pelrofen.zdao.util

import android.Manifest
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.pelrofen.zdao.ZDaoApplicationLike
import com.pelrofen.zdao.base.Callback
import com.pelrofen.zdao.cache.CacheStore
import lib.permission.core.request.PermissionCallback
import lib.permission.core.request.PermissionRequester
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

object DeviceIdUtil {
    private var cachedDeviceId: String = ""

    /**
     * Rejects null or empty values, the two listed all-zero forms, the text null in any case, and
     * anything CommonUtil.isIllegalText flags.
     */
    private fun isValidDeviceId(id: String?): Boolean {
        if (id.isNullOrEmpty() || id == "00000000000000000000000000000000" ||
            id == "00000000-0000-0000-0000-000000000000" || id.lowercase(Locale.getDefault()) == "null" ||
            CommonUtil.isIllegalText(id)) {
            return false
        }
        return true
    }

    private fun getAppContext() = ZDaoApplicationLike.getAppContext()

    /**
     * True on API 29 (Q) and later.
     */
    private fun checkAndroidQ() = Build.VERSION.SDK_INT > Build.VERSION_CODES.P

    private fun getCacheDeviceId(): String? {
        return CacheStore.loadDeviceId()
    }

    private fun fetchDeviceIdWithCallback(activity: FragmentActivity, finishCallBack: Callback) {
        // A valid OAID is saved and ends the flow. Otherwise Q and later generate an id at once,
        // while older releases ask for the phone-state permission first.
        requestDeviceId { id ->
            if (isValidDeviceId(id)) {
                saveToCache(id)
                finishCallBack.call()
            } else if (checkAndroidQ()) {
                cachedDeviceId = generateDeviceId()
                saveToCache(cachedDeviceId)
                finishCallBack.call()
            } else {
                requestReadPhoneState(activity, finishCallBack)
            }
        }
    }

    // Delivers the first result only; falls back to null if no OAID arrives within one second.
    private fun requestDeviceId(callback: (id: String?) -> Unit) {
        // Either the OAID callback or the one-second timeout can fire first; the flag passes only
        // the first result on and drops the other.
        val finished = AtomicBoolean(false)
        val finishCallback = { id: String? ->
            if (finished.compareAndSet(false, true)) {
                callback.invoke(id)
            }
        }
        if (!isOaidSupported()) {
            // Unsupported devices get null at once, on the calling thread, and no timeout is
            // posted.
            finishCallback(null)
        } else {
            AsyncRunner.execute(Runnable {
                OAIDUtils.start(getAppContext()) { oaid ->
                    finishCallback.invoke(oaid)
                }
            })
            DelayedTaskRunner.getInstance().postDelayed(Runnable { finishCallback.invoke(null) }, 1000L)
        }
    }

    private fun generateDeviceId(): String {
        // Each step runs only if the previous result was invalid. For example, a missing IMEI with
        // a valid serial gives SN- plus the serial.
        var id: String? = DeviceInfoUtil.getImei(getAppContext())
        if (!isValidDeviceId(id)) {
            val serialNumber = DeviceInfoUtil.getSerial()
            if (isValidDeviceId(serialNumber)) {
                id = "SN-$serialNumber"
            }
        }
        if (!isValidDeviceId(id)) {
            val oaid = DeviceInfoUtil.getOaid(getAppContext())
            if (isValidDeviceId(oaid)) {
                id = "AID-${oaid}"
            }
        }
        if (!isValidDeviceId(id)) {
            // After this step id is non-null, so the value returned is never null.
            id = "UUID-${AppSaltProvider.getSalt()}"
        }
        return id ?: ("TEMP-${AppSaltProvider.getSalt()}")
    }

    private fun isOaidSupported(): Boolean {
        return when {
            // These makers report OAID support only from Q on. The makers below always do, and
            // every other device never does.
            DeviceInfoUtil.isTcl() || DeviceInfoUtil.isOppo() || DeviceInfoUtil.isQiku() ||
                DeviceInfoUtil.isZte() || DeviceInfoUtil.isVivo() || DeviceInfoUtil.isSamsung() ||
                DeviceInfoUtil.isGionee() || DeviceInfoUtil.isAsus() -> checkAndroidQ()
            DeviceInfoUtil.isLenovo() -> true
            DeviceInfoUtil.isCoolpad() -> true
            DeviceInfoUtil.isNubia() -> true
            DeviceInfoUtil.isXiaomi() -> true
            DeviceInfoUtil.isHuawei() -> true
            DeviceInfoUtil.isMeizu() -> true
            else -> false
        }
    }

    private fun requestReadPhoneState(activity: FragmentActivity, callback: Callback) {
        PermissionRequester.with(activity).request(arrayOf(Manifest.permission.READ_PHONE_STATE), object : PermissionCallback {
            // Runs whether the permission was granted or denied, so an id is generated and the
            // callback called once the user answers.
            override fun onResult(granted: ArrayList<String>, denied: ArrayList<String>) {
            cachedDeviceId = generateDeviceId()
            saveToCache(cachedDeviceId)
            callback.call()
            }
        })
    }

    private fun saveToCache(deviceId: String?) {
        CacheStore.saveDeviceId(deviceId)
    }

    fun getDeviceIdAsync(activity: FragmentActivity, finishCallBack: Callback) {
        // Reloads from CacheStore on each call, so the cache decides the result and cachedDeviceId
        // only mirrors it.
        cachedDeviceId = getCacheDeviceId() ?: ""
        if (cachedDeviceId.isEmpty()) {
            fetchDeviceIdWithCallback(activity, finishCallBack)
        } else {
            finishCallBack.call()
        }
    }

    fun getDeviceId(): String {
        cachedDeviceId = getCacheDeviceId() ?: ""
        if (cachedDeviceId.isEmpty()) {
            // Unlike the async path, a generated id isn't saved here, so later calls generate
            // again until something caches an id.
            cachedDeviceId = generateDeviceId()
        }
        return cachedDeviceId
    }

    fun logOaidError(errCode: Int) {
        // Logs a fixed message under the OAIDUtils tag for six known codes; any other code is
        // ignored.
        when (errCode) {
            1008610 -> LogUtil.info("OAIDUtils", "$errCode 初始化失败")
            1008611 -> LogUtil.info("OAIDUtils", "$errCode 不支持的设备厂商")
            1008612 -> LogUtil.info("OAIDUtils", "$errCode 不支持的设备")
            1008613 -> LogUtil.info("OAIDUtils", "$errCode 加载配置文件出错")
            1008615 -> LogUtil.info("OAIDUtils", "$errCode 反射调用出错")
            1008614 -> LogUtil.info("OAIDUtils", "$errCode 获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程")
        }
    }
}
