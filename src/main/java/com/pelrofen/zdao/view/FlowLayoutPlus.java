/*
 * onMeasure groups the visible children into lines stored in lines and lineHeights, and onLayout
 * places children from those lists, so layout relies on the grouping from the last measure pass.
 * Lines past lineNum are dropped after grouping, and their children end up with zero bounds. Right
 * gravity shifts each line by the space it leaves free.
 */
package com.pelrofen.zdao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays children out left to right, wrapping onto new lines; setLineNum limits the lines (children
 * that do not fit are not shown) and setGravity(Gravity.RIGHT) aligns each line to the right.
 */
public class FlowLayoutPlus extends ViewGroup {
    /**
     * Integer.MAX_VALUE means no limit.
     */
    private int lineNum = Integer.MAX_VALUE;
    private int gravity = Gravity.LEFT;
    /**
     * Filled in onMeasure and read in onLayout, rebuilt from empty on each measure.
     */
    private final List<List<View>> lines = new ArrayList<>();
    private final List<Integer> lineHeights = new ArrayList<>();

    public FlowLayoutPlus(Context context) {
        super(context);
    }

    public FlowLayoutPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLineNum(int lineNum) {
        // Zero or below turns the limit off.
        this.lineNum = lineNum <= 0 ? Integer.MAX_VALUE : lineNum;
        requestLayout();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        lines.clear();
        lineHeights.clear();
        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        int lineHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children take no space and are left out of every line.
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A non-empty line that would overflow is closed first, so an over-wide child still
            // gets a line of its own. With no width bound, everything stays on one line.
            if (!unbounded && !line.isEmpty() && lineWidth + w > maxWidth) {
                lines.add(line);
                lineHeights.add(lineHeight);
                widest = Math.max(widest, lineWidth);
                line = new ArrayList<>();
                lineWidth = 0;
                lineHeight = 0;
            }
            line.add(child);
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
        }
        // The last open line is closed only here.
        if (!line.isEmpty()) {
            lines.add(line);
            lineHeights.add(lineHeight);
            widest = Math.max(widest, lineWidth);
        }
        while (lines.size() > lineNum) {
            lines.remove(lines.size() - 1);
            lineHeights.remove(lineHeights.size() - 1);
        }
        int height = getPaddingTop() + getPaddingBottom();
        for (int h : lineHeights) {
            height += h;
        }
        int width = widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child first gets zero bounds, so children of dropped lines and GONE children keep
        // no old place.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, 0, 0);
        }
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        for (int i = 0; i < lines.size(); i++) {
            List<View> line = lines.get(i);
            int used = 0;
            for (View child : line) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                used += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            int left = getPaddingLeft();
            // Masking the horizontal bits lets RIGHT combined with a vertical flag, or END, also
            // align right.
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                left += Math.max(0, available - used);
            }
            for (View child : line) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cl = left + lp.leftMargin;
                int ct = top + lp.topMargin;
                child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            top += lineHeights.get(i);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Existing margins are copied when the params already have them.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
