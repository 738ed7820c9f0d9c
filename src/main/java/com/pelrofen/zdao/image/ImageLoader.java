package com.pelrofen.zdao.image;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads images from the network into views.
 */
public class ImageLoader {

    /**
     * The placeholder shows while loading, and stays for an empty address or a failed load.
     * Nothing is loaded for a screen that is already destroyed.
     */
    public static void loadImage(Context context, String url, int placeholderRes, ImageView target) {
        if (context == null || target == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        Glide.with(context)
                .load(url)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .fallback(placeholderRes)
                .into(target);
    }
}
