/*
 * Drives one GeeTest captcha check as a process-wide singleton whose fields hold the SDK instance,
 * its config, the captcha id, the verifying flag and the success callback. init must come first:
 * it creates the SDK object and ties cleanup to the host activity's destruction. startVerify then
 * builds the config and opens the SDK's custom flow. A button click in the SDK fetches the captcha
 * from the server and feeds it back to the SDK, and the dialog result is parsed and sent to the
 * server for validation. Validation and SDK failures end in onVerifyResult, which calls the
 * callback on success and releases all state on failure.
 */
package com.pelrofen.zdao.security

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.geetest.sdk.GT3ConfigBean
import com.geetest.sdk.GT3ErrorBean
import com.geetest.sdk.GT3GeetestUtils
import com.geetest.sdk.GT3Listener
import com.pelrofen.zdao.api.retrofit.callback.BaseCallback
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity
import com.pelrofen.zdao.api.retrofit.entity.GeeTestGetEntity
import com.pelrofen.zdao.api.retrofit.entity.HttpError
import com.pelrofen.zdao.base.Callback
import com.pelrofen.zdao.cache.CacheStore
import com.pelrofen.zdao.data.repository.GeeTestRepository
import com.pelrofen.zdao.pro.R
import com.pelrofen.zdao.util.AppSaltProvider
import com.pelrofen.zdao.util.CommonUtil
import org.json.JSONObject

object ISGeeTestUtil {
    private var geeTestUtils: GT3GeetestUtils? = null
    private var configBean: GT3ConfigBean? = null
    /**
     * Set from the captcha response in CaptchaCallback.doInIO and sent back with the validate
     * request.
     */
    private var captchaId: String? = null
    /**
     * True from startVerify until onVerifyResult or release clears it.
     */
    private var verifying = false
    /**
     * Invoked only after a successful verification.
     */
    private var callback: Callback? = null
    private var context: Context? = null
    fun isVerifying(): Boolean {
        return verifying
    }

    fun init(context: Context?) {
        geeTestUtils = GT3GeetestUtils(context)
        this.context = context
        // Needs the instance just created, since the hosting activity is found through the
        // context it was made with.
        registerLifecycle()
    }

    /**
     * 关闭验证码页面并释放资源
     */
    fun release() {
        // Clears every field, so later SDK calls through the safe calls do nothing until init runs
        // again.
        geeTestUtils?.destory()
        geeTestUtils = null
        context = null
        configBean = null
        captchaId = null
        callback = null
        verifying = false
    }

    fun setVerifying(verifying: Boolean) {
        this.verifying = verifying
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    /**
     * init must have run first; otherwise geeTestUtils is null, the SDK calls are skipped and
     * verifying stays true.
     */
    fun startVerify() {
        verifying = true
        initConfig()
    }

    private fun registerLifecycle() {
        geeTestUtils?.let {
            val activity = CommonUtil.getActivity(this.context)
            // If the context does not lead to a FragmentActivity, no observer is added, and
            // cleanup happens only on a failed result or an explicit release.
            if (activity is FragmentActivity) {
                activity.run {
                    // Removing first keeps a repeated init from registering the same observer
                    // twice.
                    lifecycle?.removeObserver(lifecycleObserver)
                    lifecycle?.addObserver(lifecycleObserver)
                }
            }
        }
    }

    private fun unregisterLifecycle() {
        geeTestUtils?.let {
            val activity = CommonUtil.getActivity(this.context)
            if (activity is FragmentActivity) {
                activity.run {
                    lifecycle?.removeObserver(lifecycleObserver)
                }
            }
        }
    }

    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestory(owner: LifecycleOwner) {
            resetState()
        }
    }

    /**
     * Unregister must come before release, because it finds the activity through context, which
     * release sets to null.
     */
    private fun resetState() {
        unregisterLifecycle()
        release()
    }

    private fun initConfig() {
        // The user id is kept in CacheStore and reused across checks; a blank value gets a fresh
        // one, and a failed check replaces it.
        var salt = CacheStore.getGeeTestUserId()
        if (salt.isNullOrBlank()) {
            salt = AppSaltProvider.generate()
            CacheStore.setGeeTestUserId(salt)
        }
        configBean = GT3ConfigBean().apply {
            setPattern(1)
            isCanceledOnTouchOutside = false // 是否允许点击灰色区域取消
            lang = null // 选择语言
            timeout = 10000 // 加载超时时间
            webviewTimeout = 10000 // 单次验证时间
            // The listener carries the same id, so the captcha request and the validation both use
            // it.
            listener = ConfigListener(salt)
        }

        // 添加验证码配置信息
        geeTestUtils?.init(configBean)
        // 开启验证
        geeTestUtils?.startCustomFlow()
    }

