/*
 * Fills a person's summary card from a PersonViewData: avatar and highlighted name, VIP and auth
 * icons, job and company with a divider, a row of tags, and an activity label. bindData calls the
 * four binders in sequence. Each binder looks up its views on itemView and sets their visibility
 * on every call, so a recycled holder is redrawn from the new data.
 */
package com.pelrofen.zdao.persondetails.viewholder

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelrofen.zdao.im.util.ContextUtil
import com.pelrofen.zdao.image.ImageLoader
import com.pelrofen.zdao.pro.R
import com.pelrofen.zdao.util.UiUtil
import com.pelrofen.zdao.util.CommonUtil
import com.pelrofen.zdao.util.ViewUtil
import com.pelrofen.zdao.view.FlowLayoutPlus
import com.pelrofen.zdao.view.RoundRectImageView

class PersonInfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * 名片头像和基本信息
     *
     */
    private fun bindAvatarAndName(data: PersonViewData) {
        // 名片头像
        val avatarView = itemView.findViewById<ImageView>(R.id.item_avatar)
        // Avatar order: a non-blank URL wins, then a text avatar from the name when the view
        // supports it, else the default image.
        if (data.avatar?.isNotBlank() == true) {
            data.avatar?.let { ImageLoader.loadImage(ContextUtil.getContext(this), it, R.drawable.img_default_avatar_46, avatarView) }
        } else if (data.name?.isNotBlank() == true && avatarView is RoundRectImageView) {
            // 无头像时用去掉高亮标签后的姓名首字作为头像
            data.name?.replace("<em>", "")?.replace("</em>", "")?.let {
                // Example: "<em>Li</em> Lei" becomes "Li Lei" and is shown as "L", with the full
                // stripped name passed alongside.
                avatarView.showTextAvatar(it.substring(0, 1), it)
            }
        } else {
            avatarView.setImageDrawable(CommonUtil.getDrawable(R.drawable.img_default_avatar_46))
        }

        // 姓名
        val nameTv = itemView.findViewById<TextView>(R.id.item_name)
        // Blank names fall back to the app's name; the result is passed through highlightText with
        // the FF7700 colour and rendered as HTML.
        val name = if (data.name.isNullOrBlank()) {
            UiUtil.getString(R.string.zhaodao_name)
        } else {
            data.name
        }
        nameTv.text =
            Html.fromHtml(
                CommonUtil.highlightText(
                    name,
                    UiUtil.getColor(R.color.color_FF7700)
                )
            )
        // vip
        val vipIcon = itemView.findViewById<View>(R.id.icon_vip).apply {
            visibility = if (data.isVip) View.VISIBLE else View.GONE
        }

        // The VIP icon's left margin depends on the auth icon: 0 when auth is hidden, so VIP sits
        // flush, and 10dp when both show. A hidden VIP icon's margin is left untouched.
        itemView.findViewById<View>(R.id.icon_auth).apply {
            visibility = if (data.isAuth) View.VISIBLE else View.GONE

            if (visibility == View.GONE && vipIcon.visibility == View.VISIBLE) {
                ViewUtil.setLeftMargin(vipIcon, 0)
            } else if (vipIcon.visibility == View.VISIBLE) {
                ViewUtil.setLeftMargin(vipIcon, UiUtil.dp2px(10.0f))
            }
        }
    }

    /**
     * 职位和公司
     *
     */
    private fun bindJobAndCompany(data: PersonViewData) {
        // Job and company are each hidden rather than shown empty when blank.
        itemView.findViewById<TextView>(R.id.job_and_department).let { jobAndDepartment ->
            if (data.jobName.isNullOrBlank()) {
                jobAndDepartment.visibility = View.GONE
            } else {
                jobAndDepartment.visibility = View.VISIBLE
                jobAndDepartment.text = data.jobName
            }
        }
        itemView.findViewById<TextView>(R.id.company)
            .let { company ->
                if (data.companyName.isNullOrBlank()) {
                    company.visibility = View.GONE
                } else {
                    company.visibility = View.VISIBLE
                    company.text = data.companyName
                }
            }

        // The divider separates two present values, so it is shown only when both job and company
        // are non-blank.
        itemView.findViewById<View>(R.id.view_line).apply {

            if (!data.jobName.isNullOrBlank() && !data.companyName.isNullOrBlank()) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    /**
     * 活跃状态标签
     *
     */
    fun bindActiveStatus(data: PersonViewData) {
        itemView.findViewById<TextView>(R.id.tv_active_status).apply {
            // let runs even when active is null: the style is applied, then the label is hidden by
            // the blank check below.
            data.active.let {
                // Only an exact match with the online_status string gets the green style; every
                // other value uses the blue one.
                if (UiUtil.getString(R.string.online_status) == it) {
                    setTextColor(UiUtil.getColor(R.color.color_27bba5))
                    background = UiUtil.getDrawable(R.drawable.bg_rectangle_27bba5_2dp)
                } else {
                    setTextColor(UiUtil.getColor(R.color.color_0077FF))
                    background = UiUtil.getDrawable(R.drawable.bg_rectangle_576b95_2dp)
                }
                text = it
                visibility = if (it.isNullOrBlank()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        }
    }

    /**
     * 个人标签
     *
     */
    fun bindTags(data: PersonViewData) {
        itemView.findViewById<FlowLayoutPlus>(R.id.flow_container).apply {
            // Old tags are removed first since the holder is reused.
            this.removeAllViews()
            data.tags.let { tags ->
                if (tags.isNullOrEmpty()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    setLineNum(1)
                    tags.forEach {
                        // Blank entries are skipped; a list made only of blanks leaves the
                        // container visible but empty.
                        if (it.isNullOrBlank()) {
                            return@forEach
                        }
                        val tagView = LayoutInflater.from(ContextUtil.getContext(this@PersonInfoViewHolder))
                            .inflate(R.layout.view_info_tag, null)
                        tagView.findViewById<TextView>(R.id.tv_info_tag).apply {
                            // Each tag keeps to a single line and uses the same highlight colour
                            // as the name.
                            maxLines = 1
                            text =
                                Html.fromHtml(
                                    CommonUtil.highlightText(
                                        it,
                                        UiUtil.getColor(R.color.color_FF7700)
                                    )
                                )
                        }
                        this.addView(tagView)
                    }
                }
            }
        }
    }

    /**
     * Each binder handles only its own views; bindTags and bindActiveStatus are public and can
     * also be called alone.
     */
    fun bindData(data: PersonViewData) {
        bindAvatarAndName(data)
        bindJobAndCompany(data)
        bindTags(data)
        bindActiveStatus(data)
    }
}
