/*
 * Shows a multi-choice dialog of the advanced filter options and, on confirm, turns the checked
 * ones into a filter JsonObject and a SearchOption list for the listener. The checked array is
 * filled from the current filter, updated by each tap, and read when confirm builds the result.
 * Cancel closes the dialog without calling the listener.
 */
package com.pelrofen.zdao.search.advanced.filter;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.pelrofen.zdao.api.retrofit.entity.SearchOption;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.search.entity.SearchCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * The advanced search filter: yes/no options (res/values arrays advanced_filter_names /
 * advanced_filter_keys), each sent as key "1" when checked. The current filter checks its
 * options when the dialog opens.
 */
public class AdvancedFilterDialog {

    public void show(Activity activity, SearchCategory category, JsonObject current, final OnAdvancedFilterListener listener) {
        final String[] names = activity.getResources().getStringArray(R.array.advanced_filter_names);
        final String[] keys = activity.getResources().getStringArray(R.array.advanced_filter_keys);
        // names and keys pair by index, so names must hold at least as many entries as keys.
        final boolean[] checked = new boolean[keys.length];
        for (int i = 0; i < keys.length; i++) {
            // Only the key's presence in current counts, not its value; a null current leaves
            // every option unchecked.
            checked[i] = current != null && current.has(keys[i]);
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.advanced_filter)
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The result is built fresh, so an option unchecked in the dialog is
                        // absent from it; with nothing checked, the listener gets an empty object
                        // and an empty list.
                        JsonObject json = new JsonObject();
                        List<SearchOption> options = new ArrayList<>();
                        for (int i = 0; i < keys.length; i++) {
                            if (checked[i]) {
                                json.addProperty(keys[i], "1");
                                options.add(new SearchOption(keys[i], "1", names[i]));
                            }
                        }
                        listener.onFilterSelected(json, options);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
