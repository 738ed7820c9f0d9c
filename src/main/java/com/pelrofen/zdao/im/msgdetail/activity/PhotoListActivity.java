package com.pelrofen.zdao.im.msgdetail.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrofen.zdao.im.msgdetail.adapter.PhotoListAdapter;
import com.pelrofen.zdao.im.msgdetail.entity.ChatPhotoEntity;
import com.pelrofen.zdao.pro.R;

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
        intent.putExtra(EXTRA_PHOTOS, new ArrayList<>(photos));
        intent.putExtra(EXTRA_POSITION, position);
        ActivityCompat.startActivity(activity, intent, options);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_list);
        List<ChatPhotoEntity> photos = (List<ChatPhotoEntity>) getIntent().getSerializableExtra(EXTRA_PHOTOS);
        if (photos == null) {
            photos = new ArrayList<>();
        }
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        RecyclerView recyclerView = findViewById(R.id.recycler_photos);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        PhotoListAdapter adapter = new PhotoListAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(photos);
        // an unknown photo (-1) opens the first one
        if (position > 0 && position < photos.size()) {
            recyclerView.scrollToPosition(position);
        }
    }
}
