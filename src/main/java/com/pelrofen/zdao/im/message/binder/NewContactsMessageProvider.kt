/*
 * Binds the chat row for a message announcing new employees of a company. The row holds a title
 * whose company name links to the company page, one row per new contact and a trailing show-all
 * row. Row text comes from the inherited buildContactText, so a cached decoded number appears
 * where there is one. Clicking a row's icon opens a chat after ChatActionHelper.checkBeforeChat;
 * the company name and the show-all row open CompanyDetailActivity.
 */
package com.pelrofen.zdao.im.message.binder

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pelrofen.zdao.enterprise.company.CompanyDetailActivity
import com.pelrofen.zdao.im.ImMessageHelper
import com.pelrofen.zdao.im.entity.CompanyMessage
import com.pelrofen.zdao.im.entity.NewContact
import com.pelrofen.zdao.im.msgdetail.activity.ChatDetailActivity
import com.pelrofen.zdao.im.util.ContextUtil
import com.pelrofen.zdao.pro.R
import com.pelrofen.zdao.util.ChatActionHelper
import com.pelrofen.zdao.util.CommonUtil
import io.rong.imlib.model.Message

object NewContactsMessageProvider : ContactPhoneHelper() {

    private class NewContactClickListener(private val context: Context, private val newContact: NewContact) : View.OnClickListener {
        /**
         * Does nothing if no Activity can be found for the context; otherwise opening the chat is
         * handed to checkBeforeChat as a lambda for the contact's cpId.
         */
        override fun onClick(view: View) {
            val activity = CommonUtil.getActivity(context)
            if (activity != null) {
                ChatActionHelper.checkBeforeChat(
                    activity, newContact.cpId
                ) { ChatDetailActivity.start(context, null, newContact.cpId) }
            }
        }
    }

    private class CompanyNameSpan(private val context: Context, private val message: CompanyMessage?) : ClickableSpan() {
        override fun onClick(view: View) {
            CompanyDetailActivity.start(context, message?.id)
        }

        /**
         * Overrides the default link style with blue text and no underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)

            val color = CommonUtil.getColor(R.color.color_0077FF)
            ds.color = color
            ds.isUnderlineText = false
        }
    }

    private class CompanyDetailClickListener(private val context: Context, private val companyId: String?) : View.OnClickListener {
        override fun onClick(v: View?) {
            CompanyDetailActivity.start(context, companyId)
        }
    }

    /**
     * Inflates against the root so its layout params apply, but with attachToRoot false, then adds
     * the view explicitly. It must be called after the contact rows so it appears last.
     */
    fun addShowAllButton(context: Context, companyId: String?, contactRootLayout: ViewGroup) {
        val showAllItem: View = LayoutInflater.from(context)
            .inflate(R.layout.item_part_receive_new_contacts_show_all, contactRootLayout, false)
        contactRootLayout.addView(showAllItem)
        showAllItem.setOnClickListener(CompanyDetailClickListener(context, companyId))
    }

    /**
     * Unlike createPhoneItem, only the icon is clickable, and it opens a chat rather than copying
     * the number.
     */
    fun createContactItem(context: Context, newContact: NewContact, companyId: String?): View {
        val contactItemView = LayoutInflater.from(context).inflate(R.layout.item_part_receive_new_contacts_item, null)
        val infoTextView = contactItemView.findViewById<TextView>(R.id.tv_new_contacts_info)
        val contactIconView = contactItemView.findViewById<ImageView>(R.id.iv_new_contacts_icon)

        infoTextView.text = buildContactText(newContact, companyId)
        contactIconView.setImageResource(R.drawable.ic_im_message)
        contactIconView.setOnClickListener(NewContactClickListener(context, newContact))

        return contactItemView
    }

    /**
     * The title starts with the company name, so indexOf returns 0 and the link covers just the
     * name. Acme with 3 contacts gives Acme新增了3位员工：, with the span over 0 to 4. An empty name
     * gives a zero-length span.
     */
    fun buildCompanyTitle(context: Context, companyMessage: CompanyMessage?, contactNum: Int?): SpannableString {
        val companyName = companyMessage?.name ?: ""
        val title = String.format("%s新增了%d位员工：", companyName, contactNum)

        val result = SpannableString(title)

        val companyNameStart = title.indexOf(companyName)
        val companyNameEnd = companyNameStart + companyName.length

        result.setSpan(CompanyNameSpan(context, companyMessage), companyNameStart, companyNameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return result
    }

    @JvmStatic
    fun bindNewContacts(holder: ChatViewHolder, currMessage: Message) {
        val context: Context = ContextUtil.getContext(holder)
        val zdaoMessage = ImMessageHelper.parseMessage(currMessage)
        val newContactMessage = zdaoMessage?.content
        val company = newContactMessage?.company
        val newContacts = newContactMessage?.newContacts
        // The sent count wins over the list size, so the title can state more employees than rows
        // are shown.
        val contactNum = newContactMessage?.contactsNum ?: newContacts?.size

        val titleTextView = holder.getView<TextView>(R.id.tv_new_contacts_title)
        titleTextView.text = buildCompanyTitle(context, company, contactNum)
        // Without LinkMovementMethod the CompanyNameSpan is drawn but receives no clicks.
        titleTextView.movementMethod = LinkMovementMethod.getInstance()

        val contactRootLayout = holder.getView<LinearLayout>(R.id.layout_new_contacts)
        // Clearing first keeps a second bind of the same holder from appending rows to those of an
        // earlier message.
        contactRootLayout.removeAllViews()

        zdaoMessage?.content?.newContacts?.forEach { newContact ->
            contactRootLayout.addView(createContactItem(context, newContact, company?.id))
        }

        addShowAllButton(context, company?.id, contactRootLayout)
    }
}
