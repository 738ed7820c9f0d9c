package com.pelrofen.zdao.enterprise.company;

import android.content.Context;

import com.alibaba.android.vlayout.VirtualLayoutManager;

/**
 * The VirtualLayoutManager of the detail pages, whose sections are stacked adapters.
 */
public class VLLayoutManager extends VirtualLayoutManager {

    public VLLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
