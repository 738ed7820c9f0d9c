package com.pelrofen.zdao.image;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import java.io.File;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;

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

    /** Plays an animated GIF. */
    public static void loadGif(Context context, String url, int placeholderRes, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).asGif().load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    /** Loads the bitmap only, for its size; the listener gets it. */
    public static void loadBitmap(Context context, String url, RequestListener<Bitmap> listener) {
        if (context == null) {
            return;
        }
        Glide.with(context).asBitmap().load(url).listener(listener).submit();
    }

    /** Crops to the view and rounds the corners by radius px. */
    public static void loadWithRadius(Context context, String url, int placeholderRes, ImageView imageView,
            int radius) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes)
                .transform(new CenterCrop(), new RoundedCorners(Math.max(1, radius))).into(imageView);
    }

    /** A group avatar, cut to a circle. */
    public static void loadGroupAvatar(Context context, String url, int placeholderRes, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes)
                .transform(new CircleCrop()).into(imageView);
    }

    /** As loadImage, telling listener the outcome; a radius above 0 rounds the corners. */
    public static void loadImageWithListener(Context context, String url, int placeholderRes, ImageView imageView,
            int radius, RequestListener<Drawable> listener) {
        if (context == null || imageView == null) {
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(context).load(url).placeholder(placeholderRes)
                .error(placeholderRes).listener(listener);
        if (radius > 0) {
            request = request.transform(new RoundedCorners(radius));
        }
        request.into(imageView);
    }
}
