/*
 * Offers the industry names in a FilterPopup. A tap writes the chosen name into the label and
 * hands the listener the code at the same index.
 */
package com.pelrofen.zdao.search.filter;

import android.app.Activity;
import android.widget.TextView;

import com.pelrofen.zdao.pro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The industry filter of a search (res/values arrays filter_industry_names / _codes, whose first
 * entry is "ALL", no industry). The label shows the choice.
 */
public class IndustryPicker {

    public interface OnIndustrySelectedListener {
        void onIndustrySelected(String industryCode);
    }

    private final Activity activity;
    private final TextView label;

    public IndustryPicker(Activity activity, TextView label, String industryCode, boolean isCompany, boolean showAll) {
        this.activity = activity;
        this.label = label;
    }

    public FilterPopup createPopup(final OnIndustrySelectedListener listener) {
        // Copied into a list because FilterPopup takes a List; onChoice reads it again by index.
        final List<String> names = new ArrayList<>(Arrays.asList(activity.getResources().getStringArray(R.array.filter_industry_names)));
        final String[] codes = activity.getResources().getStringArray(R.array.filter_industry_codes);
        return new FilterPopup(activity, names, new FilterPopup.OnChoiceListener() {
            @Override
            public void onChoice(int index) {
                label.setText(names.get(index));
                // codes pairs with names by index, so it must be at least as long; tapping the
                // first entry reports "ALL".
                listener.onIndustrySelected(codes[index]);
            }
        });
    }
}
