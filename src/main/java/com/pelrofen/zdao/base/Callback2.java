package com.pelrofen.zdao.base;

/**
 * Hands the result of a job to its caller.
 */
public interface Callback2<T> {
    void onResult(T result);
}
