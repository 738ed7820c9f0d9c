/*
 * Draws a faint full ring as a track, then a white arc over it whose sweep is progress /
 * maxProgress of a full turn, starting at the top. Both paints use the same 3dp stroke. Each
 * setter clamps its input and invalidates, so every change redraws.
 */
package com.pelrofen.zdao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress indicator (a ring filling clockwise) over a video thumbnail while it downloads.
 */
public class ProgressView extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int maxProgress = 100;
    private int progress;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3dp converted to pixels with the display density, for example 9px at density 3.
        float stroke = 3 * context.getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(stroke);
        track.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(stroke);
        arc.setColor(Color.WHITE);
    }

    public void setMaxProgress(int maxProgress) {
        // Kept at 1 or more so the division in onDraw never divides by zero.
        this.maxProgress = Math.max(1, maxProgress);
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped against the maximum set so far, and setMaxProgress does not re-clamp a stored
        // progress, so set the maximum before the progress.
        this.progress = Math.max(0, Math.min(maxProgress, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by one stroke width on each side so the stroke, which is centred on
        // the oval's edge, stays inside the view.
        float inset = track.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(oval, track);
        // -90 degrees is twelve o'clock; with progress 30 of 120 the sweep is 360 * 30 / 120 = 90
        // degrees, a quarter ring drawn clockwise.
        canvas.drawArc(oval, -90, 360f * progress / maxProgress, false, arc);
    }
}
