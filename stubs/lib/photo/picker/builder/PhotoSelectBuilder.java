// Stand-in for the lib.photo.picker builder (EasyPhotos' AlbumBuilder renamed), written from the
// app's calls: it collects the settings and starts the EasyPhotos stand-in's album.
package lib.photo.picker.builder;

import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class PhotoSelectBuilder {
    private final FragmentActivity activity;
    private boolean showCamera;
    private final boolean useWidth;
    private final ImageEngine imageEngine;
    private int maxCount = 1;
    private String authority;

    public PhotoSelectBuilder(FragmentActivity activity, boolean showCamera, boolean useWidth, ImageEngine imageEngine) {
        this.activity = activity;
        this.showCamera = showCamera;
        this.useWidth = useWidth;
        this.imageEngine = imageEngine;
    }

    public PhotoSelectBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** Overrides the camera flag given to create(). */
    public PhotoSelectBuilder setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public PhotoSelectBuilder setFileProviderAuthority(String authority) {
        this.authority = authority;
        return this;
    }

    /** Opens the picker; the callback gets the picked photos. */
    public void setPhotoSelectCallback(SelectCallback callback) {
        EasyPhotos.createAlbum(activity, showCamera, useWidth, imageEngine)
                .setCount(maxCount)
                .setFileProviderAuthority(authority)
                .start(callback);
    }
}
