/*
 * Shows the company head as a single row with no header or footer. On each bind, it hands the
 * summary, the compact flag, the click listener and the detail data object to
 * CompanyHeadViewHolder. The summary is held in a field but is never replaced after construction
 * here.
 */
package com.pelrofen.zdao.enterprise.company.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelrofen.zdao.enterprise.company.entity.CompanySummary;
import com.pelrofen.zdao.enterprise.company.viewholder.CompanyHeadViewHolder;
import com.pelrofen.zdao.enterprise.company.listener.CompanyClickListener;
import com.pelrofen.zdao.enterprise.company.data.CompanyDetailData;
import com.pelrofen.zdao.pro.R;

public class CompanyHeadAdapter extends CompanyDelegateAdapter {
  private CompanySummary summary;
  private final boolean compact;
  private final CompanyClickListener clickListener;
  private final CompanyDetailData presenter;

  public CompanyHeadAdapter(
      CompanySummary summary,
      boolean compact,
      CompanyClickListener clickListener,
      CompanyDetailData presenter) {
    this.summary = summary;
    this.compact = compact;
    this.clickListener = clickListener;
    this.presenter = presenter;
  }

  @Override
  public LayoutHelper createLayoutHelper() {
    return new LinearLayoutHelper();
  }

  @Override
  boolean hasHeader() {
    return false;
  }

  @Override
  int getContentItemViewType(int position) {
    // The only view type. createItemViewHolder ignores viewType.
    return 72;
  }

  /**
   * The cast holds because createItemViewHolder builds only CompanyHeadViewHolder.
   */
  @Override
  void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    ((CompanyHeadViewHolder) holder).bind(summary, compact, clickListener, presenter);
  }

  @Override
  RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
    return new CompanyHeadViewHolder(layoutInflater.inflate(R.layout.company_head_view, parent, false));
  }

  @Override
  int getContentItemCount() {
    // Always exactly one row, even when the summary is null; the holder then receives null.
    return 1;
  }

  @Override
  void bindHeader(DelegateHeaderHolder headerHolder) {}

  @Override
  boolean hasFooter() {
    return false;
  }

  @Override
  void bindFooter(DelegateFooterHolder footerHolder) {}
}
