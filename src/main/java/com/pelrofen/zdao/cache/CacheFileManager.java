package com.pelrofen.zdao.cache;

import com.pelrofen.zdao.ZDaoApplicationLike;

import java.io.File;

/**
 * The app's cache folders on the device. The cache folder is wiped at logout; images picked for
 * upload are copied into the image folder inside it.
 */
public class CacheFileManager {
    private static final CacheFileManager instance = new CacheFileManager();

    public static CacheFileManager getInstance() {
        return instance;
    }

    public File getCacheDir() {
        return ZDaoApplicationLike.getAppContext().getCacheDir();
    }

    public File getImageDir() {
        File dir = new File(getCacheDir(), "image");
        dir.mkdirs();
        return dir;
    }
}
