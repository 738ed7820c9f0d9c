/*
 * Shows and edits who may see one of the user's contact details; the detail type comes from the
 * launch intent. After the views are bound, the screen fetches the saved settings and keeps the
 * part for that type in visibleInfo. Clicks change that object in place, and updateViewsByRange
 * redraws the screen from it. Back and the toolbar arrow both go through saveAndExit. It blocks an
 * empty selection of specified users, or else posts the settings and returns them as JSON to the
 * calling fragment.
 */
package com.pelrofen.zdao.me.activity.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.pelrofen.logagent.LogAgent
import com.pelrofen.zdao.account.AccountManager
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity
import com.pelrofen.zdao.api.retrofit.entity.ErrorData
import com.pelrofen.zdao.api.retrofit.gsonTypeAdapter.GsonHelper
import com.pelrofen.zdao.base.BaseActivity
import com.pelrofen.zdao.network.api.ApiCallback
import com.pelrofen.zdao.network.api.ApiClient
import com.pelrofen.zdao.me.model.ContactVisibility
import com.pelrofen.zdao.me.model.VisibleItemFlags
import com.pelrofen.zdao.pro.R
import com.pelrofen.zdao.util.CommonUtil
import com.pelrofen.zdao.util.DialogUtil
import com.pelrofen.zdao.util.StatusBarUtil
import com.pelrofen.zdao.util.UiUtil
import com.pelrofen.zdao.view.IconFontTextView
import org.json.JSONObject

// 可见范围：0 仅自己可见，2 所有会员可见，4 指定用户可见
class ContactVisibleActivity : BaseActivity(), View.OnClickListener {
    /**
     * The three single-choice checks are shown or hidden, while the four multi-choice checks stay
     * visible and swap their icon-font glyph.
     */
    private var selfCheck: IconFontTextView? = null
    private var allCheck: IconFontTextView? = null
    private var appointCheck: IconFontTextView? = null
    private var authCheck: IconFontTextView? = null
    private var followingCheck: IconFontTextView? = null
    private var followedCheck: IconFontTextView? = null
    private var doubleFollowCheck: IconFontTextView? = null
    /**
     * These rows are shown only while the range is 4.
     */
    private var authLayout: RelativeLayout? = null
    private var doubleFollowLayout: RelativeLayout? = null
    private var followedLayout: RelativeLayout? = null
    private var followingLayout: RelativeLayout? = null

    /**
     * Stays null until loadVisibleInfo succeeds, and every use goes through safe calls, so clicks
     * made before the data arrives change nothing.
     */
    private var visibleInfo: ContactVisibility? = null
    /**
     * Replaced by the type from the launch intent in parseArguments.
     */
    private var dataType: VisibleDataType = VisibleDataType.MOBILE

    private fun bindClickListeners() {
        findViewById<View>(R.id.single_item_self).setOnClickListener(this)
        findViewById<View>(R.id.single_item_all).setOnClickListener(this)
        findViewById<View>(R.id.single_item_appoint).setOnClickListener(this)
        findViewById<View>(R.id.multi_item_auth).setOnClickListener(this)
        findViewById<View>(R.id.multi_item_following).setOnClickListener(this)
        findViewById<View>(R.id.multi_item_followed).setOnClickListener(this)
        findViewById<View>(R.id.multi_item_double_follow).setOnClickListener(this)
    }

