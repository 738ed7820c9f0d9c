/*
 * Builds a spannable copy of the text and appends each drawable as an inline image span, sized
 * square to the text size. Null text counts as empty, and drawables that do not resolve are
 * skipped.
 */
package com.pelrofen.zdao.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * A text followed by small images (badges) drawn inline at its end, at the text's height.
 */
public class EndDrawableTextView extends AppCompatTextView {

    public EndDrawableTextView(Context context) {
        super(context);
    }

    public EndDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEndDrawables(CharSequence text, List<Integer> drawableRes) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (drawableRes != null) {
            // Text size in px: 15sp at density 3 gives 45, so each badge is 45 by 45 px.
            int size = (int) getTextSize();
            for (Integer res : drawableRes) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), res);
                if (drawable == null) {
                    continue;
                }
                drawable.setBounds(0, 0, size, size);
                // A space separates each badge, and the span covers only the one
                // object-replacement character after it.
                builder.append(' ');
                int start = builder.length();
                builder.append('\uFFFC');
                builder.setSpan(new ImageSpan(drawable), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(builder);
    }
}
