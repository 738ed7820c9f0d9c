package com.pelrofen.zdao.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView drawing icon glyphs: it uses assets/iconfont.ttf when the app ships it, else the
 * glyph text as it is.
 */
public class IconFontTextView extends AppCompatTextView {
    private static Typeface iconFont;
    private static boolean loaded;

    public IconFontTextView(Context context) {
        super(context);
        init(context);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        synchronized (IconFontTextView.class) {
            if (!loaded) {
                loaded = true;
                try {
                    iconFont = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "iconfont.ttf");
                } catch (RuntimeException e) {
                    iconFont = null;
                }
            }
        }
        if (iconFont != null) {
            setTypeface(iconFont);
        }
    }
}
