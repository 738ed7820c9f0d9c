package com.pelrofen.zdao.cache;

import com.pelrofen.zdao.ZDaoApplicationLike;
import com.pelrofen.zdao.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Media files of chats kept in the app's cache directory, one file per address (or key), named by
 * its MD5: voice clips, videos and other downloads. All methods take a null argument and then
 * answer null / false.
 */
public class FileCacheManager {
    private static final String TAG = "FileCacheManager";
    private static final FileCacheManager INSTANCE = new FileCacheManager();

    private final OkHttpClient client = new OkHttpClient();

    public static FileCacheManager getInstance() {
        return INSTANCE;
    }

    private static File dir(String name) {
        File dir = new File(ZDaoApplicationLike.getAppContext().getCacheDir(), name);
        dir.mkdirs();
        return dir;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(text.hashCode());
        }
    }

    private static File fileFor(String dirName, String key) {
        return key == null ? null : new File(dir(dirName), md5(key));
    }

    /** The file cached under key, or null when there is none. */
    public File getCachedFile(String key) {
        File file = fileFor("files", key);
        return file != null && file.exists() ? file : null;
    }

    /** Where the voice clip of url is (or would be) cached. */
    public File getAudioCacheFile(String url) {
        return fileFor("audio", url);
    }

    /** Where the video of url is (or would be) cached. */
    public File getVideoCacheFile(String url) {
        return fileFor("video", url);
    }

    public boolean isCached(String url) {
        File file = getAudioCacheFile(url);
        return file != null && file.exists();
    }

    /** Downloads the voice clip of url into its cache file; blocks, so call it off the main thread. */
    public void download(String url) {
        File target = getAudioCacheFile(url);
        if (target == null || !url.startsWith("http")) {
            return;
        }
        File part = new File(target.getPath() + ".part");
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return;
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            if (!part.renameTo(target)) {
                part.delete();
            }
        } catch (IOException | IllegalArgumentException e) {
            part.delete();
            LogUtil.error(TAG, "download " + url, e);
        }
    }
}
