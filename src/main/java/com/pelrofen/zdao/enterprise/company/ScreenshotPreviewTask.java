/*
 * Last step of the long-screenshot share. It opens CompanyScreenShotActivity with the saved file
 * from the owning activity, then scrolls the list up by a large offset.
 */
package com.pelrofen.zdao.enterprise.company;

import java.io.File;

class ScreenshotPreviewTask implements Runnable {
    final BitmapSaveTask task;
    final File file;

    ScreenshotPreviewTask(BitmapSaveTask task, File file) {
        this.task = task;
        this.file = file;
    }

    @Override
    public void run() {
        CompanyScreenShotActivity.open(task.handler.owner, file, "company_detail");
        task.recyclerView.scrollBy(0, -1000000);
    }
}
