package com.pelrofen.zdao.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread, one task after another.
 */
public class AsyncRunner {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "async-runner");
        thread.setDaemon(true);
        return thread;
    });

    public static void post(Runnable runnable) {
        executor.execute(runnable);
    }
}
