/*
 * Base for sections of label/text rows. bindPersonData clears the rows and has the subclass's
 * fillRows refill them from the new Data. Only then does it let the base store the data and
 * notify, so the count and rows read during the refresh already match the new data. Each row is a
 * two-element String array, {label, text}, bound into RowViewHolder, which hides the label when it
 * is null. Subclasses supply the title text and share the isEmpty and period helpers.
 */
package com.pelrofen.zdao.persondetails.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrofen.zdao.persondetails.entity.PersonDataPartOne;
import com.pelrofen.zdao.persondetails.viewholder.PersonTitleViewHolder;
import com.pelrofen.zdao.pro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A section of label / text rows under a title, rebuilt from the person data on every bind.
 */
abstract class PersonRowsAdapter extends PersonDetailBaseAdapter {
    /**
     * getDataCount and bindItem read this list by position, and only bindPersonData changes it.
     */
    private final List<String[]> rows = new ArrayList<>();

    PersonRowsAdapter(boolean isPersonDataShowEmpty) {
        super(isPersonDataShowEmpty);
    }

    abstract String getTitle();

    /**
     * Adds {label, text} rows for the data; label may be null.
     */
    abstract void fillRows(PersonDataPartOne.Data data, List<String[]> rows);

    @Override
    public void bindPersonData(PersonDataPartOne data) {
        // Cleared first so that a second bind replaces the rows instead of appending to them; null
        // data or a null Data leaves zero rows.
        rows.clear();
        if (data != null && data.getData() != null) {
            fillRows(data.getData(), rows);
        }
        super.bindPersonData(data);
    }

    @Override
    public int getViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new RowViewHolder(inflater.inflate(R.layout.item_person_row, parent, false));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        String[] row = rows.get(position);
        ((RowViewHolder) holder).bind(row[0], row[1]);
    }

    @Override
    public int getDataCount() {
        return rows.size();
    }

    @Override
    public RecyclerView.ViewHolder createTitleViewHolder(ViewGroup parent) {
        return new PersonTitleViewHolder(inflater.inflate(R.layout.item_person_title, parent, false));
    }

    @Override
    public void bindTitle(RecyclerView.ViewHolder holder) {
        ((PersonTitleViewHolder) holder).bindText(getTitle(), 10, null);
    }

    /**
     * Blank means null or whitespace only; for example, "  " counts as empty.
     */
    static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * "start - end", either side may be missing.
     */
    static String period(PersonDataPartOne.Experience experience) {
        // ("2015", "2018") gives "2015 - 2018"; ("2015", a null or blank end) gives "2015 - 至今";
        // (null, "2018") gives "2018"; (null, null) gives "至今".
        String start = experience.getStartTime() == null ? "" : experience.getStartTime();
        String end = isEmpty(experience.getEndTime()) ? "至今" : experience.getEndTime();
        return start.isEmpty() ? end : start + " - " + end;
    }
}
