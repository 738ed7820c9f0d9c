package com.pelrofen.zdao.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * How the photo album draws the photos: with Glide.
 */
public class PhotoSelectConfig {
    public static final ImageEngine DEFAULT = new ImageEngine() {
        @Override
        public void loadPhoto(Context context, Uri uri, ImageView imageView) {
            Glide.with(context).load(uri).into(imageView);
        }

        @Override
        public void loadGifAsBitmap(Context context, Uri gifUri, ImageView imageView) {
            Glide.with(context).asBitmap().load(gifUri).into(imageView);
        }

        @Override
        public void loadGif(Context context, Uri gifUri, ImageView imageView) {
            Glide.with(context).asGif().load(gifUri).into(imageView);
        }

        @Override
        public Bitmap getCacheBitmap(Context context, Uri uri, int width, int height) throws Exception {
            return Glide.with(context).asBitmap().load(uri).submit(width, height).get();
        }
    };
}
