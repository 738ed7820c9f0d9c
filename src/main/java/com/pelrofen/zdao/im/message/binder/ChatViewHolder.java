package com.pelrofen.zdao.im.message.binder;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder of one chat item. Views are looked up once by id and kept; hide() collapses the
 * item (for messages with nothing to show) and show() brings it back.
 */
public class ChatViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private ViewGroup.LayoutParams shownParams;

    public ChatViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /** The view with this id in the item, or null if the item's layout has none. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (view != null) {
                views.put(id, view);
            }
        }
        return (T) view;
    }

    public void show() {
        if (shownParams != null) {
            itemView.setLayoutParams(shownParams);
            shownParams = null;
        }
        itemView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        itemView.setVisibility(View.GONE);
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (shownParams == null && lp != null) {
            shownParams = lp;
            RecyclerView.LayoutParams collapsed = new RecyclerView.LayoutParams(lp.width, 0);
            itemView.setLayoutParams(collapsed);
        }
    }
}
