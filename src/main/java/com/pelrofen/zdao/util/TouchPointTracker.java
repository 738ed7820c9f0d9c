package com.pelrofen.zdao.util;

/**
 * The raw screen point where the current gesture went down, for code that reacts to a tap later.
 */
public class TouchPointTracker {
    public static final TouchPointTracker instance = new TouchPointTracker();

    private float downX = -1;
    private float downY = -1;

    public void setDownX(float downX) {
        this.downX = downX;
    }

    public void setDownY(float downY) {
        this.downY = downY;
    }

    public float getDownX() {
        return downX;
    }

    public float getDownY() {
        return downY;
    }

    /**
     * Forgets the point: both coordinates read -1 until the next down.
     */
    public void reset() {
        downX = -1;
        downY = -1;
    }
}
