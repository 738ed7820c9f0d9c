package com.pelrofen.zdao.base;

/**
 * A result made of two values, such as a code and a flag.
 */
public interface ResultCallback<A, B> {
    void onResult(A first, B second);
}