    /**
     * Redraws the screen from visibleInfo alone. A range of 0 or 2 hides all four flag rows. A
     * null range or any other value leaves the views as they are.
     */
    private fun updateViewsByRange() {
        when (visibleInfo?.getRange()) {
            0 -> {
                selfCheck?.visibility = View.VISIBLE
                allCheck?.visibility = View.GONE
                appointCheck?.visibility = View.GONE

                authLayout?.visibility = View.GONE
                followingLayout?.visibility = View.GONE
                followedLayout?.visibility = View.GONE
                doubleFollowLayout?.visibility = View.GONE
            }

            2 -> {
                selfCheck?.visibility = View.GONE
                allCheck?.visibility = View.VISIBLE
                appointCheck?.visibility = View.GONE

                authLayout?.visibility = View.GONE
                followingLayout?.visibility = View.GONE
                followedLayout?.visibility = View.GONE
                doubleFollowLayout?.visibility = View.GONE
            }

            4 -> {
                selfCheck?.visibility = View.GONE
                allCheck?.visibility = View.GONE
                appointCheck?.visibility = View.VISIBLE

                authLayout?.visibility = View.VISIBLE
                followingLayout?.visibility = View.VISIBLE
                followedLayout?.visibility = View.VISIBLE
                doubleFollowLayout?.visibility = View.VISIBLE

                // A flag equal to 1 shows the filled circle, and any other value, or null flags,
                // shows the unfilled one.
                authCheck?.text = if (visibleInfo?.getFlags()?.getAuth() == 1) UiUtil.getString(R.string.icon_font_checkcircle) else UiUtil.getString(R.string.icon_font_checkcircle_nf)
                followingCheck?.text = if (visibleInfo?.getFlags()?.getFollowing() == 1) UiUtil.getString(R.string.icon_font_checkcircle) else UiUtil.getString(R.string.icon_font_checkcircle_nf)
                followedCheck?.text = if (visibleInfo?.getFlags()?.getFollowed() == 1) UiUtil.getString(R.string.icon_font_checkcircle) else UiUtil.getString(R.string.icon_font_checkcircle_nf)
                doubleFollowCheck?.text = if (visibleInfo?.getFlags()?.getDoubleFollow() == 1) UiUtil.getString(R.string.icon_font_checkcircle) else UiUtil.getString(R.string.icon_font_checkcircle_nf)
            }
        }
    }

    /**
     * True only when the range is 4 and every flag is 0. Range 4 with null flags gives false, so
     * that state can still be saved.
     */
    private fun hasNoExtraAppoint(): Boolean {
        val flags = visibleInfo?.getFlags()
        return visibleInfo?.getRange() == 4
                && flags != null && flags.getAuth() == 0 && flags.getFollowing() == 0 && flags.getFollowed() == 0 && flags.getDoubleFollow() == 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_contact_visible
    }

    override fun parseArguments(bundle: Bundle) {
        super.parseArguments(bundle)
        // The non-null cast needs "key_type" to be present and to hold a VisibleDataType, as put
        // there by launch.
        dataType = bundle.getSerializable("key_type") as VisibleDataType
    }

    override fun initData() {
        super.initData()
        // Listeners are bound before loading, but they do nothing until visibleInfo is set.
        bindClickListeners()
        loadVisibleInfo()
    }

    override fun initView() {
        val toolbar: Toolbar = findViewById(R.id.tool_bar)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        val tvTitle = toolbar.findViewById<TextView>(R.id.tv_toolbar_center)
        // The same title is set both in the toolbar and on the page.
        tvTitle.text = CommonUtil.getString(dataType.getTitleRes())
        StatusBarUtil.setStatusBar(this, false, true)

        val title = findViewById<TextView>(R.id.tv_title)
        title.text = CommonUtil.getString(dataType.getTitleRes())
        // The numbered check ids follow row order: item_0/1/2 are the self, all and appoint rows,
        // and multi_item_0 to 3 are auth, following, followed and double follow.
        selfCheck = findViewById(R.id.item_0_check)
        allCheck = findViewById(R.id.item_1_check)
        appointCheck = findViewById(R.id.item_2_check)
        authCheck = findViewById(R.id.multi_item_0_check)
        followingCheck = findViewById(R.id.multi_item_1_check)
        followedCheck = findViewById(R.id.multi_item_2_check)
        doubleFollowCheck = findViewById(R.id.multi_item_3_check)
        authLayout = findViewById(R.id.multi_item_auth)
        doubleFollowLayout = findViewById(R.id.multi_item_double_follow)
        followedLayout = findViewById(R.id.multi_item_followed)
        followingLayout = findViewById(R.id.multi_item_following)
        LogAgent.pageView("contacts_privacy_setting")
    }

