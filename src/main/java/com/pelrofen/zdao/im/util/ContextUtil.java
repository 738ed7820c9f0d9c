package com.pelrofen.zdao.im.util;

import android.content.Context;

import com.pelrofen.zdao.im.message.binder.ChatViewHolder;

/**
 * The context of a chat item.
 */
public class ContextUtil {
    public static Context getContext(ChatViewHolder holder) {
        return holder.itemView.getContext();
    }
}
