// Stand-in for the BaseRecyclerViewAdapterHelper 2.x API, written from the app's calls.
package com.chad.library.adapter.base.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The load-more footer: a layout holding a loading view, a failed view and an end view, of which
 * the adapter shows the one that matches its load-more state.
 */
public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();

    /** Called by the adapter to make the footer's view. */
    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    }

    /** Called by the adapter on each bind: shows the state view of status, hides the others. */
    public void show(View footer, int status) {
        showIf(footer, getLoadingViewId(), status == STATUS_LOADING);
        showIf(footer, getLoadFailViewId(), status == STATUS_FAIL);
        showIf(footer, getLoadEndViewId(), status == STATUS_END);
    }

    private static void showIf(View footer, int id, boolean shown) {
        View view = footer.findViewById(id);
        if (view != null) {
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }
}
