/*
 * Builds a horizontal row in code: a 15sp title TextView that wraps its content, then a
 * single-line EditText with its background and padding removed that takes the remaining width
 * through layout weight 1. Focus, click, editor-action and text-change listeners on the field
 * forward events to an optional InputListener, and each one checks for null first, so a row with
 * no listener simply edits text. Each text change goes first to the optional afterTextChanged
 * callback, then to onInputChanged. onComplete fires once a positive maxLength set through
 * setMaxLength is reached. The remaining methods pass settings straight to the title or the field.
 */
package com.pelrofen.zdao.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A form row with a title and a text field without the field's own padding or underline. The
 * InputListener hears when typing starts and ends, each change, the keyboard's done key and a
 * field filled up to its maximum length.
 */
public class NoPaddingInputLinearLayout extends LinearLayout {
    private final TextView titleView;
    private final EditText editText;
    private InputListener inputListener;
    /**
     * Zero until setMaxLength is called, and any value of zero or less turns off the onComplete
     * check in afterTextChanged.
     */
    private int maxLength;
    private com.pelrofen.zdao.base.DataCallback<Editable> afterTextChangedCallback;

    public NoPaddingInputLinearLayout(Context context) {
        this(context, null);
    }

    public NoPaddingInputLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        editText = new EditText(context);
        editText.setBackground(null);
        editText.setPadding(0, 0, 0, 0);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        editText.setSingleLine(true);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Gaining focus reports onInputStart and losing it reports onInputEnd, so a listener set
        // while the field already has focus never sees that start.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (inputListener == null) {
                return;
            }
            if (hasFocus) {
                inputListener.onInputStart();
            } else {
                inputListener.onInputEnd();
            }
        });
        // The hint callback fires only on a tap while the field is empty; a tap on existing text
        // reports nothing.
        editText.setOnClickListener(v -> {
            if (inputListener != null && editText.length() == 0) {
                inputListener.showInputHint();
            }
        });
        // Other action ids are ignored, and returning false leaves the done key's default handling
        // to the EditText; the confirmed text is read fresh through getInputText.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE && inputListener != null) {
                inputListener.onInputConfirm(getInputText());
            }
            return false;
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The Editable callback runs even when no InputListener is set, because it comes
                // before the early return below.
                if (afterTextChangedCallback != null) {
                    afterTextChangedCallback.onResult(s);
                }
                if (inputListener == null) {
                    return;
                }
                inputListener.onInputChanged(s.toString());
                // With maxLength 11, typing the eleventh character gives length 11 >= 11 and
                // onComplete fires; because the filter keeps the text at 11, any later edit that
                // leaves 11 characters fires it again.
                if (maxLength > 0 && s.length() >= maxLength) {
                    inputListener.onComplete(s.toString());
                }
            }
        });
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
     * The width is in pixels and replaces the WRAP_CONTENT set in the constructor. The params are
     * never null because the title was added with them, and requestLayout applies the new width.
     */
    public void setTitleWidth(int width) {
        titleView.getLayoutParams().width = width;
        titleView.requestLayout();
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void setInputListener(InputListener listener) {
        inputListener = listener;
    }

    public String getInputText() {
        return editText.getText().toString();
    }

    /**
     * Programmatic text goes through the same TextWatcher, so it also reports onInputChanged and
     * can trigger onComplete.
     */
    public void setText(String text) {
        editText.setText(text);
    }

    @Override
    public void clearFocus() {
        // The field is cleared first so its focus listener reports onInputEnd before the layout
        // itself clears focus.
        editText.clearFocus();
        super.clearFocus();
    }

    /**
     * The field takes at most maxLength characters; reaching it calls InputListener.onComplete.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        // The new array replaces any filters the field had. The LengthFilter drops characters
        // beyond maxLength, so the >= check in afterTextChanged is met only at exactly maxLength.
        editText.setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(maxLength)});
    }

    /**
     * Hears every change of the text, after it is made.
     */
    public void setAfterTextChangedCallback(com.pelrofen.zdao.base.DataCallback<Editable> callback) {
        afterTextChangedCallback = callback;
    }

    /**
     * Shows a value the user can't change (the phone number on the later login screens).
     */
    public void setTextAndNotEnable(String text) {
        editText.setText(text);
        editText.setEnabled(false);
    }

    public void clearInput() {
        // Setting empty text still runs afterTextChanged, so a listener gets onInputChanged with
        // an empty string.
        editText.setText("");
    }

    public void requestInputFocus() {
        editText.requestFocus();
    }

    public void showKeyboard() {
        // Focus is requested first so the keyboard opens for this field; if the InputMethodManager
        // is null, the keyboard stays hidden without an error.
        editText.requestFocus();
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }

    public void hideKeyboard() {
        com.pelrofen.zdao.util.CommonUtil.hideKeyboard(editText);
    }

    /**
     * Every hook is optional.
     */
    public interface InputListener {
        /**
         * The user tapped the empty field, where the hint shows.
         */
        default void showInputHint() {
        }

        default void onInputError(String error) {
        }

        default void onInputStart() {
        }

        default void onInputEnd() {
        }

        default void onInputConfirm(String text) {
        }

        default void onInputChanged(String text) {
        }

        /**
         * The text reached the maximum length.
         */
        default void onComplete(String text) {
        }
    }
}
