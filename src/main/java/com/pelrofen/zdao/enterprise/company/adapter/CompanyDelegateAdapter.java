/*
 * Base class for vlayout sections. It turns an optional header, a count of content rows and an
 * optional footer into one item range. It maps positions and view types across that range and
 * hands only content rows to the subclass, using indices that leave out the header. Header and
 * footer inflate the same title layout and are told apart by view type and holder class.
 * Subclasses supply the layout helper, the content count, the types, holders and binding, and fill
 * the title rows through bindHeader and bindFooter.
 */
package com.pelrofen.zdao.enterprise.company.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.pelrofen.zdao.pro.R;

/**
 * One section of the company home list. A section is an optional title row above its content
 * rows and an optional title row below them; subclasses give the content and say which title rows
 * they draw.
 */
public abstract class CompanyDelegateAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    // vlayout passes negative types through unmapped, so they must not be negative
    static final int TYPE_HEADER = 100;
    /**
     * Content view types returned by subclasses must differ from these two, or onCreateViewHolder
     * would build a title row for them.
     */
    static final int TYPE_FOOTER = 101;

    /**
     * Set on the first onCreateViewHolder call, before createItemViewHolder runs, so subclasses
     * can use it there but not before any holder exists.
     */
    protected LayoutInflater layoutInflater;

    public abstract LayoutHelper createLayoutHelper();

    abstract boolean hasHeader();

    abstract int getContentItemViewType(int position);

    abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    abstract int getContentItemCount();

    abstract void bindHeader(DelegateHeaderHolder holder);

    abstract boolean hasFooter();

    abstract void bindFooter(DelegateFooterHolder holder);

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return createLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // For example, a header, three content rows and a footer give 5.
        return (hasHeader() ? 1 : 0) + getContentItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader()) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            // Shifts to a content index, so with a header, position 1 is content row 0.
            position--;
        }
        // Anything past the content is the footer: with a header and three content rows, position
        // 4 becomes index 3 and returns TYPE_FOOTER.
        if (position >= getContentItemCount()) {
            return TYPE_FOOTER;
        }
        return getContentItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        if (viewType == TYPE_HEADER) {
            return new DelegateHeaderHolder(layoutInflater.inflate(R.layout.item_company_section_title, parent, false));
        }
        if (viewType == TYPE_FOOTER) {
            return new DelegateFooterHolder(layoutInflater.inflate(R.layout.item_company_section_title, parent, false));
        }
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DelegateHeaderHolder) {
            bindHeader((DelegateHeaderHolder) holder);
        } else if (holder instanceof DelegateFooterHolder) {
            bindFooter((DelegateFooterHolder) holder);
        } else {
            // Same shift as in getItemViewType, so subclasses always see content indices starting
            // from 0.
            bindItemViewHolder(holder, hasHeader() ? position - 1 : position);
        }
    }

    /**
     * Section title above the rows, with an optional "check all" link on the right.
     */
    public static class DelegateHeaderHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        private final TextView allText;

        public DelegateHeaderHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_section_title);
            allText = itemView.findViewById(R.id.tv_section_all);
        }

        /**
         * The link shows only with showMore; it and the whole row take the listener.
         */
        public void setup(String title, boolean showMore, String allLabel, boolean boldTitle, View.OnClickListener listener) {
            // Every setup resets text, typeface, visibility and listeners, since a recycled holder
            // keeps whatever the previous bind set.
            titleText.setText(title);
            titleText.setTypeface(boldTitle ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            allText.setText(allLabel);
            allText.setVisibility(showMore ? View.VISIBLE : View.GONE);
            // With showMore false, both listeners are cleared, so a hidden link leaves the whole
            // row inert too.
            allText.setOnClickListener(showMore ? listener : null);
            itemView.setOnClickListener(showMore ? listener : null);
        }
    }

    /**
     * Title row below the rows; a null listener leaves it inert.
     */
    public static class DelegateFooterHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        private final TextView allText;

        public DelegateFooterHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_section_title);
            allText = itemView.findViewById(R.id.tv_section_all);
        }

        public void bind(String title, boolean boldTitle, View.OnClickListener listener) {
            titleText.setText(title);
            titleText.setTypeface(boldTitle ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // The link view is always hidden on the footer; only the row itself takes clicks.
            allText.setVisibility(View.GONE);
            itemView.setOnClickListener(listener);
        }
    }
}
