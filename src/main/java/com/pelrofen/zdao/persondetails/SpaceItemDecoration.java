/*
 * Adds a 10 dp bottom gap after the last item in each run of same-type adapter items and none
 * between items of the same type.
 */
package com.pelrofen.zdao.persondetails;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrofen.zdao.persondetails.adapter.PersonDetailAdapter;
import com.pelrofen.zdao.util.CommonUtil;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private PersonDetailAdapter adapter;

    public SpaceItemDecoration(PersonDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
            state) {
        super.getItemOffsets(outRect, view, parent, state);
        final int position = parent.getChildAdapterPosition(view);
        // Compares each item with the next one. For types A, A, B, the first A gets no gap, the
        // second A gets 10 dp, and B is compared with the position after it.
        final boolean isInsideGroup = adapter
                .getItemType(position) == adapter
                .getItemType(position + 1);
        if (isInsideGroup) {
            outRect.setEmpty();
        } else {
            outRect.bottom = CommonUtil.dp2px(10);
        }
    }
}
