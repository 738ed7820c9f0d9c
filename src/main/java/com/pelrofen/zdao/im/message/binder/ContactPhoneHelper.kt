/*
 * Builds and drives the phone rows of new-contact chat messages. Each row gets its text from
 * buildContactText and a PhoneNumberClickListener. The listener copies a cached or plain number.
 * For feedbackStatus 3 it asks requestDecodedPhone for the unlocked number, but only for VIP2
 * users with a complete profile. Unlocked numbers go into PhoneCache under a key built from
 * company id and ciphertext, and buildContactText reads that same key, so a redrawn row shows
 * them.
 */
package com.pelrofen.zdao.im.message.binder

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pelrofen.logagent.LogAgent
import com.pelrofen.zdao.account.AccountManager
import com.pelrofen.zdao.account.activity.CompleteProfileActivity
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity
import com.pelrofen.zdao.api.retrofit.entity.ContactDecodeData
import com.pelrofen.zdao.api.retrofit.entity.ErrorData
import com.pelrofen.zdao.base.DataCallback
import com.pelrofen.zdao.network.api.ApiCallback
import com.pelrofen.zdao.network.api.ApiClient
import com.pelrofen.zdao.enterprise.newcontact.NewContactListActivity
import com.pelrofen.zdao.eventbus.PhoneDecodedEvent
import com.pelrofen.zdao.im.ImMessageHelper
import com.pelrofen.zdao.im.entity.Message
import com.pelrofen.zdao.im.entity.NewContact
import com.pelrofen.zdao.pro.R
import com.pelrofen.zdao.util.CommonUtil
import com.pelrofen.zdao.util.PhoneCache
import com.pelrofen.zdao.view.dialog.ContactLimitDialog
import com.pelrofen.zdao.wallet.manager.WalletManager
import org.greenrobot.eventbus.EventBus

/**
 * Helper for company new contact messages.
 *
 */
open class ContactPhoneHelper {

    /**
     * Click listener of a phone item.
     */
    private inner class PhoneNumberClickListener internal constructor(
        private val context: Context,
        private val companyId: String?,
        private val newContact: NewContact,
        private val infoTextView: TextView,
    ) : View.OnClickListener {
        /**
         * Tries the cheapest source first: a number already in PhoneCache is copied at once and
         * nothing is requested. Otherwise only feedbackStatus 3 needs unlocking. VIP2 users
         * without a complete profile go to CompleteProfileActivity and non-VIP users to the VIP
         * page, both without any request.
         */
        override fun onClick(clickedView: View) {
            logDialClick(context, companyId)
            val encodePhone = getCachedPhone(companyId, newContact.ciphertext)
            if (encodePhone != null) {
                CommonUtil.copyText(context, encodePhone)
                return
            }
            // 免费，不用解锁，直接复制
            if (newContact.feedbackStatus != 3) {
                CommonUtil.copyText(context, newContact.contact)
            } else {
                if (AccountManager.getInstance().isVip2) {
                    if (AccountManager.getInstance().isProfileComplete) {
                        // vip会员去获取解密后的数据
                        requestDecodedPhone(
                            context,
                            companyId,
                            newContact.ciphertext,
                            newContact.name,
                            object : DataCallback<String> {
                                // Rebuilding the text works because requestDecodedPhone caches the
                                // number before calling back, so buildContactText now finds it and
                                // shows it instead of the contact field.
                                override fun onResult(decodePhone: String) {
                                    infoTextView.text = buildContactText(newContact, companyId)
                                    CommonUtil.copyText(context, decodePhone)
                                }
                            })
                    } else {
                        CompleteProfileActivity.launch(context)
                    }
                } else {
                    // 非VIP的，提示开通VIP
                    WalletManager.openPhoneVipPage(context as? Activity,
                        "msg_new_phone_for_company")
                }
            }
        }
    }

    /**
     * Inflates the row without a parent, so the caller must add it to a layout; the whole row, not
     * only the icon, reacts to clicks.
     */
    fun createPhoneItem(
        context: Context, newContact: NewContact, companyId: String?): View {
        val contactItemView = LayoutInflater.from(context).inflate(
            R.layout.item_part_receive_new_contacts_item, null)
        val infoTextView = contactItemView.findViewById<TextView>(
            R.id.tv_new_contacts_info)
        val contactIconView = contactItemView.findViewById<ImageView>(
            R.id.iv_new_contacts_icon)
        infoTextView.text = buildContactText(newContact, companyId)
        contactIconView.setImageResource(R.drawable.ic_im_phone)
        contactItemView.setOnClickListener(
            PhoneNumberClickListener(context, companyId, newContact, infoTextView))
        return contactItemView
    }

