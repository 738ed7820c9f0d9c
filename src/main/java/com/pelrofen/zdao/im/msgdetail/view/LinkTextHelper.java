/*
 * Turns a string into text with one coloured, non-underlined clickable range, and makes the
 * TextView send taps to it. The range is checked first, and a bad range falls back to plain text.
 * The caller's listener is reached only through the span, so it depends on the movement method set
 * at the end.
 */
package com.pelrofen.zdao.im.msgdetail.view;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Sets a text with one coloured, tappable part (no underline).
 */
public class LinkTextHelper {

    public interface OnLinkClickListener {
        void onLinkClick();
    }

    /** Links text[start, start + length); a range outside the text shows the plain text. */
    public void applyLink(TextView textView, String text, int start, int length, int colorRes,
            final OnLinkClickListener listener) {
        // For "abc" with start 1 and length 3, the end 4 is past the length 3. The text is then
        // shown unlinked, with no span and no listener.
        if (text == null || start < 0 || length <= 0 || start + length > text.length()) {
            textView.setText(text);
            return;
        }
        // The colour is resolved once and captured by the span, so each redraw reuses it.
        final int color = ContextCompat.getColor(textView.getContext(), colorRes);
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onLinkClick();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The super call applies the default link style first; the two lines after it then
                // replace that colour and remove the underline.
                super.updateDrawState(ds);
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
        // Without this movement method the ClickableSpan receives no taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps the tapped range from flashing a background colour on
        // press.
        textView.setHighlightColor(android.graphics.Color.TRANSPARENT);
    }
}
