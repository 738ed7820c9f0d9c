package com.pelrofen.zdao.util;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * A pool of views by type, shared by the rows of one list so that tag views are reused instead
 * of inflated again.
 */
public class ViewRecycler {
    private final SparseArray<LinkedList<View>> pools = new SparseArray<>();

    /**
     * Keeps the view for a later obtain; it is taken out of its parent when it is obtained.
     */
    public void recycle(int type, View view) {
        if (view == null) {
            return;
        }
        LinkedList<View> pool = pools.get(type);
        if (pool == null) {
            pool = new LinkedList<>();
            pools.put(type, pool);
        }
        if (!pool.contains(view)) {
            pool.add(view);
        }
    }

    /**
     * A pooled view of the type, detached from any parent; null when the pool is empty.
     */
    public Object obtain(int type) {
        LinkedList<View> pool = pools.get(type);
        if (pool == null || pool.isEmpty()) {
            return null;
        }
        View view = pool.removeFirst();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }
}
