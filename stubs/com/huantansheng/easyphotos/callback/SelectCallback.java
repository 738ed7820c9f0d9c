// Stand-in for EasyPhotos' selection callback, written from the app's calls.
package com.huantansheng.easyphotos.callback;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public abstract class SelectCallback {
    /** Called with the picked photos; isOriginal is always false (the system picker has no such option). */
    public abstract void onResult(ArrayList<Photo> photos, boolean isOriginal);
}
