package com.pelrofen.zdao.eventbus;

/**
 * The number of new posts in the circle.
 */
public class CircleEvent {
    public int count;
}