    override fun onBackPressed() {
        // super is never called, so the page closes only through the finish calls reached from
        // saveAndExit.
        saveAndExit()
    }

    override fun onClick(v: View?) {
        // Picks the stored value for the edited type and the label used in the toast if that value
        // is empty.
        val contact = AccountManager.getInstance().getContactInfo()
        val (value, key) = when (dataType) {
            VisibleDataType.MOBILE -> Pair(contact?.mobile?.data, "手机号")
            VisibleDataType.EMAIL -> Pair(contact?.email?.data, "邮箱")
            VisibleDataType.QQ -> Pair(contact?.qq?.data, "QQ号")
            VisibleDataType.WEIXIN -> Pair(contact?.weixin?.data, "微信号")
        }

        // This check runs for every row, so no setting can be changed until the contact detail
        // itself has been set.
        if (CommonUtil.isEmpty(value)) {
            Toast.makeText(this, "请先设置$key", Toast.LENGTH_SHORT).show()
            return
        }
        when (v?.id) {
            R.id.single_item_self -> {
                // Choosing any range clears all four flags. After picking range 4 the user must
                // tick at least one flag, or saveAndExit will block leaving.
                visibleInfo?.setRange(0)
                visibleInfo?.setFlags(VisibleItemFlags(0, 0, 0, 0))
                updateViewsByRange()
            }
            R.id.single_item_all -> {
                visibleInfo?.setRange(2)
                visibleInfo?.setFlags(VisibleItemFlags(0, 0, 0, 0))
                updateViewsByRange()
            }
            R.id.single_item_appoint -> {
                visibleInfo?.setRange(4)
                visibleInfo?.setFlags(VisibleItemFlags(0, 0, 0, 0))
                updateViewsByRange()
            }
            R.id.multi_item_auth -> {
                // Each flag toggles between 0 and 1: a value of 1 (or any positive value) becomes
                // 0, and 0 becomes 1. A fresh zeroed object is used when flags are null.
                val itemFlags = visibleInfo?.getFlags() ?: VisibleItemFlags(0, 0, 0, 0)
                itemFlags.setAuth(if (itemFlags.getAuth() > 0) 0 else 1)
                visibleInfo?.setFlags(itemFlags)
                updateViewsByRange()
            }
            R.id.multi_item_following -> {
                val itemFlags = visibleInfo?.getFlags() ?: VisibleItemFlags(0, 0, 0, 0)
                itemFlags.setFollowing(if (itemFlags.getFollowing() > 0) 0 else 1)
                visibleInfo?.setFlags(itemFlags)
                updateViewsByRange()
            }
            R.id.multi_item_followed -> {
                val itemFlags = visibleInfo?.getFlags() ?: VisibleItemFlags(0, 0, 0, 0)
                itemFlags.setFollowed(if (itemFlags.getFollowed() > 0) 0 else 1)
                visibleInfo?.setFlags(itemFlags)
                updateViewsByRange()
            }
            R.id.multi_item_double_follow -> {
                val itemFlags = visibleInfo?.getFlags() ?: VisibleItemFlags(0, 0, 0, 0)
                itemFlags.setDoubleFollow(if (itemFlags.getDoubleFollow() > 0) 0 else 1)
                visibleInfo?.setFlags(itemFlags)
                updateViewsByRange()
            }
        }
    }

