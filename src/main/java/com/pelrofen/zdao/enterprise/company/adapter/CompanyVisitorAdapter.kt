/*
 * Provides a single-row section for a company detail list that shows recent visitor avatars and
 * the visit total, and opens the visitor list on tap. The CompanyDetailData passed in drives the
 * whole section. getContentItemCount decides whether the row exists at all, and
 * VisitorViewHolder.bind rebuilds the avatar strip and the title from that same data on every
 * bind. The section has no header or footer and uses a plain linear layout helper.
 */
package com.pelrofen.zdao.enterprise.company.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.pelrofen.zdao.enterprise.company.data.CompanyDetailData
import com.pelrofen.zdao.image.ImageLoader
import com.pelrofen.zdao.pro.R
import com.pelrofen.zdao.relationship.visitor.VisitorActivity
import com.pelrofen.zdao.relationship.visitor.VisitorType
import com.pelrofen.zdao.util.CommonUtil
import com.pelrofen.zdao.util.TextViewUtils
import com.pelrofen.zdao.view.RoundImageView

class CompanyVisitorAdapter(private val companyInfo: CompanyDetailData?) : CompanyDelegateAdapter() {

    override fun createLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun bindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VisitorViewHolder) {
            holder.bind(companyInfo)
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = layoutInflater.inflate(R.layout.item_layout_visitor, parent, false)
        return VisitorViewHolder(view)
    }

    override fun getContentItemCount(): Int {
        // The row appears only when the visit count is not "0". A null company, null main info or
        // null count falls back to "0", so the section shrinks to zero items.
        val visitCount = companyInfo?.getMainInfo()?.visitCount ?: "0"
        return if (CommonUtil.isEqual(visitCount, "0")) {
            0
        } else {
            1
        }
    }

    override fun bindHeader(holder: CompanyDelegateAdapter.DelegateHeaderHolder?) {
    }

    override fun bindFooter(holder: CompanyDelegateAdapter.DelegateFooterHolder?) {
    }

    override fun getContentItemViewType(position: Int): Int {
        // Fixed view type for this section's single row. createItemViewHolder ignores viewType and
        // always inflates the visitor layout.
        return 81
    }

    override fun hasHeader(): Boolean {
        return false
    }

    override fun hasFooter(): Boolean {
        return false
    }

    class VisitorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView? = itemView.findViewById(R.id.tvTitle)
        private val headLayout: LinearLayout? = itemView.findViewById(R.id.headLayout)

        init {
            // Runs once per holder, because the stroke width does not change between binds.
            TextViewUtils.setTextStrokeWidth(titleView, 0.5f)
        }

        fun bind(companyData: CompanyDetailData?) {
            // Holders are reused, so avatars left from an earlier bind are cleared before one
            // avatar is added per recent visitor. A null visitor list leaves the strip empty.
            headLayout?.removeAllViews()
            val recentVisitors = companyData?.getMainInfo()?.recentVisitors
            recentVisitors?.forEach { user ->
                val avatarLayout = LayoutInflater.from(itemView.context).inflate(R.layout.item_visitor_head, headLayout, false)
                val imgHead = avatarLayout.findViewById<RoundImageView>(R.id.imgHead)
                headLayout?.addView(imgHead)
                ImageLoader.loadImage(itemView.context, user.getAvatar(), R.drawable.default_avatar, imgHead)
            }

            titleView?.text = "企业访客(${companyData?.getMainInfo()?.visitCount ?: 0})"

            // The listener captures companyData from this bind, so each rebind points it at the
            // current company's id.
            itemView.setOnClickListener {
                VisitorActivity.start(itemView.context, companyData?.getCompanyId(), VisitorType.COMPANY.value)
            }
        }
    }
}
