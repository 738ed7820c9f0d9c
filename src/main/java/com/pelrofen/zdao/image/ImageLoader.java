package com.pelrofen.zdao.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Loads images from the network into views, with a placeholder while loading and on failure.
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, int placeholderRes, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    /**
     * radiusDp: rounded corners of that many dp.
     */
    public static void loadImage(Context context, String url, int placeholderRes, ImageView imageView, int radiusDp) {
        int radius = Math.max(1, (int) (radiusDp * context.getResources().getDisplayMetrics().density));
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes)
                .transform(new RoundedCorners(radius)).into(imageView);
    }
}
