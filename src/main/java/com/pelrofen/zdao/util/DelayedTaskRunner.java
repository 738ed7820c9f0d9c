package com.pelrofen.zdao.util;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;

/**
 * Runs work later on the main thread, after what the main thread is doing now or after a delay;
 * work handed over from a background thread can touch views there.
 */
public class DelayedTaskRunner {
    private static final DelayedTaskRunner instance = new DelayedTaskRunner();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Executor executor = mainHandler::post;

    public static Executor getExecutor() {
        return executor;
    }

    public static DelayedTaskRunner getInstance() {
        return instance;
    }

    public void postDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }


    public void execute(Runnable task) {
        mainHandler.post(task);
    }
}
