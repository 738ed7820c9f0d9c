/*
 * Shows the photos passed to start in a horizontal RecyclerView that stops on one photo per swipe,
 * beginning at the given index. The list travels in the intent as a serializable ArrayList copy of
 * the caller's LinkedList. While the screen is started it listens for ImageUrlEvent, loads that
 * URL's image, inserts it into the device gallery and reports the outcome with a toast.
 */
package com.pelrofen.zdao.im.msgdetail.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelrofen.zdao.eventbus.ImageUrlEvent;
import com.pelrofen.zdao.im.msgdetail.adapter.PhotoListAdapter;
import com.pelrofen.zdao.im.msgdetail.entity.ChatPhotoEntity;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.AsyncRunner;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.util.DelayedTaskRunner;
import com.pelrofen.zdao.util.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Full-screen pager of a chat's photos, opened at the tapped one.
 */
public class PhotoListActivity extends AppCompatActivity {
    private static final String EXTRA_PHOTOS = "photos";
    private static final String EXTRA_POSITION = "position";

    public static void start(Activity activity, Bundle options, int position, LinkedList<ChatPhotoEntity> photos) {
        Intent intent = new Intent(activity, PhotoListActivity.class);
        // The LinkedList is copied into an ArrayList before being put in the intent; the caller's
        // list is left untouched.
        intent.putExtra(EXTRA_PHOTOS, new ArrayList<>(photos));
        intent.putExtra(EXTRA_POSITION, position);
        ActivityCompat.startActivity(activity, intent, options);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_list);
        // A missing extra gives null, and the screen then opens as an empty pager.
        List<ChatPhotoEntity> photos = (List<ChatPhotoEntity>) getIntent().getSerializableExtra(EXTRA_PHOTOS);
        if (photos == null) {
            photos = new ArrayList<>();
        }
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        RecyclerView recyclerView = findViewById(R.id.recycler_photos);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // PagerSnapHelper makes every fling settle on a single item, so the list behaves like a
        // one-photo-per-page pager.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        PhotoListAdapter adapter = new PhotoListAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(photos);
        // an unknown photo (-1) opens the first one
        if (position > 0 && position < photos.size()) {
            recyclerView.scrollToPosition(position);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Save from the long-press menu: the photo goes into the gallery.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageUrlEvent(ImageUrlEvent event) {
        final String url = event.getUrl();
        if (url == null) {
            CommonUtil.showToast(R.string.save_fail);
            return;
        }
        // The application context outlives this activity, so the load and the gallery insert can
        // still finish after the screen stops.
        final Context app = getApplicationContext();
        AsyncRunner.run(() -> {
            String saved = null;
            try {
                // submit().get() blocks the calling thread until Glide has the decoded bitmap. Any
                // load or decode error lands in the catch and counts as not saved.
                Bitmap bitmap = Glide.with(app).asBitmap().load(url).submit().get();
                // insertImage returns the new entry's URI string, or null when the insert fails.
                // The file name taken from the URL becomes the title.
                saved = MediaStore.Images.Media.insertImage(app.getContentResolver(), bitmap,
                        CommonUtil.getFileName(url), null);
            } catch (Exception e) {
                LogUtil.error("PhotoListActivity", "save " + url, e);
            }
            final boolean ok = saved != null;
            // ok is copied into a final local so the lambda can capture it; the toast is posted
            // through DelayedTaskRunner's executor.
            DelayedTaskRunner.getExecutor().execute(() -> CommonUtil.showToast(ok ? R.string.save_success : R.string.save_fail));
        });
    }
}
