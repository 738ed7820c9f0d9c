/*
 * Supplies a single end row without a title, which exists only after person data is bound.
 * bindItem does nothing because the footer layout has no data to fill.
 */
package com.pelrofen.zdao.persondetails.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrofen.zdao.pro.R;

/**
 * The end-of-page row, shown once the person data is loaded.
 */
public class PersonFooterAdapter extends PersonDetailBaseAdapter {

    public PersonFooterAdapter(boolean isSelf) {
        super(isSelf);
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    public int getViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_person_footer, parent, false)) {
        };
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getDataCount() {
        // One row once bindPersonData has stored non-null data, otherwise zero rows.
        return personData != null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder createTitleViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void bindTitle(RecyclerView.ViewHolder holder) {
    }

    /**
     * Replaces the base rule: the footer never shows the empty hint and stays hidden until data
     * arrives, even on the user's own page. The array must be non-null here, because this override
     * does not check it the way the base does.
     */
    @Override
    public void updateVisibility(boolean[] showInList) {
        showInList[0] = getDataCount() > 0;
        showInList[1] = false;
    }
}
