package com.pelrofen.zdao.network.token;

/**
 * State of the token renewal that AccountManager.updateToken runs. Threads that need a valid token
 * wait on lock while isUpdating is true; the renewal ends with notifyAll on lock.
 */
public class TokenState {
    public static volatile boolean isUpdating;
    public static volatile boolean updateFailed;
    public static final Object lock = new Object();
}
