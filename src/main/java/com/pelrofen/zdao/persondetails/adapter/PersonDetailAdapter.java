/*
 * Merges several section adapters into one RecyclerView adapter. Each section reports whether it
 * is visible, whether it shows its empty hint, whether it has a title, and how many items it
 * holds. locate walks the sections in order, subtracting each section's row count, to map a flat
 * position to a section, a row kind and an item position. The view type encodes section and kind,
 * so onCreateViewHolder can route back to the right section. Any section change recounts all rows,
 * updates the layout helper and reloads the whole list.
 */
package com.pelrofen.zdao.persondetails.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelrofen.zdao.persondetails.entity.PersonDataPartOne;
import com.pelrofen.zdao.socket.channel.entity.circle.GetDynamicData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The person page's list: its sections one after the other, each laid out by a linear helper of
 * the VirtualLayoutManager. A view type is the section index * 1000 plus the row kind (title,
 * empty hint, or 2 + the section's own item type).
 */
public class PersonDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_EMPTY = 1;
    private static final int TYPE_ITEM = 2;
    /**
     * Each section owns a range of 1000 view types, so a section's own item types must stay below
     * 998 to keep out of the next section's range.
     */
    private static final int SECTION_SPAN = 1000;

    private final VirtualLayoutManager layoutManager;
    private final LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
    private final List<PersonDetailBaseAdapter> adapters = new ArrayList<>();

    public PersonDetailAdapter(VirtualLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // One linear helper covers every row; its item count must match getItemCount, which
        // onSectionChanged keeps in step.
        layoutManager.setLayoutHelpers(Collections.<LayoutHelper>singletonList(layoutHelper));
    }

    public void setAdapters(List<PersonDetailBaseAdapter> sections) {
        adapters.clear();
        adapters.addAll(sections);
        for (PersonDetailBaseAdapter adapter : adapters) {
            // Each section calls back here when its content changes.
            adapter.setChangeListener(this::onSectionChanged);
        }
        // Recounts at once, so the list reflects the new sections before any data arrives.
        onSectionChanged();
    }

    public void setPersonData(PersonDataPartOne data) {
        for (PersonDetailBaseAdapter adapter : adapters) {
            adapter.bindPersonData(data);
        }
    }

    public void setDynamicData(GetDynamicData data) {
        for (PersonDetailBaseAdapter adapter : adapters) {
            // Only the dynamic section takes the circle data; the others ignore it.
            if (adapter instanceof PersonDynamicAdapter) {
                ((PersonDynamicAdapter) adapter).setDynamicData(data);
            }
        }
    }

    /**
     * Detaches the sections from the list when the page closes.
     */
    public void release() {
        for (PersonDetailBaseAdapter adapter : adapters) {
            // Dropping the listeners keeps sections from notifying a list that is going away.
            adapter.setChangeListener(null);
        }
        adapters.clear();
    }

    /**
     * The section index of the row at position, -1 outside the list.
     */
    public int getItemType(int position) {
        int[] row = locate(position);
        return row == null ? -1 : row[0];
    }

    private void onSectionChanged() {
        layoutHelper.setItemCount(getItemCount());
        notifyDataSetChanged();
    }

    /**
     * Rows of a section: title (if any), then the empty hint or the items; 0 when hidden.
     */
    private int rowCount(PersonDetailBaseAdapter adapter) {
        // The section fills show: show[0] says whether it is visible at all, show[1] whether the
        // empty hint replaces its items.
        boolean[] show = new boolean[2];
        adapter.updateVisibility(show);
        if (!show[0]) {
            return 0;
        }
        int title = adapter.hasTitle() ? 1 : 0;
        // For example, a visible section with a title and 3 items gives 4 rows; with the empty
        // hint it gives 2.
        return title + (show[1] ? 1 : adapter.getDataCount());
    }

    /**
     * {section index, row kind, item position} of a list position, null outside the list.
     */
    private int[] locate(int position) {
        if (position < 0) {
            return null;
        }
        for (int i = 0; i < adapters.size(); i++) {
            PersonDetailBaseAdapter adapter = adapters.get(i);
            int count = rowCount(adapter);
            // For example, with sections of 4 and 2 rows, position 5 skips the first section (5 -
            // 4 = 1) and lands on the second section's row 1, its first item when it has a title.
            if (position < count) {
                int index = position;
                if (adapter.hasTitle()) {
                    if (index == 0) {
                        return new int[]{i, TYPE_TITLE, 0};
                    }
                    index--;
                }
                boolean[] show = new boolean[2];
                adapter.updateVisibility(show);
                // Past the title, an empty-hint section has only the hint row, so any index there
                // is the hint.
                return show[1] ? new int[]{i, TYPE_EMPTY, 0} : new int[]{i, TYPE_ITEM, index};
            }
            position -= count;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (PersonDetailBaseAdapter adapter : adapters) {
            count += rowCount(adapter);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] row = locate(position);
        // For example, an item of type 1 in section 2 gives 2 * 1000 + 2 + 1 = 2003, and that
        // section's title gives 2000.
        int kind = row[1] == TYPE_ITEM ? TYPE_ITEM + adapters.get(row[0]).getViewType(row[2]) : row[1];
        return row[0] * SECTION_SPAN + kind;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Decoding 2003: 2003 / 1000 is section 2, 2003 % 1000 is kind 3, and the item type is 3 -
        // 2 = 1.
        PersonDetailBaseAdapter adapter = adapters.get(viewType / SECTION_SPAN);
        // The section gets an inflater from the parent's context before it builds any view holder.
        adapter.setInflater(LayoutInflater.from(parent.getContext()));
        int kind = viewType % SECTION_SPAN;
        if (kind == TYPE_TITLE) {
            return adapter.createTitleViewHolder(parent);
        } else if (kind == TYPE_EMPTY) {
            return adapter.createEmptyViewHolder(parent);
        }
        return adapter.createItemViewHolder(parent, kind - TYPE_ITEM);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] row = locate(position);
        PersonDetailBaseAdapter adapter = adapters.get(row[0]);
        // Empty-hint rows are not bound here.
        if (row[1] == TYPE_TITLE) {
            adapter.bindTitle(holder);
        } else if (row[1] == TYPE_ITEM) {
            adapter.bindItem(holder, row[2]);
        }
    }
}
