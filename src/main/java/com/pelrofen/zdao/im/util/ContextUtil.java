package com.pelrofen.zdao.im.util;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;

public class ContextUtil {

    /**
     * The context of the view holder's item view.
     */
    public static Context getContext(RecyclerView.ViewHolder holder) {
        return holder.itemView.getContext();
    }
}
