/*
 * Clips drawing to the oval inscribed in the view's bounds. Each onDraw rebuilds the reused Path
 * from the current width and height, so a change of size needs no extra handling.
 */
package com.pelrofen.zdao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView clipped to the oval (a circle when square) of its bounds, for avatars.
 */
public class OvalImageView extends AppCompatImageView {
    private final Path clip = new Path();

    public OvalImageView(Context context) {
        super(context);
    }

    public OvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addOval(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // save and restore bracket the clip so it applies only to the image drawn by super.onDraw.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
