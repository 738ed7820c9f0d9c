package com.pelrofen.zdao.im.monitorreport;

import com.pelrofen.zdao.cache.CacheStore;

/**
 * The count of unread monitor reports, kept for the logged-in user across restarts.
 */
public class MonitorManager {
    private static final String KEY_MONITOR_UNREAD = "KEY_MONITOR_UNREAD";
    private static final MonitorManager instance = new MonitorManager();

    /**
     * The stored count, read once; null until then.
     */
    private Integer unreadCount;

    public static MonitorManager getInstance() {
        return instance;
    }

    public synchronized int getUnreadCount() {
        if (unreadCount == null) {
            long stored = CacheStore.getLong(KEY_MONITOR_UNREAD, true);
            unreadCount = stored < 0 ? 0 : (int) stored;
        }
        return unreadCount;
    }

    public synchronized void setUnreadCount(int count) {
        unreadCount = count;
        CacheStore.putLong(KEY_MONITOR_UNREAD, count, true);
    }

    /**
     * Drops the report state held in memory, so the next count is read from the store again.
     */
    public synchronized void clearReport() {
        unreadCount = null;
    }
}
