/*
 * Builds the company page's list as vlayout sections in one RecyclerView. The summary comes either
 * up front or later through setSummary, and all sections are rebuilt each time a summary arrives.
 * The list's scroll distance is reported to a listener after both scrolls and layouts, so a host
 * can also react to jumps made by scrollToContact. The presenter, click listener and scroll
 * listener are set from outside and read when sections are built or scrolls are reported. Contact
 * info is remembered so that a rebuild passes the latest to the new employees section.
 */
package com.pelrofen.zdao.enterprise.company.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelrofen.zdao.enterprise.company.adapter.CompanyContactEntryAdapter;
import com.pelrofen.zdao.enterprise.company.adapter.CompanyDelegateAdapter;
import com.pelrofen.zdao.enterprise.company.adapter.CompanyEmployeeAdapter;
import com.pelrofen.zdao.enterprise.company.adapter.CompanyHeadAdapter;
import com.pelrofen.zdao.enterprise.company.adapter.CompanyHonoraryAdapter;
import com.pelrofen.zdao.enterprise.company.adapter.CompanyVisitorAdapter;
import com.pelrofen.zdao.enterprise.company.adapter.RelatedCompanyAdapter;
import com.pelrofen.zdao.enterprise.company.data.CompanyDetailData;
import com.pelrofen.zdao.enterprise.company.entity.CompanyContactInfoEntity;
import com.pelrofen.zdao.enterprise.company.entity.CompanySummary;
import com.pelrofen.zdao.enterprise.company.listener.CompanyClickListener;
import com.pelrofen.zdao.pro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The company page's list: header card, visitors, the contacts entry, honours, contactable
 * employees, and the companies viewers also viewed, as vlayout sections of one RecyclerView.
 */
public class CompanyHomeFragment extends Fragment {
    private static final String ARG_ANCHOR = "anchor";
    private static final String ARG_QUERY_ID = "query_id";

    public interface OnScrollListener {
        /**
         * How far the list is scrolled from its top, in px.
         */
        void onScroll(float scrollY);
    }

    private CompanySummary summary;
    private CompanyDetailData presenter;
    private CompanyClickListener contactListener;
    private OnScrollListener scrollListener;
    private CompanyContactInfoEntity.CompanyContactInfo contactInfo;

    private RecyclerView recyclerView;
    private DelegateAdapter delegateAdapter;
    private CompanyEmployeeAdapter employeeAdapter;
    private CompanyContactEntryAdapter contactEntryAdapter;
    private RelatedCompanyAdapter relatedCompanyAdapter;

