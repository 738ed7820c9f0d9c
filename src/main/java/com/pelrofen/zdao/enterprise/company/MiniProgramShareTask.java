/*
 * Last step of the mini-program share. It sends the compressed screenshot bytes, with the page
 * path and company name held by the ScreenshotTask, through MiniProgramShare.
 */
package com.pelrofen.zdao.enterprise.company;

import com.pelrofen.zdao.share.MiniProgramShare;

class MiniProgramShareTask implements Runnable {
    final ScreenshotTask task;
    final byte[] imageBytes;

    MiniProgramShareTask(ScreenshotTask task, byte[] imageBytes) {
        this.task = task;
        this.imageBytes = imageBytes;
    }

    @Override
    public void run() {
        MiniProgramShare.INSTANCE.shareMiniProgram("YOUR_MINI_PROGRAM_ID", task.path, task.companyName, imageBytes,
                "https://m.company.example/download");
    }
}
