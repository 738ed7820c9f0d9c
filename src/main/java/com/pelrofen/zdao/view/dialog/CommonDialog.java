package com.pelrofen.zdao.view.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's plain confirm dialog: a title, a text and up to two buttons.
 */
public class CommonDialog {

    public interface OnPositiveClickListener {
        void onPositiveClick();
    }

    public interface OnNegativeClickListener {
        void onNegativeClick();
    }

    private final AlertDialog.Builder builder;

    public CommonDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public CommonDialog setTitleRes(int titleRes) {
        builder.setTitle(titleRes);
        return this;
    }

    public CommonDialog setContentRes(int contentRes) {
        builder.setMessage(contentRes);
        return this;
    }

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

    public void showDialog() {
        builder.show();
    }
}
