package com.pelrofen.zdao.enterprise.company.adapter;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrofen.zdao.enterprise.company.entity.RelatedCompanyEntity;
import com.pelrofen.zdao.pro.R;

/**
 * The related-company modules of a company in the page's bottom panel: each module's title and
 * how many companies it holds.
 */
public class RelatedCompanyModuleAdapter extends BaseQuickAdapter<RelatedCompanyEntity, BaseViewHolder> {
    private final String companyId;

    public RelatedCompanyModuleAdapter(String companyId, @LayoutRes int layoutResId) {
        super(layoutResId);
        this.companyId = companyId;
    }

    @Override
    protected void convert(BaseViewHolder helper, RelatedCompanyEntity item) {
        helper.setText(R.id.tv_module_name, item.getName());
        helper.setText(R.id.tv_module_count, String.valueOf(item.getCount()));
    }
}
