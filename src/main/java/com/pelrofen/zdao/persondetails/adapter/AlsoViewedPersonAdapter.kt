/*
 * A person-detail section listing other people that this person's viewers also looked at. Unless
 * the section is in its empty mode, the constructor requests the list for cpId at once. A
 * successful response replaces items and refreshes the adapter; getDataCount, bindItem and
 * updateVisibility all read that same list. Tapping a row opens that person's detail screen and
 * logs both the viewed and the clicked ids.
 */
package com.pelrofen.zdao.persondetails.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelrofen.logagent.LogAgent
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity
import com.pelrofen.zdao.network.api.ApiCallback
import com.pelrofen.zdao.network.api.ApiClient
import com.pelrofen.zdao.persondetails.PersonDetailActivity
import com.pelrofen.zdao.persondetails.entity.VisitedPersonData
import com.pelrofen.zdao.persondetails.entity.VisitedPersonEntity
import com.pelrofen.zdao.persondetails.viewholder.PersonInfoViewHolder
import com.pelrofen.zdao.persondetails.viewholder.PersonTitleViewHolder
import com.pelrofen.zdao.pro.R

/**
 * 看了他的人还看了 列表
 */
class AlsoViewedPersonAdapter(private val context: Context, isPersonDataShowEmpty: Boolean, private val cpId: String?) :
    PersonDetailBaseAdapter(isPersonDataShowEmpty) {
    /**
     * Filled only by the response callback; it stays empty in empty mode or when the response has
     * no items.
     */
    private val items: MutableList<VisitedPersonData?> = ArrayList<VisitedPersonData?>()

    init {
        // The request starts as soon as the adapter is constructed, and the list can fill in at
        // any later moment.
        if (!isPersonDataShowEmpty) {
            ApiClient.getInstance().requestVisitedPersons(cpId,
                object : ApiCallback<VisitedPersonEntity>() {
                    public override fun onSuccess(result: BaseEntity<VisitedPersonEntity>?) {
                        super.onSuccess(result)
                        // A null result, data or item list returns early and leaves any earlier
                        // items in place.
                        val visitedItems = result?.data?.items ?: return
                        items.clear()
                        items.addAll(visitedItems)
                        // A full refresh is used because the new list can be any length compared
                        // with the old one.
                        notifyDataSetChanged()
                    }
                })
        }
    }

    override fun getViewType(position: Int): Int {
        return 19
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_people_common, parent, false)
        return PersonInfoViewHolder(itemView)
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PersonInfoViewHolder) {
            holder.bindData(items.get(position))
            val ivMore = holder.itemView.findViewById<View>(R.id.iv_more)
            // The more icon of the shared people layout is hidden in this section.
            ivMore.visibility = View.GONE
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                public override fun onClick(v: View) {
                    // The cpId is read from items at the bound position when the click happens,
                    // not when the row is bound.
                    val cpId: String? = items.get(position)?.cpId
                    PersonDetailActivity.start(v.context, cpId)
                    LogAgent.action(
                        "person_detail",
                        "个人主页_看了还看",
                        LogAgent.json().add("viewed_cp_id", getViewedCpId()).add("clicked_cp_id", cpId).get()
                    )
                }
            })
        }
    }

    override fun getDataCount(): Int {
        return items.size
    }

    override fun createTitleViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return PersonTitleViewHolder(inflater.inflate(R.layout.item_person_title, parent, false))
    }

    override fun bindTitle(holder: RecyclerView.ViewHolder) {
        if (holder is PersonTitleViewHolder) {
            holder.bindText(
                "看了他的人还看了", 5,
                null
            )
        }
    }

    override fun updateVisibility(showInList: BooleanArray?) {
        // super runs first, then both flags are overwritten: the first is true only when items is
        // non-empty, and the second is always false.
        super.updateVisibility(showInList)
        if (showInList != null) {
            showInList[0] = getDataCount() > 0
        }
        if (showInList != null) {
            showInList[1] = false
        }
    }

    /**
     * Returns the cpId this section was created for; the click log records it as viewed_cp_id.
     */
    fun getViewedCpId(): String? {
        return cpId
    }
}
