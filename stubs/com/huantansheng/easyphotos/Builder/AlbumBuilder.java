// Stand-in for EasyPhotos' album builder, written from the app's calls: start() opens the system
// image picker (with a camera entry when asked for and a FileProvider authority is set) through a
// headless fragment and hands the picked images to the callback as Photo objects.
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumBuilder {
    private final FragmentActivity activity;
    private final boolean showCamera;
    private int count = 1;
    private String authority;

    public AlbumBuilder(FragmentActivity activity, boolean showCamera) {
        this.activity = activity;
        this.showCamera = showCamera;
    }

    /** Most photos handed to the callback. */
    public AlbumBuilder setCount(int count) {
        this.count = Math.max(1, count);
        return this;
    }

    /** The system picker has no puzzle menu: nothing to switch. */
    public AlbumBuilder setPuzzleMenu(boolean show) {
        return this;
    }

    /** Authority of the app's FileProvider, used for the camera's output file. */
    public AlbumBuilder setFileProviderAuthority(String authority) {
        this.authority = authority;
        return this;
    }

    public void start(SelectCallback callback) {
        PickerFragment fragment = new PickerFragment();
        fragment.callback = callback;
        fragment.count = count;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
        Intent intent = pick;
        if (showCamera && authority != null) {
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File file = new File(dir != null ? dir : activity.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
            try {
                Uri output = FileProvider.getUriForFile(activity, authority, file);
                Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent = Intent.createChooser(pick, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
                fragment.cameraFile = file;
                fragment.cameraUri = output;
            } catch (IllegalArgumentException noProvider) {
                // The authority is not declared or does not cover the file: gallery only.
            }
        }
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "easyphotos_picker")
                .commitNowAllowingStateLoss();
        fragment.startActivityForResult(intent, 1);
    }

    /** Headless fragment that receives the picker's result. */
    public static class PickerFragment extends Fragment {
        SelectCallback callback;
        int count;
        File cameraFile;
        Uri cameraUri;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            ArrayList<Photo> photos = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && callback != null) {
                List<Uri> uris = new ArrayList<>();
                if (data != null && data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        uris.add(data.getClipData().getItemAt(i).getUri());
                    }
                } else if (data != null && data.getData() != null) {
                    uris.add(data.getData());
                }
                for (int i = 0; i < uris.size() && photos.size() < count; i++) {
                    photos.add(toPhoto(uris.get(i)));
                }
                if (uris.isEmpty() && cameraFile != null && cameraFile.length() > 0) {
                    photos.add(new Photo(cameraFile.getName(), cameraUri, cameraFile.getAbsolutePath(),
                            cameraFile.length(), "image/jpeg"));
                }
            }
            if (photos.isEmpty() && cameraFile != null) {
                cameraFile.delete();
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (!photos.isEmpty()) {
                callback.onResult(photos, false);
            }
        }

        private Photo toPhoto(Uri uri) {
            ContentResolver resolver = requireContext().getContentResolver();
            String name = null;
            String path = null;
            long size = 0;
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                File file = new File(uri.getPath());
                name = file.getName();
                path = file.getAbsolutePath();
                size = file.length();
            } else {
                try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        name = column(cursor, OpenableColumns.DISPLAY_NAME);
                        path = column(cursor, MediaStore.MediaColumns.DATA);
                        String bytes = column(cursor, OpenableColumns.SIZE);
                        size = bytes != null ? Long.parseLong(bytes) : 0;
                    }
                } catch (RuntimeException unreadable) {
                    // Name, path and size stay unknown.
                }
            }
            if (name == null) {
                name = "IMG_" + System.nanoTime() + ".jpg";
            }
            return new Photo(name, uri, path, size, resolver.getType(uri));
        }

        private static String column(Cursor cursor, String name) {
            int index = cursor.getColumnIndex(name);
            return index >= 0 && !cursor.isNull(index) ? cursor.getString(index) : null;
        }
    }
}
