/*
 * Binds ContactPeopleEntity items to item_contact_people rows. Two flags are set by the owner:
 * actionEnabled and mode. Each setter redraws every row, and convert derives each row's visible
 * controls from these flags, the item's userType and the account's isVip2.
 */
package com.pelrofen.zdao.home.supercontact.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.contact.people.select.EventBusHelper;
import com.pelrofen.zdao.home.supercontact.entity.ContactPeopleEntity;
import com.pelrofen.zdao.image.ImageLoader;
import com.pelrofen.zdao.pro.R;

import java.util.List;

/**
 * Contact rows: avatar, name, company and position, and the row's action: chat and "more" for app
 * users, invite for address-book contacts (user type 3), a lock for the others when the user is not
 * a member. In mode 1 (multi-select) the row shows its check instead of actions.
 */
public class MainContactAdapter extends BaseQuickAdapter<ContactPeopleEntity, BaseViewHolder> {
    /**
     * Starts true; when false, no row shows any action button, in any mode.
     */
    private boolean actionEnabled = true;
    /**
     * Defaults to 0; only the value 1 switches rows to showing the check text.
     */
    private int mode;

    public MainContactAdapter(List<ContactPeopleEntity> data) {
        super(R.layout.item_contact_people, data);
    }

    public void setActionEnabled(boolean actionEnabled) {
        this.actionEnabled = actionEnabled;
        notifyDataSetChanged();
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactPeopleEntity item) {
        ImageLoader.loadImage(mContext, item.getAvatar(), R.drawable.default_avatar, helper.getView(R.id.iv_avatar));
        helper.setText(R.id.tv_name, item.getName());
        // Company plus position, else the phone. Example: company "Acme" and position "CTO" give
        // "Acme CTO"; an empty position gives "Acme"; an empty company gives the phone alone.
        String desc = TextUtils.isEmpty(item.getCompany()) ? item.getPhone()
                : item.getCompany() + (TextUtils.isEmpty(item.getPosition()) ? "" : " " + item.getPosition());
        helper.setText(R.id.tv_desc, desc);
        boolean select = mode == 1;
        // setVisible hides with INVISIBLE, so the check keeps its space; the action buttons below
        // use setGone and collapse.
        helper.setVisible(R.id.iv_check, select);
        if (select) {
            helper.setText(R.id.iv_check, EventBusHelper.getInstance().isSelected(item) ? "已选" : "选择");
        }
        boolean actions = actionEnabled && !select;
        int userType = item.getUserType();
        // userType 0 and 3 are never locked; any other type is locked unless the account is vip2.
        boolean locked = userType != 0 && userType != 3 && !AccountManager.getInstance().isVip2();
        // Exactly one action kind shows per row. Example: type 3 shows invite only; type 1 for a
        // non-vip shows the lock; type 1 for a vip, or type 0, shows message and more.
        helper.setGone(R.id.invite_tv, actions && userType == 3);
        helper.setGone(R.id.icon_lock, actions && locked);
        helper.setGone(R.id.icon_msg, actions && userType != 3 && !locked);
        helper.setGone(R.id.iv_more, actions && userType != 3 && !locked);
        // Listeners are registered on all four buttons whatever their visibility; the owner's
        // item-child click listener tells them apart by view id.
        helper.addOnClickListener(R.id.icon_msg);
        helper.addOnClickListener(R.id.iv_more);
        helper.addOnClickListener(R.id.invite_tv);
        helper.addOnClickListener(R.id.icon_lock);
    }
}
