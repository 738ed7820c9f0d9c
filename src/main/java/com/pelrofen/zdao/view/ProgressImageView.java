/*
 * Draws the image, then a translucent white rectangle over its top part whose height shrinks as
 * progress rises. setProgress clamps the value and invalidates, so the next onDraw shows the
 * change.
 */
package com.pelrofen.zdao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An icon that shows a download's progress: the part not yet done (from the top) is greyed over.
 */
public class ProgressImageView extends AppCompatImageView {
    private final Paint shade = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public ProgressImageView(Context context) {
        this(context, null);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(Color.argb(0x80, 0xFF, 0xFF, 0xFF));
    }

    /** 0 to 100. */
    public void setProgress(float progress) {
        // Clamped to 0..100, so 150 becomes 100 and -5 becomes 0; the shade's height therefore
        // never goes negative or past the view.
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress < 100f) {
            // At progress 25 on a 200px-tall view, the shade covers 200 * 75 / 100 = 150px from
            // the top; at 100 nothing is drawn.
            canvas.drawRect(0, 0, getWidth(), getHeight() * (100f - progress) / 100f, shade);
        }
    }
}
