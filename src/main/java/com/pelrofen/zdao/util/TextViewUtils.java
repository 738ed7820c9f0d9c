package com.pelrofen.zdao.util;

import android.graphics.Paint;
import android.widget.TextView;

/**
 * Text helpers beyond android.text.TextUtils.
 */
public class TextViewUtils {

    /**
     * Draws the text with an outline of width px, a lighter bold than a bold typeface. A null view
     * is ignored.
     */
    public static void setTextStrokeWidth(TextView textView, float width) {
        if (textView == null) {
            return;
        }
        Paint paint = textView.getPaint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(width);
        textView.invalidate();
    }
}
