package com.pelrofen.zdao.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images from urls into views with Glide; the placeholder shows while loading and for an
 * empty url.
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, int placeholderRes, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    /**
     * With the corners rounded by radius pixels.
     */
    public static void loadImage(Context context, String url, int placeholderRes, ImageView imageView, int radius) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(Math.max(1, radius)))).into(imageView);
    }
}
