/*
 * Draws one line of text as a drawable, 12dp in size with a 4dp gap on its left. The intrinsic
 * width and height tell the host view how much room to give it, and draw centres the text
 * vertically in whatever bounds it gets. setText and setTextColor invalidate the drawable so the
 * host redraws it.
 */
package com.pelrofen.zdao.view.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A short text drawn as a drawable, e.g. a count beside a label.
 */
public class TagTextDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private String text = "";

    public TagTextDrawable(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        // Size is scaled by screen density, so at density 3 the text is 36px tall.
        paint.setTextSize(12 * density);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // Null becomes "", so measureText and drawText never get null.
        this.text = text == null ? "" : text;
        invalidateSelf();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        // a 4dp gap before the text
        return (int) Math.ceil(paint.measureText(text) + 4 * density);
    }

    @Override
    public int getIntrinsicHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative, so the height spans both parts: ascent -28 and descent 8 give 36.
        return (int) Math.ceil(metrics.descent - metrics.ascent);
    }

    @Override
    public void draw(Canvas canvas) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Puts the middle of the glyphs on the middle of the bounds: with centerY 50, ascent -28
        // and descent 8 the baseline is 50 - (-20)/2 = 60.
        float baseline = getBounds().centerY() - (metrics.ascent + metrics.descent) / 2;
        // The 4dp offset is the same gap that getIntrinsicWidth adds to the text width.
        canvas.drawText(text, getBounds().left + 4 * density, baseline, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
