package com.pelrofen.zdao.cache;

import android.content.Context;

import com.pelrofen.zdao.ZDaoApplicationLike;

import java.io.File;

/**
 * Where the app keeps files in its cache folder.
 */
public class LocalCacheManager {
    private static final LocalCacheManager instance = new LocalCacheManager();

    public static LocalCacheManager getInstance() {
        return instance;
    }

    /**
     * The file for an image handed to another app (a share thumbnail): one file, each write
     * replacing the last. Its folder exists.
     */
    public String getImageCachePath() {
        Context context = ZDaoApplicationLike.getAppContext();
        File root = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(root, "image");
        dir.mkdirs();
        return new File(dir, "share_image.png").getPath();
    }
}
