// Stand-in for the photo picker that the app calls under the lib.photo.picker name (EasyPhotos
// renamed), written from the app's calls: it hands on to the EasyPhotos stand-in.
package lib.photo.picker;

import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.engine.ImageEngine;

import lib.photo.picker.builder.PhotoSelectBuilder;

public final class PhotoSelector {
    private PhotoSelector() {
    }

    public static PhotoSelectBuilder create(FragmentActivity activity, boolean showCamera, boolean useWidth,
                                            ImageEngine imageEngine) {
        return new PhotoSelectBuilder(activity, showCamera, useWidth, imageEngine);
    }
}
