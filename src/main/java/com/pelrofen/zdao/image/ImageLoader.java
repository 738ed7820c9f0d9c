package com.pelrofen.zdao.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads pictures from URLs into image views.
 */
public class ImageLoader {

    /**
     * The placeholder shows while loading, and stays for an empty URL or a failed load.
     */
    public static void loadImage(Context context, String url, int placeholder, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        if (url == null || url.isEmpty()) {
            imageView.setImageResource(placeholder);
            return;
        }
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }
}
