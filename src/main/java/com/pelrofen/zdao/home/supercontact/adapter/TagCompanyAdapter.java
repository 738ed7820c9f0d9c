/*
 * Binds TagCompanyEntity items to rows whose layout the caller passes in. That layout must contain
 * iv_logo, tv_name, tv_follow and iv_more.
 */
package com.pelrofen.zdao.home.supercontact.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrofen.zdao.home.supercontact.entity.TagCompanyEntity;
import com.pelrofen.zdao.image.ImageLoader;
import com.pelrofen.zdao.pro.R;

import java.util.List;

/**
 * Company rows of a tag: logo, name, follow state and the "more" button.
 */
public class TagCompanyAdapter extends BaseQuickAdapter<TagCompanyEntity, BaseViewHolder> {

    public TagCompanyAdapter(int layoutResId, List<TagCompanyEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TagCompanyEntity item) {
        ImageLoader.loadImage(mContext, item.getLogo(), R.drawable.img_co_default_avatar_46, helper.getView(R.id.iv_logo));
        helper.setText(R.id.tv_name, item.getCompanyName());
        // Only followStatus 1 shows "已关注"; any other value leaves the text empty.
        helper.setText(R.id.tv_follow, 1 == item.getFollowStatus() ? "已关注" : "");
        // A tap on "more" goes to the owner's item-child click listener, which gets the row's
        // position.
        helper.addOnClickListener(R.id.iv_more);
    }
}
