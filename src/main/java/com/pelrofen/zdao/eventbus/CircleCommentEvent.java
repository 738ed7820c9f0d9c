package com.pelrofen.zdao.eventbus;

/**
 * A new comment in the circle, or, with clear set, the comments were read.
 */
public class CircleCommentEvent {
    public boolean clear;
}
