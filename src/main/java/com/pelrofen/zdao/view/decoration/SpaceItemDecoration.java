/*
 * Reserves height pixels below every item through getItemOffsets, then paints a line of the given
 * colour into that gap in onDraw. The line is inset by the parent's padding plus left and right.
 * The three-argument constructor delegates with a height of 1.
 */
package com.pelrofen.zdao.view.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider line of the color and height under each row but the last, inset left and right.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int left;
    private final int right;
    private final int height;
    private final Paint paint = new Paint();

    public SpaceItemDecoration(int left, int right, int color, int height) {
        this.left = left;
        this.right = right;
        this.height = height;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, the last included, gets the bottom gap; onDraw just leaves the last one
        // unpainted.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The loop runs over the attached children rather than adapter positions, so the last
        // visible child gets no line even when more items lie below it off screen.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            c.drawRect(parent.getPaddingLeft() + left, child.getBottom(),
                    parent.getWidth() - parent.getPaddingRight() - right, child.getBottom() + height, paint);
        }
    }

    /**
     * A one-pixel line.
     */
    public SpaceItemDecoration(int leftMargin, int rightMargin, int color) {
        this(leftMargin, rightMargin, color, 1);
    }
}
