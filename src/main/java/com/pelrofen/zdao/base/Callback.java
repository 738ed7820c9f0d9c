package com.pelrofen.zdao.base;

/**
 * A result handed back later (a lookup, a built text).
 */
public interface Callback<T> {
    void onResult(T t);
}
