package com.pelrofen.zdao.util;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {

    /**
     * Sets the left margin (px) of a view whose layout params have margins.
     */
    public static void setLeftMargin(View view, int margin) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.leftMargin = margin;
            view.setLayoutParams(params);
        }
    }
}
