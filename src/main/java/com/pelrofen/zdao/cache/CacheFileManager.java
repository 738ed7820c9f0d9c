package com.pelrofen.zdao.cache;

import com.pelrofen.zdao.ZDaoApplicationLike;
import java.io.File;
import com.pelrofen.zdao.api.retrofit.gsonTypeAdapter.GsonHelper;
import com.pelrofen.zdao.util.LogUtil;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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

    private File dir(String name) {
        File dir = new File(ZDaoApplicationLike.getAppContext().getCacheDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The one file a long screenshot is saved to; each screenshot replaces the last.
     */
    public File getScreenshotFile() {
        return new File(dir("screenshot"), "screenshot.png");
    }

    private File cacheFile(String key, String type) {
        return new File(dir("json"), type + "_" + Integer.toHexString(String.valueOf(key).hashCode()) + ".json");
    }

    /**
     * The object cached under key and type, or null when there is none or it can't be read.
     */
    public <T> T getCache(Class<T> clazz, String key, String type) {
        File file = cacheFile(key, type);
        if (!file.exists()) {
            return null;
        }
        try {
            String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return GsonHelper.getGson().fromJson(json, clazz);
        } catch (IOException | RuntimeException e) {
            LogUtil.debug("CacheFileManager", "getCache failed: " + e.getMessage());
            return null;
        }
    }

    public void saveCache(Object data, String key, String type) {
        if (data == null) {
            return;
        }
        try {
            Files.write(cacheFile(key, type).toPath(), GsonHelper.getGson().toJson(data).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.debug("CacheFileManager", "saveCache failed: " + e.getMessage());
        }
    }
}
