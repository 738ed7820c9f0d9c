/*
 * Fills each item_visitor row from one visitor item through BaseQuickAdapter's convert: name,
 * position, company, time, VIP mark, avatar and a one-line description. The visitor type given at
 * construction is only stored and returned by getVisitorType.
 */
package com.pelrofen.zdao.relationship.visitor;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrofen.zdao.image.ImageLoader;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.view.RoundRectImageView;

/**
 * The rows of a visitor list: who visited, their position and company, and when.
 */
public class AllVisitorAdapter extends BaseQuickAdapter<VisitorEntity.VisitorItem, BaseViewHolder> {
    private final int visitorType;

    /**
     * visitorType: a VisitorType value, which list the rows belong to.
     */
    public AllVisitorAdapter(int visitorType) {
        super(R.layout.item_visitor);
        this.visitorType = visitorType;
    }

    public int getVisitorType() {
        return visitorType;
    }

    @Override
    protected void convert(BaseViewHolder helper, VisitorEntity.VisitorItem item) {
        String name = item.getName();
        // An empty name shows the app's stock name string.
        helper.setText(R.id.item_name, CommonUtil.isEmpty(name) ? CommonUtil.getString(R.string.zhaodao_name) : name);
        helper.setText(R.id.tv_position, item.getPosition());
        helper.setText(R.id.tv_company, item.getCompanyName());
        // The separator shows only when both position and company have text.
        helper.setVisible(R.id.view_line, !CommonUtil.isEmpty(item.getPosition()) && !CommonUtil.isEmpty(item.getCompanyName()));
        helper.setText(R.id.tv_time, item.getTimeStr());
        helper.setVisible(R.id.icon_vip, item.getVipFlag() == 1);
        RoundRectImageView avatar = helper.getView(R.id.iv_avatar);
        // With no avatar URL but a name, the name's first character becomes a text avatar;
        // otherwise the image loads with the default avatar as placeholder.
        if (CommonUtil.isEmpty(item.getAvatar()) && !CommonUtil.isEmpty(name)) {
            avatar.showTextAvatar(name.substring(0, 1), name);
        } else {
            ImageLoader.loadImage(mContext, item.getAvatar(), R.drawable.img_default_avatar_50, avatar, 46);
        }
        // Business text wins and is quoted, e.g. 招聘 → “招聘”; otherwise the actions text is used,
        // and the description view hides when that is empty too.
        String description = !CommonUtil.isEmpty(item.getBusiness()) ? "“" + item.getBusiness() + "”" : item.getActionsStr();
        helper.setText(R.id.tv_description, description);
        helper.getView(R.id.tv_description).setVisibility(CommonUtil.isEmpty(description) ? View.GONE : View.VISIBLE);
    }
}