    private fun parseAndVerify(userId: String, geetestResult: String) {
        val json: JSONObject = JSONObject(geetestResult)
        // Each of the three fields becomes null when it is missing or blank. For
        // {"geetest_challenge":"abc","geetest_seccode":""}, challenge is abc while seccode and
        // validate are null. Malformed input throws JSONException.
        val challenge =
            if (json.has("geetest_challenge") && !json.getString("geetest_challenge")
                    .isNullOrBlank()
            ) json.getString("geetest_challenge") else null
        val seccode =
            if (json.has("geetest_seccode") && !json.getString("geetest_seccode")
                    .isNullOrBlank()
            ) json.getString("geetest_seccode") else null
        val validate =
            if (json.has("geetest_validate") && !json.getString("geetest_validate")
                    .isNullOrBlank()
            ) json.getString("geetest_validate") else null
        GeeTestRepository.getInstance().validate(
            userId,
            challenge,
            validate,
            seccode,
            captchaId,
            ValidateCallback()
        )
    }

    private fun loadCaptchaInternal(userId: String) {
        GeeTestRepository.getInstance()
            .loadCaptcha(userId, CaptchaCallback())
    }

    private fun onVerifyResult(success: Boolean?) {
        verifying = false
        // A null result counts as failure, the same as false.
        if (success == true) {
            geeTestUtils?.showSuccessDialog()
            callback?.call()
            CommonUtil.showToast(R.string.gee_test_success_toast)
        } else {
            geeTestUtils?.showFailedDialog()
            // 重置极验验证码参数
            resetState()
            // Stored after resetState, so the next check after a failure starts with a different
            // user id.
            CacheStore.setGeeTestUserId(AppSaltProvider.generate())
        }
    }

    /**
     * Used when the captcha request fails: it hands the SDK an empty api1 object and then reports
     * failure, which also releases all state.
     */
    private fun requestCaptchaInternal() {
        configBean?.setApi1Json(JSONObject())
        geeTestUtils?.getGeetest()
        onVerifyResult(false)
    }

    private class CaptchaCallback : BaseCallback<GeeTestGetEntity>() {
        override fun doInUI(bean: BaseEntity<GeeTestGetEntity?>, isCache: Boolean) {
            if (bean.isSuccess()) {
                // The response data's string form is parsed as the JSON the SDK expects before
                // getGeetest shows the captcha.
                configBean?.setApi1Json(JSONObject(bean.getData().toString()))
                geeTestUtils?.getGeetest()
            } else {
                requestCaptchaInternal()
            }
        }

        override fun doInIO(`object`: GeeTestGetEntity?, isCache: Boolean): Boolean {
            if (`object` != null) {
                // Keeps the captcha id for the later validate call.
                captchaId = `object`.captchaId
                return true
            }
            return false
        }

        override fun onError(error: HttpError?) {
            super.onError(error)
            requestCaptchaInternal()
        }

        override fun onFailure(exception: Throwable?) {
            super.onFailure(exception)
            requestCaptchaInternal()
        }
    }

    private class ValidateCallback : BaseCallback<Boolean?>() {
        override fun doInUI(bean: BaseEntity<Boolean?>, isCache: Boolean) {
            // Null data is treated as a failed validation.
            onVerifyResult(bean.data ?: false)
        }

        override fun onFailure(e: Throwable?) {
            super.onFailure(e)
            onVerifyResult(false)
        }

    }

    private class ConfigListener constructor(private val userId: String) :
        GT3Listener() {
        override fun onDialogResult(result: String) {
            parseAndVerify(userId, result)
        }

        override fun onFailed(error: GT3ErrorBean) {
            onVerifyResult(false)
        }

        override fun onStatistics(result: String) {
        }

        override fun onClosed(i: Int) {
        }

        override fun onSuccess(result: String?) {
        }

        /**
         * The SDK's button tap is what triggers the captcha download.
         */
        override fun onButtonClick() {
            loadCaptchaInternal(userId)
        }

        override fun onDialogReady(result: String?) {
        }
    }
}
