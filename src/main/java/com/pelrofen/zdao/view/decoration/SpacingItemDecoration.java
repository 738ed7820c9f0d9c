package com.pelrofen.zdao.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Space between list items: HORIZONTAL puts it after each item but the last of a horizontal list;
 * FLAG_ALL puts half of it on every side of each item, so neighbours end up space apart.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int FLAG_ALL = 1;

    private final int space;
    private final int flag;

    public SpacingItemDecoration(int space, int flag) {
        this.space = space;
        this.flag = flag;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (flag == FLAG_ALL) {
            int half = space / 2;
            outRect.set(half, half, half, half);
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        if (position != RecyclerView.NO_POSITION && position < count - 1) {
            outRect.right = space;
        }
    }
}
