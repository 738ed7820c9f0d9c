package com.pelrofen.zdao.discover.circle.dialog;

import android.view.View;

import com.pelrofen.zdao.db.entity.CircleDynamic;

/**
 * Actions on a post of the posts circle.
 */
public class CircleActionDialog {

    /**
     * Implemented by the screen that shows the posts.
     */
    public interface OnActionListener {
        /**
         * Comment on the post; item is the post's view, to scroll it above the keyboard.
         */
        void onReplyClick(CircleDynamic dynamic, View item);

        /**
         * Like toggle: likeId is the user's current like of the post, empty when not liked.
         */
        void onLikeClick(CircleDynamic dynamic, String likeId);

        void onShareClick(CircleDynamic dynamic);
    }
}
