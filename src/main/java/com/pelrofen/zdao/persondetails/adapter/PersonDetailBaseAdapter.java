package com.pelrofen.zdao.persondetails.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrofen.zdao.persondetails.entity.PersonDataPartOne;
import com.pelrofen.zdao.pro.R;

/**
 * One section of the person page, stacked with the others by PersonDetailAdapter: an optional
 * title row, then getDataCount() item rows, or one "not filled in" row when the section is empty
 * on the user's own page.
 */
public abstract class PersonDetailBaseAdapter {
    /**
     * True on the user's own page, where empty sections still show (with a hint) and sections
     * about other people (visitors, paths) do not.
     */
    protected final boolean isPersonDataShowEmpty;
    protected PersonDataPartOne personData;
    /**
     * Set by PersonDetailAdapter before any view holder of the section is created.
     */
    protected LayoutInflater inflater;
    private Runnable changeListener;

    public PersonDetailBaseAdapter(boolean isPersonDataShowEmpty) {
        this.isPersonDataShowEmpty = isPersonDataShowEmpty;
    }

    public abstract int getViewType(int position);

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindItem(RecyclerView.ViewHolder holder, int position);

    public abstract int getDataCount();

    public abstract RecyclerView.ViewHolder createTitleViewHolder(ViewGroup parent);

    public abstract void bindTitle(RecyclerView.ViewHolder holder);

    /**
     * Sections without a title row (the header, the footer) answer false.
     */
    protected boolean hasTitle() {
        return true;
    }

    public PersonDataPartOne getPersonData() {
        return personData;
    }

    public void bindPersonData(PersonDataPartOne data) {
        this.personData = data;
        notifyDataSetChanged();
    }

    /**
     * showInList[0]: the section is shown; showInList[1]: it shows the empty hint instead of
     * items.
     */
    public void updateVisibility(boolean[] showInList) {
        if (showInList == null) {
            return;
        }
        boolean empty = getDataCount() == 0;
        showInList[0] = !empty || isPersonDataShowEmpty;
        showInList[1] = empty && isPersonDataShowEmpty;
    }

    public void notifyDataSetChanged() {
        if (changeListener != null) {
            changeListener.run();
        }
    }

    void setChangeListener(Runnable changeListener) {
        this.changeListener = changeListener;
    }

    void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    RecyclerView.ViewHolder createEmptyViewHolder(ViewGroup parent) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_person_empty, parent, false)) {
        };
    }

    /**
     * A simple row: a label and its text, in item_person_row.
     */
    static class RowViewHolder extends RecyclerView.ViewHolder {
        final TextView labelView;
        final TextView contentView;

        RowViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tv_label);
            contentView = itemView.findViewById(R.id.tv_content);
        }

        void bind(String label, String content) {
            labelView.setText(label);
            labelView.setVisibility(label == null ? View.GONE : View.VISIBLE);
            contentView.setText(content);
        }
    }
}
