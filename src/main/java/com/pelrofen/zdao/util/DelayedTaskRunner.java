package com.pelrofen.zdao.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread after a delay.
 */
public class DelayedTaskRunner {
    private static final DelayedTaskRunner instance = new DelayedTaskRunner();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static DelayedTaskRunner getInstance() {
        return instance;
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }
}
