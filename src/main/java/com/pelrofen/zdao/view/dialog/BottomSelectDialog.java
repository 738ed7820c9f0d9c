/*
 * Builds a dialog in code from a vertical LinearLayout: one 52dp centred row for each option
 * string in the fragment arguments, then a grey cancel row. The window is pinned to the bottom of
 * the screen at full width. The options travel in the arguments Bundle set by newInstance. The
 * listener is a plain field set through setOnItemSelectListener, and the Bundle does not carry it.
 * A tap on an option goes to the listener, or dismisses the dialog when no listener is set; the
 * cancel row always dismisses.
 */
package com.pelrofen.zdao.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

/**
 * A sheet of options at the bottom of the screen, with a cancel row; a tap on an option reports
 * its text (the listener dismisses when it is done).
 */
public class BottomSelectDialog extends DialogFragment {
    private static final String ARG_OPTIONS = "options";

    public interface OnItemSelectListener {
        void onItemSelect(String content);
    }

    private OnItemSelectListener onItemSelectListener;

    public static BottomSelectDialog newInstance(ArrayList<String> options) {
        BottomSelectDialog dialog = new BottomSelectDialog();
        Bundle args = new Bundle();
        // A null options list is stored as is, and onCreateDialog then shows only the cancel row.
        args.putStringArrayList(ARG_OPTIONS, options);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }

    private TextView row(String text) {
        TextView view = new TextView(requireContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(0xFF212121);
        // Used for both option and cancel rows. 52dp is converted with the current display
        // density, so at density 2 each row is 104px tall.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52,
                getResources().getDisplayMetrics());
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        ArrayList<String> options = getArguments() != null ? getArguments().getStringArrayList(ARG_OPTIONS) : null;
        if (options != null) {
            // option is final, so each click handler captures its own row's text; duplicate
            // strings give identical rows that report the same text.
            for (final String option : options) {
                TextView item = row(option);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When a listener is set, the dialog stays open after the tap, and closing
                        // it is left to the listener.
                        if (onItemSelectListener != null) {
                            onItemSelectListener.onItemSelect(option);
                        } else {
                            dismiss();
                        }
                    }
                });
                content.addView(item);
            }
        }
        TextView cancel = row("取消");
        cancel.setTextColor(0xFF999999);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.addView(cancel);
        dialog.setContentView(content);
        // getWindow can return null, so the bottom gravity and full-width layout are applied only
        // when a window exists.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
