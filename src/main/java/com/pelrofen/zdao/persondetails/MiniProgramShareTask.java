/*
 * Runnable that shares a mini-program page using the ScreenshotTask's path, its listener's share
 * text and the captured screenshot bytes, plus two fixed strings for the program id and fallback
 * page.
 */
package com.pelrofen.zdao.persondetails;

import com.pelrofen.zdao.share.MiniProgramShare;

class MiniProgramShareTask implements Runnable {
    final ScreenshotTask task;
    final byte[] screenshot;

    MiniProgramShareTask(ScreenshotTask task, byte[] screenshot) {
        this.task = task;
        this.screenshot = screenshot;
    }

    @Override
    public void run() {
        MiniProgramShare.INSTANCE.shareMiniProgram("YOUR_MINI_PROGRAM_ID",
                task.path,
                task.listener.shareText,
                screenshot, "https://m.sample.example/download");
    }
}
