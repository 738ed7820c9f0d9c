/*
 * Builds the pieces of the new-contacts-by-company bubble. buildTitle counts the companies in the
 * message. createCompanyItem makes one numbered row per company that opens its detail page.
 * bindActions appends a row that opens the full list for the message's IM id.
 */
package com.pelrofen.zdao.im.message.binder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pelrofen.zdao.enterprise.company.CompanyDetailActivity
import com.pelrofen.zdao.enterprise.newcontact.NewContactListActivity
import com.pelrofen.zdao.im.entity.Message
import com.pelrofen.zdao.im.entity.NewContactCompany
import com.pelrofen.zdao.pro.R

/**
 * The "companies added new contacts" bubble: a title with the number of companies, numbered
 * company rows (each opens its company) and a "show all" row that lists every company of the
 * message.
 */
object NewContactCompanyHelper {

    fun buildTitle(context: Context, message: Message?): CharSequence {
        // A null message, content or company list counts as 0, giving "0家公司新增了联系人：".
        val count = message?.content?.newContactCompanies?.size ?: 0
        return String.format("%d家公司新增了联系人：", count)
    }

    fun createCompanyItem(context: Context, company: NewContactCompany, index: Int): View {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_part_receive_new_contacts_item, null)
        val infoTextView = itemView.findViewById<TextView>(R.id.tv_new_contacts_info)
        // The row's icon is hidden, so only the text line shows.
        itemView.findViewById<ImageView>(R.id.iv_new_contacts_icon).visibility = View.GONE
        // The index is printed as given: index 2 for company X with 3 contacts reads "2. X
        // 新增3位员工", and a null name prints as empty.
        infoTextView.text = String.format("%d. %s 新增%d位员工", index, company.name ?: "", company.contactsNum)
        itemView.setOnClickListener { CompanyDetailActivity.start(context, company.id) }
        return itemView
    }

    fun bindActions(context: Context, rongMessageId: Int, layout: LinearLayout) {
        val showAll = LayoutInflater.from(context)
            .inflate(R.layout.item_part_receive_new_contacts_show_all, layout, false)
        showAll.setOnClickListener { NewContactListActivity.start(context, rongMessageId) }
        // The show-all row goes after whatever rows the layout already holds.
        layout.addView(showAll)
    }
}
