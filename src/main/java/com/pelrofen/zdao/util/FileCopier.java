package com.pelrofen.zdao.util;

import android.content.Context;
import android.net.Uri;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies content the app may read only for a while (a picked photo) into a file of its own.
 */
public class FileCopier {

    /**
     * Returns the copy dirPath/name, or null when the content can't be read or written.
     */
    public static File copy(Context context, Uri uri, String dirPath, String name) {
        File dir = new File(dirPath);
        dir.mkdirs();
        File file = new File(dir, name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException | SecurityException e) {
            LogUtil.error("FileCopier", "copy failed: " + e);
            return null;
        }
    }

    /** Whether a file is at path; false for a null or empty path. */
    public static boolean exists(String path) {
        return path != null && !path.isEmpty() && new File(path).isFile();
    }
}
