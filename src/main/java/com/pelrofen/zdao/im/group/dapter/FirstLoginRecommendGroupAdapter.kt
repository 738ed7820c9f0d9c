package com.pelrofen.zdao.im.group.dapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelrofen.zdao.im.group.entity.FirstLoginRecommendGroupEntity
import com.pelrofen.zdao.image.ImageLoader
import com.pelrofen.zdao.pro.R
import com.pelrofen.zdao.util.CommonUtil

/**
 * @ClassName FirstLoginRecommendGroupAdapter
 */

class FirstLoginRecommendGroupAdapter(layoutResId: Int, data: MutableList<FirstLoginRecommendGroupEntity.GroupData>,
        private val selected: List<FirstLoginRecommendGroupEntity.GroupData>): BaseQuickAdapter<FirstLoginRecommendGroupEntity.GroupData, BaseViewHolder>(layoutResId, data) {
    /**
     * A null holder binds nothing. A null item binds a null name, a null avatar and no check.
     */
    override fun convert(helper: BaseViewHolder?, item: FirstLoginRecommendGroupEntity.GroupData?) {
        if (helper != null) {
            helper.setText(R.id.tv_recommend_group_name, item?.name)
            // A recycled row shows its own group's check, not the one of the group it showed before.
            helper.setText(R.id.icon_recommmend_group_select, CommonUtil.getString(if (selected.contains(item))
                    R.string.icon_font_checkcircle else R.string.icon_font_checkcircle_nf))
            // ic_group_invite is passed to ImageLoader together with the avatar URL.
            ImageLoader.loadImage(mContext, item?.avatar,
                    R.drawable.ic_group_invite, helper.getView<ImageView>(R.id.img_recommend_group_avatar))
        }
    }
}
