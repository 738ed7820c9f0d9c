/*
 * Shows a confirmation dialog with optional content text and two buttons. Cancel only closes it;
 * confirm closes it and then calls the listener given to setOnConfirmListener. The content and the
 * cancelable choice are fixed at construction, but the listener is read only at click time, so it
 * can be set any time before confirm is pressed.
 */
package com.pelrofen.zdao.im.wallet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelrofen.zdao.pro.R;

/**
 * Asks before sending: the content text (hidden when empty), confirm and cancel.
 */
public class SendConfirmDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private final String content;
    private OnConfirmListener onConfirmListener;

    public SendConfirmDialog(@NonNull Context context, String content, boolean cancelable) {
        super(context);
        this.content = content;
        // One flag governs both the back key and touches outside, so passing false leaves the two
        // buttons as the only way to close the dialog.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_send_confirm);
        TextView tvContent = findViewById(R.id.tv_content);
        tvContent.setText(content);
        tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the callback can open
                // another dialog or finish the activity; with no listener set, confirm behaves
                // like cancel.
                dismiss();
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm();
                }
            }
        });
    }
}
