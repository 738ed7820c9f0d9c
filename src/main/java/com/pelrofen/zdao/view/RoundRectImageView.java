package com.pelrofen.zdao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView with rounded corners, for avatars and logos. With no picture it can show a text
 * avatar: one character on a colour chosen from the name.
 */
public class RoundRectImageView extends AppCompatImageView {
    private static final int[] AVATAR_COLORS = {0xFF5B8FF9, 0xFF5AD8A6, 0xFFF6BD16, 0xFFE8684A, 0xFF6DC8EC};

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String avatarText;
    private int avatarColor;

    public RoundRectImageView(Context context) {
        super(context);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows portrait (a short text, usually the name's first character) instead of a picture; the
     * background colour follows name, so one person always gets the same colour.
     */
    public void showTextAvatar(String portrait, String name) {
        avatarText = portrait == null ? "" : portrait;
        int hash = name == null ? 0 : name.hashCode();
        avatarColor = AVATAR_COLORS[Math.abs(hash % AVATAR_COLORS.length)];
        setImageDrawable(null);
        invalidate();
    }

    @Override
    public void setImageResource(int resId) {
        avatarText = null;
        super.setImageResource(resId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 8f;
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        if (avatarText != null && getDrawable() == null) {
            canvas.drawColor(avatarColor);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(getHeight() * 0.45f);
            textPaint.setTextAlign(Paint.Align.CENTER);
            float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(avatarText, getWidth() / 2f, y, textPaint);
        } else {
            super.onDraw(canvas);
        }
        canvas.restore();
    }
}
