package com.pelrofen.zdao.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread, one task after another.
 */
public class AsyncRunner {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        executor.execute(task);
    }
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);

    public static void run(Runnable task) {
        POOL.execute(task);
    }
}
