/*
 * Middle step of the mini-program share. It gets compressed screenshot bytes from the owning
 * activity's captureScreenshot and passes them, with this task's path and name, to
 * MiniProgramShareTask through DelayedTaskRunner.
 */
package com.pelrofen.zdao.enterprise.company;

import com.pelrofen.zdao.util.DelayedTaskRunner;

class ScreenshotTask implements Runnable {
    final ShareHandler handler;
    final String path;
    final String companyName;

    ScreenshotTask(ShareHandler handler, String path, String companyName) {
        this.handler = handler;
        this.path = path;
        this.companyName = companyName;
    }

    @Override
    public void run() {
        DelayedTaskRunner.getInstance().execute(new MiniProgramShareTask(this, handler.owner.captureScreenshot()));
    }
}
