package com.pelrofen.zdao.image;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import java.io.File;

/**
 * Loads images from urls with Glide; in views, the placeholder shows while loading and for an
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

    /**
     * Downloads the image into Glide's disk cache and returns its file; null for an empty URL or
     * when the download fails. Blocks, so call it off the main thread.
     */
    public static File loadFile(Activity activity, String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Glide.with(activity.getApplicationContext()).downloadOnly().load(url).submit(width, height).get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
