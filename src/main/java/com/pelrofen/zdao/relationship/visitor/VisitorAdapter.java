/*
 * Binds visitor rows for a multi-type list. Each VisitorMultiItem of type 1 wraps a
 * VisitorEntity.VisitorItem; convert casts it and hands it to bindItem together with the previous
 * row's item. bindItem fills name, position, company, time, badges, avatar, activity status, tags
 * and description, and registers child click ids for the acquaintance view and the more button. It
 * also requests the visitor's follow relation and stores the answer on the item, without redrawing
 * the row. Several view fields hold the views of whichever row was bound most recently.
 */
package com.pelrofen.zdao.relationship.visitor;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.image.ImageLoader;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.persondetails.entity.PersonDataPartOne;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.view.CornerDrawable;
import com.pelrofen.zdao.view.FlowLayoutPlus;
import com.pelrofen.zdao.view.RoundRectImageView;

import java.util.List;

/**
 * 访客数据
 */
public class VisitorAdapter extends BaseMultiItemQuickAdapter<VisitorAdapter.VisitorMultiItem, BaseViewHolder> {

    /**
     * Overwritten on every bind, so it refers to the last bound row only.
     */
    private View acquaintanceView;

    public VisitorAdapter(List<VisitorMultiItem> data) {
        super(data);
        // Only type 1 has a layout; convert ignores items of any other type.
        addItemType(1, R.layout.item_visitor);
        // A single drawable with 6 dp corners serves as the loading image background of every row.
        mCornerDrawable = new CornerDrawable(CommonUtil.dp2px(6.0F));
    }

    private CornerDrawable mCornerDrawable;

    private void bindItem(BaseViewHolder holder, VisitorEntity.VisitorItem item, VisitorEntity.VisitorItem last) {
        if (item == null) {
            return;
        }
        // These fields must be set before setupTags below, which draws into mLabelLayout.
        acquaintanceView = holder.getView(R.id.acquaintance_view);
        holder.addOnClickListener(R.id.acquaintance_view);
        mLoadingImage = holder.getView(R.id.iv_loading);
        mLabelLayout = holder.getView(R.id.fl_label);
        mLoadingImage.setBackground(mCornerDrawable);
        setupTags(item);
        // An empty name shows the default name string instead.
        holder.setText(R.id.item_name, CommonUtil.isEmpty(item.getName()) ? CommonUtil.getString(R.string.zhaodao_name) : item.getName());
        final String position = item.getPosition();
        String companyName = item.getCompanyName();
        String timeStr = item.getTimeStr();
        final String cpId = item.getCpId();

        // Sent on every bind, so a row rebound while scrolling asks again. The callback only
        // stores the follow status on the item and does not refresh the row.
        ApiClient.getInstance().getRelation(cpId, 0, new ApiCallback<PersonDataPartOne.Relation>() {
            @Override
            public void onSuccess(BaseEntity<PersonDataPartOne.Relation> response) {
                super.onSuccess(response);

                PersonDataPartOne.Relation relation = response.getData();
                // Null data leaves the item's relation unchanged.
                if (relation == null) {
                    return;
                }
                item.setRelation(relation.getFollowStatus());

            }

        });
        //两项都不为空时显示分隔线
        if (!CommonUtil.isEmpty(position) && !CommonUtil.isEmpty(companyName)) {
            holder.setVisible(R.id.view_line, true);
        } else {
            holder.setVisible(R.id.view_line, false);
        }
        holder.setText(R.id.tv_position, position);
        holder.setText(R.id.tv_company, companyName);
        holder.setText(R.id.tv_time, timeStr);
        RoundRectImageView imageView = holder.getView(R.id.iv_avatar);
        ImageView icVip = holder.getView(R.id.icon_vip);
        ImageView icAuth = holder.getView(R.id.icon_auth);
        // Only authFlag 1 gets the verified icon; any other value, such as 0, gets the unverified
        // one.
        if (item.getAuthFlag() == 1) {
            icAuth.setImageResource(R.drawable.ic_list_renzheng);
        } else {
            icAuth.setImageResource(R.drawable.ic_weirenzheng_list);
        }
        icVip.setVisibility(item.getVipFlag() == 1 ? View.VISIBLE : View.GONE);
        // A text avatar uses the first character of the name, e.g. "Lin" shows "L". It is used
        // only when there is no avatar URL and the name is non-empty. Every other case, including
        // both empty, goes to the image loader with the default avatar placeholder.
        if (CommonUtil.isEmpty(item.getAvatar()) && !CommonUtil.isEmpty(item.getName())) {
            imageView.showTextAvatar(item.getName().substring(0, 1), item.getName());
        } else {
            ImageLoader.loadImage(imageView.getContext(), item.getAvatar(), R.drawable.img_default_avatar_50, imageView, 46);
        }
        String lastActiveText = item.getLastActiveText();
        if (!CommonUtil.isEmpty(lastActiveText)) {
            holder.setText(R.id.tv_active, lastActiveText);
            holder.setVisible(R.id.tv_active, true);
            // The text is compared against the online_status string: an exact match gets the green
            // style, and any other text gets the blue outline style.
            if (CommonUtil.isEqual(CommonUtil.getString(R.string.online_status), lastActiveText)) {
                holder.setTextColor(R.id.tv_active, CommonUtil.getColor(R.color.color_27bba5));
                holder.setBackgroundRes(R.id.tv_active, R.drawable.bg_rectangle_27bba5_2dp);
            } else {
                holder.setTextColor(R.id.tv_active, CommonUtil.getColor(R.color.color_4d87ee));
                holder.setBackgroundRes(R.id.tv_active, R.drawable.bg_rect_stroke_4d87ee_2dp);
            }
        } else {
            holder.setVisible(R.id.tv_active, false);
        }
        final String business = item.getBusiness();
        String description = item.getActionsStr();
        // Business wins over actionsStr and is wrapped in curly quotes, e.g. business "Sales"
        // shows “Sales”. The row is hidden only when both are empty.
        if (CommonUtil.isEmpty(business) && CommonUtil.isEmpty(description)) {
            holder.setVisible(R.id.tv_description, false);
        } else {
            holder.setText(R.id.tv_description, !CommonUtil.isEmpty(business) ? "“"+business+"”" : description);
            holder.setVisible(R.id.tv_description, true);
        }
        holder.addOnClickListener(R.id.iv_more);
    }

