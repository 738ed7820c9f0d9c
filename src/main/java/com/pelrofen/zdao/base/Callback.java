package com.pelrofen.zdao.base;

/**
 * Something to run when a job is done.
 */
public interface Callback {
    void call();
}
