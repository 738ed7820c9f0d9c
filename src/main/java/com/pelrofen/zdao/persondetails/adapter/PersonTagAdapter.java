/*
 * Puts all tags into one row with no label, joined with "、": for example, ["产品", "设计"] becomes
 * "产品、设计". A null or empty tag list adds no row.
 */
package com.pelrofen.zdao.persondetails.adapter;

import android.text.TextUtils;

import com.pelrofen.zdao.persondetails.entity.PersonDataPartOne;

import java.util.List;

/**
 * The person's tags, in one row.
 */
public class PersonTagAdapter extends PersonRowsAdapter {

    public PersonTagAdapter(boolean isSelf) {
        super(isSelf);
    }

    @Override
    String getTitle() {
        return "个人标签";
    }

    @Override
    void fillRows(PersonDataPartOne.Data data, List<String[]> rows) {
        if (data.getTags() != null && !data.getTags().isEmpty()) {
            // The null label hides the label view, so the tags fill the row.
            rows.add(new String[]{null, TextUtils.join("、", data.getTags())});
        }
    }
}