    @Override
    protected void convert(BaseViewHolder helper, VisitorMultiItem item) {
        if (item.itemType == 1) {
            VisitorEntity.VisitorItem data = (VisitorEntity.VisitorItem) item.data;
            // indexOf walks the whole list and matches by equals. VisitorMultiItem does not
            // override equals, so this finds this exact instance, or -1 if it is no longer in
            // mData.
            int pos = mData.indexOf(item);
            VisitorEntity.VisitorItem last = null;
            // The first row (0) and a missing item (-1) get a null previous item.
            if (pos != 0 && pos != -1) {
                VisitorMultiItem lastItem = mData.get(pos - 1);
                last = lastItem == null ? null : (VisitorEntity.VisitorItem) lastItem.data;
            }
            bindItem(helper, data, last);
        }
    }

    private ImageView mLoadingImage;

    private FlowLayoutPlus mLabelLayout;

    /**
     * Draws the tags from user_tags into the current row's label layout. A null list hides the
     * layout, while an empty list leaves it visible with no labels.
     */
    public void setupTags(VisitorEntity.VisitorItem part) {
        if (part.getTags() == null) {
            mLabelLayout.setVisibility(View.GONE);
            return;
        }
        List<String> arrTags = part.getTags();
        mLabelLayout.setLineNum(1);
        mLabelLayout.setVisibility(View.VISIBLE);
        // Recycled rows still hold the previous item's labels, so they are cleared before new ones
        // are added.
        mLabelLayout.removeAllViews();
        for (String tag : arrTags) {
            // Null or empty tag strings are skipped and produce no label.
            if (TextUtils.isEmpty(tag)) {
                continue;
            }
            View labels = LayoutInflater.from(mContext).inflate(R.layout.view_info_tag, null);
            TextView tvLabel = labels.findViewById(R.id.tv_info_tag);
            tvLabel.setMaxLines(1);
            // The tag goes through CommonUtil.colorText with the color_FF7700 resource, and the
            // result is parsed as HTML so that its markup renders as styled text.
            tvLabel.setText(Html.fromHtml(CommonUtil.colorText(tag, mContext.getResources().getColor(R.color.color_FF7700))));
            mLabelLayout.addView(labels);
        }
    }

    public void attachFragment(Fragment mainFragment) {

    }

    /**
     * List entry for the adapter. data is cast to VisitorEntity.VisitorItem whenever itemType is
     * 1, so a type-1 entry holding anything else throws ClassCastException in convert.
     */
    public static class VisitorMultiItem implements MultiItemEntity {
        public int itemType;
        public Object data;

        public VisitorMultiItem(int itemType, Object data) {
            this.itemType = itemType;
            this.data = data;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }
}
