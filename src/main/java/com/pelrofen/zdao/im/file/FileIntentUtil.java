package com.pelrofen.zdao.im.file;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.pelrofen.zdao.ZDaoApplicationLike;

import java.io.File;
import java.util.Locale;

/**
 * An intent that opens a downloaded file with another app, shared through the app's FileProvider.
 */
public class FileIntentUtil {
    public static final String AUTHORITY = "com.pelrofen.zdao.pro.fileprovider";

    /** null when the path is empty or the file is missing. */
    public static Intent getOpenFileIntent(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        String name = file.getName();
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US) : "";
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Uri uri = FileProvider.getUriForFile(ZDaoApplicationLike.getAppContext(), AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mime != null ? mime : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
