package com.pelrofen.zdao.base;

/**
 * One result handed back.
 */
public interface Callback2<T> {
    void onResult(T data);
}
