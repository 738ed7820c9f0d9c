// Stand-in for the BaseRecyclerViewAdapterHelper 2.x API, written from the app's calls.
package com.chad.library.adapter.base.entity;

/** A row of a BaseMultiItemQuickAdapter: its type picks the layout given to addItemType. */
public interface MultiItemEntity {
    int getItemType();
}
