// Stand-in for EasyPhotos' Photo model, written from the app's calls: one picked image.
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;

public class Photo {
    public String name;
    public Uri uri;
    /** File path when the provider tells it, else null. */
    public String path;
    public long size;
    /** MIME type, e.g. image/jpeg. */
    public String type;

    public Photo(String name, Uri uri, String path, long size, String type) {
        this.name = name;
        this.uri = uri;
        this.path = path;
        this.size = size;
        this.type = type;
    }
}
