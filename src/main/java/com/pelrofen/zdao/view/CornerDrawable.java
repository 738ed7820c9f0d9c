package com.pelrofen.zdao.view;

import android.graphics.drawable.GradientDrawable;

/**
 * A light grey rectangle with rounded corners (a placeholder while content loads).
 */
public class CornerDrawable extends GradientDrawable {

    public CornerDrawable(int radiusPx) {
        setShape(RECTANGLE);
        setCornerRadius(radiusPx);
        setColor(0xFFF5F5F5);
    }
}
