package com.pelrofen.zdao.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A form row: a title on the left and the chosen value on the right, with an optional arrow. The
 * value is not typed here: a click on the row goes to the OnInputClickListener, which opens a
 * picker and later sets the value with setText.
 */
public class InputTextLayout extends LinearLayout {
    protected final TextView titleView;
    protected final TextView inputView;
    protected final TextView arrowView;

    public InputTextLayout(Context context) {
        this(context, null);
    }

    public InputTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        inputView = new TextView(context);
        inputView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        inputView.setTextColor(Color.parseColor("#212121"));
        inputView.setSingleLine(true);
        addView(inputView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        arrowView = new TextView(context);
        arrowView.setText(">");
        arrowView.setVisibility(GONE);
        addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // the gap to the text only beside a title
        titleView.setPaddingRelative(0, 0, TextUtils.isEmpty(title) ? 0 : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()), 0);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * The title is at least this wide; a longer title keeps its own width.
     */
    public void setTitleWidth(int width) {
        titleView.setMinWidth(width);
    }

    public void setHint(String hint) {
        inputView.setHint(hint);
    }

    public void setInputHintColor(int color) {
        inputView.setHintTextColor(color);
    }

    public void showArrow(boolean show) {
        arrowView.setVisibility(show ? VISIBLE : GONE);
    }

    public InputTextLayout setText(String text) {
        inputView.setText(text);
        return this;
    }

    public String getInputText() {
        return inputView.getText().toString();
    }

    public void setOnInputClickListener(final OnInputClickListener listener) {
        setOnClickListener(listener == null ? null : v -> listener.onInputClick());
    }

    public interface OnInputClickListener {
        void onInputClick();
    }
}