    private fun loadVisibleInfo() {
        // On success the whole settings object arrives, and only the entry for the current type is
        // read from it.
        ApiClient.getInstance().getVisibleSettings(object : ApiCallback<JsonObject>() {
            override fun onSuccess(entity: BaseEntity<JsonObject>?) {
                super.onSuccess(entity)
                val data: JsonElement? = entity?.data
                if (data != null) {
                    data.asJsonObject?.let {
                        // Gson gives null when this key is missing or does not hold an object.
                        val visibleObj = it.getAsJsonObject(dataType.getValue())
                        // A null result falls back to range 2 with null flags, so the screen
                        // always has something to show once the request succeeds.
                        visibleInfo = GsonHelper.getGson().fromJson(visibleObj, ContactVisibility::class.java)
                            ?: ContactVisibility(2, null)
                        updateViewsByRange()
                    }
                }
            }
        })
    }

    private fun saveAndExit() {
        // Shows the notice and stays on the page, so the user must tick a flag or pick another
        // range.
        if (hasNoExtraAppoint()) {
            showTipDialog()
            return
        }
        visibleInfo?.let {
            // The request body has one key, the type's value, mapped to the serialized
            // visibleInfo. The Gson string is parsed again into an org.json object for that call.
            val jsonObject = JSONObject()
            val objJson = GsonHelper.getGson().toJson(it)
            jsonObject.put(dataType.getValue(), JSONObject(objJson))
            ApiClient.getInstance().saveVisibleSettings(jsonObject, object : ApiCallback<JSONObject>() {
                // Errors and failures leave the page after the toast with no result, so the
                // caller keeps the saved values.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    CommonUtil.showToast("操作失败")
                    finish()
                }

                override fun onSuccess(entity: BaseEntity<JSONObject>?) {
                    super.onSuccess(entity)
                    reportAndFinish()
                }

                override fun onFailure(errorCode: Int, data: ErrorData<JSONObject>?) {
                    super.onFailure(errorCode, data)
                    CommonUtil.showToast("操作失败")
                    finish()
                }
            })
        } ?: reportAndFinish()
    }

    private fun reportAndFinish() {
        // These labels are used only for the analytics event; the email label differs from the one
        // in onClick's toast.
        val typeStr = when (dataType) {
            VisibleDataType.MOBILE -> "手机号"
            VisibleDataType.WEIXIN -> "微信号"
            VisibleDataType.QQ -> "QQ号"
            VisibleDataType.EMAIL -> "电子邮箱"
        }
        // Any range other than 0, 2 or 4, or a null one, is logged with the fallback label.
        val visibleRange = when (visibleInfo?.getRange()) {
            0 -> "仅自己可见"
            2 -> "所有会员可见"
            4 -> "指定用户可见"
            else -> "未知"
        }
        LogAgent.action("contacts_privacy_setting", "set_visible_range", LogAgent.json()
            .add("contacts_type", typeStr)
            .add("visible_range", visibleRange)
            .get())
        // The activity's own launch intent carries the result, so it still holds "key_type" next
        // to the JSON under "Key_DATA". A null visibleInfo becomes the JSON text null.
        val objJson = GsonHelper.getGson().toJson(visibleInfo)
        intent.putExtra("Key_DATA", objJson)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun showTipDialog() {
        // The dialog has a single confirm button and no handlers, so closing it only dismisses it.
        DialogUtil.showDialog(this, CommonUtil.getString(R.string.system_tip),
                CommonUtil.getString(R.string.contact_visible_dialog_msg),
                null, CommonUtil.getString(R.string.i_got_it), null, null)
    }

    companion object {
        /**
         * 启动本页
         * @param fragment 调用本页面的fragment
         * @param type 联系方式的类型
         * @param REQUEST_CODE 请求码
         */
        fun launch(fragment: ContactSettingsFragment, type: VisibleDataType, REQUEST_CODE: Int) {
            // Starting through the fragment sends the result back to that fragment's
            // onActivityResult with the given request code.
            val intent = Intent(fragment.context, ContactVisibleActivity::class.java)
            // The key must match the one read in parseArguments, and the type must stay Serializable
            // for the cast there to work.
            intent.putExtra("key_type", type)
            fragment.startActivityForResult(intent, REQUEST_CODE)
        }
    }
}
