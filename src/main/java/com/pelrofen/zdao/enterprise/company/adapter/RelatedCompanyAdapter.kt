/*
 * Provides a section of a company detail list made of related companies, with a title string bound
 * into its footer. The list is fetched once from the API when the adapter is constructed. The
 * network callback fills relatedCompanies and calls notifyDataSetChanged. After that,
 * getContentItemCount and hasFooter reflect the new size; until then the section shows nothing.
 * Each row is bound by RelatedCompanyViewHolder. It lays out the logo, name, owner, capital,
 * verification mark and as many tags as fit in a fixed width. A tap logs the click and opens the
 * clicked company's detail page.
 */
package com.pelrofen.zdao.enterprise.company.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.pelrofen.logagent.LogAgent
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity
import com.pelrofen.zdao.api.retrofit.entity.MoreRelatedCompanyEntity
import com.pelrofen.zdao.api.retrofit.entity.MoreRelatedCompanyItem
import com.pelrofen.zdao.enterprise.company.CompanyDetailActivity
import com.pelrofen.zdao.image.ImageLoader
import com.pelrofen.zdao.network.api.ApiCallback
import com.pelrofen.zdao.network.api.ApiClient
import com.pelrofen.zdao.pro.R
import com.pelrofen.zdao.util.CommonUtil
import com.pelrofen.zdao.view.RoundRectImageView

class RelatedCompanyAdapter(private val companyId: String?) : CompanyDelegateAdapter() {
    /**
     * Public and mutable. Its contents are replaced only by a non-empty API response, so an empty
     * or failed response keeps whatever list was there before.
     */
    val relatedCompanies = mutableListOf<MoreRelatedCompanyItem>()

    init {
        // The request starts as soon as the adapter is created. With a null companyId no request
        // is made and the section stays empty.
        loadRelatedCompanies()
    }

    private fun loadRelatedCompanies() {
        companyId?.let {
            ApiClient.getInstance().getMoreRelatedCompanies(it, object : ApiCallback<MoreRelatedCompanyEntity>() {
                override fun onSuccess(data: BaseEntity<MoreRelatedCompanyEntity>?) {
                    super.onSuccess(data)
                    data?.data?.items?.let { items ->
                        if (items.isNotEmpty()) {
                            relatedCompanies.clear()
                            relatedCompanies.addAll(items)
                            notifyDataSetChanged()
                        }
                    }
                }
            })
        }
    }

    override fun createLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun bindFooter(holder: CompanyDelegateAdapter.DelegateFooterHolder?) {
        // The footer carries the section title. hasFooter is false while the list is empty, so the
        // title appears only once companies have loaded.
        holder?.bind("看了该公司的人还看了", false, null)
    }

    override fun bindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position past the end of the list binds null, which bindCompany treats as nothing to
        // do. showDivider is false only for the last row: with 3 companies, positions 0 and 1 get
        // a bottom line and position 2 does not.
        val item = if (relatedCompanies.size > position) relatedCompanies[position] else null
        if (holder is RelatedCompanyViewHolder) {
            holder.bindCompany(item, position != relatedCompanies.size - 1, companyId)
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = layoutInflater.inflate(R.layout.item_more_related_company, parent, false)
        return RelatedCompanyViewHolder(view)
    }

    override fun getContentItemCount(): Int {
        return relatedCompanies.size
    }

    override fun bindHeader(holder: CompanyDelegateAdapter.DelegateHeaderHolder?) {
    }

    override fun getContentItemViewType(position: Int): Int {
        // Fixed view type shared by every row of this section.
        return 82
    }

    override fun hasFooter(): Boolean {
        return relatedCompanies.size > 0
    }

    override fun hasHeader(): Boolean {
        return false
    }

    class RelatedCompanyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatarView = itemView.findViewById<RoundRectImageView>(R.id.avatar)
        private val nameView = itemView.findViewById<TextView>(R.id.tvName)
        private val ownerView = itemView.findViewById<TextView>(R.id.tvOwner)
        private val regMoneyView = itemView.findViewById<TextView>(R.id.tvRegMoney)
        private val tagsLayout = itemView.findViewById<LinearLayout>(R.id.tagsLayout)
        private val bottomLine = itemView.findViewById<View>(R.id.lineBottom)
        private val verifyIcon = itemView.findViewById<ImageView>(R.id.imgVerify)
        private val container = itemView.findViewById<ConstraintLayout>(R.id.container)

        fun bindCompany(company: MoreRelatedCompanyItem?, showDivider: Boolean, curCompanyId: String?) {
            // A null company leaves the reused views showing whatever they held before.
            company?.run {
                ImageLoader.loadImage(itemView.context, logo, R.drawable.img_co_default_avatar_46, avatarView)
                nameView?.text = companyName
                ownerView?.text = if (CommonUtil.isEmpty(operName)) "--" else operName
                regMoneyView?.text = if (CommonUtil.isEmpty(regCapi)) "--" else regCapi
                bottomLine?.visibility = if (showDivider) View.VISIBLE else View.GONE
                // Any authStatus other than 0 shows the verification icon.
                verifyIcon?.visibility = if (authStatus != 0) View.VISIBLE else View.GONE
                val totalWidth = CommonUtil.dp2px(300f)
                val horSpace = CommonUtil.dp2px(5f)
                // Running total of the width already used: each added tag's measured width plus
                // 5dp of spacing.
                var width = 0
                tagsLayout?.removeAllViews()
                // only add tags while they still fit into the available width
                tagNames?.forEach { tagName ->
                    val tv = LayoutInflater.from(itemView.context).inflate(R.layout.item_company_info_tag, tagsLayout, false)
                    (tv.findViewById<TextView>(R.id.tv_company_info_tag)).text = tagName
                    // Each tag is measured at a fixed 20dp height before it is attached, so its
                    // width can be checked against the space left.
                    val size = CommonUtil.measureView(tv, 1073741823, CommonUtil.dp2px(20f), View.MeasureSpec.AT_MOST, View.MeasureSpec.EXACTLY)
                    val realLen = size[0] + width + horSpace
                    // The comparison is strict, and a tag that doesn't fit is skipped while later,
                    // shorter tags can still be added. For example, with 300 total, 5 spacing and
                    // tags of 120, 200 and 100: the first gives 125 and is added. The second would
                    // reach 330 and is dropped. The third gives 230 and is kept.
                    if (realLen < totalWidth) {
                        tagsLayout?.addView(tv)
                        width += size[0] + horSpace
                    }
                }
                container?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // companyId here is the clicked item's own id, taken from the run
                        // receiver. curCompanyId is the company whose page is showing. Both are
                        // logged before navigating.
                        LogAgent.action("company_detail", "企业主页_看了还看", LogAgent.json()
                                .add("viewed_company_id", curCompanyId)
                                .add("clicked_company_id", companyId)
                                .get())
                        CompanyDetailActivity.start(v.context, companyId)
                    }
                })
            }
        }
    }
}
