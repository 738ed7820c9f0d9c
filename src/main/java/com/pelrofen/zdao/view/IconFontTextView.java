package com.pelrofen.zdao.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;
import android.graphics.Typeface;

/**
 * A text view that shows icon glyphs (the icon_font_* strings). No icon font asset is shipped, so
 * the glyphs draw with the default font.
 */
public class IconFontTextView extends AppCompatTextView {

    public IconFontTextView(Context context) {
        super(context);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private static Typeface iconFont;
    private static boolean iconFontLoaded;

    private static synchronized Typeface getIconFont(Context context) {
        if (!iconFontLoaded) {
            iconFontLoaded = true;
            try {
                iconFont = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "iconfont.ttf");
            } catch (RuntimeException e) {
                iconFont = null;
            }
        }
        return iconFont;
    }
    private static boolean loaded;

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
