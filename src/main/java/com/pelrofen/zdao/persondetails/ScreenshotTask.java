/*
 * Runnable that captures the profile screenshot on the thread running it, then passes the bytes
 * and its page path to a MiniProgramShareTask on DelayedTaskRunner's executor.
 */
package com.pelrofen.zdao.persondetails;

import com.pelrofen.zdao.util.DelayedTaskRunner;

class ScreenshotTask implements Runnable {
    final ShareItemListener listener;
    final String path;

    ScreenshotTask(ShareItemListener listener, String path) {
        this.listener = listener;
        this.path = path;
    }

    @Override
    public void run() {
        DelayedTaskRunner.getExecutor().execute(new MiniProgramShareTask(this, listener.activity.captureScreenshot()));
    }
}
