/*
 * Builds a full-width popup around a plain ListView of strings and reports the tapped row's index
 * to an OnChoiceListener. Callers construct it with the names, then call show with any view of the
 * window to place it at the bottom.
 */
package com.pelrofen.zdao.search.filter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * A list of choices shown at the bottom of the screen; a tap hands the index on and closes it.
 */
public class FilterPopup extends PopupWindow {

    public interface OnChoiceListener {
        void onChoice(int index);
    }

    public FilterPopup(Context context, List<String> names, final OnChoiceListener listener) {
        super(context);
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes before the listener runs; the index is the position in names as
                // passed.
                dismiss();
                listener.onChoice(position);
            }
        });
        listView.setBackgroundColor(0xFFFFFFFF);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Being focusable and outside-touchable with a transparent background lets the back key or
        // a touch outside close the popup, while the list's white color is what shows.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void show(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
