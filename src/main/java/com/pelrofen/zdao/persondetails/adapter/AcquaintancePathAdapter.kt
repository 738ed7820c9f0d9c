/*
 * One section of the person-detail list, showing the paths of acquaintances that lead to this
 * person. bindPersonData stores relationPathInfo as linkData. getDataCount then decides whether
 * the section's single row exists. The row and the title both depend on linkData, queryId and
 * whether the link permission is missing. The title is clickable only when its count is positive,
 * and its listener checks login before opening AcquaintancePathActivity.
 */
package com.pelrofen.zdao.persondetails.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelrofen.logagent.LogAgent
import com.pelrofen.zdao.account.AccountManager
import com.pelrofen.zdao.persondetails.viewholder.AcquaintancePathViewHolder
import com.pelrofen.zdao.persondetails.viewholder.LinkPermission
import com.pelrofen.zdao.persondetails.viewholder.PersonTitleViewHolder
import com.pelrofen.zdao.pro.R
import com.pelrofen.zdao.uploadcontact.entity.RenmaiLinkData
import com.pelrofen.zdao.uploadcontact.ui.AcquaintancePathActivity
import com.pelrofen.zdao.util.CommonUtil
import com.pelrofen.zdao.persondetails.entity.PersonDataPartOne

class AcquaintancePathAdapter(isPersonDataShowEmpty: Boolean, private val activity: Activity?) :
    PersonDetailBaseAdapter(isPersonDataShowEmpty) {
    private var linkData: RenmaiLinkData.LinkData? = null
    private var queryId: String? = null

    override fun getViewType(position: Int): Int {
        // Every position reports the same type, 16, so the section has only one kind of row.
        return 16
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The exposure trace is logged when the row holder is created, not on every bind.
        if (getDataCount() > 0) {
            LogAgent.trace(
                "person_detail",
                "show_firends_introduce",
                LogAgent.json().add("query_id", queryId)
                    .add("cpid", personData?.data?.baseInfo?.cpId).get()
            )
        }
        return AcquaintancePathViewHolder(inflater.inflate(R.layout.item_acquaintance_path, parent, false))
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AcquaintancePathViewHolder) {
            holder.bindData(linkData, personData, queryId)
        }
    }

    override fun getDataCount(): Int {
        // The row appears only when isPersonDataShowEmpty is false. Even then it needs the link
        // permission missing (the row then asks for it), or link data with a nonzero flag and
        // non-empty details.
        if (!isPersonDataShowEmpty) {
            if (LinkPermission.isMissing() ||
                linkData != null && linkData?.flag != 0 && !CommonUtil.isEmptyList(linkData?.linkDetails)
            ) {
                return 1
            }
            return 0
        }
        return 0
    }

    override fun createTitleViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return PersonTitleViewHolder(inflater.inflate(R.layout.item_person_title, parent, false))
    }

    override fun bindTitle(holder: RecyclerView.ViewHolder) {
        if (holder is PersonTitleViewHolder) {
            val title = CommonUtil.getString(R.string.acquaintance_path)
            // Example: with the permission present, a total of 3 binds count 3 together with the
            // click listener; a null or zero total binds 0 and no listener.
            var count = linkData?.total ?: 0
            // While the link permission is missing the count is forced to 0, which also leaves the
            // title without a click listener.
            if (LinkPermission.isMissing()) {
                count = 0
            }
            holder.bindWithCount(title, 10, count,
                if (count > 0) clickListener else null)
        }
    }

    override fun bindPersonData(data: PersonDataPartOne?) {
        super.bindPersonData(data)
        // super runs first so that personData is kept; it supplies the cpId used in the trace and
        // for the click target.
        linkData = data?.data?.relationPathInfo
    }

    override fun updateVisibility(showInList: BooleanArray?) {
        showInList?.let {
            // The first flag follows getDataCount, and the second is always set to false.
            it[0] = getDataCount() > 0
        }
        showInList?.let { it[1] = false }
    }

    fun setQueryId(queryId: String?) {
        this.queryId = queryId
    }

    /**
     * Kotlin runs this initializer during construction, so the listener exists before any title is
     * bound, even though it is declared below the methods.
     */
    private val clickListener = View.OnClickListener {
        LogAgent.action("person_detail", "click_friends_introduce")
        // When the login check fails nothing opens, but the click has already been logged.
        if (!AccountManager.getInstance().checkLogin(activity,
                "person_detail_friends_introduction")) {
            return@OnClickListener
        }
        AcquaintancePathActivity.start(activity, queryId,
            personData?.data?.baseInfo?.cpId, "person", null)
    }

}
