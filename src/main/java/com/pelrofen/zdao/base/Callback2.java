package com.pelrofen.zdao.base;

/**
 * A single result handed back to the caller.
 */
public interface Callback2<T> {
    void onResult(T result);
}
