package com.pelrofen.zdao.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Hands work to the main thread.
 */
public class DelayedTaskRunner {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Executor MAIN_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            MAIN.post(command);
        }
    };

    public static Executor mainThread() {
        return MAIN_EXECUTOR;
    }
}
