/*
 * Binds each followed tag into a row: the tag name becomes the text, and clicks on the delete area
 * go through the adapter's child-click listener. A TagTextDrawable showing the formatted tag count
 * sits at the right end of the text. Each bind builds a fresh drawable through createTagDrawable,
 * which sizes it before returning it.
 */
package com.pelrofen.zdao.me.digital.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelrofen.zdao.me.digital.entities.FollowTagListEntity
import com.pelrofen.zdao.pro.R
import com.pelrofen.zdao.util.CommonUtil
import com.pelrofen.zdao.view.drawable.TagTextDrawable

class FollowingTagAdapter : BaseQuickAdapter<FollowTagListEntity.Tags, BaseViewHolder>(R.layout.item_following_tags) {

    override fun convert(helper: BaseViewHolder?, item: FollowTagListEntity.Tags?) {
        helper?.let { helper ->
            helper.setText(R.id.tv_following_tag, item?.tagName)
            helper.addOnClickListener(R.id.constraint_delete_tag)
            val tvFollowingTag: TextView = helper.getView(R.id.tv_following_tag)
            // A null item or a null tagCount is formatted as 0.
            val followingCount: String = CommonUtil.getString(R.string.super_contact_tag_count, item?.tagCount ?: 0)
            tvFollowingTag.setCompoundDrawables(
                null,
                null,
                createTagDrawable(followingCount, tvFollowingTag.context),
                null
            )
        }
    }

    private fun createTagDrawable(tag: String, context: Context): Drawable {
        val drawable = TagTextDrawable(context)
        drawable.text = tag
        drawable.setTextColor(CommonUtil.getColor(R.color.color_212121))
        // setCompoundDrawables draws the drawable with the bounds it already has, so without this
        // the count would be drawn at zero size.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        return drawable
    }
}
