/*
 * Plays a single video in a VideoView with the standard MediaController controls, starting as soon
 * as the screen is created. start packs the path, a local-file flag, a message id, a name and a
 * thumbnail into the intent. onCreate reads the path, the flag and the name, and the name becomes
 * the window title.
 */
package com.pelrofen.zdao.im.msgdetail.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrofen.zdao.pro.R;

import java.io.File;

/**
 * Plays a chat video full screen: a local file when there is one, else its online address.
 */
public class VideoPlayActivity extends AppCompatActivity {
    private static final String EXTRA_PATH = "path";
    private static final String EXTRA_LOCAL = "is_local";
    private static final String EXTRA_MSG_ID = "msg_id";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_THUMB = "thumb";

    public static void start(Context context, String path, boolean isLocal, String msgId, String name,
            String thumbBase64) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        intent.putExtra(EXTRA_LOCAL, isLocal);
        intent.putExtra(EXTRA_MSG_ID, msgId);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_THUMB, thumbBase64);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        boolean isLocal = getIntent().getBooleanExtra(EXTRA_LOCAL, false);
        setTitle(getIntent().getStringExtra(EXTRA_NAME));
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        if (path != null) {
            videoView.setVideoURI(isLocal ? Uri.fromFile(new File(path)) : Uri.parse(path));
            videoView.start();
        }
    }
}
