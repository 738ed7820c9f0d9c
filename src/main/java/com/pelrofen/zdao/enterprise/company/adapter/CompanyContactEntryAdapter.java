package com.pelrofen.zdao.enterprise.company.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.android.material.tabs.TabLayout;
import com.pelrofen.zdao.enterprise.company.contact.CompanyContactDetailFragment;
import com.pelrofen.zdao.enterprise.company.entity.CompanyContactMaskInfo;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业主页_联系方式: the company's contacts entry. One tab per contact type the company has
 * (phone, WeChat, QQ, email, internet phone, phones of related companies), each tab a
 * CompanyContactDetailFragment hosted in the page's fragment manager.
 */
public class CompanyContactEntryAdapter extends CompanyDelegateAdapter {
    private final FragmentManager fragmentManager;
    private final String companyId;
    private final List<CompanyContactMaskInfo> maskInfos = new ArrayList<>();
    /**
     * Counted up by reload, so the pager makes new tab fragments that load again.
     */
    private int generation;
    private ContactPagerAdapter pagerAdapter;

    public CompanyContactEntryAdapter(FragmentManager fragmentManager, String companyId, List<CompanyContactMaskInfo> maskInfos) {
        this.fragmentManager = fragmentManager;
        this.companyId = companyId;
        if (maskInfos != null) {
            for (CompanyContactMaskInfo info : maskInfos) {
                if (info != null && info.getCount() > 0) {
                    this.maskInfos.add(info);
                }
            }
        }
    }

    /**
     * Every tab loads its contacts again.
     */
    public void reload() {
        generation++;
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public LayoutHelper createLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    boolean hasHeader() {
        return !maskInfos.isEmpty();
    }

    @Override
    int getContentItemViewType(int position) {
        return 90;
    }

    @Override
    void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_company_contact_entry, parent, false);
        ViewPager pager = view.findViewById(R.id.company_contact_pager);
        TabLayout tabs = view.findViewById(R.id.company_contact_tabs);
        // The row is made again on every refresh of the list: the new pager would find the old
        // tab fragments by tag, their views still in the old pager, so they go first.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragmentManager.getFragments()) {
            transaction.remove(fragment);
        }
        transaction.commitNowAllowingStateLoss();
        pagerAdapter = new ContactPagerAdapter(fragmentManager);
        pager.setAdapter(pagerAdapter);
        tabs.setupWithViewPager(pager);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        // The pager keeps its tab fragments, so its row is never handed to another position.
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    int getContentItemCount() {
        return maskInfos.isEmpty() ? 0 : 1;
    }

    @Override
    void bindHeader(DelegateHeaderHolder headerHolder) {
        headerHolder.setup(CommonUtil.getString(R.string.company_detail_contacts), false, null, true, null);
    }

    @Override
    boolean hasFooter() {
        return false;
    }

    @Override
    void bindFooter(DelegateFooterHolder footerHolder) {
    }

    private class ContactPagerAdapter extends FragmentPagerAdapter {

        ContactPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            CompanyContactMaskInfo info = maskInfos.get(position);
            return CompanyContactDetailFragment.Companion.newInstanceWithInfo(info.getType(), companyId, info);
        }

        @Override
        public long getItemId(int position) {
            return generation * 100L + maskInfos.get(position).getType();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return maskInfos.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CompanyContactMaskInfo info = maskInfos.get(position);
            return info.getName() + "(" + info.getCount() + ")";
        }
    }
}
