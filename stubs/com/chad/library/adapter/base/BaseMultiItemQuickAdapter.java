// Stand-in for the BaseRecyclerViewAdapterHelper 2.x API, written from the app's calls.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/** An adapter whose rows take their layout from their item type (see addItemType). */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    int dataViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    int layoutOf(int viewType) {
        return layouts.get(viewType);
    }
}
