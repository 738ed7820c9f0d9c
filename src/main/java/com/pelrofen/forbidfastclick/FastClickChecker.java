package com.pelrofen.forbidfastclick;

import android.os.SystemClock;

/**
 * Drops repeated taps: a tap counts as fast when it comes within the given time of the last tap
 * that was let through.
 */
public class FastClickChecker {
    public static final FastClickChecker instance = new FastClickChecker();

    private long lastClickTime;

    public synchronized boolean isFastClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < intervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
