/*
 * Binds each contact item of one type into a row through BaseQuickAdapter: its value, its owner's
 * name and its source. The name and source views are shown or hidden according to whether their
 * text is empty.
 */
package com.pelrofen.zdao.enterprise.company.adapter;

import android.text.TextUtils;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrofen.zdao.enterprise.company.entity.CompanyContactDetailItem;
import com.pelrofen.zdao.pro.R;

/**
 * The contacts of one type of a company: the number or account, whose it is and where it was
 * found.
 */
public class CompanyContactDetailAdapter extends BaseQuickAdapter<CompanyContactDetailItem, BaseViewHolder> {
    private final String companyId;

    public CompanyContactDetailAdapter(String companyId, @LayoutRes int layoutResId) {
        super(layoutResId);
        this.companyId = companyId;
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyContactDetailItem item) {
        helper.setText(R.id.tv_contact_value, item.getValue());
        helper.setText(R.id.tv_contact_name, item.getName());
        helper.setText(R.id.tv_contact_source, item.getSource());
        // Visibility is set again on every bind, since BaseQuickAdapter reuses rows and a row
        // would otherwise keep the state of the item it showed before.
        helper.setGone(R.id.tv_contact_name, !TextUtils.isEmpty(item.getName()));
        helper.setGone(R.id.tv_contact_source, !TextUtils.isEmpty(item.getSource()));
    }
}
