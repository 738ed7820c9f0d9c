package com.pelrofen.zdao.image;

import android.app.Activity;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Image loading through Glide.
 */
public class ImageLoader {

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
