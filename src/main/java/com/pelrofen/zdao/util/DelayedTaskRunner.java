package com.pelrofen.zdao.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs a task later on the main thread, after what the main thread is doing now, so the task may
 * touch views and dialogs.
 */
public class DelayedTaskRunner {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Executor executor = mainHandler::post;

    public static Executor getExecutor() {
        return executor;
    }
}
