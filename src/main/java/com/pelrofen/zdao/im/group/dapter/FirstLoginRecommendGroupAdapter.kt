package com.pelrofen.zdao.im.group.dapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelrofen.zdao.im.group.entity.FirstLoginRecommendGroupEntity
import com.pelrofen.zdao.image.ImageLoader
import com.pelrofen.zdao.pro.R

/**
 * @ClassName FirstLoginRecommendGroupAdapter
 */

class FirstLoginRecommendGroupAdapter(layoutResId: Int, data: MutableList<FirstLoginRecommendGroupEntity.GroupData>): BaseQuickAdapter<FirstLoginRecommendGroupEntity.GroupData, BaseViewHolder>(layoutResId, data) {
    /**
     * A null holder binds nothing. A null item binds a null name and a null avatar.
     */
    override fun convert(helper: BaseViewHolder?, item: FirstLoginRecommendGroupEntity.GroupData?) {
        if (helper != null) {
            helper.setText(R.id.tv_recommend_group_name, item?.name)
            // ic_group_invite is passed to ImageLoader together with the avatar URL.
            ImageLoader.loadImage(mContext, item?.avatar,
                    R.drawable.ic_group_invite, helper.getView<ImageView>(R.id.img_recommend_group_avatar))
        }
    }
}