    /**
     * cachedSummary, when there is one, is shown until the page's own load ends.
     */
    public static CompanyHomeFragment newInstance(CompanySummary cachedSummary, String anchor, String queryId) {
        CompanyHomeFragment fragment = new CompanyHomeFragment();
        // The cached summary is held in a field, while anchor and query id go into the arguments.
        fragment.summary = cachedSummary;
        Bundle args = new Bundle();
        args.putString(ARG_ANCHOR, anchor);
        args.putString(ARG_QUERY_ID, queryId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setContactListener(CompanyClickListener contactListener) {
        this.contactListener = contactListener;
    }

    public void setPresenter(CompanyDetailData presenter) {
        this.presenter = presenter;
    }

    public void setScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_company_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.company_home_list);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
        // The false flag is vlayout's hasConsistItemType. Each section's view types are therefore
        // mapped apart, so the title types shared by every section get separate holders.
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                reportScroll();
            }
        });
        // a layout moves the list too (the contacts anchor's jump), with no scroll: told once all is laid out
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this::reportScroll);
        // Without a summary, the list stays empty until setSummary builds it.
        if (summary != null) {
            buildSections();
        }
    }

    /**
     * Tells how far the list is scrolled, from its position: the header's top, or far once it is
     * scrolled off (0 while the list is empty).
     */
    private void reportScroll() {
        RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();
        // Position 0 is the head section's first row, which is the top of the list.
        View header = layout.findViewByPosition(0);
        if (scrollListener != null) {
            // For example, a header top at -120 px reports 120. A header still at 0 or pushed down
            // reports 0. A header scrolled out while rows are still showing reports
            // Integer.MAX_VALUE.
            scrollListener.onScroll(header != null ? Math.max(0, -header.getTop()) : layout.getChildCount() > 0 ? Integer.MAX_VALUE : 0);
        }
    }

    /**
     * Shows a newly loaded summary: the sections are built again from it.
     */
    public void setSummary(CompanySummary summary) {
        this.summary = summary;
        // Before the view exists, the summary is only stored, and onViewCreated builds from it.
        if (recyclerView != null) {
            buildSections();
        }
    }

    private String companyId() {
        // The presenter's id wins; the summary's id is the fallback when there is no presenter or
        // it has no id yet.
        if (presenter != null && presenter.getCompanyId() != null) {
            return presenter.getCompanyId();
        }
        return summary == null ? null : summary.getCompanyId();
    }

    private void buildSections() {
        String companyId = companyId();
        List<DelegateAdapter.Adapter> sections = new ArrayList<>();
        sections.add(new CompanyHeadAdapter(summary, false, contactListener, presenter));
        sections.add(new CompanyVisitorAdapter(presenter));
        // summary is read here without a null check, so it must be set before a build. A new entry
        // adapter is made on each build, and its row clears the old tab fragments from the child
        // fragment manager when it is created.
        contactEntryAdapter = new CompanyContactEntryAdapter(getChildFragmentManager(), companyId, summary.getContactMaskInfo());
        sections.add(contactEntryAdapter);
        sections.add(new CompanyHonoraryAdapter(getActivity(), summary, companyId));
        // The last contact info received is passed in, so info that came before this build is not
        // lost.
        employeeAdapter = new CompanyEmployeeAdapter(getActivity(), companyId, null, false, contactInfo);
        sections.add(employeeAdapter);
        // Made once: it loads its companies when it is built.
        if (relatedCompanyAdapter == null) {
            // It keeps the company id of the first build.
            relatedCompanyAdapter = new RelatedCompanyAdapter(companyId);
        }
        sections.add(relatedCompanyAdapter);
        // Replaces all sections at once, then redraws the whole list.
        delegateAdapter.setAdapters(sections);
        delegateAdapter.notifyDataSetChanged();
    }

    public void updateContactInfo(CompanyContactInfoEntity.CompanyContactInfo info) {
        if (info == null) {
            return;
        }
        // Stored even when no employee section exists yet, so the next build uses it.
        contactInfo = info;
        if (employeeAdapter != null) {
            employeeAdapter.updateContactInfo(info);
        }
    }

    public void refresh() {
        // Redraws the current sections with their data; unlike setSummary, it builds nothing new.
        if (delegateAdapter != null) {
            delegateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The contacts entry loads its tabs again.
     */
    public void reloadContacts() {
        if (contactEntryAdapter != null) {
            // The tabs get new fragment ids, so the pager rebuilds them and each one loads again.
            contactEntryAdapter.reload();
        }
    }

    /**
     * Scrolls the list so the contacts entry is at its top.
     */
    public void scrollToContact() {
        // Does nothing before the list and its sections exist.
        if (recyclerView == null || delegateAdapter == null || contactEntryAdapter == null) {
            return;
        }
        // Adds up the row counts of the sections before the contacts entry. For example, a head of
        // 1 row and visitors of 3 put the entry at position 4, and offset 0 brings its title row
        // to the top. Every section before the entry must be a CompanyDelegateAdapter for the cast
        // to work.
        int position = 0;
        for (int i = 0; i < delegateAdapter.getAdaptersCount(); i++) {
            CompanyDelegateAdapter section = (CompanyDelegateAdapter) delegateAdapter.findAdapterByIndex(i);
            if (section == contactEntryAdapter) {
                break;
            }
            position += section.getItemCount();
        }
        ((VirtualLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }
}
