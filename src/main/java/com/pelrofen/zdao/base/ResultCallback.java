package com.pelrofen.zdao.base;

/**
 * A result with a second value (a count with its text, a menu index with a state...).
 */
public interface ResultCallback<T, E> {
    void onResult(T result, E extra);
}
