package com.pelrofen.zdao.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread.
 */
public class DelayedTaskRunner {
    private static final DelayedTaskRunner instance = new DelayedTaskRunner();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static DelayedTaskRunner getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        handler.post(task);
    }
}
