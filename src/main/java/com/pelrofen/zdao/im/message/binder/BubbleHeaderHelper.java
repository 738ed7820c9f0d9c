/*
 * Fills a bubble's avatar and sender name from UserInfoManager's cache, keyed by the message's
 * sender id. Both views are reset first, then filled only when the sender is cached; nothing is
 * fetched.
 */
package com.pelrofen.zdao.im.message.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelrofen.zdao.im.entity.ContactEntity;
import com.pelrofen.zdao.im.group.manager.UserInfoManager;
import com.pelrofen.zdao.pro.R;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * Fills the avatar and name beside a bubble from the sender's contact. The name shows only on
 * received group messages; an unknown sender keeps the default avatar.
 */
public class BubbleHeaderHelper {

    public static void bindHeader(Message message, ChatViewHolder holder, Message.MessageDirection direction) {
        final ImageView avatar = holder.getView(R.id.iv_header_avatar);
        final TextView name = holder.getView(R.id.tv_header_name);
        // Either view may be absent from the item layout; getView then returns null and that view
        // is skipped.
        if (avatar != null) {
            // Held views are reused across messages, so the default avatar and an empty name are
            // set first and no earlier sender's header lingers.
            avatar.setImageResource(R.drawable.img_default_avatar_46);
        }
        final boolean showName = direction == Message.MessageDirection.RECEIVE && message != null
                && message.getConversationType() == Conversation.ConversationType.GROUP;
        if (name != null) {
            name.setText(null);
            name.setVisibility(showName ? View.VISIBLE : View.GONE);
        }
        ContactEntity user = message == null ? null
                : UserInfoManager.getInstance().getCachedUserByImId(message.getSenderUserId());
        if (user == null) {
            return;
        }
        // Glide shows the default avatar while loading, and a null avatar URL leaves the default
        // in place.
        if (avatar != null && user.getAvatar() != null) {
            Glide.with(avatar.getContext()).load(user.getAvatar()).placeholder(R.drawable.img_default_avatar_46)
                    .into(avatar);
        }
        if (name != null && showName) {
            name.setText(user.getName());
        }
    }
}
