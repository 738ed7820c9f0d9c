package com.pelrofen.zdao.base;

/**
 * A single result handed back to the caller.
 */
public interface DataCallback<T> {
    void onResult(T result);
}
