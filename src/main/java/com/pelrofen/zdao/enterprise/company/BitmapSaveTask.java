/*
 * Saves the captured long screenshot for the screenshot share. It writes the bitmap to the cache
 * screenshot file, then passes that file to ScreenshotPreviewTask through DelayedTaskRunner. The
 * handler and recycler view are kept only for that next step.
 */
package com.pelrofen.zdao.enterprise.company;

import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrofen.zdao.cache.CacheFileManager;
import com.pelrofen.zdao.util.BitmapUtils;
import com.pelrofen.zdao.util.DelayedTaskRunner;

import java.io.File;

/**
 * Built by ShareHandler with a bitmap that was already captured, so this task only does the file
 * write and the handoff.
 */
class BitmapSaveTask implements Runnable {
    final ShareHandler handler;
    final Bitmap bitmap;
    final RecyclerView recyclerView;

    BitmapSaveTask(ShareHandler handler, Bitmap bitmap, RecyclerView recyclerView) {
        this.handler = handler;
        this.bitmap = bitmap;
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        File screenshotFile = CacheFileManager.getInstance().getScreenshotFile();
        BitmapUtils.saveBitmap(screenshotFile, bitmap);
        DelayedTaskRunner.getInstance().execute(new ScreenshotPreviewTask(this, screenshotFile));
    }
}
