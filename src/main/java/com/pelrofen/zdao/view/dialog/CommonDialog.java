/*
 * Collects the title, message and button settings on an AlertDialog.Builder and creates the dialog
 * only in show, so every setter must be called before show to take effect. Buttons come in two
 * sets of setters: String labels with a ConfirmListener, and resource labels with the typed click
 * listeners that return this for chaining. Outside-touch cancelling and the dismiss listener are
 * kept in fields and applied to the dialog that show creates.
 */
package com.pelrofen.zdao.view.dialog;

import android.content.Context;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A title, a message and up to two buttons. Each button closes the dialog; the positive one
 * first runs its ConfirmListener.
 */
public class CommonDialog {
    private final AlertDialog.Builder builder;
    /**
     * False by default, so a touch outside the dialog does not close it unless this is set to
     * true.
     */
    private boolean cancelableOutside;
    private OnDismissListener dismissListener;

    public CommonDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public void setCancelableOutside(boolean cancelable) {
        cancelableOutside = cancelable;
    }

    public void setPositiveButton(String text, final ConfirmListener listener) {
        // A null listener still adds the button, and clicking it then only closes the dialog.
        builder.setPositiveButton(text, (dialog, which) -> {
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }

    public void setNegativeButton(String text, final ConfirmListener listener) {
        builder.setNegativeButton(text, (dialog, which) -> {
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }

    public void show() {
        // Each call builds a new AlertDialog, so calling show twice opens two dialogs with the
        // same settings.
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelableOutside);
        // A dismiss listener set only after show is not attached to that dialog, because this
        // check runs here.
        if (dismissListener != null) {
            dialog.setOnDismissListener(d -> dismissListener.onDismiss());
        }
        dialog.show();
    }

    public void setTitle(String title) {
        builder.setTitle(title);
    }

    public void setTitle(int titleRes) {
        builder.setTitle(titleRes);
    }

    public void setMessage(String message) {
        builder.setMessage(message);
    }

    public void setMessage(int messageRes) {
        builder.setMessage(messageRes);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface OnPositiveClickListener {
        void onPositiveClick();
    }

    public interface OnNegativeClickListener {
        void onNegativeClick();
    }

    /**
     * The builder holds one positive button, so calling either positive setter again replaces the
     * earlier button, whichever overload set it.
     */
    public CommonDialog setPositiveButton(int textRes, final OnPositiveClickListener listener) {
        builder.setPositiveButton(textRes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });
        return this;
    }

    public CommonDialog setNegativeButton(int textRes, final OnNegativeClickListener listener) {
        builder.setNegativeButton(textRes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
        return this;
    }
}