    /**
     * Joins name, position and number as name(position):number and colours the position grey when
     * a name is present. Example: name Li, position " Manager " and contact 138 give
     * Li(Manager):138, with the grey span from index 2 to 11. With no name the position is shown
     * bare and uncoloured (Manager:138); with neither, only :138 remains.
     */
    fun buildContactText(newContactMessage: NewContact,
                         companyId: String?): SpannableString {
        var position: String? = newContactMessage.position?.trim()
        var name: String? = newContactMessage.name
        if (name.isNullOrEmpty()) {
            name = ""
        }
        position =
            if (name.isNullOrEmpty()  && !position.isNullOrEmpty()) {
                position
            } else if (position.isNullOrEmpty()) {
                ""
            } else {
                "($position)"
            }
        val phone = newContactMessage.contact
        var contact = if (phone.isNullOrEmpty()) {
            ""
        } else {
            ":$phone"
        }
        // For status 3 rows, a decoded number cached for this company and ciphertext, if any,
        // replaces the contact field.
        if (newContactMessage.feedbackStatus == 3) {
            val decodePhone = getCachedPhone(companyId, newContactMessage.ciphertext)
            if (!decodePhone.isNullOrEmpty()) {
                contact = ":$decodePhone"
            }
        }

        var content: String = "$name$position"
        if (content.isEmpty()) {
            content = contact
        } else {
            content += contact
        }
        val result = SpannableString(content)
        if (name.isNotEmpty()) {
            // indexOf finds the first occurrence of the bracketed position; when position is empty
            // it returns 0 and the span has zero length.
            val positionStart: Int = content.indexOf(position)
            val positionEnd: Int = positionStart + position.length

            val color = CommonUtil.getColor(R.color.color_666666)
            val foregroundColorSpan = ForegroundColorSpan(color)

            result.setSpan(foregroundColorSpan, positionStart, positionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return result
    }

    /**
     * Nothing is logged when companyId is null. The source is new_contacts_list_for_company inside
     * NewContactListActivity and private_message elsewhere; vip_status is 1 for VIP2 users, else
     * 0.
     */
    fun logDialClick(context: Context, companyId: String?) {
        val isFromNewList = context is NewContactListActivity
        val from =
            if (isFromNewList) "new_contacts_list_for_company" else "private_message"
        if (companyId != null) {
            val isVip = if (AccountManager.getInstance().isVip2) 1 else 0
            LogAgent.action(from, "click_contact_dialnumber",
                LogAgent.json().add("vip_status", isVip).add("company_id",
                    companyId).get())
        }
    }

    fun logShowAllClick() {
        val isVip = if (AccountManager.getInstance().isVip2) 1 else 0
        LogAgent.action("private_message", "click_show_all_number",
            LogAgent.json().add("vip_status", isVip).get())
    }

    /**
     * Builds a standalone grey 12dp label; the 5dp top padding goes through CommonUtil.dp2px
     * because setPadding takes pixels.
     */
    fun createPhoneLabel(context: Context): TextView {
        val textView = TextView(context)
        textView.setTextColor(CommonUtil.getColor(R.color.color_666666))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        textView.text = "电话"
        textView.setPadding(0, CommonUtil.dp2px(5f), 0, 0)
        return textView
    }

    /**
     * Stores a decoded number; getCachedPhone finds it only when given the same company id and
     * ciphertext.
     */
    fun cachePhone(companyId: String?, cipherText: String?, maskStr: String) {
        val key = unlockCacheKey(companyId, cipherText)
        PhoneCache.getInstance().put(key, maskStr)
    }

    fun getCachedPhone(companyId: String?, cipherText: String?): String? {
        val key = unlockCacheKey(companyId, cipherText)
        return PhoneCache.getInstance().get(key)
    }

    /**
     * Kotlin string concatenation renders null as "null", so a null company id or ciphertext still
     * yields a key, and entries with the same nulls share it.
     */
    private fun unlockCacheKey(companyId: String?, cipherText: String?): String {
        return "unlockPhoneNum_" + companyId + "_" + cipherText
    }

    /**
     * Returns without calling back when no network is available, so the callback may never run. On
     * success the number is cached before PhoneDecodedEvent is posted and before the callback, so
     * readers of PhoneCache reacting to either see it. Missing data or a missing number ends the
     * flow silently.
     */
    private fun requestDecodedPhone(
        context: Context, companyId: String?,
        cipherText: String?,
        name: String?,
        callback: DataCallback<String>?
    ) {
        // 解密
        if (!CommonUtil.isNetworkAvailable()) return
        ApiClient.getInstance().getContactUnlocked(companyId, cipherText, name,
            object : ApiCallback<ContactDecodeData?>() {
                override fun onSuccess(baseEntity: BaseEntity<ContactDecodeData?>) {
                    super.onSuccess(baseEntity)
                    val decodeData = baseEntity.data
                    if (decodeData != null) {
                        val phone = decodeData.mastStr
                        if (phone != null) {
                            cachePhone(companyId, cipherText, phone)
                            EventBus.getDefault().post(PhoneDecodedEvent())
                            callback?.onResult(phone)
                        }
                    }
                }

                override fun onFailure(code: Int, msg: ErrorData<ContactDecodeData?>) {
                    super.onFailure(code, msg)
                    val data = msg.data
                    // Without data no dialog or VIP page is shown.
                    if (data != null) {
                        val limitNormal = data.limitNormal
                        val limitVip = data.limitVip
                        // Code 250 branches on membership: VIP2 users get the limit dialog and
                        // others the VIP page. Codes 259 and 256 always show the limit dialog;
                        // other codes get only the base handling.
                        if (msg.errCode == 250) {
                            if (AccountManager.getInstance().isVip2) { // 会员已到达上限
                                ContactLimitDialog.show(context, limitNormal, limitVip)
                            } else {
                                WalletManager.openVipPage(context as? Activity, "company_detail")
                            }
                        } else if (msg.errCode == 259 ||
                            msg.errCode == 256) {
                            ContactLimitDialog.show(context, limitNormal, limitVip)
                        }
                    }
                }
            })
    }

    fun getCompanyId(message: Message?): String? {
        val company = message?.content?.company
        return company?.id
    }

    /**
     * True only when the parsed message has at least one new-contact company; a null parse result
     * gives false.
     */
    fun hasNewContactCompanies(rongMessage: io.rong.imlib.model.Message?): Boolean {
        val message = ImMessageHelper.parseMessage(rongMessage)
        val companies = message?.content?.newContactCompanies
        return !companies.isNullOrEmpty()
    }
}
