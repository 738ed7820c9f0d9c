package com.pelrofen.zdao.im.message.binder

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.pelrofen.zdao.enterprise.company.CompanyDetailActivity
import com.pelrofen.zdao.im.entity.Message
import com.pelrofen.zdao.pro.R

/**
 * The "company added new contacts" bubble with their phones: a linked title, a "电话" label, one
 * phone row per contact and a trailing "show all" row that opens the company.
 */
object NewContactsHelper : ContactPhoneHelper() {

    fun buildTitle(context: Context, message: Message?): CharSequence {
        val content = message?.content
        val contactNum = content?.contactsNum ?: content?.newContacts?.size
        return NewContactsMessageProvider.buildCompanyTitle(context, content?.company, contactNum)
    }

    fun bindActions(context: Context, id: String?, layout: LinearLayout) {
        val showAll = LayoutInflater.from(context)
            .inflate(R.layout.item_part_receive_new_contacts_show_all, layout, false)
        showAll.setOnClickListener {
            logShowAllClick()
            CompanyDetailActivity.start(context, id)
        }
        layout.addView(showAll)
    }
}
