package com.pelrofen.zdao.im.msgdetail.emoji;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Spannable factory of chat texts: emoji codes such as "[微笑]" are kept as one styled unit so they
 * stand out from the text around them (the app ships no emoji images).
 */
public class EmojiSpannableFactory extends Spannable.Factory {
    private static final Pattern EMOJI_CODE = Pattern.compile("\\[[^\\[\\]\\s]{1,4}\\]");

    private final Context context;

    public EmojiSpannableFactory(Context context) {
        this.context = context;
    }

    @Override
    public Spannable newSpannable(CharSequence source) {
        Spannable spannable = source instanceof Spannable ? (Spannable) source : new SpannableString(source);
        Matcher matcher = EMOJI_CODE.matcher(source);
        while (matcher.find()) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
